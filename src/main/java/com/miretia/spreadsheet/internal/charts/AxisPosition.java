/*
 * Two axis placements, each pairing one horizontal side with one vertical side.
 */
package com.miretia.spreadsheet.internal.charts;

public enum AxisPosition {
    BOTTOM_OR_LEFT,
    TOP_OR_RIGHT
}
