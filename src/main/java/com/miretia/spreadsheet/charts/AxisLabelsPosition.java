package com.miretia.spreadsheet.charts;

/**
 * Represents the position of a tick-mark label on the specified axis.
 */
public enum AxisLabelsPosition
{
    /**
     * No axis tick marks are shown.
     */
    NONE,

    /**
     * Axis tick marks are placed next to axis.
     */
    NEXT_TO_AXIS,

    /**
     * Axis tick marks are shown at the low end of the plot area.
     */
    LOW,

    /**
     * Axis tick marks are shown at the high end of the plot area.
     */
    HIGH
}
