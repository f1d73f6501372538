package com.miretia.spreadsheet;

/**
 * Represents the two-dimensional point (row, column) in Excel worksheet.
 */
public class RowColumn {
	/**
	 * Instances come only from of(). Values are not checked, and the object stays mutable through
	 * its setters.
	 */
	private RowColumn(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}
	public int getColumn() {
		return column;
	}
	/**
	 * There is no equals or hashCode, so two RowColumn objects compare by identity.
	 */
	public void setRow(int row) {
		this.row = row;
	}
	public void setColumn(int column) {
		this.column = column;
	}

	/**
	 * Returns instance of RowColumn with specified parameters.
	 *
	 * @param row Zero-based row index.
	 * @param column Zero-based column index.
	 */
	public static RowColumn of(int row, int column) {
		return new RowColumn(row, column);
	}
	
	private int row;
	private int column;
}
