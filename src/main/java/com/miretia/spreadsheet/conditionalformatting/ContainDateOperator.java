/*
 * Ten relative periods that ContainDateCondition can match a date against.
 */
package com.miretia.spreadsheet.conditionalformatting;

public enum ContainDateOperator
{
	YESTERDAY,

	TODAY,

	TOMORROW,

	LAST_7_DAYS,

	LAST_WEEK,

	THIS_WEEK,

	NEXT_WEEK,

	LAST_MONTH,

	THIS_MONTH,

	NEXT_MONTH,
}
