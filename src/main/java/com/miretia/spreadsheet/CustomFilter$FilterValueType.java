package com.miretia.spreadsheet;

/**
 * Kinds of value a filter criterion can hold, from blank through error.
 */
enum CustomFilter$FilterValueType {
    BLANK,
    DOUBLE,
    BOOLEAN,
    STRING,
    REGEX,
    ERROR
}
