package com.miretia.spreadsheet.charts;

/** Represents the major or/and minor tick mark type for the chart axis. */
public enum TickMarkType {
    /** No tick marks. */
    NONE,
    /** Tick marks inside the axis line. */
    INSIDE,
    /** Tick marks outside the axis line. */
    OUTSIDE,
    /** Tick marks crossing the axis line. */
    CROSS
}
