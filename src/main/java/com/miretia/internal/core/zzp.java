package com.miretia.internal.core;

import java.math.BigDecimal;

/**
 * Builds DecimalFormat patterns that cap a number at a count of significant digits.
 */
public class zzp {
	
	private zzp() {
	}
	
	// digit counts per number type
	public static String zzaInternal(Number number) {
		// Each number type gets a significant-digit limit, for example 15 for Double and 29 for
		// BigDecimal.
		if (number instanceof Double)
			return zzaInternal(number, 15);
		if (number instanceof Integer)
			return zzaInternal(number, 10);
		if (number instanceof Byte)
			return zzaInternal(number, 3);
		if (number instanceof Short)
			return zzaInternal(number, 5);
		if (number instanceof Long)
			return zzaInternal(number, 19);
		if (number instanceof Float)
			return zzaInternal(number, 7);
		if (number instanceof BigDecimal)
			return zzaInternal(number, 29);
		
		throw new UnsupportedOperationException("Unsupported number: " + number.getClass().getName());
	}
	
	public static String zzaInternal(Number number, int digitsCount) {
		// Zero gives "#", and DecimalFormat prints that as "0".
		if (number.doubleValue() == 0.0)
			return "#";
		
		// A count of 0 uses the default count for the number's type.
		if (digitsCount == 0)
			return zzaInternal(number);
		
		// Counts the digits of the integer part. For 123.45 left is 3, so with 15 digits the
		// pattern is "###." followed by 12 '#'.
		var value = Math.abs(number.longValue());
		var left = 0;
		
		// longValue drops the fraction, so 0.05 leaves left at 0.
		while (value > 0) {
			left++;
			value /= 10;
		}
		
		// An integer part longer than the digit limit switches to scientific notation.
		if (digitsCount < left)
			return exponentPattern(digitsCount);
		
		// Values below 1 still use one integer digit.
		left = left == 0 ? 1 : left;
		
		var pattern = new StringBuilder();
		for (var i = 0; i < left; i++)
			pattern.append('#');
		// When the integer digits use the whole count, no point is added: 123 with a count of 3
		// gives "###".
		if (left == digitsCount)
			return pattern.toString();
		
		pattern.append('.');
		
		// The fraction gets the rest of the count: 0.05 with 7 digits gives "#.######".
		for (var i = 0; i < digitsCount - left; i++)
			pattern.append("#");
		
		return pattern.toString();
	}
	
	/**
	 * One digit before the point, digitsCount-1 after it, and at least two exponent digits. For 3
	 * this gives "#.##E00".
	 */
	private static String exponentPattern(int digitsCount) {
		var pattern = new StringBuilder();
		pattern.append("#.");
		for (var i = 0; i < digitsCount - 1; i++)
			pattern.append('#');
		pattern.append("E00");
		
		return pattern.toString();
	}
}
