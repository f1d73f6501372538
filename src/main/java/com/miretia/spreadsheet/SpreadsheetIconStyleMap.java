/*
 * Fills one int table, sized to SpreadsheetIconStyle's constant count and indexed by ordinal, with
 * case numbers 1 to 20 in a fixed listing order. The numbering groups the styles by icon count:
 * three-icon sets take 1 to 10, four-icon sets 11 to 15 and five-icon sets 16 to 20. Slots for
 * constants not listed here stay 0.
 */
package com.miretia.spreadsheet;

// Switch lookup table from SpreadsheetIconStyle ordinals to case numbers.
class SpreadsheetIconStyleMap
{
	/**
	 * Sized from values(), so an ordinal of any constant of the loaded enum is within bounds; the
	 * length is fixed at class load.
	 */
	static final int[] $SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle = new int[SpreadsheetIconStyle.values().length];

	static
	{
		// The case number does not depend on the ordinal: THREE_ARROWS gets 1 wherever it sits in
		// the enum, so reordering the enum's constants does not change the stored numbers.
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_ARROWS.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_ARROWS_GRAY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_FLAGS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS_RIMMED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_SIGNS.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_SYMBOLS_CIRCLED.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_SYMBOLS.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_STARS.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		// THREE_TRIANGLES at 10 closes the three-icon group; FOUR_ARROWS below starts the next
		// group at 11.
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.THREE_TRIANGLES.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FOUR_ARROWS.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FOUR_ARROWS_GRAY.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FOUR_RED_TO_BLACK.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FOUR_RATINGS.ordinal()] = 14;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FOUR_TRAFFIC_LIGHTS.ordinal()] = 15;
		} catch (NoSuchFieldError e) {}
		// Five-icon styles start at 16, so FIVE_BOXES, the last entry, holds 20, the largest value
		// in the table.
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FIVE_ARROWS.ordinal()] = 16;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FIVE_ARROWS_GRAY.ordinal()] = 17;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FIVE_RATINGS.ordinal()] = 18;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FIVE_QUARTERS.ordinal()] = 19;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$SpreadsheetIconStyle[SpreadsheetIconStyle.FIVE_BOXES.ordinal()] = 20;
		} catch (NoSuchFieldError e) {}
	}
}
