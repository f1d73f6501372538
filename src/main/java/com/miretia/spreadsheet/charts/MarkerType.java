package com.miretia.spreadsheet.charts;

/** Specifies the type of marker used for marking data point in a series. */
public enum MarkerType {
    /** Automatic marker. */
    AUTO,
    /** No visible marker. */
    NONE,
    /** Square shape. */
    SQUARE,
    /** Diamond shape. */
    DIAMOND,
    /** Triangle shape. */
    TRIANGLE,
    /** X shape. */
    X,
    /** Star shape. */
    STAR,
    /** Small round shape. */
    DOT,
    /** Small horizontal dash shape. */
    DASH,
    /** Normal round shape. */
    CIRCLE,
    /** Plus shape. */
    PLUS,
    /** Custom picture. */
    PICTURE
}
