package com.miretia.spreadsheet.charts;

public enum EmptyCellDisplayMode {
    /**
     * Ways a chart can draw cells that have no value.
     */
    ZERO, GAPS, CONNECT_DATA_POINTS_WITH_LINE
}
