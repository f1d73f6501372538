package com.miretia.spreadsheet;

/**
 * Defines the operator for the data validation.
 * The operator for data validation defines formula1 and formula2 as bounds of data validation.
 */
public enum DataValidationOperator {
    /**
     * Data has to be between formula1 and formula2.
     */
    BETWEEN,

    /**
     * Data must not be between formula1 and formula2.
     */
    NOT_BETWEEN,

    /**
     * Data has to be equal to the formula1.
     */
    EQUAL,

    /**
     * Data has to be not equal to the formula1.
     */
    NOT_EQUAL,

    /**
     * Data has to be less than the formula1.
     */
    LESS_THAN,

    /**
     * Data has to be less than or equal to formula1.
     */
    LESS_THAN_OR_EQUAL,

    /**
     * Data has to be greater than the formula1.
     */
    GREATER_THAN,

    /**
     * Data has to be greater than or equal to the formula1.
     */
    GREATER_THAN_OR_EQUAL
}
