/*
 * Four ways ContainTextCondition compares cell text with its value.
 */
package com.miretia.spreadsheet.conditionalformatting;

public enum ContainTextOperator
{
	CONTAINS,

	NOT_CONTAINS,

	BEGINS_WITH,

	ENDS_WITH,
}
