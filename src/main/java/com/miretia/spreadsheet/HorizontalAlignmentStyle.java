package com.miretia.spreadsheet;

/** Specifies horizontal alignment style for cell's content. */
public enum HorizontalAlignmentStyle
{
    /**
     * Alignment depends on the value's type.
     */
    GENERAL,

    /**
     * Align cell contents to the left.
     */
    LEFT,

    /**
     * Align cell contents to the center.
     */
    CENTER,

    /**
     * Align cell contents to the right.
     */
    RIGHT,

	/**
	 * Repeat cell contents to fill cell width.
	 */
	FILL,

    /**
     * Justify cell contents horizontally.
     */
    JUSTIFY,

    /**
     * Center a cell over a multiple cells.
     */
    CENTER_ACROSS,

    /**
     * Center the text within the cell's column including cell's indent settings.
     */
    DISTRIBUTED
}
