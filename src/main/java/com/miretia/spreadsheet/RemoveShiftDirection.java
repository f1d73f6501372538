package com.miretia.spreadsheet;

/**
 * Specifies the direction to shift cells when cells are removed from the worksheet.
 */
public enum RemoveShiftDirection {
	/**
	 * Shifts cells in a range left.
	 */
	LEFT,
	/**
	 * Shifts cells in a range up.
	 */
	UP;
}
