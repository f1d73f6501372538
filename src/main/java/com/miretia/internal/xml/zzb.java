package com.miretia.internal.xml;

import com.miretia.internal.core.ConversionException;
import com.miretia.internal.core.FormatException;
import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzo;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.Locale;

/**
 * Provides methods for transforming standard ones to XML value representations.
 */
public class zzb {

    /**
     * No instances; every member is static.
     */
    private zzb() {
    }

    // =====================================================================
    // Parse methods
    // =====================================================================

    /**
     * Parses a string to a specified data type.
     *
     * @param dataType The type to which to parse the string.
     * @param s        A string to parse.
     * @param <T>      Data type
     * @return An object representation of the parsed string.
     */
    public static <T> T zzaInternal(Class<T> dataType, String s) {

        // Unsupported types throw ConversionException; the casts are unchecked, so the type of the
        // result depends on TypeCode matching dataType.
        switch (TypeCode.of(dataType)) {
            case BOOLEAN:
                return (T) Boolean.valueOf(parseBoolean(s));
            case BYTE:
                return (T) Byte.valueOf(parseByte(s));
            case SHORT:
                return (T) Short.valueOf(parseShort(s));
            case INTEGER:
                return (T) Integer.valueOf(parseInt(s));
            case LONG:
                return (T) Long.valueOf(parseLong(s));
            case FLOAT:
                return (T) Float.valueOf(parseFloat(s));
            case DOUBLE:
                return (T) Double.valueOf(parseDouble(s));
            case BIG_DECIMAL:
                return (T) parseBigDecimal(s);
            case CHARACTER:
                return (T) Character.valueOf(parseChar(s));
            case STRING:
                // The string is returned unchanged, null included.
                return (T) s;
            case LOCAL_DATE_TIME:
                return (T) parseLocalDateTime(s);
            case OFFSET_DATE_TIME:
                return (T) parseOffsetDateTime(s);
            default:
                throw new ConversionException("Type '" + dataType.toString() + "' is not supported for XML conversion");
        }
    }

    /**
     * Parses a string to a boolean value.
     *
     * @param s A string to parse.
     * @return A boolean value representation of the parsed string.
     */
    public static boolean parseBoolean(String s) {

        // A null string throws here; surrounding whitespace is dropped before matching.
        s = s.trim();

        // Accepts "1"/"0" and "true"/"false" in any letter case.
        if (s.equals("1") || s.toLowerCase().equals("true")) {
            return true;
        }

        if (s.equals("0") || s.toLowerCase().equals("false")) {
            return false;
        }

        throw new FormatException("Invalid boolean format");
    }

    /**
     * Parses a string to a byte value.
     *
     * @param s A string to parse.
     * @return A byte value representation of the parsed string.
     */
    public static byte parseByte(String s) {
        return zzag.zzhInternal(s, Locale.ROOT);
    }

    /**
     * Parses a string to a short value.
     *
     * @param s A string to parse.
     * @return A short value representation of the parsed string.
     */
    public static short parseShort(String s) {
        return zzag.zzlInternal(s, Locale.ROOT);
    }

    /**
     * Parses a string to an integer value.
     *
     * @param s A string to parse.
     * @return An integer value representation of the parsed string.
     */
    public static int parseInt(String s) {
        return zzag.zznInternal(s, Locale.ROOT);
    }

    /**
     * Parses a string to a long value.
     *
     * @param s A string to parse.
     * @return A long value representation of the parsed string.
     */
    public static long parseLong(String s) {
        return zzag.zzpInternal(s, Locale.ROOT);
    }


    /**
     * Parses a string to a single value.
     *
     * @param s A string to parse.
     * @return A single value representation of the parsed string.
     */
    public static float parseFloat(String s) {

        s = s.trim();

        // Check for infinity values not supported by Float.parseFloat
        if (s.equals("-INF"))
            return Float.NEGATIVE_INFINITY;
        // Only these exact spellings match; "+INF" or "inf" go on to the parser.
        if (s.equals("INF"))
            return Float.POSITIVE_INFINITY;

        float value = zzag.zzdInternal(s, Locale.ROOT);

        // Check for positive or negative zero
        if (value == 0f && s.charAt(0) == '-') {
            // E.g. "-0" or "-0.00" gives -0f, the value formatFloat writes as "-0".
            return -0f;
        } else {
            return value;
        }
    }

