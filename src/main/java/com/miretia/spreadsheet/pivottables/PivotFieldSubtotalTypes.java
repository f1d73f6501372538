package com.miretia.spreadsheet.pivottables;

/**
 * Specifies the subtotal functions to be displayed for fields which have inner fields plus one more inside them.
 */
public enum PivotFieldSubtotalTypes
{
	/**
	 * Uses automatic subtotals.
	 */
	AUTOMATIC,

	/**
	 * Includes sum subtotals.
	 */
	SUM,

	/**
	 * Includes count subtotals.
	 */
	COUNT,

	/**
	 * Includes average subtotals.
	 */
	AVERAGE,

	/**
	 * Includes max subtotals.
	 */
	MAX,

	/**
	 * Includes min subtotals.
	 */
	MIN,

	/**
	 * Includes product subtotals.
	 */
	PRODUCT,

	/**
	 * Includes countnums subtotals.
	 */
	COUNT_NUMS,

	/**
	 * Includes stddev subtotals.
	 */
	STD_DEV,

	/**
	 * Includes stddevp subtotals.
	 */
	STD_DEVP,

	/**
	 * Includes var subtotals.
	 */
	VAR,

	/**
	 * Includes varp subtotals.
	 */
	VARP,
}
