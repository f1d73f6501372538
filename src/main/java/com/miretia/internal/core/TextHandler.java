/*
 * Base class and registry for per-type text converters. getHandler keeps one handler per Class in
 * a static map, building it through createHandler on first request. Boolean, Integer, Long, Double
 * and String get dedicated subclasses; any other type gets this base class, whose tryParse throws.
 * The overloads without a locale pass Locale.ROOT, and parse turns an empty tryParse result into a
 * FormatException.
 */
package com.miretia.internal.core;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

class TextHandler<T> {

    /**
     * Entries are never removed, so each Class keeps the handler created for it on the first
     * request.
     */
    private static Map<Class, TextHandler> handlers = new HashMap<>();

    private Class<T> type;

    public TextHandler(Class<T> type) {
        this.type = type;
    }

    public static <T> TextHandler<T> getHandler(Class<T> type) {
        if (handlers.containsKey(type)) {
            return handlers.get(type);
        }

        TextHandler<T> handler = createHandler(type);
        handlers.put(type, handler);

        return handler;
    }

    public Optional<T> tryParse(String text, Locale locale) {
        // For types without a dedicated subclass, parse also ends here and throws this rather than
        // a FormatException.
        throw new UnsupportedOperationException(String.format(Locale.ROOT, "Parsing of text as '%1$s' is not implemented.", type));
    }

    public final Optional<T> tryParse(String text) {
        return tryParse(text, Locale.ROOT);
    }

    public final T parse(String text, Locale locale) {

        // For example, BooleanHandler given "yes" returns empty, so a FormatException naming "yes"
        // and Boolean is thrown.
        return tryParse(text, locale)
            .orElseThrow(() -> {
                return new FormatException(
                    String.format(Locale.ROOT, "Input text '%1$s' was not in a correct format to be parsed as '%2$s'." +
                        " Make sure that number/date styles and culture-specific format provider are correctly specified.", text, type));
            });
    }

    public final T parse(String text) {
        return parse(text, Locale.ROOT);
    }

    public String format(T value, String format, Locale locale) {
        // Checks run in order: numbers first, then LocalDateTime, and only then zzc.zzbInternal,
        // which is not passed the format code.
        if (TypeCode.of(value).isNumericType()) {
            return zzo.zzaInternal((Number) value, format, locale);
        }
        if (TypeCode.of(value) == TypeCode.LOCAL_DATE_TIME) {
            return zzo.zzaInternal((LocalDateTime) value, format, locale);
        }
        return zzc.zzbInternal(value, locale);
    }

    public final String format(T value) {
        // The null format reaches subclasses unchanged; BooleanHandler maps it to "true" or
        // "false".
        return format(value, null, Locale.ROOT);
    }

    private static <T> TextHandler<T> createHandler(Class<T> type) {
        if (type == Boolean.class) {
            return (TextHandler<T>) new BooleanHandler();
        }

        if (type == Integer.class) {
            return (TextHandler<T>) new IntegerHandler();
        }

        if (type == Long.class) {
            return (TextHandler<T>) new LongHandler();
        }

        if (type == Double.class) {
            return (TextHandler<T>) new DoubleHandler();
        }

        if (type == String.class) {
            return (TextHandler<T>) new StringHandler();
        }

        return new TextHandler<>(type);
    }
}
