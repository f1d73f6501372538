package com.miretia.spreadsheet.internal.numberformatparser;

/**
 * Internal functionality. Not part of public API.
 * <p>
 * Horizontal alignment that a formatted value gets by default: text to the left, numbers and
 * dates to the right, booleans centered.
 */
public enum NumberFormatAlignment {
    /**
     * Reordering the constants changes their ordinals and compareTo order.
     */
    LEFT,
    RIGHT,
    CENTER
}
