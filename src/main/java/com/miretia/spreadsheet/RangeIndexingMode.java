/*
 * Declares three range indexing modes: rectangular, horizontal and vertical.
 */
package com.miretia.spreadsheet;

public enum RangeIndexingMode {
	RECTANGULAR,
	HORIZONTAL,
	VERTICAL;
}
