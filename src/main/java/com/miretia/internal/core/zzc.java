/*
 * Converts loosely typed values, including ones wrapped in Optional, to boolean, integral and
 * floating types, char, BigDecimal, String and LocalDateTime. Each converter first unwraps an
 * Optional, so an empty one becomes null. It then switches on the TypeCode category of the value,
 * and categories it does not handle raise ConversionException. A dispatcher picks the converter
 * from a target Class, and each one-argument overload passes the JVM default locale to its
 * two-argument form. Strings are read with a locale-aware NumberFormat, and floating values bound
 * for integral types go through a round-half-to-even helper.
 */
package com.miretia.internal.core;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Optional;

/**
 * The class holds only static members, and the private constructor prevents instances.
 */
public final class zzc {

    private zzc() {
    }

    /**
     * Parses the number at the start of the string with the locale's separators, so "1,234.5"
     * under Locale.US and "1.234,5" under Locale.GERMANY both give 1234.5. Text after the number
     * is ignored, so "12abc" gives 12, while text with no leading number, such as "abc", ends in
     * ConversionException wrapping the ParseException.
     */
    private static Number parseNumber(String value, Locale locale) {
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        try {
            return numberFormat.parse(value);
        } catch (ParseException e) {
            throw new ConversionException(e);
        }
    }

    private static Object unwrapOptional(Object optional) {
        // The assert runs only when assertions are enabled; otherwise a non-Optional argument
        // fails at the cast below with ClassCastException.
        assert (optional instanceof Optional);
        return ((Optional) optional).orElse(null);
    }

    /**
     * Returns true for exactly the twelve categories that the target-type dispatcher below
     * accepts, and false for any other category; an empty Optional is judged as null.
     */
    public static boolean zzaInternal(Object value) {
        if (value instanceof Optional) {
            value = unwrapOptional(value);
        }
        TypeCode other = TypeCode.of(value);
        switch (other) {
            case EMPTY:
            case BOOLEAN:
            case BYTE:
            case SHORT:
            case INTEGER:
            case LONG:
            case FLOAT:
            case DOUBLE:
            case CHARACTER:
            case BIG_DECIMAL:
            case STRING:
            case LOCAL_DATE_TIME:
                return true;
            default:
                return false;
        }
    }

    /**
     * Chooses the converter from the category of targetType, not of value, and returns its
     * primitive result boxed as an Object. The value is unwrapped from Optional inside each
     * converter.
     */
    public static Object zzaInternal(Object value, Class<?> targetType, Locale locale) {
        TypeCode type = TypeCode.of(targetType);
        switch (type) {
            case EMPTY:
                // An EMPTY target yields null without reading value.
                return null;
            case BOOLEAN:
                return zziInternal(value, locale);
            case BYTE:
                return zzhInternal(value, locale);
            case SHORT:
                return zzgInternal(value, locale);
            case INTEGER:
                return zzjInternal(value, locale);
            case LONG:
                return zzfInternal(value, locale);
            case FLOAT:
                return zzeInternal(value, locale);
            case DOUBLE:
                return zzaInternal(value, locale);
            case CHARACTER:
                return zzdInternal(value, locale);
            case BIG_DECIMAL:
                return zzcInternal(value, locale);
            case STRING:
                return zzbInternal(value, locale);
            case LOCAL_DATE_TIME:
                return zzkInternal(value, locale);
            default:
                throw new ConversionException("Only boxed types are possible to convert");
        }
    }

    /**
     * Same as the two-argument double conversion, using the JVM default locale.
     */
    public static double zzbInternal(Object value) {
        return zzaInternal(value, Locale.getDefault());
    }

    /**
     * Widens numeric categories directly, maps true/false to 1.0/0.0 and EMPTY to 0.0, and parses
     * strings with the given locale. The locale is used only for strings.
     */
    public static double zzaInternal(Object value, Locale locale) {
        if (value instanceof Optional) {
            value = unwrapOptional(value);
        }
        TypeCode from = TypeCode.of(value);
        switch (from) {
            case EMPTY:
                return 0.0;
            case BOOLEAN:
                return ((boolean) value) ? 1.0 : 0.0;
            case BYTE:
                return ((byte) value);
            case SHORT:
                return ((short) value);
            case INTEGER:
                return ((int) value);
            case LONG:
                // A long above 2^53 may not be exact as a double, e.g. 9007199254740993L becomes
                // 9007199254740992.0.
                return ((long) value);
            case FLOAT:
                return ((float) value);
            case DOUBLE:
                return ((double) value);
            case CHARACTER:
                // Characters are rejected here, although the long, int, short and byte converters
                // accept them as code values.
                throw new ConversionException("Character cannot be converted to double");
            case BIG_DECIMAL:
                return ((BigDecimal) value).doubleValue();
            case STRING:
                return parseNumber((String) value, locale).doubleValue();
            default:
                throw new ConversionException("Object cannot be converted to double");
        }
    }

