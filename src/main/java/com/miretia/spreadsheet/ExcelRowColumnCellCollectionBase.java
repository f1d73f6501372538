/*
 * Base for collections tied to one worksheet: it keeps that worksheet and leaves the element count
 * to subclasses.
 */
package com.miretia.spreadsheet;

public abstract class ExcelRowColumnCellCollectionBase {

	private ExcelWorksheet worksheet;

	ExcelRowColumnCellCollectionBase(ExcelWorksheet worksheet) {
		this.worksheet = worksheet;
	}

	public final ExcelWorksheet getWorksheet() {
		return worksheet;
	}

	public abstract int size();
}
