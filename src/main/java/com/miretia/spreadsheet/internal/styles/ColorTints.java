/*
 * Holds sixteen fixed double constants, ordered from most negative to most positive, as public
 * static values shared by other code.
 */
package com.miretia.spreadsheet.internal.styles;

public final class ColorTints {
	/**
	 * Entries 1 to 8 are negative and 9 to 16 positive. Several pairs differ only in sign: 8/9,
	 * 6/10, 5/11, 4/12 and 3/14.
	 */
	public static final double TINT_1 = -0.8999908444471572d;
	public static final double TINT_2 = -0.749992370372631d;
	public static final double TINT_3 = -0.499984740745262d;
	public static final double TINT_4 = -0.3499862666707358d;
	public static final double TINT_5 = -0.249977111117893d;
	public static final double TINT_6 = -0.1499984740745262d;
	public static final double TINT_7 = -0.0999786370433668d;
	public static final double TINT_8 = -0.0499893185216834d;
	/**
	 * The sequence crosses zero here and has no zero entry.
	 */
	public static final double TINT_9 = 0.0499893185216834d;
	public static final double TINT_10 = 0.1499984740745262d;
	public static final double TINT_11 = 0.249977111117893d;
	public static final double TINT_12 = 0.3499862666707358d;
	public static final double TINT_13 = 0.3999755851924192d;
	public static final double TINT_14 = 0.499984740745262d;
	public static final double TINT_15 = 0.5999938962981048d;
	public static final double TINT_16 = 0.7999816888943144d;
}
