/*
 * Tells a pattern fill apart from a gradient fill.
 */
package com.miretia.spreadsheet.internal.styles;

public enum ItemFillType {
    PATTERN,
    GRADIENT;
}
