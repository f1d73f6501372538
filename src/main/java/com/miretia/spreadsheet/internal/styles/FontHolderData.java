package com.miretia.spreadsheet.internal.styles;

/**
 * Storage side of a font; hasFont tells whether one is set.
 */
public interface FontHolderData extends zzaf {
    Font getFont();

    void setFont(Font value);

    boolean hasFont();
}
