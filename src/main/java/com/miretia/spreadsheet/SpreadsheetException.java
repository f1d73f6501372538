package com.miretia.spreadsheet;

/**
 * The exception that is thrown when an error occurs.
 */
public class SpreadsheetException extends RuntimeException
{
	/**
	 * Initializes a new instance of the SpreadsheetException exception.
	 */
	public SpreadsheetException()
	{
	}

	/**
	 * Initializes a new instance of the SpreadsheetException exception.
	 *
	 * @param message A message that describes the error.
	 */
	public SpreadsheetException(String message)
	{
		// Passes the message on to the runtime exception.
		super(message);
	}

	/**
	 * Initializes a new instance of the SpreadsheetException exception.
	 *
	 * @param message        A message that describes the error.
	 * @param innerException The exception that is the cause of the current exception.
	 */
	public SpreadsheetException(String message, Exception innerException)
	{
		// The inner exception becomes the cause.
		super(message, innerException);
	}
}
