package com.miretia.spreadsheet.charts;

/**
 * Represents a type of a chart axis.
 */
public enum AxisType
{
    /**
     * Specifies that a chart axis is of the category type.
     */
    CATEGORY,

    /**
     * Specifies that a chart axis is of the date type.
     */
    DATE,

    /**
     * Specifies that a chart axis is of the value type.
     */
    VALUE
}
