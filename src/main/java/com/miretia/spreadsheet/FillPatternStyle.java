/*
 * Maps each cell fill pattern to a fixed integer code and back: each constant records its code in
 * a shared map while it is constructed, and forValue looks codes up there, returning null for an
 * unknown one.
 */
package com.miretia.spreadsheet;

import java.util.HashMap;

/* <summary xml:lang="it">
Definisce lo stile del colore di riempimento della cella.
</summary> */
/**
 * Specifies the style of cell fill color.
 */
public enum FillPatternStyle {
	NONE(0), SOLID(1), GRAY_6(18), GRAY_12(17), GRAY_25(4), GRAY_50(2), GRAY_75(3), HORIZONTAL_STRIPE(5),
	VERTICAL_STRIPE(6), DIAGONAL_STRIPE(8), REVERSE_DIAGONAL_STRIPE(7), DIAGONAL_CROSSHATCH(9),
	THICK_DIAGONAL_CROSSHATCH(10), THIN_HORIZONTAL_STRIPE(11), THIN_VERTICAL_STRIPE(12), THIN_DIAGONAL_STRIPE(
			14), THIN_REVERSE_DIAGONAL_STRIPE(
					13), THIN_HORIZONTAL_CROSSHATCH(15), THIN_DIAGONAL_CROSSHATCH(16);

	private static HashMap<Integer, FillPatternStyle> mappings;

	/**
	 * Built lazily because enum constants are constructed before other static fields are
	 * initialized; an initializer would replace the map the constructors filled.
	 */
	private static java.util.HashMap<Integer, FillPatternStyle> getMappings() {
		if (mappings == null) {
			synchronized (FillPatternStyle.class) {
				if (mappings == null) {
					mappings = new java.util.HashMap<Integer, FillPatternStyle>();
				}
			}
		}
		return mappings;
	}

	private int intValue;

	FillPatternStyle(int value) {
		intValue = value;
		getMappings().put(value, this);
	}

	public int getValue() {
		return intValue;
	}

	public static FillPatternStyle forValue(int value) {
		return getMappings().get(value);
	}
}