    /**
     * EMPTY gives "", and a String is returned as is. Numeric categories and LocalDateTime are
     * formatted by zzo with the locale, and any other category falls back to toString, so this
     * converter has no failing case of its own.
     */
    public static String zzbInternal(Object value, Locale locale) {
        if (value instanceof Optional) {
            value = unwrapOptional(value);
        }
        TypeCode from = TypeCode.of(value);
        switch (from) {
            case EMPTY:
                return "";
            case BOOLEAN:
                return ((Boolean) value).toString();
            case BYTE:
            case SHORT:
            case INTEGER:
            case LONG:
            case FLOAT:
            case DOUBLE:
            case BIG_DECIMAL:
                return zzo.zzaInternal((Number)value, locale);
            case CHARACTER:
                return String.valueOf((char) value);
            case STRING:
                return (String) value;
            case LOCAL_DATE_TIME:
                return zzo.zzaInternal((LocalDateTime)value, locale);
            default:
                return value.toString();
        }
    }

    /**
     * Builds the BigDecimal from each primitive, and returns a BigDecimal input as is.
     */
    public static BigDecimal zzcInternal(Object value, Locale locale) {
        if (value instanceof Optional) {
            value = unwrapOptional(value);
        }
        TypeCode from = TypeCode.of(value);
        switch (from) {
            case EMPTY:
                return new BigDecimal(0);
            case BOOLEAN:
                return ((boolean) value) ? new BigDecimal(1) : new BigDecimal(0);
            case BYTE:
                return new BigDecimal(((byte) value));
            case SHORT:
                return new BigDecimal(((short) value));
            case INTEGER:
                return new BigDecimal(((int) value));
            case LONG:
                return new BigDecimal(((long) value));
            case FLOAT:
                // new BigDecimal(float) widens to double and keeps its exact binary value, so 0.1f
                // gives 0.100000001490116119384765625.
                return new BigDecimal(((float) value));
            case DOUBLE:
                return new BigDecimal(((double) value));
            case CHARACTER:
                throw new ConversionException("Character cannot be converted to float");
            case BIG_DECIMAL:
                return (BigDecimal) value;
            case STRING:
                // The string is parsed to a double first, so "0.1" gives the exact binary value
                // 0.1000000000000000055511151231257827021181583404541015625, not 0.1.
                return new BigDecimal(parseNumber((String) value, locale).doubleValue());
            default:
                throw new ConversionException("Object cannot be converted to double");
        }
    }

    /**
     * Same as the two-argument char conversion, using the JVM default locale.
     */
    public static char zzcInternal(Object value) {
        return zzdInternal(value, Locale.getDefault());
    }

    public static char zzdInternal(Object value, Locale locale) {
        if (value instanceof Optional) {
            value = unwrapOptional(value);
        }
        TypeCode from = TypeCode.of(value);
        switch (from) {
            case EMPTY:
                return (char) 0;
            case BYTE:
                return Character.forDigit((byte) value, 10);
            case SHORT:
                return Character.forDigit((short) value, 10);
            case INTEGER:
                return Character.forDigit((int) value, 10);
            case LONG:
                return Character.forDigit((int) (long) value, 10);
            case FLOAT:
                // Floating values are truncated before the digit lookup, so 7.9 gives '7'; the
                // integral converters round instead.
                return Character.forDigit((int) (float) value, 10);
            case DOUBLE:
                return Character.forDigit((int) (double) value, 10);
            case CHARACTER:
                return (char) value;
            case BIG_DECIMAL:
                return Character.forDigit(((BigDecimal) value).intValue(), 10);
            case STRING:
                String s = (String) value;
                // A string must hold exactly one char: "" and "ab" both throw.
                if (s.length() != 1) {
                    throw new ConversionException("String doesn't have just one character");
                }
                return s.charAt(0);
            default:
                throw new ConversionException("Object cannot be converted to double");
        }
    }

    /**
     * Same as the two-argument float conversion, using the JVM default locale.
     */
    public static float zzdInternal(Object value) {
        return zzeInternal(value, Locale.getDefault());
    }

