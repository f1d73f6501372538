package com.miretia.spreadsheet;

import java.util.EnumSet;

/**
 * Contains constants that specify which borders in a range should be edited.
 *
 */
public enum MultipleBorders {
    /**
     * Modify top borders in a range.
     */
    TOP,

    /**
     * Modify bottom borders in a range.
     */
    BOTTOM,

    /**
     * Modify left borders in a range.
     */
    LEFT,

    /**
     * Modify right borders in a range.
     */
    RIGHT,

    /**
     * Modify diagonal up borders in a range.
     */
    DIAGONAL_UP,

    /**
     * Modify diagonal down borders in a range.
     */
    DIAGONAL_DOWN,

    /**
     * Modify inside horizontal borders of a range.
     */
    INSIDE_HORIZONTAL,

    /**
     * Modify inside vertical borders of a range.
     */
    INSIDE_VERTICAL;

    /**
     * Represents a combination of MultipleBorders.TOP and MultipleBorders.BOTTOM borders.
     */
    public static EnumSet<MultipleBorders> horizontal() {
        // EnumSet.of returns a new mutable set on each call, so a caller may change the result
        // without affecting other callers.
        return EnumSet.of(TOP, BOTTOM);
    }

    /**
     * Represents a combination of MultipleBorders.LEFT and MultipleBorders.RIGHT borders.
     */
    public static EnumSet<MultipleBorders> vertical() {
        return EnumSet.of(LEFT, RIGHT);
    }

    /**
     * Represents a combination of MultipleBorders.DIAGONAL_UP and MultipleBorders.DIAGONAL_DOWN borders.
     */
    public static EnumSet<MultipleBorders> diagonal() {
        return EnumSet.of(DIAGONAL_UP, DIAGONAL_DOWN);
    }

    /**
     * Represents a combination of MultipleBorders.TOP, MultipleBorders.BOTTOM,
     * MultipleBorders.LEFT and MultipleBorders.RIGHT borders.
     */
    public static EnumSet<MultipleBorders> outside() {
        // Excludes the diagonal and inside borders.
        return EnumSet.of(TOP, BOTTOM, LEFT, RIGHT);
    }

    /**
     * Represents a combination of MultipleBorders.INSIDE_HORIZONTAL and MultipleBorders.INSIDE_VERTICAL borders.
     */
    public static EnumSet<MultipleBorders> inside() {
        return EnumSet.of(INSIDE_HORIZONTAL, INSIDE_VERTICAL);
    }

    /**
     * Represents a combination of MultipleBorders.TOP, MultipleBorders.BOTTOM,
     * MultipleBorders.LEFT, MultipleBorders.RIGHT, MultipleBorders.INSIDE_HORIZONTAL and
     * MultipleBorders.INSIDE_VERTICAL borders.
     */
    public static EnumSet<MultipleBorders> all() {
        // Despite its name, this set leaves out DIAGONAL_UP and DIAGONAL_DOWN.
        return EnumSet.of(TOP, BOTTOM, LEFT, RIGHT, INSIDE_HORIZONTAL, INSIDE_VERTICAL);
    }
}
