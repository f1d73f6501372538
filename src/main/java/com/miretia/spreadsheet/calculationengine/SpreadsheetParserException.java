package com.miretia.spreadsheet.calculationengine;

import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.SpreadsheetException;

/**
 * The exception that is thrown when parser cannot parse the formula.
 */
public final class SpreadsheetParserException extends SpreadsheetException
{   
    /**
     * Initializes a new instance of the {@code SpreadsheetParserException} class with a specified error message.
     * @param message A message that describes the error.
     */
    public SpreadsheetParserException(String message)
    {
        super(message);
    }

    /**
     * Initializes a new instance of the {@code SpreadsheetParserException} class with a specified error message and a reference to the inner exception that is the cause of this exception.
     * @param message A message that describes the error.
     * @param innerException The exception that is the cause of the current exception.
     */
    public SpreadsheetParserException(String message, RuntimeException innerException)
    {
        super(message, innerException);
    }

    /**
     * Stays null unless setCell is called; the constructors leave it unset.
     */
    private String worksheetName;

    public String getWorksheetName()
    {
        return this.worksheetName;
    }

    private void setWorksheetName(String value)
    {
        this.worksheetName = value;
    }

    /**
     * Stays null unless setCell is called.
     */
    private String cellName;

    public String getCellName()
    {
        return this.cellName;
    }

    private void setCellName(String value)
    {
        this.cellName = value;
    }

    /**
     * Fills both names from one cell; a null cell throws NullPointerException.
     */
    public void setCell(ExcelCell cell)
    {
        // The worksheet name comes from the object returned by cell.zzaInternal().
        this.setWorksheetName(cell.zzaInternal().getName());
        this.setCellName(cell.getName());
    }
}
