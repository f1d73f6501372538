package com.miretia.spreadsheet;

import java.util.HashMap;

/**
 * Specifies the line style of a cell border. The codes match the border style codes of the XLS
 * format.
 */
public enum LineStyle {

	/**
	 * No line.
	 */
	NONE(0),

	/**
	 * Thin line.
	 */
	THIN(1),

	/**
	 * Medium line.
	 */
	MEDIUM(2),

	/**
	 * Dashed line.
	 */
	DASHED(3),

	/**
	 * Dotted line.
	 */
	DOTTED(4),

	/**
	 * Thick line.
	 */
	THICK(5),

	/**
	 * Double line.
	 */
	DOUBLE(6),

	/**
	 * Hairline.
	 */
	HAIR(7),

	/**
	 * Medium dashed line.
	 */
	MEDIUM_DASHED(8),

	/**
	 * Dash-dot line.
	 */
	DASH_DOT(9),

	/**
	 * Medium dash-dot line.
	 */
	MEDIUM_DASH_DOT(10),

	/**
	 * Dash-dot-dot line.
	 */
	DASH_DOT_DOT(11),

	/**
	 * Medium dash-dot-dot line.
	 */
	MEDIUM_DASH_DOT_DOT(12),

	/**
	 * Slanted dash-dot line.
	 */
	SLANT_DASH_DOT(13);

	/**
	 * Created lazily rather than by an initializer, because enum constructors run before other
	 * static initializers. An initializer would run after the constants had registered and replace
	 * the filled map.
	 */
	private static HashMap<Integer, LineStyle> mappings;

	private static HashMap<Integer, LineStyle> getMappings() {
		if (mappings == null) {
			synchronized (LineStyle.class) {
				if (mappings == null) {
					mappings = new HashMap<Integer, LineStyle>();
				}
			}
		}
		return mappings;
	}

	private final int intValue;

	LineStyle(int value) {
		intValue = value;
		// Each constant registers its own code as it is constructed.
		getMappings().put(value, this);
	}

	public int getValue() {
		return intValue;
	}

	/**
	 * Returns null for a code with no constant, for example 14.
	 */
	public static LineStyle forValue(int value) {
		return getMappings().get(value);
	}
}
