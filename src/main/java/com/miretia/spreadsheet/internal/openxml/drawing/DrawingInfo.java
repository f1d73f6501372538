package com.miretia.spreadsheet.internal.openxml.drawing;

/**
 * A mutable holder for the values of one drawing. Every field starts at its Java default: false,
 * null or 0.
 */
public final class DrawingInfo {
    private boolean flag;
    private String name;
    private int index;
    private String description;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        description = value;
    }
}
