package com.miretia.spreadsheet.tables;

/**
 * Options for the parts of a table that take the special formatting of its table style.
 */
public enum TableStyleOptions
{
	/**
	 * The first column of the table is formatted.
	 */
	FIRST_COLUMN,

	/**
	 * The last column of the table is formatted.
	 */
	LAST_COLUMN,

	/**
	 * Odd and even rows are formatted differently.
	 */
	BANDED_ROWS,

	/**
	 * Odd and even columns are formatted differently.
	 */
	BANDED_COLUMNS
}
