package com.miretia.spreadsheet.conditionalformatting;

/**
 * Specifies how the cell content contains something (value, text, date, or a
 * type of content).
 */
public enum ContainConditionType {

    /**
     * The cell value is between or not between the specified values.
     */
    VALUE,

    /**
     * The cell text contains, does not contain, begins with, or ends with the
     * specified text.
     */
    TEXT,

    /**
     * The cell value is a date that occurs before, after, or between the specified
     * dates.
     */
    DATE,

    /**
     * The cell is blank (contains no values).
     */
    BLANKS,

    /**
     * The cell is not blank (contains any value).
     */
    NO_BLANKS,

    /**
     * The cell contains one of the error values: #REF!, #DIV/0!, #NAME?, #NULL!,
     * #VALUE!, #NUM!, #N/A.
     */
    ERRORS,

    /**
     * The cell does not contain one of the error values: #REF!, #DIV/0!, #NAME?,
     * #NULL!, #VALUE!, #NUM!, or #N/A.
     */
    NO_ERRORS

}
