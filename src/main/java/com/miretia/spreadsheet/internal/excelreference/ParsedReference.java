/*
 * Holds one parsed cell reference: the cell, plus flags for whether a sheet was given, whether the
 * row and column are absolute, and whether the row was omitted.
 */
package com.miretia.spreadsheet.internal.excelreference;

import com.miretia.spreadsheet.ExcelCell;

class ParsedReference {
	ExcelCell cell;
	boolean sheetSpecified;
	boolean rowAbsolute;
	boolean columnAbsolute;
	boolean rowOmitted;

	public ParsedReference(ExcelCell cell, boolean sheetSpecified, boolean rowAbsolute, boolean columnAbsolute, boolean rowOmitted) {
		this.cell = cell;
		this.sheetSpecified = sheetSpecified;
		this.rowAbsolute = rowAbsolute;
		this.columnAbsolute = columnAbsolute;
		this.rowOmitted = rowOmitted;
	}
}