    /**
     * Mirrors the double converter with float results. Large integers can lose precision, e.g.
     * 16777217 becomes 16777216.0f.
     */
    public static float zzeInternal(Object value, Locale locale) {
        if (value instanceof Optional) {
            value = unwrapOptional(value);
        }
        TypeCode from = TypeCode.of(value);
        switch (from) {
            case EMPTY:
                return 0.0f;
            case BOOLEAN:
                return ((boolean) value) ? 1.0f : 0.0f;
            case BYTE:
                return ((byte) value);
            case SHORT:
                return ((short) value);
            case INTEGER:
                return ((int) value);
            case LONG:
                return ((long) value);
            case FLOAT:
                return ((float) value);
            case DOUBLE:
                return (float) ((double) value);
            case CHARACTER:
                throw new ConversionException("Character cannot be converted to float");
            case BIG_DECIMAL:
                return ((BigDecimal) value).floatValue();
            case STRING:
                return parseNumber((String) value, locale).floatValue();
            default:
                throw new ConversionException("Object cannot be converted to double");
        }
    }

    /**
     * Floating and BigDecimal inputs round half to even through round, so 2.5 gives 2 and 3.5
     * gives 4. A char gives its code value, e.g. 'A' gives 65.
     */
    public static long zzfInternal(Object value, Locale locale) {
        if (value instanceof Optional) {
            value = unwrapOptional(value);
        }
        TypeCode from = TypeCode.of(value);
        switch (from) {
            case EMPTY:
                return 0L;
            case BOOLEAN:
                return ((boolean) value) ? 1L : 0L;
            case BYTE:
                return ((byte) value);
            case SHORT:
                return ((short) value);
            case INTEGER:
                return ((int) value);
            case LONG:
                return ((long) value);
            case FLOAT:
                return round((float)value);
            case DOUBLE:
                return round((double)value);
            case CHARACTER:
                return ((char) value);
            case BIG_DECIMAL:
                return round(((BigDecimal) value).doubleValue());
            case STRING:
                // Parsed strings are truncated, not rounded: under Locale.US "2.7" gives 2, while
                // the double 2.7 gives 3.
                return parseNumber((String)value,  locale).longValue();
            default:
                throw new ConversionException("Object cannot be converted to double");
        }
    }

    /**
     * Same as the two-argument short conversion, using the JVM default locale.
     */
    public static short zzeInternal(Object value) {
        return zzgInternal(value, Locale.getDefault());
    }

    /**
     * Wider values are narrowed by a plain cast, which keeps the low 16 bits, so 70000 gives 4464.
     * Floating input is rounded half to even before the cast.
     */
    public static short zzgInternal(Object value, Locale locale) {
        if (value instanceof Optional) {
            value = unwrapOptional(value);
        }
        TypeCode from = TypeCode.of(value);
        switch (from) {
            case EMPTY: return 0;
            case BOOLEAN:
                return ((boolean) value) ? (short) 1 : (short) 0;
            case BYTE:
                return (byte) value;
            case SHORT:
                return (short) value;
            case INTEGER:
                return (short) ((int) value);
            case LONG:
                return (short) (long) value;
            case FLOAT:
                return (short) round((float)value);
            case DOUBLE:
                return (short) round((double)value);
            case CHARACTER:
                return (short) ((char) value);
            case BIG_DECIMAL:
                return (short) round(((BigDecimal) value).doubleValue());
            case STRING:
                return parseNumber((String)value,  locale).shortValue();
            default:
                throw new ConversionException("Object cannot be converted to short");
        }
    }

    /**
     * Same as the two-argument byte conversion, using the JVM default locale.
     */
    public static byte zzfInternal(Object value) {
        return zzhInternal(value, Locale.getDefault());
    }

    /**
     * Works like the short converter but keeps the low 8 bits, so the int 300 gives 44 and 'A'
     * gives 65.
     */
    public static byte zzhInternal(Object value, Locale locale) {
        if (value instanceof Optional) {
            value = unwrapOptional(value);
        }
        TypeCode from = TypeCode.of(value);
        switch (from) {
            case EMPTY: return 0;
            case BOOLEAN:
                return ((boolean) value) ? (byte) 1 : (byte) 0;
            case BYTE:
                return (byte) value;
            case SHORT:
                return (byte) ((short) value);
            case INTEGER:
                return (byte) ((int) value);
            case LONG:
                return (byte) (long) value;
            case FLOAT:
                return (byte) round((float)value);
            case DOUBLE:
                return (byte) round((double)value);
            case CHARACTER:
                return (byte) ((char) value);
            case BIG_DECIMAL:
                return (byte) round(((BigDecimal) value).doubleValue());
            case STRING:
                return parseNumber((String)value,  locale).byteValue();
            default:
                throw new ConversionException("Object cannot be converted to short");
        }
    }

