package com.miretia.internal.core;

/**
 * Null-tolerant string checks.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * True for null, the empty string and text made only of whitespace.
     */
    public static boolean isBlank(String value) {
        return zzaw.zzbInternal(value);
    }

    public static boolean isNullOrEmpty(String value) {
        return zzaw.zzaInternal(value);
    }

    /**
     * Two nulls are equal; null against a non-null value is not.
     */
    public static boolean equalsIgnoreCase(String string1, String string2) {
        return zzaw.zzbInternal(string1, string2);
    }
}
