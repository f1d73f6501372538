/*
 * Names five options: headers, banded rows and columns, last column.
 */
package com.miretia.spreadsheet.pivottables;

public enum PivotTableStyleOptions
{
    ROW_HEADERS,
    COLUMN_HEADERS,
    BANDED_ROWS,
    BANDED_COLUMNS,
    LAST_COLUMN
}
