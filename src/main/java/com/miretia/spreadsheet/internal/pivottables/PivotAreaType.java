package com.miretia.spreadsheet.internal.pivottables;

/**
 * The PivotAreaType contains collection of different parts of a pivot table.
 * Pivot areas are sections of the PivotTable to which item or field settings
 * are applied.
 */
public enum PivotAreaType {

    /** Normal Pivot Area */
    NONE,
    /** Row Field Pivot Area */
    ROW,
    /** Column or PivotItem Pivot Area */
    COLUMN,
    /** Page Field */
    PAGE,
    /** Data Field */
    DATA

}
