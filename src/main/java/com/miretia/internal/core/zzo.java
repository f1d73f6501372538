package com.miretia.internal.core;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

/**
 * Formatting helpers for numbers and date-times. Where a locale is used, null means
 * Locale.getDefault().
 */
public final class zzo {
	/**
	 * Used when the pattern passed to format(LocalDateTime, String, Locale) is null.
	 */
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
	/**
	 * Used when the pattern passed to the LocalTime overload is null.
	 */
	public static final String TIME_PATTERN = "HH:mm:ss";
	
	private zzo() {
	}
	
	/**
	 * The locale is ignored, so integers are never grouped or localized.
	 */
	public static String zzaInternal(int value, Locale locale) {
		return Integer.toString(value);
	}
	
	public static String zzaInternal(long value, Locale locale) {
		return Long.toString(value);
	}
	
	public static String zzaInternal(byte value, Locale locale) {
		return Byte.toString(value);
	}
	
	public static String zzaInternal(short value, Locale locale) {
		return Short.toString(value);
	}
	
	/**
	 * Double goes through a pattern with 15 significant digits. Float and BigDecimal reach the
	 * last line and get their own digit counts.
	 */
	public static String zzaInternal(Number number, Locale locale) {
		if (number instanceof Integer)
			return zzaInternal((int) number, locale);
		if (number instanceof Double)
			return zzaInternal(number, zzp.zzaInternal(number), locale);
		if (number instanceof Short)
			return zzaInternal((short) number, locale);
		if (number instanceof Long)
			return zzaInternal((long) number, locale);
		if (number instanceof Byte)
			return zzaInternal((byte) number, locale);
		
		// Float and BigDecimal get patterns of 7 and 29 digits. Any other Number type makes
		// zzp.zzaInternal throw UnsupportedOperationException.
		return zzaInternal(number, zzp.zzaInternal(number), locale);
	}
	
	public static String zzaInternal(Number number, String pattern, Locale locale) {
		// When zzaw.zzaInternal accepts the pattern, this falls back to the default formatting for
		// the number's type.
		if (zzaw.zzaInternal(pattern))
			return zzaInternal(number, locale);
		
		locale = locale != null ? locale : Locale.getDefault();
		
		// DecimalFormat cannot parse "E+", so the plus is removed here and put back in the output.
		// Negative exponents keep "E-".
		pattern = pattern.replace("E+", "E");
		// applyPattern below replaces the pattern but keeps the locale's symbols, so the decimal
		// separator and grouping sign still follow the locale.
		var format = (DecimalFormat) DecimalFormat.getInstance(locale);
		format.applyPattern(pattern);
		// Halves round away from zero, as in spreadsheets: 2.5 shows as 3 under "0".
		format.setRoundingMode(RoundingMode.HALF_UP);
		
		// For pattern "0.00E+00", 12345 prints as 1.23E04 and becomes 1.23E+04. 0.00123 prints as
		// 1.23E-03, passes through 1.23E+-03 and ends as 1.23E-03.
		return format.format(number).replace("E", "E+").replace("E+-", "E-");
	}
	
	public static String zzaInternal(LocalDateTime dateTime, String format, Locale locale) {
		locale = locale != null ? locale : Locale.getDefault();
		format = format != null ? format : DATE_TIME_PATTERN;
		
		// Text fields such as MMM follow the locale. An invalid pattern makes ofPattern throw
		// IllegalArgumentException.
		return dateTime.format(DateTimeFormatter.ofPattern(format).withLocale(locale));
	}
	
	/**
	 * Without a pattern, the output uses the locale's MEDIUM date-time style, so it differs
	 * between locales.
	 */
	public static String zzaInternal(LocalDateTime dateTime, Locale locale) {
		locale = locale != null ? locale : Locale.getDefault();
		return dateTime.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(locale));
	}
	
	public static String zzaInternal(Locale locale) {
		locale = locale != null ? locale : Locale.getDefault();
		// Returns one character, for example "." for Locale.US and "," for Locale.GERMANY.
		return String.valueOf(new DecimalFormatSymbols(locale).getDecimalSeparator());
	}
	
	/**
	 * The locale is ignored, and this always returns a comma.
	 */
	public static String zzbInternal(Locale locale) {
		return ",";
	}
	
	/**
	 * Matches the two type checks in the Object overloads below.
	 */
	public static boolean zzaInternal(Object obj) {
		return obj instanceof Number || obj instanceof LocalDateTime;
	}
	
	public static String zzaInternal(Object obj, String format, Locale locale) {
		if (obj instanceof Number)
			return zzaInternal((Number) obj, format, locale);
		if (obj instanceof LocalDateTime)
			return zzaInternal((LocalDateTime) obj, format, locale);
		
		// A null obj throws NullPointerException here, not UnsupportedOperationException.
		throw new UnsupportedOperationException("Given object type is not supported for formatting: " + obj.getClass().getName());
	}
	
	/**
	 * A null obj throws NullPointerException here as well.
	 */
	public static String zzaInternal(Object obj, Locale locale) {
		if (obj instanceof Number)
			return zzaInternal((Number) obj, locale);
		if (obj instanceof LocalDateTime)
			return zzaInternal((LocalDateTime) obj, locale);
		
		throw new UnsupportedOperationException("Given object type is not supported for formatting: " + obj.getClass().getName());
	}
	
	public static String zzaInternal(LocalTime time, String format, Locale locale) {
		locale = locale != null ? locale : Locale.getDefault();
		format = format != null ? format : TIME_PATTERN;
		
		return time.format(DateTimeFormatter.ofPattern(format).withLocale(locale));
	}
}
