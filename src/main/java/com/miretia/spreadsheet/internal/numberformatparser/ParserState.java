package com.miretia.spreadsheet.internal.numberformatparser;

/**
 * Internal functionality. Not part of public API.
 * <p>
 * States of the finite-state machine in NumberFormatTokenizer.
 */
enum ParserState {
    /**
     * Between tokens; the next char starts a new token.
     */
    STATE,
    /**
     * Inside a quoted string.
     */
    PARSING_STRING,
    /**
     * After a backslash; the next char is literal text.
     */
    PARSING_CHAR_AFTER_ESCAPE,
    /**
     * After a backslash inside a number; the next char is kept in the number text.
     */
    PARSING_CHAR_AFTER_ESCAPE_INSIDE_NUMBER,
    /**
     * After '_'; the next char only reserves its width.
     */
    SKIP_WIDTH_OF_THE_CHAR,
    /**
     * After '*'; the next char would fill the column and is dropped.
     */
    FILL_COLUMN_WITH_THE_CHAR,
    /**
     * Inside a number token.
     */
    PARSING_NUMBER,
    /**
     * Inside square brackets.
     */
    PARSING_INSIDE_BRACKETS,
    /**
     * Inside a run of one date or time letter.
     */
    PARSING_DATE_TIME,
    /**
     * Inside an "am/pm" or "a/p" marker.
     */
    PARSING_AM_PM,
    /**
     * The format string is invalid; the rest of it is ignored.
     */
    ERROR
}
