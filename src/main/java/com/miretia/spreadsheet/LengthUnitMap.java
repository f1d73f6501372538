/*
 * Maps each LengthUnit ordinal to a case number from 1 to 9, filled once when the class loads. EMU
 * is 1, POINT, TWIP, PIXEL, INCH, CENTIMETER and MILLIMETER take 2 to 7, and the two
 * zero-character-width units take 8 and 9.
 */
package com.miretia.spreadsheet;

// Switch lookup table from LengthUnit ordinals to case numbers.
class LengthUnitMap
{
	static final int[] $SwitchMap$com$miretia$spreadsheet$LengthUnit = new int[LengthUnit.values().length];

	static
	{
		// A constant missing at runtime leaves its slot at 0 instead of aborting class
		// initialization, so later entries are still written.
		try {
			$SwitchMap$com$miretia$spreadsheet$LengthUnit[LengthUnit.EMU.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$LengthUnit[LengthUnit.POINT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$LengthUnit[LengthUnit.TWIP.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$LengthUnit[LengthUnit.PIXEL.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$LengthUnit[LengthUnit.INCH.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$LengthUnit[LengthUnit.CENTIMETER.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$LengthUnit[LengthUnit.MILLIMETER.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$LengthUnit[LengthUnit.ZERO_CHARACTER_WIDTH.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$LengthUnit[LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
	}
}
