/*
 * Exception carrying an optional message and inner cause, both passed up to SpreadsheetException.
 */
package com.miretia.spreadsheet;

public final class FreeLimitReachedException extends SpreadsheetException
{
	/**
	 * Constructors are package-private, so only code in this package can create it.
	 */
	FreeLimitReachedException()
	{
	}

	FreeLimitReachedException(String message)
	{
		super(message);
	}

	FreeLimitReachedException(String message, Exception inner)
	{
		super(message, inner);
	}
}
