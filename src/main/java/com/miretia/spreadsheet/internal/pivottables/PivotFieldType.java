package com.miretia.spreadsheet.internal.pivottables;

/**
 * Constants have no explicit codes, so their order fixes the ordinals.
 */
public enum PivotFieldType {

    /** Normal field */
    NORMAL_FIELD,
    /** Data area field */
    DATA_AREA_FIELD,
    /** Data pivot field */
    DATA_PIVOT_FIELD

}
