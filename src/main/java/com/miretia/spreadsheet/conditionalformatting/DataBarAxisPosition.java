package com.miretia.spreadsheet.conditionalformatting;

/**
 * Specifies the position of the axis in a data bar conditional formatting.
 */
public enum DataBarAxisPosition
{
	/**
	 * The axis position is determined by the algorithm
	 */
	AUTOMATIC,

	/**
	 * The axis is located in the middle of a cell.
	 */
	MIDPOINT,

	/**
	 * There is no axis, irrespective of the contents of the cell.
	 */
	NONE,
}
