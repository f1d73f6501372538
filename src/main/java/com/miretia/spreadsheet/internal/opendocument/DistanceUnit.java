/*
 * Defines the int codes 0 to 5 for the length units inch through pica as public constants.
 */
package com.miretia.spreadsheet.internal.opendocument;

public class DistanceUnit
{
	public static final int INCH = 0;
	public static final int MILLIMETER = 1;
	public static final int CENTIMETER = 2;
	public static final int PIXEL = 3;
	public static final int POINT = 4;
	public static final int PICA = 5;
}
