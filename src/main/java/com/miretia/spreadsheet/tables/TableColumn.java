package com.miretia.spreadsheet.tables;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.internal.zze.zzb;

/**
 * Represents a column of a table.
 * <p>
 * The name of the column is the text of its cell in the header row of the table.
 */
public final class TableColumn
{
///#region Construction

	private TableColumn(Table table)
	{
		this.table = table;
	}

	/**
	 * The column stores only its table. Its position is looked up on each use, so it follows
	 * inserts and removals of other columns.
	 */
	public static TableColumn zzaInternal(Table table)
	{
		return new TableColumn(table);
	}

	private final Table table;

///#endregion

///#region Properties

	/**
	 * Gets the name of the column, the text of its header cell.
	 */
	public String getName()
	{
		return zzb.getCellText(this.getHeaderCell());
	}

	/**
	 * Sets the name of the column. The name is written to the header cell; a blank name becomes
	 * "Column" with a number, and a name that another column of the table already has gets a number
	 * appended, so the names of the columns stay unique.
	 */
	public void setName(String value)
	{
		this.getHeaderCell().setValue(zzb.getUniqueHeaderName(this.table, this.getIndex(), value));
	}

	/**
	 * Gets the function shown in the totals row for this column.
	 */
	public TotalsRowFunction getTotalsRowFunction()
	{
		return this.totalsRowFunction;
	}

	public void zzaInternal(TotalsRowFunction value)
	{
		this.totalsRowFunction = value;
	}

	private TotalsRowFunction totalsRowFunction = TotalsRowFunction.NONE;

	/**
	 * Gets the formula of this column's cell in the totals row, without its leading '='; null when
	 * the table has no totals row or the cell holds no formula.
	 */
	public String getTotalsRowFormula()
	{
		if (!this.table.hasTotalsRow())
			return null;

		// The totals row is the last row of the table range; this is the cell of that row in this
		// column.
		String formula = this.table.getRange().get(this.table.getRange().getHeight() - 1, this.getIndex()).getFormula();
		if (zzaw.zzaInternal(formula))
			return null;

		// Only one leading '=' is removed, e.g. "=SUM(A1:A3)" gives "SUM(A1:A3)".
		return formula.charAt(0) == '=' ? formula.substring(1) : formula;
	}

	/**
	 * Gets the data cells of the column: the column's part of the table data range, without the
	 * header and totals rows.
	 */
	public CellRange getDataRange()
	{
		CellRange dataRange = this.table.getDataRange();
		// One column wide at this column's index, spanning every data row.
		return dataRange.getSubrangeRelative(0, this.getIndex(), 1, dataRange.getHeight());
	}

	/**
	 * Gets the value kept with the column by the file reader, written back by the file writer.
	 */
	public Object zzaInternal()
	{
		return this.tag;
	}

	public void zzaInternal(Object value)
	{
		this.tag = value;
	}

	private Object tag;

///#endregion

///#region Functions

	/**
	 * Zero-based position of the column within the table.
	 */
	int getIndex()
	{
		// A linear search through the table's columns; it gives -1 once the column is no longer in
		// the table.
		return this.table.getColumns().indexOf(this);
	}

	private ExcelCell getHeaderCell()
	{
		return this.table.getRange().get(0, this.getIndex());
	}

	@Override
	public String toString()
	{
		return this.getName();
	}

///#endregion
}
