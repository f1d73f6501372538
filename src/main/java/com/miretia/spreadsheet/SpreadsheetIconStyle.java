package com.miretia.spreadsheet;

/**
 * Defines the style of an icon used in a conditional formatting style.
 */
public enum SpreadsheetIconStyle {
    /**
     * The no cell icon.
     */
    NONE,
    /**
     * Custom icon style.
     */
    CUSTOM,

    /**
     * The three arrows icon.
     */
    THREE_ARROWS,
    /**
     * The 3 gray arrows icon.
     */
    THREE_ARROWS_GRAY,
    /**
     * The three flags icon.
     */
    THREE_FLAGS,
    /**
     * The three traffic lights icon.
     */
    THREE_TRAFFIC_LIGHTS,
    /**
     * The three traffic lights 2 icon.
     */
    THREE_TRAFFIC_LIGHTS_RIMMED,
    /**
     * The three signs icon.
     */
    THREE_SIGNS,
    /**
     * The three symbols icon.
     */
    THREE_SYMBOLS_CIRCLED,
    /**
     * The three symbols icon (uncircled).
     */
    THREE_SYMBOLS,
    /**
     * The three stars icon.
     */
    THREE_STARS,
    /**
     * The three triangles icon.
     */
    THREE_TRIANGLES,

    /**
     * The four arrows icon.
     */
    FOUR_ARROWS,
    /**
     * The 4 gray arrows icon.
     */
    FOUR_ARROWS_GRAY,
    /**
     * The four red to black icon.
     */
    FOUR_RED_TO_BLACK,
    /**
     * The four ratings icon.
     */
    FOUR_RATINGS,
    /**
     * The four traffic lights icon.
     */
    FOUR_TRAFFIC_LIGHTS,

    /**
     * The five arrows icon.
     */
    FIVE_ARROWS,
    /**
     * The 5 gray arrows icon.
     */
    FIVE_ARROWS_GRAY,
    /**
     * The five ratings icon.
     */
    FIVE_RATINGS,
    /**
     * The five quarters icon.
     */
    FIVE_QUARTERS,
    /**
     * The five boxes icon.
     */
    FIVE_BOXES
}
