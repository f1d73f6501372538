/*
 * Directions in which a data bar can grow; DataBarStyle defaults to CONTEXT.
 */
package com.miretia.spreadsheet.conditionalformatting;

public enum DataBarDirection
{
	CONTEXT,

	LEFT_TO_RIGHT,

	RIGHT_TO_LEFT,
}
