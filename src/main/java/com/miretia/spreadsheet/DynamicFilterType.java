/*
 * Kinds of dynamic filter DynamicFilter evaluates: date windows relative to now, above or below
 * the numeric average, and calendar month or quarter in any year.
 */
package com.miretia.spreadsheet;

/**
 * Specifies dynamic filter types for filtering options.
 */
public enum DynamicFilterType {
    /**
     * Default type set by the constructor; it matches no cell.
     */
    NULL,
    ABOVE_AVERAGE,
    BELOW_AVERAGE,
    LAST_WEEK,
    LAST_MONTH,
    LAST_QUARTER,
    LAST_YEAR,
    THIS_WEEK,
    THIS_MONTH,
    THIS_QUARTER,
    THIS_YEAR,
    NEXT_WEEK,
    NEXT_MONTH,
    NEXT_QUARTER,
    NEXT_YEAR,
    YESTERDAY,
    TODAY,
    TOMORROW,
    YEAR_TO_DATE,
    MONTH_1,
    MONTH_2,
    MONTH_3,
    MONTH_4,
    MONTH_5,
    MONTH_6,
    MONTH_7,
    MONTH_8,
    MONTH_9,
    MONTH_10,
    MONTH_11,
    MONTH_12,
    QUARTER_1,
    QUARTER_2,
    QUARTER_3,
    QUARTER_4,
}
