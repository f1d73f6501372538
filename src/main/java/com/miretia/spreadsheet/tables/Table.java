package com.miretia.spreadsheet.tables;

import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.AutoFilter;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.FilterColumn;
import com.miretia.spreadsheet.InsertShiftDirection;
import com.miretia.spreadsheet.RemoveShiftDirection;
import com.miretia.spreadsheet.SortState;
import com.miretia.spreadsheet.internal.zze.zzb;

import java.util.EnumSet;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Represents a table that can be formatted and referenced separately from the rest of the worksheet data.
 * <p>
 * In a worksheet, each table is embedded in a single cell range, which allows you to perform additional operations such as applying filters or sort criteria to the data inside.
 * <p>
 * The table range generally comprises a header, a data area, and an optional total row.
 */
public final class Table
{
///#region Construction

	private Table(String name, CellRange range)
	{
		this.setName(name);
		this.range = range;

		this.setColumns(new TableColumnCollection(this));
		this.setRows(new TableRowCollection(this));
	}

	private Table(Table source, ExcelWorksheet sheet)
	{
		this.totalsRow = source.totalsRow;
		this.autoButtonsHidden = source.autoButtonsHidden;
		this.range = sheet.getCells().getSubrange(source.getRange().getName());
		this.alternativeText = source.alternativeText == null ? null : source.alternativeText.clone();
		this.setName(zzb.zzbInternal(sheet.getParent(), source.getName()));
		this.setBuiltInStyle(source.getBuiltInStyle());
		this.setStyleOptions(source.getStyleOptions() == null ? null : source.getStyleOptions().clone());
		this.setColumns(new TableColumnCollection(this));
		this.getColumns().zzaInternal(source.getColumns());
		this.setRows(new TableRowCollection(this));
	}

	public static Table create(String name, CellRange range)
	{
		return new Table(name, range);
	}

	public static Table copy(Table table, ExcelWorksheet sheet)
	{
		return new Table(table, sheet);
	}

	/// <summary>
	/// Gets or sets an application-defined value as a tag.
	/// </summary>
	public Object getTag()
	{
		return this.tag;
	}

	public void setTag(Object value)
	{
		this.tag = value;
	}

	private Object tag;

///#endregion

///#region Internal flag

	public boolean isFlag()
	{
		return flag;
	}

	public void setFlag(boolean value)
	{
		flag = value;
	}

	private boolean flag;

///#endregion

///#region Properties

	/// <summary>
	/// Gets the name of the table.
	/// </summary>
	public String getName()
	{
		return name;
	}

	private void setName(String value)
	{
		name = value;
	}

	private String name;

	/// <summary>
	/// Gets the columns of the table.
	/// </summary>
	public TableColumnCollection getColumns()
	{
		return columns;
	}

	private void setColumns(TableColumnCollection value)
	{
		columns = value;
	}

	private TableColumnCollection columns;

	/// <summary>
	/// Gets the rows of the table.
	/// </summary>
	public TableRowCollection getRows()
	{
		return rows;
	}

	private void setRows(TableRowCollection value)
	{
		rows = value;
	}

	private TableRowCollection rows;

	/// <summary>
	/// Gets or sets built-in style name of the table.
	/// </summary>
	public BuiltInTableStyleName getBuiltInStyle()
	{
		return this.builtInStyle;
	}
	public void setBuiltInStyle(BuiltInTableStyleName value)
	{
		this.builtInStyle = value;
	}
	private BuiltInTableStyleName builtInStyle = BuiltInTableStyleName.NONE;

	/// <summary>
	/// Gets or sets table style option flags.
	/// </summary>
	public EnumSet<TableStyleOptions> getStyleOptions()
	{
		return this.styleOptions;
	}
	public void setStyleOptions(EnumSet<TableStyleOptions> value)
	{
		this.styleOptions = value;
	}
	private EnumSet<TableStyleOptions> styleOptions = EnumSet.noneOf(TableStyleOptions.class);

	/// <summary>
	/// Gets the cell range of the table.
	/// </summary>
	public CellRange getRange()
	{
		return range;
	}

	private CellRange range;

	/// <summary>
	/// Gets range of the table data.
	/// </summary>
	public CellRange getDataRange()
	{
		// Skips the header row and, when present, the totals row; a 5-row table with totals gives
		// a data range of 3 rows starting at relative row 1.
		return this.getRange().getSubrangeRelative(1, 0, this.getRange().getWidth(), this.getRange().getHeight() - ((this.hasTotalsRow())? 2:1));
	}

