/*
 * Lists the categories of cell formatting, with a helper that builds a new set holding all six.
 */
package com.miretia.spreadsheet.internal.styles;

import java.util.EnumSet;

public enum CellFormatFlags {
    NUMBER,
    ALIGNMENT,
    FONT,
    BORDER,
    FILL,
    PROTECTION;

    public static EnumSet<CellFormatFlags> all() {
        return EnumSet.of(NUMBER, ALIGNMENT, FONT, BORDER, FILL, PROTECTION);
    }
}
