/*
 * Eight comparisons; BETWEEN and NOT_BETWEEN also use ContainValueCondition's second value.
 */
package com.miretia.spreadsheet.conditionalformatting;

public enum ContainValueOperator
{
	BETWEEN,

	NOT_BETWEEN,

	EQUAL,

	NOT_EQUAL,

	GREATER_THAN,

	LESS_THAN,

	GREATER_THAN_OR_EQUAL,

	LESS_THAN_OR_EQUAL,
}
