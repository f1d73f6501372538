/*
 * Maps paper types to integer codes; each constant registers its code in a shared map as it is
 * built, and forValue returns null for codes not listed.
 */
package com.miretia.spreadsheet;

import java.util.HashMap;

/**
  Specifies standard paper types for printing.
*/
public enum PaperType {
	CUSTOM(0), LETTER(1), LEGAL(5), EXECUTIVE(7), A3(8), A4(9), A5(11), B4(12), PAPER_11x17(17), ENVELOPE_DL(27), ENVELOPE_C5(28), B5(34), A2(66), A6(70);

	private int intValue;
	private static HashMap<Integer, PaperType> mappings;
	/**
	 * Constants are constructed before static initializers run, so the map is created on first
	 * use.
	 */
	private static HashMap<Integer, PaperType> getMappings() {
		if (mappings == null) {
			synchronized (PaperType.class) {
				if (mappings == null) {
					mappings = new HashMap<>();
				}
			}
		}
		return mappings;
	}
	private PaperType(int value) {
		intValue = value;
		PaperType.getMappings().put(value, this);
	}
	public int getValue() {
		return intValue;
	}
	public static PaperType forValue(int value) {
		return getMappings().get(value);
	}
}
