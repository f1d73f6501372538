/*
 * Adds unit codes 6 to 9 after the inherited codes 0 to 5, and its private constructor blocks
 * instantiation.
 */
package com.miretia.spreadsheet.internal.opendocument;

public class ExtendedDistanceUnit extends DistanceUnit
{
	public static final int ROUNDED_UNIT = 6;
	public static final int CAPPED_UNIT = 7;
	public static final int UNIT_8 = 8;
	public static final int UNIT_9 = 9;

	private ExtendedDistanceUnit()
	{
	}
}
