/*
 * Orientations in which a chart title's text can be drawn.
 */
package com.miretia.spreadsheet.charts;

public enum ChartTitleDirection {
    HORIZONTAL, ROTATE_90, ROTATE_270, STACKED
}
