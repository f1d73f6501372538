/*
 * Builds an int table, sized to ColorType's constant count, that maps each constant's ordinal to a
 * fixed case number from 1 to 5, EMPTY through RGB, in listing order.
 */
package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.styles.ColorType;

// Switch lookup table from ColorType ordinals to case numbers.
class ColorTypeMap
{
	static final int[] $SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType = new int[ColorType.values().length];

	static
	{
		// Each write has its own try, so a constant absent at runtime throws NoSuchFieldError, is
		// skipped, and leaves its slot at the default 0.
		try {
			$SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType[ColorType.EMPTY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType[ColorType.AUTO.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType[ColorType.THEME.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType[ColorType.INDEXED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$internal$styles$ColorType[ColorType.RGB.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
	}
}
