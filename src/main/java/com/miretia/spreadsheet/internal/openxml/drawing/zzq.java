/*
 * Maps string keys to zzp shape records in a HashMap; add builds a record from a flag and a
 * position, and put stores a record that is already built.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.spreadsheet.ExcelDrawingPosition;

import java.util.HashMap;

public final class zzq {

    private final HashMap<String, zzp> shapes = new HashMap<>();

    public zzp zzaInternal(String key) {
        // Returns null when no record exists for the key.
        return shapes.get(key);
    }

    public void add(String key, boolean visible, ExcelDrawingPosition position) {
        put(key, new zzp(visible, position));
    }

    public void put(String key, zzp value) {
        // A second call with the same key replaces the earlier record.
        shapes.put(key, value);
    }
}
