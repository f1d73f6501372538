/*
 * Holds one preserved item: an index, a name, ordered attribute name and value pairs, a list of
 * values, and the custom parts inherited from zze.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

import java.util.ArrayList;
import java.util.Map;

// Keeps a preserved item with its attributes and values.
public final class zzl extends zze {

    // Main item properties.

    private int index;
    /**
     * Defaults to 0 until set.
     */
    public int zzaInternal() {
        return this.index;
    }

    public void zzaInternal(int value) {
        this.index = value;
    }

    private String name;
    public String zzbInternal() {
        return this.name;
    }

    public void zzaInternal(String value) {
        this.name = value;
    }

    // Main item data.

    private ArrayList<Map.Entry<String, String>> attributes = new ArrayList<Map.Entry<String, String>>();
    /**
     * Returns the internal list, so callers add attributes to it directly, and the order of
     * addition is kept.
     */
    public ArrayList<Map.Entry<String, String>> zzcInternal() {
        return this.attributes;
    }

    private java.util.List<String> values;
    public java.util.List<String> zzdInternal() {
        return this.values;
    }

    /**
     * Keeps the given list reference rather than a copy; values stays null until this method is
     * called.
     */
    public void zzaInternal(java.util.List<String> value) {
        this.values = value;
    }
}
