/*
 * Three delimiter choices; CsvSaveOptions maps them to ',', ';' and tab.
 */
package com.miretia.spreadsheet;

public enum CsvType {
    COMMA_DELIMITED,
    SEMICOLON_DELIMITED,
    TAB_DELIMITED
}