    /**
     * Same as the two-argument boolean conversion, using the JVM default locale.
     */
    public static boolean zzgInternal(Object value) {
        return zziInternal(value, Locale.getDefault());
    }

    /**
     * Numbers and chars are true when nonzero, and EMPTY is false.
     */
    public static boolean zziInternal(Object value, Locale locale) {
        if (value instanceof Optional) {
            value = unwrapOptional(value);
        }
        TypeCode from = TypeCode.of(value);
        switch (from) {
            case EMPTY: return false;
            case BOOLEAN:
                return (boolean) value;
            case BYTE:
            case SHORT:
            case INTEGER:
            case LONG:
            case FLOAT:
            case DOUBLE:
                // The test uses Double.compare rather than !=, so NaN and -0.0 both count as true.
                return Double.compare(((Number) value).doubleValue(), 0.0) != 0;
            case CHARACTER:
                return ((char) value) != 0;
            case BIG_DECIMAL:
                // compareTo ignores scale, so 0.00 counts as zero and gives false.
                return ((BigDecimal) value).compareTo(new BigDecimal(0)) != 0;
            case STRING:
                // Boolean.valueOf is true only for "true" in any letter case; "yes" or "1" give
                // false and do not throw.
                return Boolean.valueOf((String) value);
            default:
                throw new ConversionException("Object cannot be converted to boolean");
        }
    }

    /**
     * Same as the two-argument int conversion, using the JVM default locale.
     */
    public static int zzhInternal(Object value) {
        return zzjInternal(value, Locale.getDefault());
    }

    /**
     * Wider values keep their low 32 bits, so 4294967297L gives 1. Floating values are rounded
     * half to even, while strings are truncated.
     */
    public static int zzjInternal(Object value, Locale locale) {
        if (value instanceof Optional) {
            value = unwrapOptional(value);
        }
        TypeCode from = TypeCode.of(value);
        switch (from) {
            case EMPTY: return 0;
            case BOOLEAN:
                return ((boolean) value) ? 1 : 0;
            case BYTE:
                return (byte) value;
            case SHORT:
                return (short) value;
            case INTEGER:
                return (int) value;
            case LONG:
                return (int) (long) value;
            case FLOAT:
                return (int) round((float)value);
            case DOUBLE:
                return (int) round((double)value);
            case CHARACTER:
                return ((char) value);
            case BIG_DECIMAL:
                return (int) round(((BigDecimal) value).doubleValue());
            case STRING:
                return parseNumber((String)value,  locale).intValue();
            default:
                throw new ConversionException("Object cannot be converted to integer");
        }
    }


    /**
     * Accepts only strings, LocalDateTime values and EMPTY; the locale is used only for parsing
     * strings.
     */
    public static LocalDateTime zzkInternal(Object value, Locale locale) {
        if (value instanceof Optional) {
            value = unwrapOptional(value);
        }
        TypeCode from = TypeCode.of(value);
        switch (from) {
            case STRING: {
                LocalDateTime date = zzag.zzrInternal((String)value, locale);
                // A null result from zzag.zzrInternal is turned into FormatException rather than
                // returned.
                if (date == null) {
                    throw new FormatException("Illegal date format");
                }
                return date;
            }
            case LOCAL_DATE_TIME:
                return (LocalDateTime)value;
            // EMPTY maps to midnight of 0001-01-01.
            case EMPTY: return LocalDateTime.of(1, 1, 1,0,0);
            default:
                throw new ConversionException("Object cannot be converted to LocalDateTime");
        }
    }

    /**
     * Rounds half to even: 2.5 gives 2 and 3.5 gives 4, while 2.7 gives 3. Because the fraction is
     * measured above floor, negatives follow the same rule: -2.5 has floor -3, which is odd, so it
     * goes up to -2, and -1.5 stays at the even floor -2.
     */
    private static long round(double value){
        long iPart;
        double fPart;

        // Get the whole part, rounded down
        iPart = (long) Math.floor(value);

        // Get the fractional part by removing the whole part
        // from the input number
        fPart = value - iPart;

        // If the fraction is less than 0.5 then return the whole part
        if(fPart < 0.5)
            return (long)Math.floor(value);

            // If fraction is greater than 0.5 then return the ceil value
        else if(fPart > 0.5)
            return (long)Math.ceil(value);

            // Special case: if the fraction is exactly 0.5,
            // round to the nearest even number
        else{
            // If the whole part is odd, the even neighbour is above it
            if(iPart%2 != 0)
                return (long)Math.ceil(value);
            else
                return iPart;
        }
    }


}
