package com.miretia.spreadsheet.internal.charts;

/**
 * One per-point data label override: a name plus an optional text label.
 */
public final class DataLabelEntry {

    private DataLabelText label;

    private String name;

    /**
     * Gets a text label for the chart point.
     *
     * @return A {@link DataLabelText} text label.
     */
    public DataLabelText getLabel() {
        return this.label;
    }

    public void setLabel(final DataLabelText label) {
        this.label = label;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Deep copy: the label is copied into a fresh instance, so edits to the copy never reach this
     * entry; a null label stays null.
     */
    public DataLabelEntry copy() {
        final DataLabelEntry clone = new DataLabelEntry();
        clone.setName(this.getName());
        if (this.getLabel() != null) {
            clone.setLabel(new DataLabelText());
            this.getLabel().copyTo(clone.getLabel());
        }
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
