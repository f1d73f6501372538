/*
 * Distinguishes a drawing that is a chart from one whose kind is undefined.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

public enum DrawingType {
    UNDEFINED,
    CHART
}
