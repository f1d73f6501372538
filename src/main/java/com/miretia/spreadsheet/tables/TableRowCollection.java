package com.miretia.spreadsheet.tables;

import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.InsertShiftDirection;
import com.miretia.spreadsheet.RemoveShiftDirection;

/**
 * Represents the data rows of a table. Row indexes are zero-based and count from the first row
 * below the header row.
 */
public final class TableRowCollection
{
	TableRowCollection(Table table)
	{
		this.table = table;
	}

	private final Table table;

	/**
	 * Adds a row at the end of the table data, above the totals row when the table has one.
	 */
	public void add()
	{
		this.add(this.table.getDataRange().getHeight());
	}

	/**
	 * Inserts a row before the data row with the specified index; an index equal to the number of
	 * data rows adds the row at the end of the data. The cells below, across the width of the
	 * table, shift down.
	 */
	public void add(int rowIndex)
	{
		CellRange range = this.table.getRange();
		int dataRowCount = this.table.getDataRange().getHeight();

		if (rowIndex < 0 || rowIndex > dataRowCount)
			throw new IndexOutOfBoundsException("Row index is out of range: " + rowIndex + ".");

		// Data rows start right below the header row.
		int absoluteRowIndex = range.getFirstRowIndex() + 1 + rowIndex;

		// A row inserted inside the table range makes the range grow with the shift; a row
		// inserted right below the last row lies outside it, so the range is grown by one row here.
		boolean belowTable = absoluteRowIndex > range.getLastRowIndex();

		// Only the table's columns are inserted into; cells left and right of the table do not
		// move.
		range.zzaInternal().getCells().getSubrangeRelative(absoluteRowIndex, range.getFirstColumnIndex(), range.getWidth(), 1).insert(InsertShiftDirection.DOWN);

		// E.g. table rows 4 to 9 without a totals row hold 5 data rows, and rowIndex 5 gives row
		// 10, past row 9, so the range is grown. With a totals row at 9 there are 4 data rows, and
		// rowIndex 4 gives row 9, which is inside the range.
		if (belowTable)
			this.table.resize(0, 1);
	}

	/**
	 * Removes the data row with the specified index; the cells below, across the width of the
	 * table, shift up.
	 */
	public void remove(int rowIndex)
	{
		CellRange dataRange = this.table.getDataRange();

		if (rowIndex < 0 || rowIndex >= dataRange.getHeight())
			throw new IndexOutOfBoundsException("Row index is out of range: " + rowIndex + ".");

		// The row index is relative to the data range, so row 0 is the first row below the header.
		dataRange.getSubrangeRelative(rowIndex, 0, dataRange.getWidth(), 1).remove(RemoveShiftDirection.UP);
	}
}
