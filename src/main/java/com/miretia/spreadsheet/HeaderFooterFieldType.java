package com.miretia.spreadsheet;

/**
 * Each value maps to one ampersand format code in HeaderFooterSection; for example, PAGE_NUMBER
 * becomes &P.
 */
public enum HeaderFooterFieldType
{
    /** Inserts the page number. */
    PAGE_NUMBER,

    /** Inserts the total number of pages. */
    NUMBER_OF_PAGES,

    /** Inserts the current system date. */
    DATE,

    /** Inserts the current system time. */
    TIME,

    /** Inserts the sheet name. */
    SHEET_NAME,

    /** Inserts the file name. */
    FILE_NAME,

    /** Inserts the file path. */
    FILE_PATH
}
