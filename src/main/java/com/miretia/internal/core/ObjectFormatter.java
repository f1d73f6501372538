package com.miretia.internal.core;

/**
 * Formats an object's description from its property names and values.
 */
public final class ObjectFormatter {

    private ObjectFormatter() {
    }

    /**
     * Takes alternating names and values, for example ("Style", style, "Color", color), and gives
     * "Style = ..., Color = ...".
     */
    public static String format(Object... namesAndValues) {
        return zzas.zzaInternal(namesAndValues);
    }
}
