package com.miretia.spreadsheet.internal.styles;

/**
 * Lets a holder report whether it carries any format and expose its record.
 */
public interface FormatProvider {
	boolean isEmpty();
	FormatRecord getRecord();
}
