/*
 * Sets up two ordinal-indexed int tables with the same numbering as FreeLimitAndCsvTypeMaps, held
 * in its own arrays, so a write to one class's tables does not show in the other's.
 */
package com.miretia.spreadsheet;

// Switch lookup tables from FreeLimitReachedAction and CsvType ordinals to case numbers.
class FreeLimitAndCsvTypeMapsCopy {
	static final int[] $SwitchMap$com$miretia$spreadsheet$CsvType;
	static final int[] $SwitchMap$com$miretia$spreadsheet$FreeLimitReachedAction = new int[FreeLimitReachedAction.values().length];

	static {
		try {
			$SwitchMap$com$miretia$spreadsheet$FreeLimitReachedAction[FreeLimitReachedAction.CONTINUE_AS_TRIAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$FreeLimitReachedAction[FreeLimitReachedAction.STOP.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		// The CsvType table is created only after both FreeLimitReachedAction entries are set;
		// moving this line below the CsvType writes would make them throw NullPointerException.
		$SwitchMap$com$miretia$spreadsheet$CsvType = new int[CsvType.values().length];
		try {
			$SwitchMap$com$miretia$spreadsheet$CsvType[CsvType.COMMA_DELIMITED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$CsvType[CsvType.SEMICOLON_DELIMITED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$CsvType[CsvType.TAB_DELIMITED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
