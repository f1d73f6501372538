package com.miretia.spreadsheet;

import com.miretia.internal.core.zzad;
import com.miretia.spreadsheet.internal.ExcelCellDataType;
import com.miretia.spreadsheet.internal.zzat;

/**
 * Represents the hyperlink object that is used to define a hyperlink in a spreadsheet.
 * <p>To get the hyperlink collection of a worksheet, use the {@link ExcelWorksheet#getHyperlinks()} property.</p>
 * <p>The hyperlink exists when at least one cell or a range of cells is associated with it, otherwise it doesn't exist.</p>
 */
public final class SpreadsheetHyperlink implements com.miretia.spreadsheet.internal.zzw
{
	private SpreadsheetHyperlinkCollection collection;
	private Object key;

	/**
	 * Created lazily on first use by getHolder.
	 */
	private com.miretia.spreadsheet.internal.zzn<SpreadsheetHyperlink, com.miretia.spreadsheet.internal.zzau> holder;

	private SpreadsheetHyperlink(SpreadsheetHyperlinkCollection collection, Object key)
	{
		this.collection = collection;
		this.key = key;
	}

	public static SpreadsheetHyperlink create(SpreadsheetHyperlinkCollection collection, Object key)
	{
		return new SpreadsheetHyperlink(collection, key);
	}

	public com.miretia.spreadsheet.internal.zzn<SpreadsheetHyperlink, com.miretia.spreadsheet.internal.zzau> getHolder()
	{
		if (holder == null)
			holder = new com.miretia.spreadsheet.internal.zzn<>(this);

		return holder;
	}

	/**
	 * Gets a value indicating whether hyperlink exists.
	 */
	public boolean exists()
	{
		// The predicate tests whether a value exists behind this hyperlink.
		return getHolder().zzaInternal(link -> link != null, false);
	}

	/**
	 * Gets or sets a value indicating whether hyperlink is external.
	 */
	public boolean isExternal()
	{
		return getHolder().zzaInternal(link -> link != null ? link.zzaInternal() : false, false);
	}

	public void setExternal(boolean external)
	{
		// Setters pass a callback that writes straight to the value, while getters check for null
		// and fall back to false or an empty string.
		getHolder().zzaInternal(link -> link.zzaInternal(external));
	}

	/**
	 * Gets or sets the ToolTip text that will be displayed when the mouse pointer pauses over the text used to represent a hyperlink.
	 */
	public String getToolTip()
	{
		return getHolder().zzaInternal(link -> link != null ? link.zzbInternal() : "", false);
	}

	public void setToolTip(String toolTip)
	{
		getHolder().zzaInternal(link -> link.zzaInternal(toolTip));
	}

	/**
	 * Gets or sets hyperlink location.
	 */
	public String getLocation()
	{
		return getHolder().zzaInternal(link -> link != null ? link.zzcInternal() : "", false);
	}

	public void setLocation(String location)
	{
		getHolder().zzaInternal(link -> link.zzbInternal(location));
	}

	// Methods

	private Object resolveKey(boolean newValue)
	{
		// For a cell key, the lookup key becomes the cell's stored data object when there is one.
		// Passing true for a new value creates that data, so a later read finds the same key.
		if (key instanceof ExcelCell)
		{
			ExcelCell cell = (ExcelCell)key;

			if (newValue)
			{
				return cell.zzhInternal().getData(ExcelCellDataType.RICH_CELL_DATA, true);
			}
			else if (cell.zzhInternal().zzcInternal() != null)
			{
				return cell.zzhInternal().zzcInternal();
			}
		}

		return key;
	}

