/*
 * Converts arbitrary values into booleans, doubles, LocalDateTime, chars and strings, either as
 * one result or flattened into typed lists. Each single-value converter classifies its input with
 * TypeCode.of and handles the built-in numeric, text and date types directly. It reduces an
 * Iterable or Object[] to its first element and recurses, and hands anything else to the converter
 * reached through context.zzaInternal(). The list converters walk every element of nested
 * collections instead of only the first. Date handling goes through context.zzaInternal overloads
 * that map between LocalDateTime and numbers, so every conversion depends on the context argument.
 */
package com.miretia.internal.calculationengine;

import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzo;
import com.miretia.internal.core.zzp;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class zzd
{

    /**
     * Maps a requested target class to the TypeCode that picks the branch in zzaInternal(Object,
     * Class, zza). Lookups use the exact class, so an unlisted class, including a subclass of
     * BigDecimal, goes straight to the context converter. The static block fills it once and
     * nothing changes it afterwards.
     */
    private static final HashMap<Class, TypeCode> TYPE_CODES = new HashMap<>();

    static
    {
        TYPE_CODES.put(Byte.class, TypeCode.BYTE);
        TYPE_CODES.put(Short.class, TypeCode.SHORT);
        TYPE_CODES.put(Integer.class, TypeCode.INTEGER);
        TYPE_CODES.put(Long.class, TypeCode.LONG);
        TYPE_CODES.put(Float.class, TypeCode.FLOAT);
        TYPE_CODES.put(Double.class, TypeCode.DOUBLE);
        TYPE_CODES.put(BigDecimal.class, TypeCode.BIG_DECIMAL);
        TYPE_CODES.put(Character.class, TypeCode.CHARACTER);
        TYPE_CODES.put(String.class, TypeCode.STRING);
        TYPE_CODES.put(LocalDateTime.class, TypeCode.LOCAL_DATE_TIME);
    }

    /**
     * Delegates to the context's converter and casts its result without a check, so a result of
     * the wrong type fails only where a caller unboxes or assigns it, with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T convertTo(Object value, zza context, Class<T> targetType)
    {
        return (T) context.zzaInternal().zzaInternal(value, targetType);
    }

    /**
     * Reads text as a double in a fixed order. Null gives 0, empty text throws, then the zzag
     * checks are tried before the generic context conversion, so their readings win over whatever
     * the context converter would produce for the same text.
     */
    private static double parseDouble(String value, zza context)
    {
        if (value == null)
        {
            return 0;
        }

        // Empty text throws instead of reading as 0 the way null does, and the exception reaches
        // every numeric converter that passes text here.
        if (value.length() == 0)
        {
            throw new ClassCastException("Cannot convert empty string to double.");
        }

        if (zzag.zzeInternal(value))
        {
            return zzag.zzfInternal(value) ? 1 : 0;
        }
        else if (zzag.zzqInternal(value, context.zzaInternal().zzaInternal()))
        {
            // Text accepted by zzag.zzqInternal under the context setting is converted by
            // zzag.zzrInternal and then turned into a number by the context; parseBoolean uses the
            // same route.
            return context.zzaInternal(zzag.zzrInternal(value, context.zzaInternal().zzaInternal()));
        }
        else
        {
            return (double) convertTo(value, context, Double.class);
        }
    }

    /**
     * Mirrors parseDouble for truth values. Text flagged by zzaw.zzaInternal is false. Text
     * accepted by zzag.zzgInternal is true when zzag.zzhInternal is non-zero. The zzq/zzr route is
     * true when the context's number is non-zero, and anything else goes to the context converter.
     */
    private static boolean parseBoolean(String value, zza context)
    {
        if (zzaw.zzaInternal(value))
        {
            return false;
        }
        else if (zzag.zzgInternal(value))
        {
            return zzag.zzhInternal(value) != 0;
        }
        else if (zzag.zzqInternal(value, context.zzaInternal().zzaInternal()))
        {
            return context.zzaInternal(zzag.zzrInternal(value, context.zzaInternal().zzaInternal())) != 0;
        }
        else
        {
            return (boolean) convertTo(value, context, Boolean.class);
        }
    }

    private static LocalDateTime parseDateTime(String value, zza context)
    {
        // The zzaw check must fail first. Text accepted by zzag.zzgInternal then becomes a number
        // through zzag.zzhInternal and a date through the context, and all other text goes to the
        // context converter.
        if (!zzaw.zzaInternal(value) && zzag.zzgInternal(value))
        {
            return (LocalDateTime) context.zzaInternal(zzag.zzhInternal(value));
        }
        else
        {
            return convertTo(value, context, LocalDateTime.class);
        }
    }

    /**
     * The loop returns on its first pass, so at most one element is read; an iterable with no
     * elements gives null.
     */
    public static Object zzaInternal(Iterable<?> value)
    {
        for (Object item : value)
        {
            return item;
        }

        return null;
    }

    public static Object zzaInternal(Object[] value)
    {
        if (value.length == 0)
        {
            return null;
        }

        return value[0];
    }

    /**
     * Numbers are true when non-zero, a BigDecimal by its sign so 0.00 is false, a date when the
     * context's number for it is non-zero, and text via parseBoolean. Collections reduce to their
     * first element recursively, so [[0, 5], 1] yields false because only the 0 is inspected.
     */
    public static boolean zzaInternal(Object value, zza context)
    {
        switch (TypeCode.of(value))
        {
            case EMPTY:
                return false;
            case BOOLEAN:
                return (boolean) value;
            case BYTE:
                return ((byte) value) != 0;
            case SHORT:
                return ((short) value) != 0;
            case INTEGER:
                return ((int) value) != 0;
            case LONG:
                return ((long) value) != 0;
            case FLOAT:
                return ((float) value) != 0;
            case DOUBLE:
                return ((double) value) != 0;
            case BIG_DECIMAL:
                return ((BigDecimal) value).signum() != 0;
            case LOCAL_DATE_TIME:
                return context.zzaInternal((LocalDateTime) value) != 0;
            case STRING:
                return parseBoolean((String) value, context);
            case CHARACTER:
                return (boolean) convertTo(String.valueOf((char) value), context, Boolean.class);
            default:
                if (value instanceof Iterable<?>)
                {
                    return zzaInternal(zzaInternal((Iterable<?>) value), context);
                }
                else if (value instanceof Object[])
                {
                    return zzaInternal(zzaInternal((Object[]) value), context);
                }
                else
                {
                    return (boolean) convertTo(value, context, Boolean.class);
                }
        }
    }

    /**
     * Uses the same dispatch as the boolean converter: false and true become 0 and 1, numeric
     * wrappers widen to double, and a date becomes the context's number for it. A long above 2^53
     * is rounded by the widening, e.g. 9007199254740993L returns 9007199254740992.0, and a
     * BigDecimal may lose digits in doubleValue.
     */
    public static double zzbInternal(Object value, zza context)
    {
        switch (TypeCode.of(value))
        {
            case EMPTY:
                return 0;
            case BOOLEAN:
                return (boolean) value ? 1 : 0;
            case BYTE:
                return (byte) value;
            case SHORT:
                return (short) value;
            case INTEGER:
                return (int) value;
            case LONG:
                return (long) value;
            case FLOAT:
                return (float) value;
            case DOUBLE:
                return (double) value;
            case BIG_DECIMAL:
                return ((BigDecimal) value).doubleValue();
            case LOCAL_DATE_TIME:
                return context.zzaInternal((LocalDateTime) value);
            case STRING:
                return parseDouble((String) value, context);
            case CHARACTER:
                return (double) convertTo(String.valueOf((char) value), context, Double.class);
            default:
                if (value instanceof Iterable<?>)
                {
                    return zzbInternal(zzaInternal((Iterable<?>) value), context);
                }
                else if (value instanceof Object[])
                {
                    return zzbInternal(zzaInternal((Object[]) value), context);
                }
                else
                {
                    return (double) convertTo(value, context, Double.class);
                }
        }
    }

    /**
     * EMPTY gives LocalDateTime.MIN, each numeric type goes through the context's number-to-date
     * overload for its own argument type, and text uses parseDateTime. Booleans have no case here,
     * so they fall to the default branch and the context converter.
     */
    public static LocalDateTime zzcInternal(Object value, zza context)
    {
        switch (TypeCode.of(value))
        {
            case EMPTY:
                return LocalDateTime.MIN;
            case BYTE:
                return (LocalDateTime) context.zzaInternal((byte) value);
            case SHORT:
                return (LocalDateTime) context.zzaInternal((short) value);
            case INTEGER:
                return (LocalDateTime) context.zzaInternal((int) value);
            case LONG:
                return (LocalDateTime) context.zzaInternal((long) value);
            case FLOAT:
                return (LocalDateTime) context.zzaInternal((float) value);
            case DOUBLE:
                return (LocalDateTime) context.zzaInternal((double) value);
            case BIG_DECIMAL:
                return (LocalDateTime) context.zzaInternal(((BigDecimal) value).doubleValue());
            case LOCAL_DATE_TIME:
                return (LocalDateTime) value;
            case STRING:
                return parseDateTime((String) value, context);
            case CHARACTER:
                return convertTo(String.valueOf((char) value), context, LocalDateTime.class);
            default:
                if (value instanceof Iterable<?>)
                {
                    return zzcInternal(zzaInternal((Iterable<?>) value), context);
                }
                else if (value instanceof Object[])
                {
                    return zzcInternal(zzaInternal((Object[]) value), context);
                }
                else
                {
                    return convertTo(value, context, LocalDateTime.class);
                }
        }
    }

    /**
     * Takes the first char of the zzeInternal text, or char 0 when zzaw.zzaInternal flags that
     * text; a collection therefore gives the first char of its first element.
     */
    public static char toChar(Object value, zza context)
    {
        String text = zzeInternal(value, context);

        return zzaw.zzaInternal(text) ? 0 : text.charAt(0);
    }

    /**
     * Null gives an empty string and a String comes back as is. Values accepted by
     * zzo.zzaInternal(Object) are formatted by zzo with the context setting, collections use their
     * first element, and anything else uses toString. Unlike addAsStrings, this never yields null.
     */
    @SuppressWarnings("ChainOfInstanceofChecks")
    public static String zzeInternal(Object value, zza context)
    {
        if (value == null)
        {
            return "";
        }

        if (value instanceof String)
        {
            return (String) value;
        }
        else if (zzo.zzaInternal(value))
        {
            return zzo.zzaInternal(value, context.zzaInternal().zzaInternal());
        }
        else if (value instanceof Iterable<?>)
        {
            return zzeInternal(zzaInternal((Iterable<?>) value), context);
        }
        else if (value instanceof Object[])
        {
            return zzeInternal(zzaInternal((Object[]) value), context);
        }
        else
        {
            return value.toString();
        }
    }

    /**
     * Applies the per-type rules of zzaInternal(Object, zza), but walks every element of an
     * Iterable or Object[] at any depth instead of only the first; an empty collection adds
     * nothing. For [1, [0, 2]] it appends true, false, true.
     */
    @SuppressWarnings("ChainOfInstanceofChecks")
    public static void addAsBooleans(Object value, List<Boolean> values, zza context)
    {
        switch (TypeCode.of(value))
        {
            case EMPTY:
                values.add(false);
                break;
            case BOOLEAN:
                values.add((boolean) value);
                break;
            case BYTE:
                values.add(((byte) value) != 0);
                break;
            case SHORT:
                values.add(((short) value) != 0);
                break;
            case INTEGER:
                values.add((int) value != 0);
                break;
            case LONG:
                values.add((long) value != 0);
                break;
            case FLOAT:
                values.add((float) value != 0);
                break;
            case DOUBLE:
                values.add((double) value != 0);
                break;
            case BIG_DECIMAL:
                values.add(((BigDecimal) value).signum() != 0);
                break;
            case LOCAL_DATE_TIME:
                values.add(context.zzaInternal((LocalDateTime) value) != 0);
                break;
            case STRING:
                values.add(parseBoolean((String) value, context));
                break;
            case CHARACTER:
                values.add(convertTo(String.valueOf((char) value), context, Boolean.class));
                break;
            default:
                if (value instanceof Iterable<?>)
                {
                    for (Object item : (Iterable<?>) value)
                    {
                        addAsBooleans(item, values, context);
                    }
                }
                else if (value instanceof Object[])
                {
                    for (Object item : (Object[]) value)
                    {
                        addAsBooleans(item, values, context);
                    }
                }
                else
                {
                    values.add(convertTo(value, context, Boolean.class));
                }

                break;
        }
    }

    /**
     * Flattens nested collections into values. Numbers and dates are always added, and mode
     * decides what other items contribute. FULL adds 0 for empty items, 1 or 0 for booleans, and
     * converts text, chars and other objects. NUMBERS_ONLY skips all of those, and
     * NUMBERS_ONLY_ZERO adds 0 for each. IGNORE_STRING skips empty items, adds 1 or 0 for
     * booleans, 0 for text and chars, and converts other objects.
     */
    @SuppressWarnings("ChainOfInstanceofChecks")
    public static void zzaInternal(Object value, List<Double> values, zza context, DoubleConversionMode mode)
    {
        switch (TypeCode.of(value))
        {
            case EMPTY:
                if (mode == DoubleConversionMode.FULL || mode == DoubleConversionMode.NUMBERS_ONLY_ZERO)
                {
                    values.add((double) 0);
                }

                break;
            case BOOLEAN:
                if (mode == DoubleConversionMode.NUMBERS_ONLY_ZERO)
                {
                    values.add((double) 0);
                }
                else if (mode != DoubleConversionMode.NUMBERS_ONLY)
                {
                    values.add((boolean) value ? 1.0 : 0.0);
                }

                break;
            case BYTE:
                values.add((double) (byte) value);
                break;
            case SHORT:
                values.add((double) (short) value);
                break;
            case INTEGER:
                values.add((double) (int) value);
                break;
            case LONG:
                values.add((double) (long) value);
                break;
            case FLOAT:
                values.add((double) (float) value);
                break;
            case DOUBLE:
                values.add((double) value);
                break;
            case BIG_DECIMAL:
                values.add(((BigDecimal) value).doubleValue());
                break;
            case LOCAL_DATE_TIME:
                values.add(context.zzaInternal((LocalDateTime) value));
                break;
            case STRING:
                // Only FULL parses text, so for ["x", true, 2] NUMBERS_ONLY yields [2.0],
                // NUMBERS_ONLY_ZERO [0.0, 0.0, 2.0] and IGNORE_STRING [0.0, 1.0, 2.0].
                if (mode == DoubleConversionMode.FULL)
                {
                    values.add(parseDouble((String) value, context));
                }
                else if (mode == DoubleConversionMode.IGNORE_STRING || mode == DoubleConversionMode.NUMBERS_ONLY_ZERO)
                {
                    values.add((double) 0);
                }

                break;
            case CHARACTER:
                if (mode == DoubleConversionMode.FULL)
                {
                    values.add(convertTo(String.valueOf((char) value), context, Double.class));
                }
                else if (mode == DoubleConversionMode.IGNORE_STRING || mode == DoubleConversionMode.NUMBERS_ONLY_ZERO)
                {
                    values.add((double) 0);
                }

                break;
            default:
                if (value instanceof Iterable<?>)
                {
                    for (Object item : (Iterable<?>) value)
                    {
                        zzaInternal(item, values, context, mode);
                    }
                }
                else if (value instanceof Object[])
                {
                    for (Object item : (Object[]) value)
                    {
                        zzaInternal(item, values, context, mode);
                    }
                }
                else if (mode == DoubleConversionMode.NUMBERS_ONLY_ZERO)
                {
                    values.add((double) 0);
                }
                else if (mode != DoubleConversionMode.NUMBERS_ONLY)
                {
                    values.add(convertTo(value, context, Double.class));
                }

                break;
        }
    }

    /**
     * Applies the per-type rules of zzcInternal to every element of nested collections. EMPTY adds
     * LocalDateTime.MIN, and booleans reach the default branch and the context converter.
     */
    @SuppressWarnings("ChainOfInstanceofChecks")
    public static void zzbInternal(Object value, List<LocalDateTime> values, zza context)
    {
        switch (TypeCode.of(value))
        {
            case EMPTY:
                values.add(LocalDateTime.MIN);
                break;
            case BYTE:
                values.add((LocalDateTime) context.zzaInternal((byte) value));
                break;
            case SHORT:
                values.add((LocalDateTime) context.zzaInternal((short) value));
                break;
            case INTEGER:
                values.add((LocalDateTime) context.zzaInternal((int) value));
                break;
            case LONG:
                values.add((LocalDateTime) context.zzaInternal((long) value));
                break;
            case FLOAT:
                values.add((LocalDateTime) context.zzaInternal((float) value));
                break;
            case DOUBLE:
                values.add((LocalDateTime) context.zzaInternal((double) value));
                break;
            case BIG_DECIMAL:
                values.add((LocalDateTime) context.zzaInternal(((BigDecimal) value).doubleValue()));
                break;
            case LOCAL_DATE_TIME:
                values.add((LocalDateTime) value);
                break;
            case STRING:
                values.add(parseDateTime((String) value, context));
                break;
            case CHARACTER:
                values.add(convertTo(String.valueOf((char) value), context, LocalDateTime.class));
                break;
            default:
                if (value instanceof Iterable<?>)
                {
                    for (Object item : (Iterable<?>) value)
                    {
                        zzbInternal(item, values, context);
                    }
                }
                else if (value instanceof Object[])
                {
                    for (Object item : (Object[]) value)
                    {
                        zzbInternal(item, values, context);
                    }
                }
                else
                {
                    values.add((LocalDateTime) convertTo(value, context, LocalDateTime.class));
                }

                break;
        }
    }

    /**
     * Applies the per-type rules of zzeInternal to every element of nested collections, except
     * that a null item adds a null entry instead of an empty string, so each null keeps its own
     * slot.
     */
    @SuppressWarnings("ChainOfInstanceofChecks")
    public static void addAsStrings(Object value, List<String> values, zza context)
    {
        if (value == null)
        {
            values.add(null);
        }
        else if (value instanceof String)
        {
            values.add((String) value);
        }
        else if (zzo.zzaInternal(value))
        {
            values.add(zzo.zzaInternal(value, context.zzaInternal().zzaInternal()));
        }
        else if (value instanceof Iterable<?>)
        {
            for (Object item : (Iterable<?>) value)
            {
                addAsStrings(item, values, context);
            }
        }
        else if (value instanceof Object[])
        {
            for (Object item : (Object[]) value)
            {
                addAsStrings(item, values, context);
            }
        }
        else
        {
            values.add(value.toString());
        }
    }

    /**
     * Every numeric type becomes a Double, a char becomes a one-character String, and booleans,
     * dates and strings pass through. Collections reduce to their first element recursively, and
     * anything else, EMPTY included, becomes null; e.g. the array {(short) 4, "a"} returns 4.0.
     */
    public static Object zzaInternal(Object value)
    {
        switch (TypeCode.of(value))
        {
            case BOOLEAN:
                return (boolean) value;
            case BYTE:
                return (double) (byte) value;
            case SHORT:
                return (double) (short) value;
            case INTEGER:
                return (double) (int) value;
            case LONG:
                return (double) (long) value;
            case FLOAT:
                return (double) (float) value;
            case DOUBLE:
                return (double) value;
            case BIG_DECIMAL:
                return ((BigDecimal) value).doubleValue();
            case LOCAL_DATE_TIME:
                return (LocalDateTime) value;
            case STRING:
                return (String) value;
            case CHARACTER:
                return String.valueOf((char) value);
            default:
                if (value instanceof Iterable<?>)
                {
                    return zzaInternal(zzaInternal((Iterable<?>) value));
                }
                else if (value instanceof Object[])
                {
                    return zzaInternal(zzaInternal((Object[]) value));
                }
                else
                {
                    return null;
                }

        }
    }

    /**
     * Relies on TypeCode.of alone and does not reduce a collection to its first element the way
     * the converters do.
     */
    public static boolean zzbInternal(Object value)
    {
        return TypeCode.of(value).isNumericType();
    }

    /**
     * Classes in TYPE_CODES use the converters above, and all other classes go to the context
     * converter. Integral targets narrow the double from zzbInternal(Object, zza), so 2.9 becomes
     * 2 for Integer and 300.0 becomes 44 for Byte. A BigDecimal is built from that double, so
     * Integer 3 gives 3.0. A String target falls to the default branch and zzeInternal.
     */
    public static Object zzaInternal(Object value, Class targetType, zza context)
    {
        if (!TYPE_CODES.containsKey(targetType))
        {
            return context.zzaInternal().zzaInternal(value, targetType);
        }
        else
        {
            switch (TYPE_CODES.get(targetType))
            {
                case BOOLEAN:
                    return zzaInternal(value, context);
                case BYTE:
                    return (byte) zzbInternal(value, context);
                case SHORT:
                    return (short) zzbInternal(value, context);
                case INTEGER:
                    return (int) zzbInternal(value, context);
                case LONG:
                    return (long) zzbInternal(value, context);
                case FLOAT:
                    return (float) zzbInternal(value, context);
                case DOUBLE:
                    return zzbInternal(value, context);
                case BIG_DECIMAL:
                    return BigDecimal.valueOf(zzbInternal(value, context));
                case LOCAL_DATE_TIME:
                    return zzcInternal(value, context);
                case CHARACTER:
                    return toChar(value, context);
                default:
                    return zzeInternal(value, context);
            }
        }
    }

    // Drops fraction digits beyond the sixteenth one from the formatted value and parses it back.
    public static double trimPrecision(double value)
    {
        // The whole-number test goes through a long cast, so a magnitude outside the long range,
        // such as 1e20, never passes it and is formatted like any other value.
        if ((value - (long) value) == 0)
        {
            return value;
        }

        // Locale.ROOT is given both here and to the final parse, so formatting and parsing use the
        // same separators.
        String text = zzo.zzaInternal(value, zzp.zzaInternal(value), Locale.ROOT);

        int decimalPointIndex = text.indexOf('.');
        // Text without a decimal point has no fraction digits to drop and is parsed back
        // unchanged.
        if (decimalPointIndex >= 0)
        {
            int exponentIndex = text.lastIndexOf('E');
            if (exponentIndex < 0)
            {
                exponentIndex = text.length();
            }

            // Counts the characters between the point and the exponent, or the end, beyond 16. For
            // "0.12345678901234567", point index 1 and length 19 give 19 - 1 - 1 - 16 = 1. The cut
            // then ends at exponentIndex, so a suffix such as E-5 is kept.
            int extraCharacterCount = exponentIndex - decimalPointIndex - 1 - 16;
            if (extraCharacterCount > 0)
            {
                text = zzaw.zzbInternal(text, exponentIndex - extraCharacterCount, extraCharacterCount);
            }
        }

        return zzag.zzbInternal(text, Locale.ROOT);
    }
}
