/*
 * Routes parse, tryParse and format calls to the TextHandler that getHandler returns for a given
 * class.
 */
package com.miretia.internal.core;

import java.util.Locale;
import java.util.Optional;

public final class zzbg {

    private zzbg() {
    }

    public static <T> T zzaInternal(String text, Class<T> type) {
        return TextHandler.getHandler(type).parse(text);
    }

    public static <T> Optional<T> tryParse(String text, Class<T> type) {
        return TextHandler.getHandler(type).tryParse(text);
    }

    public static <T> String zzaInternal(T value, String format) {
        // The handler is chosen by the value's runtime class, so a null value throws. Formatting
        // uses Locale.ROOT.
        return TextHandler.getHandler((Class<T>) value.getClass()).format(value, format, Locale.ROOT);
    }

    public static <T> String zzaInternal(T value) {
        return TextHandler.getHandler((Class<T>) value.getClass()).format(value);
    }

}
