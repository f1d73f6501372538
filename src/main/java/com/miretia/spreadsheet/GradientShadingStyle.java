package com.miretia.spreadsheet;

/**
 * Specifies gradient style for the fill pattern of a cell.
 */
public enum GradientShadingStyle
{
    /**
     * Gradient fill variants, with NONE meaning no gradient.
     */
    NONE,

    HORIZONTAL_HIGH,

    HORIZONTAL_LOW,

    HORIZONTAL,

    VERTICAL_LOW,

    VERTICAL_HIGH,

    VERTICAL,

    DIAGONAL_UP_HIGH,

    DIAGONAL_UP_LOW,

    DIAGONAL_UP,

    DIAGONAL_DOWN_HIGH,

    DIAGONAL_DOWN_LOW,

    DIAGONAL_DOWN,

    FROM_TOP_LEFT_CORNER,

    FROM_TOP_RIGHT_CORNER,

    FROM_BOTTOM_LEFT_CORNER,

    FROM_BOTTOM_RIGHT_CORNER,

    FROM_CENTER,

    COMPLEX,
}
