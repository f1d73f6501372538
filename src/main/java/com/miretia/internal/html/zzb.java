/*
 * Immutable CSS declaration holding a property name, its value and an importance flag.
 */
package com.miretia.internal.html;

/**
 * CSS declaration: a property name, its value and whether it was marked !important.
 */
public final class zzb {

    private final String name;
    private final String value;
    private final boolean important;

    public zzb(String name, String value) {
        this(name, value, false);
    }

    public zzb(String name, String value, boolean important) {
        this.name = name;
        this.value = value;
        this.important = important;
    }

    public String zzaInternal() {
        return name;
    }

    public String zzbInternal() {
        return value;
    }

    public boolean zzcInternal() {
        return important;
    }

    @Override
    public String toString() {
        // Renders as "name: value" with " !important" appended when flagged, for example "color:
        // red !important".
        return important ? name + ": " + value + " !important" : name + ": " + value;
    }

}
