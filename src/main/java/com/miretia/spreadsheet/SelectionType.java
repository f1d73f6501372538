package com.miretia.spreadsheet;

/**
 * Specifies the selection types for the ExcelFile spreadsheet file.
 */
public enum SelectionType {
	/**
	 * Only selection of the active sheet will be removed.
	 */
	ACTIVE_SHEET,
	/**
	 * Selection of all sheets in spreadsheet file will be removed.
	 */
	ENTIRE_FILE;
}
