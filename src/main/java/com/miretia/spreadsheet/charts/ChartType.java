/*
 * The five chart kinds that the chart collection can create.
 */
package com.miretia.spreadsheet.charts;

public enum ChartType {
    COLUMN, BAR, LINE, AREA, PIE;
}
