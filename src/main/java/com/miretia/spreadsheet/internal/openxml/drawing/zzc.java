/*
 * Generic immutable pairing of a name with an iterable of items, both returned as given by the two
 * accessors.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

public class zzc<T> {
    private String name;
    private Iterable<T> items;

    public zzc(String name, Iterable<T> items) {
        this.name = name;
        this.items = items;
    }

    public String zzaInternal() {
        return name;
    }

    public Iterable<T> zzbInternal() {
        return items;
    }
}
