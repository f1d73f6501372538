package com.miretia.spreadsheet.conditionalformatting;

/**
 * Specifies the type of conditional formatting condition.
 */
public enum FormatConditionType
{
	/**
	 * The value function is used to compare and color a range of cells with a gradual two- or three-color scale.
	 */
	COLOR_SCALE,

	/**
	 * The value of the cell is represented by a data bar whose length is proportional to the value of the cell.
	 */
	DATA_BAR,

	/**
	 * The value of a cell selects a corresponding icon that identifies the value of the cell.
	 */
	ICON_SET,

	/**
	 * The contents of a cell contain a value (date, text or number or empty) that is defined by the Operator property.
	 */
	CONTAIN,

	/**
	 * The cells which contain values ranked in the top or bottom by number.
	 */
	TOP_OR_BOTTOM_RANKED,

	/**
	 * The cells which contain values above or below the average for all values in the range.
	 */
	ABOVE_OR_BELOW_AVERAGE,

	/**
	 * The cells which contain unique or duplicate values.
	 */
	UNIQUE_OR_DUPLICATE,

	/**
	 * Evaluates a formula as a condition and if the result is true applies format.
	 */
	FORMULA,
}
