package com.miretia.internal.core;

public final class Values {

    private Values() {
    }

    /**
     * Converts a number, boolean, character, date or text to a double, as zzc does with the default
     * locale.
     */
    public static double toDouble(Object value) {
        return zzc.zzbInternal(value);
    }
}
