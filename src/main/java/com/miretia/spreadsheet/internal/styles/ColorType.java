/*
 * Enumerates the ways a color value can be specified, including an empty one.
 */
package com.miretia.spreadsheet.internal.styles;

public enum ColorType {
    EMPTY,
    AUTO,
    INDEXED,
    RGB,
    THEME;
}
