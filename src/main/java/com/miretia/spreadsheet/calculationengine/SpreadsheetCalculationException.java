package com.miretia.spreadsheet.calculationengine;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.SpreadsheetException;

/**
 * The exception that is thrown during spreadsheet calculation.
 */
public final class SpreadsheetCalculationException extends SpreadsheetException
{
    /**
     * Initializes a new instance of the {@code SpreadsheetCalculationException} class with a specified error message.
     * @param error The error type.
     * @param message A message that describes the error.
     */
    public SpreadsheetCalculationException(SpreadsheetCalculationError error, String message)
    {
        this(error, message, null);
    }

    /**
     * Initializes a new instance of the {@code SpreadsheetCalculationException} class with a specified error message and a reference to the inner exception that is the cause of this exception.
     * @param error The error type.
     * @param message A message that describes the error.
     * @param innerException The exception that is the cause of the current exception.
     */
    public SpreadsheetCalculationException(SpreadsheetCalculationError error, String message, RuntimeException innerException)
    {
        // When zzaw.zzaInternal reports the message, the default text for the error is used
        // instead.
        super(zzaw.zzaInternal(message) ? getDefaultMessage(error) : message, innerException);
        this.setError(error);
    }

    /**
     * This initializer runs after super() and before setError, so a constructed exception always
     * holds the passed error, even null.
     */
    private SpreadsheetCalculationError error = SpreadsheetCalculationError.DIVIDE_BY_ZERO;

    public SpreadsheetCalculationError getError()
    {
        return this.error;
    }

    private void setError(SpreadsheetCalculationError error)
    {
        this.error = error;
    }

    private static String getDefaultMessage(SpreadsheetCalculationError error)
    {
        // A null error makes this switch throw NullPointerException, so a null error with a
        // message that needs the default fails.
        switch (error)
        {
            case DIVIDE_BY_ZERO:
                return "Divide by zero error.";
            case NAME:
                return "Unknown identifier error.";
            case NUMBER:
                return "Invalid number error.";
            case REFERENCE:
                return "Invalid cell reference error.";
            case VALUE:
                return "Invalid value type error.";
            case NULL:
                return "Null value error.";
            // Covers NOT_AVAILABLE and any constant with no case of its own.
            default:
                return "Not available error.";
        }
    }

    public static String getErrorValue(SpreadsheetCalculationError error)
    {
        // Maps each error to the literal error value shown in a cell; default covers
        // NOT_AVAILABLE.
        switch (error)
        {
            case DIVIDE_BY_ZERO:
                return "#DIV/0!";
            case NAME:
                return "#NAME?";
            case NUMBER:
                return "#NUM!";
            case REFERENCE:
                return "#REF!";
            case VALUE:
                return "#VALUE!";
            case NULL:
                return "#NULL!";
            default:
                return "#N/A";
        }
    }
}
