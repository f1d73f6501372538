package com.miretia.spreadsheet.tables;

import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.InsertShiftDirection;
import com.miretia.spreadsheet.RemoveShiftDirection;
import com.miretia.spreadsheet.internal.zze.zzb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Represents a collection of tables.
 */
public final class TableCollection implements Iterable<Table>
{
///#region Construction

	private TableCollection(ExcelWorksheet worksheet)
	{
		this.worksheet = worksheet;
		this.tables = new ArrayList<Table>();
	}

	private TableCollection(ExcelWorksheet worksheet, TableCollection source)
	{
		this(worksheet);

		for (Table table : source)
			tables.add(Table.copy(table, worksheet));
	}

	public static TableCollection create(ExcelWorksheet worksheet)
	{
		return new TableCollection(worksheet);
	}

	public static TableCollection copy(ExcelWorksheet worksheet, TableCollection source)
	{
		return new TableCollection(worksheet, source);
	}

	private ExcelWorksheet worksheet;
	private List<Table> tables;

///#endregion

///#region Functions

	/**
	 * Adds a new table to worksheet.
	 *
	 * @param name Table name.
	 * @param range Name of the range of cells to convert into table.
	 * @param hasHeaderRow Specifies whether range has first row as header.
	 *
	 * @return New table.
	 */
	public Table add(String name, String range, boolean hasHeaderRow)
	{
		// The range string is resolved against this worksheet, so a range always belongs to the
		// parent sheet here.
		return add(name, worksheet.getCells().getSubrange(range), hasHeaderRow);
	}

	/**
	 * Adds a new table to worksheet.
	 *
	 * @param name Table name.
	 * @param range Range of cells to convert into table.
	 * @param hasHeaderRow Specifies whether range has first row as header.
	 *
	 * @return New table.
	 */
	public Table add(String name, CellRange range, boolean hasHeaderRow)
	{
		zzb.zzaInternal(name);

		if (range == null)
			throw new NullPointerException("range");

		// Tables are kept per worksheet; a range from another sheet would break the shifts done on
		// this sheet's cells below.
		if (range.zzaInternal() != this.worksheet)
			throw new IllegalArgumentException("Cell range must belong to parent sheet.");

		// Table names and defined names share one space in the workbook, so a clash with either is
		// rejected before any cells change.
		if (zzb.zzaInternal(this.worksheet.getParent(), name))
			throw new IllegalStateException("Table '" + name + "' already exists.");

		if (this.worksheet.getParent().getDefinedNames().get(name) != null)
			throw new IllegalStateException("Name '" + name + "' is already defined.");

		if (! hasHeaderRow)
		{
			// Without a header, a blank row is inserted above the range and the range grows by
			// one, so the original data becomes the data area; a 3-row range becomes 4 rows.
			CellRange subrowRangeRelative = range .zzaInternal() .getCells() .getSubrangeRelative(range.getFirstRowIndex(), range.getFirstColumnIndex(), range.getWidth(), 1);
			subrowRangeRelative .insert(InsertShiftDirection.DOWN);

			range = range .zzaInternal() .getCells() .getSubrangeRelative(range.getFirstRowIndex(), range.getFirstColumnIndex(), range.getWidth(), range.getHeight() + 1);
		}

		Table table = Table.create(name, range);
		this.tables.add(table);

		// Creates one column per range column; setting each name to its own value passes it back
		// through the setter.
		for (int i = 0; i < range.getWidth(); i++)
		{
			TableColumn tableColumn = TableColumn.zzaInternal(table);
			table.getColumns().zzaInternal(tableColumn);
			tableColumn.setName(tableColumn.getName());
		}

		return table;
	}

	/// <summary>
	/// Removes table with specified index from collection.
	/// </summary>
	/// <param name="index">The zero-based index of the table to remove.</param>
	public void remove(int index, RemoveShiftDirection removeShiftDirection)
	{
		remove(this.tables.get(index), removeShiftDirection);
	}

	/// <summary>
	/// Removes table from the collection.
	/// </summary>
	/// <param name="table">Table.</param>
	/// <returns>Returns a value indicating whether a table was found.</returns>
	public boolean remove(Table table, RemoveShiftDirection removeShiftDirection)
	{
		if (table == null)
			throw new NullPointerException("table");

		// Returns false for a table not in this list, without changing any cells.
		if (! this.tables.contains(table))
			return false;

		CellRange range = table.getRange();
		// Removes the table's cells from the sheet; the row or column collection then removes the
		// table, which lies wholly inside the removed cells, from the list.
		range.remove(removeShiftDirection);

		return true;
	}

	public Table get(int index)
	{
		return this.tables.get(index);
	}

	public Table get(String name)
	{
		return zzj.zzdInternal(this.tables, (Predicate<Table>) table -> zzaw.zzbInternal(table.getName(), name));
	}

	public int size()
	{
		return this.tables.size();
	}

	public boolean contains(String name)
	{
		return zzj.zzcInternal(this.tables, (Predicate<Table>) table -> zzaw.zzbInternal(table.getName(), name));
	}

	public Optional<Table> find(String name)
	{
		return Optional.ofNullable(zzj.zzeInternal(this.tables, table -> zzaw.zzbInternal(table.getName(), name)));
	}

	/**
	 * Adds table to the collection.
	 *
	 * @param table Table.
	 */
	public void add(Table table)
	{
		this.tables.add(table);
	}

	@Override
	public Iterator<Table> iterator()
	{
		return tables.iterator();
	}

	/**
	 * Removes table by specified index from the collection.
	 *
	 * @param index The zero-based index of the table to remove.
	 */
	public void remove(int index)
	{
		// The name is read before removal because formulas in all sheets' tables are rewritten
		// using it once the table is gone.
		String tableName = this.tables.get(index).getName();
		this.tables.remove(index);
		for (ExcelWorksheet sheet : this.worksheet.getParent().getWorksheets())
			for (Table table : sheet.getTables())
				for (ExcelCell cell : table.getRange().getUsedCells())
					if (cell.getFormula() != null)
						cell.setFormula(com.miretia.spreadsheet.internal.excelreference.zzj.zzaInternal(cell.getFormula(), tableName));
	}

///#endregion
}
