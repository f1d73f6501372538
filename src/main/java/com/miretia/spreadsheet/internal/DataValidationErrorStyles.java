/*
 * Converts between the error style enum and its lowercase attribute text (stop, warning or
 * information) in both directions. Both conversions throw SpreadsheetException for anything they
 * do not map.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.DataValidationErrorStyle;
import com.miretia.spreadsheet.SpreadsheetException;

/**
 * Two-way mapping between data validation error styles and their attribute text.
 */
public class DataValidationErrorStyles
{
    private static final String STOP = "stop";
    private static final String WARNING = "warning";
    private static final String INFORMATION = "information";

    public static DataValidationErrorStyle zzaInternal(String value)
    {
        // Matching is exact and case-sensitive, so Stop throws; a null value throws
        // NullPointerException from the string switch.
        switch (value)
        {
            case STOP:
                return DataValidationErrorStyle.STOP;
            case WARNING:
                return DataValidationErrorStyle.WARNING;
            case INFORMATION:
                return DataValidationErrorStyle.INFORMATION;
            default:
                throw new SpreadsheetException("Invalid data validation error style.");
        }
    }

    public static String zzaInternal(DataValidationErrorStyle errorStyle)
    {
        switch (errorStyle)
        {
            case STOP:
                return STOP;
            case WARNING:
                return WARNING;
            case INFORMATION:
                return INFORMATION;
            // Reached by any constant other than the three mapped ones; a null style throws
            // NullPointerException before this point.
            default:
                throw new SpreadsheetException("Not supported data validation error style.");
        }
    }
}
