package com.miretia.spreadsheet.internal.html;

/**
 * Specifies HTML reader position type.
 */
enum HtmlReaderPositionType {

    /**
     * Outside table.
     */
    OUTSIDE_TABLE,

    /**
     * Inside table.
     */
    TABLE,

    /**
     * Inside table row.
     */
    TABLE_ROW,

    /**
     * Inside table cell.
     */
    TABLE_CELL
}
