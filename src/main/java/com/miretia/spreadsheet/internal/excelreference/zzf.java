/*
 * Base type for the parsed items of a reference list; each item reports its kind through
 * zzfInternal and its target through zzgInternal. zzbInternal tries the parsers in a fixed order
 * (area or cell, defined name, table) and falls back to a constant holding the raw text, so it
 * never returns null. The static factories wrap an existing literal, range, defined name or table.
 * parseSheet and completeAddress are shared by the parsers that read a sheet prefix and fill in an
 * omitted row or column.
 */
package com.miretia.spreadsheet.internal.excelreference;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.AbstractRange;
import com.miretia.spreadsheet.DefinedName;
import com.miretia.spreadsheet.ExcelColumnCollection;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelRowCollection;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.tables.Table;

import java.util.Locale;

public abstract class zzf {

	public static final String REF_ERROR = "#REF!";

	public abstract ExcelReferenceType zzfInternal();
	public abstract Object zzgInternal();

	public static zzf zzaInternal(ExcelFile excelFile, String name) {
		return zzf.zzbInternal(excelFile, name, null);
	}

	public static zzf zzbInternal(ExcelFile excelFile, String name, ExcelWorksheet defaultWorksheet) {
		zzf result;

		// Order matters: text that parses as a cell address is taken as a range before a defined
		// name with the same spelling is tried.
		if ((result = zza.zzaInternal(excelFile, name, defaultWorksheet)) != null) {
			return result;
		} else if ((result = DefinedNameReference.parse(excelFile, name, defaultWorksheet)) != null) {
			return result;
		} else if ((result = zzj.zzaInternal(excelFile, name, defaultWorksheet)) != null) {
			return result;
		} else {
			return new zzd(name);
		}
	}

	public static zzf zzaInternal(String name) {
		return new zzd(name);
	}

	public static zzf zzbInternal(AbstractRange range) {
		return new zza(range);
	}

	public static zzf zzaInternal(DefinedName definedName) {
		return new DefinedNameReference(definedName);
	}

	/**
	 * The referenced area is the table's data range.
	 */
	public static zzj of(Table table) {
		return new zzj(table, table.getDataRange(), null, false);
	}

	/**
	 * Returns the worksheet named before the last '!' along with that index. The worksheet is null
	 * when there is no '!', when it is the first or last character, or when no sheet matches. A
	 * quoted name loses its outer apostrophes and has '' unescaped, so 'It''s'!A1 looks up It's. A
	 * bracketed number selects the worksheet at that zero-based position, and an out-of-range
	 * number gives null.
	 */
	public static SheetPart parseSheet(ExcelFile excelFile, String name) {
		ExcelWorksheet worksheet = null;

		// find the last "!"; the part before it names the worksheet
		int index = name.lastIndexOf('!');

		if (index > 0 && index < name.length() - 1) {
			String sheetName = zzaw.zzaInternal(name, 0, index);

			if (sheetName.startsWith("'") && sheetName.endsWith("'")) {
				sheetName = zzaw.zzaInternal(sheetName, 1, sheetName.length() - 2).replace("''", "'");
			}

			if (sheetName.startsWith("[") && sheetName.endsWith("]")) {
				// this is index reference to a worksheet
				if (zzag.zzmInternal(zzaw.zzaInternal(sheetName, 1, sheetName.length() - 2), Locale.ROOT)) {
					int i = zzag.zznInternal(zzaw.zzaInternal(sheetName, 1, sheetName.length() - 2), Locale.ROOT);

					if (i >= 0 && i < excelFile.getWorksheets()
							.size()) {
						worksheet = excelFile.getWorksheets()
								.get(i);
					}
				}
			} else {
				worksheet = excelFile.getWorksheets()
						.findWorksheet(sheetName);
			}
		}

		return new SheetPart(worksheet, index);
	}

	/**
	 * Example for a second end: "C" has no trailing digit, so rowOmitted becomes true and row
	 * 1048575 is appended. "7" starts with a digit, so column 16383 is prepended and rowOmitted
	 * stays false.
	 */
	public static String completeAddress(String address, int rowIndex, int columnIndex, zzad<Boolean> rowOmitted) {
		// append row index if the last char isn't a digit
		rowOmitted.zzaInternal(!com.miretia.spreadsheet.internal.zzaw.zzeInternal(zzaw.zzaInternal(address, address.length() - 1,
				1)));

		if (rowOmitted.zzaInternal()) {
			address += ExcelRowCollection.rowIndexToName(rowIndex);
		}

		// prepend column name if the first char is a digit
		if (com.miretia.spreadsheet.internal.zzaw.zzeInternal(address.substring(0, 1))) {
			address = ExcelColumnCollection.columnIndexToName(columnIndex) + address;
		}

		return address;
	}
}