	/// <summary>
	/// Gets whether the table contains a totals row.
	/// </summary>
	public boolean hasTotalsRow()
	{
		return this.totalsRow;
	}

	private boolean totalsRow;

	/// <summary>
	/// Sets whether the table contains a totals row.
	/// </summary>
	public void setHasTotalsRow(boolean value)
	{
		if (value == this.totalsRow)
			return;

		if (value == true)
		{
			// Inserts a blank row directly below the table first, so growing the range by one row
			// takes a new row instead of overwriting the cells beneath it.
			CellRange subrowRangeRelative = this.range .zzaInternal() .getCells() .getSubrangeRelative(this.range.getLastRowIndex() + 1, this.range.getFirstColumnIndex(), this.range.getWidth(), 1);
			subrowRangeRelative .insert(InsertShiftDirection.DOWN);

			// Must follow the insert, because the new last row only exists once cells below have
			// shifted down; the label then goes into that row's first column.
			this.resize(0, 1);
			this.getRange().get(this.range.getHeight()-1, 0).setValue("Total");
		}
		else
		{
			// Removes the table's current last row, the totals row, shifting cells below up; the
			// range itself is not resized here.
			CellRange subrowRangeRelative = this.range .zzaInternal() .getCells() .getSubrangeRelative(this.range.getLastRowIndex(), this.range.getFirstColumnIndex(), this.range.getWidth(), 1);
			subrowRangeRelative .remove(RemoveShiftDirection.UP);
		}

		// Passing true clears every column's totals function when the totals row is turned off;
		// setTotalsRowFlag passes false and keeps them.
		this.updateTotalsRow(value, true);
	}

	/// <summary>
	/// Gets filter of the table.
	/// </summary>
	public AutoFilter getFilter()
	{
		if (this.filter == null)
		{
			// The filter covers the header and data rows but leaves out the totals row, so a 5-row
			// table with totals filters its first 4 rows.
			this.filter = ((this.hasTotalsRow())? getRange().getSubrangeRelative(0, 0, getRange().getWidth(), getRange().getHeight() - 1) : getRange()).filter(false);

			// Restores hidden filter buttons recorded by resetFilterAndSort, since that method
			// drops the filter object but keeps this flag.
			if (this.autoButtonsHidden)
				for (FilterColumn column : this.filter .getColumns())
					column.setHiddenAutoButton(true);
		}
		return this.filter;
	}

	/// <summary>
	/// Gets sort state of the table.
	/// </summary>
	public SortState getSort()
	{
		if (this.sort == null)
			this.sort = this.getDataRange().sort(false);
		return this.sort;
	}

	public boolean hasFilterState()
	{
		// A table with hidden buttons counts as having filter state even before a filter object is
		// created.
		return this.filter != null || this.autoButtonsHidden;
	}

	public boolean hasSort()
	{
		return (this.sort != null) && ! this.sort.isDefault();
	}

	/// <summary>
	/// Determines whether table alternative text exists.
	/// </summary>
	public boolean hasAlternativeText()
	{
		// Alternative text only counts when its title or description passes the zzaw check; an
		// object made by getAlternativeText alone does not.
		return this.alternativeText != null && (!zzaw.zzaInternal(this.alternativeText.getTitle()) || !zzaw.zzaInternal(this.alternativeText.getDescription()));
	}

	/// <summary>
	/// Gets the alternative text of the table used to define its accessibility.
	/// </summary>
	public TableAlternativeText getAlternativeText()
	{
		if (this.alternativeText == null)
			this.alternativeText = new TableAlternativeText();
		return this.alternativeText;
	}

///#endregion

///#region Functions

	void resetFilterAndSort()
	{
		if (filter != null)
		{
			// Keeps the hidden-button setting before the filter is discarded, so getFilter can
			// apply it again when the filter is rebuilt.
			autoButtonsHidden = zzj.zzbInternal(filter .getColumns() , (Predicate<FilterColumn>) column -> column .isHiddenAutoButton());
			// Unhides filtered rows before dropping the filter, so no rows stay hidden without a
			// filter to account for them.
			filter .showAll();
			filter = null;
		}

		sort = null;
	}

	public void setTotalsRowFlag(boolean value)
	{
		updateTotalsRow(value, false);
	}

	public void updateTotalsRow(boolean totalsRow, boolean resetTotalRowFormula)
	{
		this.totalsRow = totalsRow;

		if (! totalsRow && resetTotalRowFormula)
			for (TableColumn tableColumn : this.getColumns())
				tableColumn.zzaInternal(TotalsRowFunction.NONE);
	}

