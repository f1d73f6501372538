package com.miretia.spreadsheet;

/**
 * Defines the style of the error response.
 */
public enum DataValidationErrorStyle {
    /**
     * A response to an invalid entry is to prohibit the entry.
     */
    STOP,

    /**
     * A response to an invalid entry is to issue a warning that allows users to enter the invalid entry or deny it.
     */
    WARNING,

    /**
     * A response to an invalid entry is to display an informative message that allows users to enter the invalid entry or deny it.
     */
    INFORMATION
}
