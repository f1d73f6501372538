package com.miretia.spreadsheet.internal.openxml.preservation;

// Keeps a preserved name and value pair.
public final class NamedValue {

    /**
     * Plain holder with no checks, so name and value may each be null.
     */
    private String name;
    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    private String value;
    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
