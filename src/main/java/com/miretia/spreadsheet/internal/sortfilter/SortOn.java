/*
 * Lists what a sort orders by: values, cell color, font color or icon.
 */
package com.miretia.spreadsheet.internal.sortfilter;

public enum SortOn {
    VALUES,
    CELL_COLOR,
    FONT_COLOR,
    CELL_ICON
}