	public static boolean resolveLocation(String location, ExcelWorksheetCollection worksheets, zzad<Integer> sheetIndex, zzad<Integer> row, zzad<Integer> column)
	{
		String sheetName;

		// All outputs start at -1, so a false result leaves them at -1 unless a sheet was already
		// matched.
		sheetIndex.zzaInternal(-1);
		row.zzaInternal(-1);
		column.zzaInternal(-1);

		// A '!' marks a sheet-qualified reference; without it the whole location is taken as a
		// range name searched on every sheet in order.
		if (location.indexOf('!') >= 0)
		{
			zzad<String> externalSheetName = new zzad<>();
			zzad<String> rangeName = new zzad<>();

			zzat.zzaInternal(location, externalSheetName, row, column, rangeName);

			sheetName = externalSheetName.zzaInternal();

			if (com.miretia.internal.core.zzaw.zzaInternal(sheetName))
				return false;

			for (int i = 0; i < worksheets.size(); i++)
			{
				if (com.miretia.internal.core.zzaw.zzaInternal(worksheets.get(i).getName(), sheetName))
				{
					sheetIndex.zzaInternal(i);

					break;
				}
			}

			// A sheet name that does not match any worksheet makes the location unresolved.
			if (sheetIndex.zzaInternal() < 0)
				return false;

			// A parsed cell address wins; only otherwise is the range name looked up on the
			// matched sheet.
			if (row.zzaInternal() >= 0 && column.zzaInternal() >= 0)
				return true;

			NamedRange namedRange = worksheets.get(sheetIndex.zzaInternal()).getNamedRanges().get(rangeName.zzaInternal());

			if (namedRange != null)
			{
				row.zzaInternal(namedRange.getRange().getFirstRowIndex());
				column.zzaInternal(namedRange.getRange().getFirstColumnIndex());

				return true;
			}
		}
		else
		{
			sheetName = location;

			// The first sheet that defines the name wins.
			for (int i = 0; i < worksheets.size(); i++)
			{
				NamedRange namedRange = worksheets.get(i).getNamedRanges().get(sheetName);

				if (namedRange != null)
				{
					sheetIndex.zzaInternal(i);
					row.zzaInternal(namedRange.getRange().getFirstRowIndex());
					column.zzaInternal(namedRange.getRange().getFirstColumnIndex());

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Determines whether the specified object is equal to this hyperlink object.
	 *
	 * @param obj The object to compare with the current object.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;

		if (getClass() != obj.getClass())
			return false;

		SpreadsheetHyperlink hyperlink = (SpreadsheetHyperlink)obj;

		// Hyperlinks from different collections are never equal, even if their keys match.
		if (collection != hyperlink.collection)
			return false;

		Object key1 = resolveKey(false);
		Object key2 = hyperlink.resolveKey(false);
		ExcelCell cell = key1 instanceof ExcelCell ? (ExcelCell)key1 : null;

		// Cells compare with equals, while other keys must be the same instance.
		if (cell != null)
			return cell.equals(key2);
		else
			return key1 == key2;
	}

	/**
	 * Returns the hash code for this hyperlink object.
	 */
	@Override
	public int hashCode()
	{
		return com.miretia.internal.core.zzas.zzaInternal(collection.hashCode(), resolveKey(false).hashCode());
	}

	@Override
	public int zzyInternal()
	{
		// The collection's version counter, which each mutating call increments.
		return collection.version;
	}

	/**
	 * Gets the value of this hyperlink object.
	 */
	public com.miretia.spreadsheet.internal.zzau getValue()
	{
		return collection.zzaInternal(resolveKey(false));
	}

	public void setValue(com.miretia.spreadsheet.internal.zzau value)
	{
		// Stores under the resolved key, creating cell data if needed.
		collection.zzaInternal(resolveKey(true), value);
	}

	public com.miretia.spreadsheet.internal.zzau createValue()
	{
		return new com.miretia.spreadsheet.internal.zzau();
	}

	@Override
	public Object zzadInternal()
	{
		return createValue();
	}

	@Override
	public void zzcInternal(Object value)
	{
		this.setValue((com.miretia.spreadsheet.internal.zzau)value);
	}

	@Override
	public Object zzaeInternal()
	{
		return getValue();
	}
}
