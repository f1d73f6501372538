package com.miretia.spreadsheet.pivottables;

/**
 * Specifies if and how a subtotal value of an item is displayed in the pivot table.
 */
public enum PivotFieldDisplayFormat
{
	/**
	 * Displays the normal value of the statistical data.
	 */
	NORMAL,

	/**
	 * Displays the difference between the <see cref="PivotField.getBaseItem"/> property and main values of data fields.
	 */
	DIFFERENCE,

	/**
	 * Displays the values as index values.
	 */
	INDEX,

	/**
	 * Displays the ratio of main values of data fields to <see cref="PivotField.getBaseItem"/> values.
	 */
	PERCENT,

	/**
	 * Displays the difference between the <see cref="PivotField.getBaseItem"/> property and main values of data fields as a percentage of the <see cref="PivotField.getBaseItem"/> property.
	 */
	PERCENTAGE_OF_DIFFERENCE,

	/**
	 * Displays the each value as a percentage of total of the column.
	 */
	PERCENTAGE_OF_COLUMN,

	/**
	 * Displays the each value as a percentage of total of the row.
	 */
	PERCENTAGE_OF_ROW,

	/**
	 * Displays the each value as a percentage of total of the report.
	 */
	PERCENTAGE_OF_TOTAL,

	/**
	 * Displays the each value as a percentage of parent item value.
	 */
	PERCENTAGE_OF_PARENT,

	/**
	 * Displays the each value as a percentage of parent column item subtotal.
	 */
	PERCENTAGE_OF_PARENT_COLUMN,

	/**
	 * Displays the each value as a percentage of parent row item subtotal.
	 */
	PERCENTAGE_OF_PARENT_ROW,

	/**
	 * Displays the each value as a percentage of running total.
	 */
	PERCENTAGE_OF_RUNNING_TOTAL,

	/**
	 * Displays the items values one after another, after setting the <see cref="PivotField.getBaseItem"/> property.
	 */
	RUN_TOTAL,

	/**
	 * Displays the items values from smallest to largest.
	 */
	RANK_ASCENDING,

	/**
	 * Displays the items values from largest to smallest.
	 */
	RANK_DECENDING,
}
