package com.miretia.spreadsheet;

/**
 * Defines the type of the data validation rule.
 */
public enum DataValidationType {
    /**
     * Data validation that allows any type of value to be inputted.
     */
    NONE,

    /**
     * Data validation that allows only integers within a certain range to be inputted.
     */
    WHOLE_NUMBER,

    /**
     * Data validation that allows only decimals within a certain range to be inputted.
     */
    DECIMAL,

    /**
     * Data validation that allows only certain inputs to be selected from a provided in-cell dropdown list.
     */
    LIST,

    /**
     * Data validation that allows only date values within a certain date range to be inputted.
     */
    DATE,

    /**
     * Data validation that allows only time values within a certain time range to be inputted.
     */
    TIME,

    /**
     * Data validation that allows only values of a certain length to be inputted.
     */
    TEXT_LENGTH,

    /**
     * Data validation that allows only values to be inputted that match a custom formula.
     */
    CUSTOM
}
