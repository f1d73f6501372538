package com.miretia.spreadsheet;

/**
 * IME states a validation can set for a cell; DataValidation starts with NO_CONTROL.
 */
public enum DataValidation$DataValidationImeMode {
    /**
     * No IME (Input Method Editor) restrictions apply to the cell.
     */
    NO_CONTROL,
    /**
     * The IME mode is off.
     */
    OFF,
    /**
     * The IME mode is on.
     */
    ON,
    /**
     * The IME mode is disabled.
     */
    DISABLED,
    /**
     * The IME mode is Full-width Hiragana
     */
    HIRAGANA,
    /**
     * The IME mode is Full-width Katakana
     */
    FULL_KATAKANA,
    /**
     * The IME mode is Half-width Katakana
     */
    HALF_KATAKANA,
    /**
     * The IME mode is full-width alphanumeric
     */
    FULL_ALPHA,
    /**
     * The IME mode is Half-width alphanumeric
     */
    HALF_ALPHA,
    /**
     * The IME mode is Full-width Hangul.
     */
    FULL_HANGUL,
    /**
     * The IME mode is Half-width Hangul.
     */
    HALF_HANGUL,
}
