/*
 * Pairs the worksheet matched from a reference's sheet prefix with the separator's index.
 * DefinedNameReference.parse treats a null worksheet as meaning no prefix.
 */
package com.miretia.spreadsheet.internal.excelreference;

import com.miretia.spreadsheet.ExcelWorksheet;

public class SheetPart {
	private ExcelWorksheet worksheet;
	private int separatorIndex;

	public SheetPart(ExcelWorksheet worksheet, int separatorIndex) {
		this.worksheet = worksheet;
		this.separatorIndex = separatorIndex;
	}
	
	public ExcelWorksheet getWorksheet() {
		return worksheet;
	}

	public int getSeparatorIndex() {
		return separatorIndex;
	}
}
