package com.miretia.spreadsheet.internal.numberformatparser;

/**
 * Internal functionality. Not part of public API.
 * <p>
 * Kinds of tokens that an Excel number format string is split into.
 */
public enum TokenType {
    /**
     * Literal text: a quoted string, an escaped char, a blank for '_' or a single literal char.
     */
    TEXT,
    /**
     * The '@' placeholder that stands for the text value itself.
     */
    TEXT_IDENTITY,
    /**
     * A run of digit placeholders and number punctuation, e.g. "#,##0.00" or "# ?/?".
     */
    NUMBER,
    /**
     * A date or time code, e.g. "yyyy", "mm", "ss" or "am/pm".
     */
    DATE_TIME,
    /**
     * A color name in brackets, e.g. "[Red]".
     */
    COLOR,
    /**
     * A condition in brackets, e.g. "[>100]".
     */
    CONDITION,
    /**
     * Currency and locale in brackets, e.g. "[$-409]"; the text keeps what follows the '$'.
     */
    LOCALE,
    /**
     * The ';' that separates the sections of a format.
     */
    LIST_BREAK,
    /**
     * The format string cannot be read from this point on.
     */
    ERROR
}
