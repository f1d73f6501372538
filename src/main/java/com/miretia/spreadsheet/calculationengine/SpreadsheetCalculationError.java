package com.miretia.spreadsheet.calculationengine;

/**
 * Specifies the error type.
 */
public enum SpreadsheetCalculationError
{
    /**
     * Divide by zero error.
     */
    DIVIDE_BY_ZERO,

    /**
     * Unknown identifier error.
     */
    NAME,

    /**
     * Invalid number error.
     */
    NUMBER,

    /**
     * Invalid value type error.
     */
    VALUE,

    /**
     * Invalid cell reference error.
     */
    REFERENCE,

    /**
     * Null value error.
     */
    NULL,

    /**
     * Not available error.
     */
    NOT_AVAILABLE
}
