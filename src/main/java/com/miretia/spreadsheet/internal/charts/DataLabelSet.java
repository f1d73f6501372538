package com.miretia.spreadsheet.internal.charts;

import java.util.ArrayList;
import java.util.List;

/**
 * Group of per-point label entries with an optional shared range label and a name.
 */
public final class DataLabelSet {

    private List<DataLabelEntry> entries;

    private DataLabelRange range;

    private String name;

    public List<DataLabelEntry> getEntries() {
        return this.entries;
    }

    public void setEntries(final List<DataLabelEntry> entries) {
        this.entries = entries;
    }

    public DataLabelRange getRange() {
        return this.range;
    }

    public void setRange(final DataLabelRange range) {
        this.range = range;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Deep copy: entries and range are copied one by one into new objects, and null entries or
     * range stay null. A list of 3 entries becomes a new list of 3 fresh copies.
     */
    public DataLabelSet copy() {
        final DataLabelSet clone = new DataLabelSet();
        if (this.getEntries() != null) {
            clone.setEntries(new ArrayList<>(this.getEntries().size()));
            for (final DataLabelEntry entry : this.getEntries()) {
                clone.getEntries().add(entry.copy());
            }
        }
        if (this.getRange() != null) {
            clone.setRange(new DataLabelRange());
            this.getRange().copyTo(clone.getRange());
        }
        clone.setName(this.getName());
        return clone;
    }

    /**
     * Returns a deep copy and never throws, despite the declared exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
