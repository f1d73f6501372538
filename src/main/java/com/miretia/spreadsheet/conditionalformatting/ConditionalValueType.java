/*
 * Kinds of threshold value; only NUMBER, PERCENT and PERCENTILE compare numerically.
 */
package com.miretia.spreadsheet.conditionalformatting;

public enum ConditionalValueType {

    NONE,
    LOWEST,
    HIGHEST,
    AUTOMATIC,
    NUMBER,
    PERCENT,
    FORMULA,
    PERCENTILE

}
