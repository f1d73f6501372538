/*
 * Parses and checks strings as hexadecimal integers, booleans, locale-formatted numbers of several
 * widths, BigDecimal values and date-times. Each check method calls the matching parser and turns
 * its exception into false, and several integer checks parse the text as a double before testing
 * its range. Number parsing removes plus signs, turns a lowercase e into E, trims the text and
 * then requires the whole string to be consumed. A synchronized per-locale cache of NumberFormat
 * instances is shared across calls and hands out clones.
 */
package com.miretia.internal.core;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.FormatStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class zzag {
  /**
   * Guarded by synchronizing on the map itself; it gains one entry for each distinct locale and is
   * never emptied.
   */
  private static Map<Locale, NumberFormat> formatCache = new HashMap<>();

  private zzag() {
  }

  /**
   * Only NumberFormatException is caught, so a null string still throws NullPointerException.
   */
  public static boolean zzaInternal(String stringValue) {
    try {
      zzcInternal(stringValue);
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public static boolean zzbInternal(String stringValue) {
    try {
      zzdInternal(stringValue);
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /**
   * The sign is split off so that 0x can be added after it: "-ff" becomes "-0xff", which is -255.
   * Bad digits or a value beyond the long range make Long.decode throw NumberFormatException.
   */
  public static long zzcInternal(String stringValue) {
    String prefix = "";

    if (stringValue.startsWith("-") || stringValue.startsWith("+")) {
      prefix = stringValue.substring(0, 1);
      stringValue = stringValue.substring(1);
    }

    if (zzaw.zzcInternal(stringValue, "0x") || zzaw.zzcInternal(stringValue, "#")) {
      return Long.decode(prefix + stringValue);
    } else {
      return Long.decode(prefix + "0x" + stringValue);
    }
  }

  public static int zzdInternal(String stringValue) {
    long number = zzcInternal(stringValue);

    // Values up to 0xFFFFFFFF are accepted and wrap when narrowed: "FFFFFFFF" gives -1.
    if (number > 0xFFFFFFFFL) {
      throw new FormatException("String '" + stringValue + "' cannot be parsed as hexadecimal integer, long value: " + number);
    }

    return (int) number;
  }

  public static boolean zzeInternal(String stringValue) {
    return stringValue.trim().equalsIgnoreCase("true") ||
        stringValue.trim().equalsIgnoreCase("false");
  }

  /**
   * True only for "true" in any case, with no trimming, so " true" gives false.
   */
  public static boolean zzfInternal(String trimmedValue) {
    return Boolean.valueOf(trimmedValue);
  }

  public static boolean zzgInternal(String stringValue) {
    try {
      parseNumber(stringValue, Locale.getDefault());
      return true;
    } catch (NumberFormatException | ParseException ignored) {
    }

    return false;
  }

  public static double zzhInternal(String stringValue) {
    return zzbInternal(stringValue, Locale.getDefault());
  }

  public static boolean zzaInternal(String stringValue, Locale locale) {
    try {
      parseNumber(stringValue, locale);
      return true;
    } catch (ParseException ignored) {
    }

    return false;
  }

  public static double zzbInternal(String stringValue, Locale locale) {
    try {
      return parseNumber(stringValue, locale);
    } catch (ParseException exp) {
      throw new RuntimeException(exp);
    }
  }

  /**
   * With Locale.ROOT, plain Java number syntax is tried first; on failure the text falls through
   * to the locale format.
   */
  private static double parseNumber(String stringValue, Locale locale) throws ParseException {
    if (locale == Locale.ROOT) {
      try {
        return Double.parseDouble(stringValue);
      } catch (NumberFormatException exp) {
      }
    }

    if (stringValue.contains("e")) {
      stringValue = stringValue.replace("e", "E");
    }
    // Every plus sign is removed, not just a leading one, so "1E+3" becomes "1E3".
    if (stringValue.contains("+")) {
      stringValue = stringValue.replace("+", "");
    }

    stringValue = stringValue.trim();
    ParsePosition parsePosition = new ParsePosition(0);
    Number number = numberFormat(locale).parse(stringValue, parsePosition);
    // "12abc" stops at index 2 of 5, and an empty string stops at 0; both throw ParseException
    // instead of returning a partial number.
    if (parsePosition.getIndex() != stringValue.length() || parsePosition.getIndex() == 0) {
      throw new ParseException("Not the complete string was parsed", parsePosition.getErrorIndex());
    }

    return number.doubleValue();
  }

  public static boolean zzcInternal(String stringValue, Locale locale) {
    if (!zzaInternal(stringValue, locale)) {
      return false;
    }

    double number = zzbInternal(stringValue, locale);

    // Values beyond the float range fail here, while zzdInternal would cast them to infinity.
    return number <= Float.MAX_VALUE && number >= -Float.MAX_VALUE;
  }

  public static float zzdInternal(String stringValue, Locale locale) {
    return (float) zzbInternal(stringValue, locale);
  }

  public static boolean zzeInternal(String stringValue, Locale locale) {
    try {
      parseBigDecimalStrict(stringValue, locale);
      return true;
    } catch (ParseException ignored) {
    }

    return false;
  }

  public static BigDecimal zzfInternal(String stringValue, Locale locale) {
    try {
      return parseBigDecimalStrict(stringValue, locale);
    } catch (ParseException exp) {
      throw new RuntimeException(exp);
    }
  }

  /**
   * Like parseNumber, rejects partial matches: "12abc" fails.
   */
  private static BigDecimal parseBigDecimalStrict(String stringValue, Locale locale) throws ParseException {
    stringValue = stringValue.replace("e", "E");
    stringValue = stringValue.replace("+", "");

    // A new instance is made on each call and switched to BigDecimal results, so the value is read
    // exactly rather than through a double.
    DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(locale);

    df.setParseBigDecimal(true);

    stringValue = stringValue.trim();
    ParsePosition parsePosition = new ParsePosition(0);
    BigDecimal bigDecimalValue = (BigDecimal) df.parse(stringValue, parsePosition);
    if (parsePosition.getIndex() != stringValue.length() || parsePosition.getIndex() == 0) {
      throw new ParseException("Not the complete string was parsed", parsePosition.getErrorIndex());
    }

    return bigDecimalValue;
  }

  public static boolean zzgInternal(String stringValue, Locale locale) {
    if (!zzmInternal(stringValue, locale)) {
      return false;
    }

    int intValue = zznInternal(stringValue, locale);

    return intValue <= Byte.MAX_VALUE && intValue >= Byte.MIN_VALUE;
  }

  public static byte zzhInternal(String stringValue, Locale locale) {
    // Byte.parseByte rejects "200", while the other branch casts the double through int, so 200.0
    // becomes -56.
    if (locale == Locale.ROOT && !stringValue.contains(",")) {
      return Byte.parseByte(trimSpaces(stringValue));
    } else {
      return (byte) zzbInternal(stringValue, locale);
    }
  }

  public static boolean zziInternal(String stringValue, Locale locale) {
    if (!zzmInternal(stringValue, locale)) {
      return false;
    }

    int intValue = zznInternal(stringValue, locale);

    // The check accepts 0 to 255, the range of an unsigned byte, which is why zzjInternal returns
    // a short.
    return intValue >= 0 && intValue <= 255;
  }

  public static short zzjInternal(String stringValue, Locale locale) {
    if (!zziInternal(stringValue, locale)) {
      throw new NumberFormatException(stringValue + " is not unsigned byte");
    }

    if (locale == Locale.ROOT && !stringValue.contains(",")) {
      return Short.parseShort(trimSpaces(stringValue));
    } else {
      // Reached only after the range check passes, so the cast cannot wrap.
      return (short) zzbInternal(stringValue, locale);
    }
  }

  public static boolean zzkInternal(String stringValue, Locale locale) {
    if (!zzmInternal(stringValue, locale)) {
      return false;
    }

    int intValue = zznInternal(stringValue, locale);

    return intValue <= Short.MAX_VALUE && intValue >= Short.MIN_VALUE;
  }

  public static short zzlInternal(String stringValue, Locale locale) {
    if (locale == Locale.ROOT && !stringValue.contains(",")) {
      return Short.parseShort(trimSpaces(stringValue));
    } else {
      // Without a range check, (short) 40000.0 wraps to -25536.
      return (short) zzbInternal(stringValue, locale);
    }
  }

  public static boolean zzmInternal(String stringValue, Locale locale) {
    if (!zzaInternal(stringValue, locale)) {
      return false;
    }

    double doubleValue = zzbInternal(stringValue, locale);

    if (doubleValue > Integer.MAX_VALUE || doubleValue < Integer.MIN_VALUE) {
      return false;
    }
    else if (Math.abs(doubleValue - (int) doubleValue) > Double.MIN_VALUE) {
      return false;
    }
    else {
      return true;
    }
  }

  public static int zznInternal(String stringValue, Locale locale) {
    if (locale == Locale.ROOT && !stringValue.contains(",")) {
      return Integer.parseInt(trimSpaces(stringValue));
    } else {
      // A double-to-int cast truncates toward zero and saturates at the int limits: "2.9" gives 2.
      return (int) zzbInternal(stringValue, locale);
    }
  }

  public static boolean zzoInternal(String stringValue, Locale locale) {
    if (!zzaInternal(stringValue, locale)) {
      return false;
    }

    double doubleValue = zzbInternal(stringValue, locale);

    if (doubleValue > Long.MAX_VALUE || doubleValue < Long.MIN_VALUE) {
      return false;
    }
    else if (Math.abs(doubleValue - (long) doubleValue) > Double.MIN_VALUE) {
      // Rejects any fractional part, the same test zzmInternal applies for int.
      return false;
    }

    return true;
  }

  public static long zzpInternal(String stringValue, Locale locale) {
    if (locale == Locale.ROOT && !stringValue.contains(",")) {
      return Long.parseLong(trimSpaces(stringValue));
    } else {
      // Like the int case, the cast truncates toward zero and saturates at the long limits.
      return (long) zzbInternal(stringValue, locale);
    }
  }

  public static boolean zzqInternal(String stringValue, Locale locale) {
    try {
      // Catches DateTimeParseException thrown by the pattern-based parses; a null result also
      // gives false.
      return zzrInternal(stringValue, locale) != null;
    } catch (DateTimeParseException ignored) {
      return false;
    }
  }

  public static LocalDateTime zzrInternal(String stringValue, Locale locale) {
    // Tries each localized style in enum order (FULL, LONG, MEDIUM, SHORT) and returns the first
    // that parses.
    for (FormatStyle formatStyle : FormatStyle.values()) {
      try {
        LocalDateTime parsed = LocalDateTime.parse(stringValue, DateTimeFormatter.ofLocalizedDateTime(formatStyle).withLocale(locale));
        return parsed;
      } catch (DateTimeParseException ignored) {
      }
    }

    String pattern = DatePatterns.dateTimePattern(stringValue);
    if (pattern != null) {
      return LocalDateTime.parse(stringValue, DateTimeFormatter.ofPattern(pattern, locale));
    }

    // A date-only match is returned at midnight of that day.
    pattern = DatePatterns.dateOnlyPattern(stringValue);
    if (pattern != null) {
      return LocalDate.parse(stringValue, DateTimeFormatter.ofPattern(pattern, locale)).atStartOfDay();
    }

    // Returns null when neither the localized styles nor DatePatterns yield a pattern.
    return null;
  }

  private static String trimSpaces(String text) {
    // A tab without any space, as in "\t5", is left untrimmed, and the later parse then throws
    // NumberFormatException.
    if (text.contains(" ")) {
      // Only trims when the text contains a space.
      text = text.trim();
    }

    return text;
  }

  /**
   * Access to the cache is synchronized, and each caller receives its own copy of the format.
   */
  private static NumberFormat numberFormat(Locale locale) {
    synchronized (formatCache) {
      if (formatCache.containsKey(locale)) {
        // The cached instance is never handed out, because NumberFormat is not safe for concurrent
        // use and the parse holds state in it.
        return (NumberFormat) formatCache.get(locale).clone();
      }

      NumberFormat format = NumberFormat.getInstance(locale);
      formatCache.put(locale, format);

      return (NumberFormat) format.clone();
    }
  }
}
