package com.miretia.spreadsheet.internal.openxml.preservation;

import java.util.ArrayList;
import java.util.Map;

// Keeps a preserved item with its attributes and values.
public final class ItemPreservation extends PartPreservation {

    // Main item properties.

    private int index;
    /**
     * Defaults to 0 until set.
     */
    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    private String name;
    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // Main item data.

    private ArrayList<Map.Entry<String, String>> attributes = new ArrayList<Map.Entry<String, String>>();
    /**
     * Returns the live list, so callers add attributes in place; order and duplicates are kept.
     */
    public ArrayList<Map.Entry<String, String>> getAttributes() {
        return this.attributes;
    }

    /**
     * Null until set, unlike attributes, which starts as an empty list.
     */
    private java.util.List<String> values;
    public java.util.List<String> getValues() {
        return this.values;
    }

    /**
     * Stores the given list itself, so later changes to it show through.
     */
    public void setValues(java.util.List<String> value) {
        this.values = value;
    }
}
