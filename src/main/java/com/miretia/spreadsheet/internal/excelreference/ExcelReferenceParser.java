package com.miretia.spreadsheet.internal.excelreference;

import com.miretia.spreadsheet.ExcelFile;

/**
 * Parses reference text for public callers: a cell or range address, a defined name, a table
 * reference, or else constant text, resolved against the given file.
 */
public final class ExcelReferenceParser {

	private ExcelReferenceParser() {
	}

	public static zzf parse(ExcelFile excelFile, String text) {
		return zzf.zzaInternal(excelFile, text);
	}
}