    /**
     * Parses a string to a double value.
     *
     * @param s A string to parse.
     * @return A double value representation of the parsed string.
     */
    public static double parseDouble(String s) {

        s = s.trim();

        // Check for infinity values not supported by Double.parseDouble
        if (s.equals("-INF"))
            return Double.NEGATIVE_INFINITY;
        if (s.equals("INF"))
            return Double.POSITIVE_INFINITY;

        double value = zzag.zzbInternal(s, Locale.ROOT);

        // Check for positive or negative zero
        if (value == 0 && s.charAt(0) == '-') {
            // E.g. "-0.0" gives -0d, matching what formatDouble writes.
            return -0d;
        } else {
            return value;
        }
    }

    /**
     * Parses a string to a decimal value.
     *
     * @param s A string to parse.
     * @return A decimal value representation of the parsed string.
     */
    public static BigDecimal parseBigDecimal(String s) {
        return zzag.zzfInternal(s, Locale.ROOT);
    }

    /**
     * Parses a string to a char value.
     *
     * @param s A string to parse.
     * @return A char value representation of the parsed string.
     */
    public static char parseChar(String s) {

        // Null is rejected before the length check so it cannot be reported as a format error.
        if (s == null) {
            throw new NullPointerException();
        }

        // Both an empty string and a string longer than one character take this branch, despite
        // its message.
        if (s.length() != 1) {
            throw new FormatException("String contains more than one character");
        }

        return s.charAt(0);
    }

    /**
     * Parses a string to an object holding only date and time value.
     *
     * @param s A string to parse.
     * @return An date and time object representation of the parsed string.
     */
    public static LocalDateTime parseLocalDateTime(String s) {

        LocalDateTime value = zzag.zzrInternal(s, Locale.ROOT);

        // A null from the parser is turned into a ConversionException that quotes the input.
        if (value == null) {
            throw new ConversionException("String '" + s + "' cannot be parsed to LocalDateTime");
        }

        return value;
    }

    /**
     * Unlike the other parsers, bad text surfaces as DateTimeParseException from java.time, and
     * null text throws NullPointerException.
     */
    private static OffsetDateTime parseOffsetDateTime(String s) {
        // Uses the ISO offset format, e.g. "2001-02-03T04:05:06+01:00"; the text is trimmed first.
        return OffsetDateTime.parse(s.trim());
    }

    // =====================================================================
    // Format methods
    // =====================================================================

    /**
     * Formats an object to the string representation.
     *
     * @param object An object to format.
     * @return The string representation of the object.
     */
    public static String zzaInternal(Object object) {

        switch (TypeCode.of(object)) {
            case BOOLEAN:
                // Always lower case, which parseBoolean reads back.
                return ((Boolean) object) ? "true" : "false";
            case BYTE:
            case SHORT:
            case INTEGER:
            case LONG:
            case BIG_DECIMAL:
                // Whole numbers and BigDecimal share one formatter, always with Locale.ROOT.
                return zzo.zzaInternal((Number) object, Locale.ROOT);
            case CHARACTER:
                // The cast unboxes the Character.
                return String.valueOf((char) object);
            case FLOAT:
                return formatFloat((Float) object);
            case DOUBLE:
                return formatDouble((Double) object);
            case STRING:
                return (String) object;
            case LOCAL_DATE_TIME:
                // No fractional seconds and no offset are written, so sub-second parts are
                // dropped.
                return zzo.zzaInternal((LocalDateTime) object, "yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
            case OFFSET_DATE_TIME:
                // ISO form with offset, e.g. "2001-02-03T04:05+01:00" (seconds omitted when zero),
                // which parseOffsetDateTime reads back.
                return object.toString();
            case EMPTY:
                throw new ConversionException("Null cannot be converted to String");
            default:
                throw new ConversionException("Class '" + object.getClass().getName() + "' cannot be converted to String");
        }
    }

    /**
     * Infinities and negative zero are written in XML form, so parseFloat reads them back to the
     * same value.
     */
    private static String formatFloat(float value) {
        if (value == Float.NEGATIVE_INFINITY)
            return "-INF";
        if (value == Float.POSITIVE_INFINITY)
            return "INF";
        if (isNegativeZero(value))
            return "-0";

        // NaN and all finite values other than negative zero go to the shared formatter.
        return zzo.zzaInternal(Float.valueOf(value), Locale.ROOT);
    }

    private static String formatDouble(double value) {
        // Same rules as formatFloat: "-INF", "INF" and "-0" are written by hand.
        if (value == Double.NEGATIVE_INFINITY)
            return "-INF";
        if (value == Double.POSITIVE_INFINITY)
            return "INF";
        if (isNegativeZero(value))
            return "-0";

        return zzo.zzaInternal(Double.valueOf(value), Locale.ROOT);
    }

    private static boolean isNegativeZero(double value) {
        // 0.0 == -0.0 is true, so the sign bit is read to tell them apart; a float is widened to
        // double without losing it.
        return value == 0.0 && Double.doubleToRawLongBits(value) < 0L;
    }
}
