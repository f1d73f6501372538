package com.miretia.spreadsheet.tables;

/**
 * Specifies the function shown in the totals row of a table column.
 */
public enum TotalsRowFunction
{
	/**
	 * No function is shown.
	 */
	NONE,

	/**
	 * The average of the column values.
	 */
	AVERAGE,

	/**
	 * The number of non-empty cells in the column.
	 */
	COUNT,

	/**
	 * The number of cells in the column that contain numbers.
	 */
	COUNT_NUMBER,

	/**
	 * The largest value in the column.
	 */
	MAX,

	/**
	 * The smallest value in the column.
	 */
	MIN,

	/**
	 * The standard deviation of the column values.
	 */
	STD_DEV,

	/**
	 * The sum of the column values.
	 */
	SUM,

	/**
	 * The variance of the column values.
	 */
	VAR,

	/**
	 * A custom formula, given by the totals row formula of the column.
	 */
	CUSTOM,
}
