package com.miretia.spreadsheet;

/**
 * Defines type of number.
 * 
 *
 */
public enum NumberType {
    /**
     * 8-bit byte value.
     */
    BYTE,

    /**
     * 16-bit signed integer value between -32 768 and 32 767 (inclusively).
     */
    SHORT,

    /**
     * 32-bit signed integer value between -2 147 483 648 and 2 147 483 647 (inclusively).
     */
    INTEGER,

    /**
     * 64-bit signed integer value between -9 223 372 036 854 775 808 and 9 223 372 036 854 775 807 (inclusively).
     */
    LONG,

    /**
     * Single-precision 32-bit number.
     */
    FLOAT,

    /**
     * Double-precision 64-bit number.
     */
    DOUBLE,

    /**
     * Arbitrary precision signed decimal number.
     */
    BIG_DECIMAL;
}
