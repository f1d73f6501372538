/*
 * Holds one preserved extension element: an index, its ordered attributes, a name and a value.
 * Unlike zzl, it does not extend zze, so it carries no custom parts.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

import java.util.ArrayList;
import java.util.Map;

// Keeps a preserved extension element with its attributes.
public final class zzm {

    // Main extension properties.

    private int index;
    public int zzaInternal() {
        return this.index;
    }

    public void zzaInternal(int value) {
        this.index = value;
    }

    // Main extension data.

    private ArrayList<Map.Entry<String, String>> attributes = new ArrayList<Map.Entry<String, String>>();
    /**
     * Returns the internal list, so attributes are added through it in place.
     */
    public ArrayList<Map.Entry<String, String>> zzbInternal() {
        return this.attributes;
    }

    private String name;
    public String zzcInternal() {
        return this.name;
    }

    public void zzaInternal(String value) {
        this.name = value;
    }

    private String value;
    /**
     * Name and value start null and the index starts at 0 until they are set.
     */
    public String zzdInternal() {
        return this.value;
    }

    public void zzbInternal(String value) {
        this.value = value;
    }
}
