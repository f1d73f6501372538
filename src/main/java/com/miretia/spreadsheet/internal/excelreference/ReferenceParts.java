/*
 * Carries an address string with its row-absolute and column-absolute flags, all set once by the
 * constructor.
 */
package com.miretia.spreadsheet.internal.excelreference;

class ReferenceParts {
	boolean rowAbsolute;
	boolean columnAbsolute;
	String address;

	public ReferenceParts(boolean rowAbsolute, boolean columnAbsolute, String address) {
		this.rowAbsolute = rowAbsolute;
		this.columnAbsolute = columnAbsolute;
		this.address = address;
	}
}
