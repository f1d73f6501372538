package com.miretia.spreadsheet;

/**
 * Specifies the filter type.
 *
 * @see Filter
 */
public enum FilterType
{
    /**
     * Kinds of filter a column can hold.
     */
    VALUES,

    TOP_10,

    CUSTOM,

    DYNAMIC,

    COLOR,

    ICON,
}