	public void setFilter(AutoFilter filter)
	{
		this.filter = filter;
	}

	public void setSort(SortState sort)
	{
		this.sort = sort;
	}

	private boolean autoButtonsHidden;
	private AutoFilter filter;
	private SortState sort;
	private TableAlternativeText alternativeText;

	public void resize(int widthDifference, int heightDifference)
	{
		// Keeps the top-left corner fixed and adds the differences to width and height; negative
		// values shrink the range.
		this.range = range.zzaInternal().getCells().getSubrangeRelative(range.getFirstRowIndex(), range.getFirstColumnIndex(), range.getWidth() + widthDifference, range.getHeight() + heightDifference);
	}

	public void onCellsInserted(int insertColumnIndex, int columnOffset, int insertRowIndex, int rowOffset)
	{
		// While the flag is set, inserted cells are ignored and columns, filter and sort stay as
		// they are.
		if (this.isFlag())
			return;

		int tableFirstColumnIndex = this.range.getFirstColumnIndex();
		int tableLastColumnIndex = this.range.getLastColumnIndex();

		if (this.getRange().adjustColumnsOnShift(insertColumnIndex, columnOffset, insertRowIndex, rowOffset))
		{
			if (columnOffset > 0)
			{
				// Only an insert strictly after the first column adds columns; an insert at the
				// first column shifts the whole table, so no column is added.
				if (insertColumnIndex > tableFirstColumnIndex && insertColumnIndex <= tableLastColumnIndex)
					this.getColumns().zzaInternal(insertColumnIndex - tableFirstColumnIndex, columnOffset);
			}
			else if (columnOffset < 0)
			{
				// A negative offset is a removal of -columnOffset columns starting at
				// insertColumnIndex; columns are dropped only when that span overlaps the table.
				if (CellRange.rangesOverlap(tableFirstColumnIndex, tableLastColumnIndex, insertColumnIndex, insertColumnIndex - columnOffset - 1))
					this.getColumns().zzbInternal(insertColumnIndex - tableFirstColumnIndex, -columnOffset);
			}

			this.resetFilterAndSort();
		}
	}

	public void onCellsRemoved(int removeColumnIndex, int columnOffset, int removeRowIndex, int rowOffset)
	{
		if (this.getRange().adjustRowsOnShift(removeColumnIndex, columnOffset, removeRowIndex, rowOffset))
			this.resetFilterAndSort();
	}

	@Override
	public String toString()
	{
		// Locale.ROOT keeps the output the same whatever the default locale is.
		return String.format(Locale.ROOT, "Name = %1$s, Range = %2$s", getName(), getRange().getName());
	}

	@Override
	public boolean equals(Object obj)
	{
		Table t = obj instanceof Table? (Table)obj : null;
		// Names compare without regard to case, so "Table1" and "TABLE1" are equal; hashCode
		// lowercases to stay consistent with this.
		return t != null && this.getName().equalsIgnoreCase(t.getName());
	}

	@Override
	public int hashCode()
	{
		// Case-insensitive, to match equals.
		return this.getName().toLowerCase(Locale.ROOT).hashCode();
	}

	/**
	 * Adds a row at the end of the table.
	 */
	public void addRow()
	{
		this.getRows().add();
	}

	/**
	 * Adds a row before the specified row in a table.
	 */
	public void addRow(int rowIndex)
	{
		this.getRows().add(rowIndex);
	}

	/**
	 * Deletes the specified row of the table.
	 */
	public void removeRow(int rowIndex)
	{
		this.getRows().remove(rowIndex);
	}

	/**
	 * Returns a table column via a numeric index or a name.
	 */
	public TableColumn getColumn(int columnIndex)
	{
		return this.getColumns().get(columnIndex);
	}

	public TableColumn getColumn(String name)
	{
		return this.getColumns().get(name);
	}

	/**
	 * Adds column at the end of the table.
	 */
	public TableColumn addColumn()
	{
		return this.getColumns().add();
	}

	/**
	 * Inserts the specified column in the table.
	 */
	public TableColumn insertColumn(int columnIndex)
	{
		return this.getColumns().insert(columnIndex);
	}

	/**
	 * Deletes the specified column of the table.
	 */
	public void removeColumn(int index)
	{
		this.getColumns().remove(index);
	}

	/**
	 * Deletes the specified column of the table.
	 */
	public boolean removeColumn(TableColumn column)
	{
		return this.getColumns().remove(column);
	}

///#endregion
}
