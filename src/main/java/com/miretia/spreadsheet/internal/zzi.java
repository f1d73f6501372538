/*
 * Translates data validation types between their text token and the DataValidationType enum, in
 * both directions, using one shared set of private constants. Invalid input in either direction
 * raises SpreadsheetException.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.DataValidationType;
import com.miretia.spreadsheet.SpreadsheetException;

public class zzi
{
    /**
     * The token for WHOLE_NUMBER is "whole", so for this one type the enum side and the text side
     * are spelled differently.
     */
    private static final String NONE = "none";
    private static final String WHOLE = "whole";
    private static final String DECIMAL = "decimal";
    private static final String LIST = "list";
    private static final String DATE = "date";
    private static final String TIME = "time";
    private static final String TEXT_LENGTH = "textLength";
    private static final String CUSTOM = "custom";

    public static DataValidationType zzaInternal(String typeValue)
    {
        // Rejects null up front so that it yields the same SpreadsheetException as an unknown
        // token, instead of the NullPointerException a String switch would throw.
        if (typeValue == null)
            throw new SpreadsheetException("Invalid data validation type.");

        switch (typeValue)
        {
            case NONE:
                return DataValidationType.NONE;
            case WHOLE:
                return DataValidationType.WHOLE_NUMBER;
            case DECIMAL:
                return DataValidationType.DECIMAL;
            case LIST:
                return DataValidationType.LIST;
            case DATE:
                return DataValidationType.DATE;
            case TIME:
                return DataValidationType.TIME;
            case TEXT_LENGTH:
                return DataValidationType.TEXT_LENGTH;
            case CUSTOM:
                return DataValidationType.CUSTOM;
            default:
                throw new SpreadsheetException("Invalid data validation type.");
        }
    }

    /**
     * Lists its cases in a different order from the parser, which has no effect in a switch. For
     * example, WHOLE_NUMBER returns "whole".
     */
    public static String zzaInternal(DataValidationType dataValidationType)
    {
        switch (dataValidationType)
        {
            case WHOLE_NUMBER:
                return WHOLE;
            case TEXT_LENGTH:
                return TEXT_LENGTH;
            case DECIMAL:
                return DECIMAL;
            case DATE:
                return DATE;
            case TIME:
                return TIME;
            case LIST:
                return LIST;
            case NONE:
                return NONE;
            case CUSTOM:
                return CUSTOM;
            default:
                throw new SpreadsheetException("Not supported data validation type.");
        }
    }
}
