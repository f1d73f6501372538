package com.miretia.spreadsheet;

/**
 * Specifies the type of the sheet in spreadsheet file.
 */
public enum SheetType {
	/**
	 * Sheet is worksheet.
	 */
	WORKSHEET,
	/**
	 * Sheet is chart.
	 */
	CHART;
}
