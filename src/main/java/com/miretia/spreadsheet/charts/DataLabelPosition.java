package com.miretia.spreadsheet.charts;

public enum DataLabelPosition {
    NONE, LEFT, RIGHT, TOP, BOTTOM, CENTER,
    /**
     * Places where a data label can sit relative to its data point.
     */
    INSIDE_BASE, INSIDE_END, OUTSIDE_END, BEST_FIT;
}
