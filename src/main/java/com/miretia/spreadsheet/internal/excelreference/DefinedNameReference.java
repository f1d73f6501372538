/*
 * Wraps a defined name as a reference of type DEFINED_NAME and renders it as text. The static
 * parse method splits an optional sheet prefix off the text, then looks the name up in a
 * worksheet's scope before the workbook's, so a sheet-local name wins over a workbook-wide one
 * with the same name.
 */
package com.miretia.spreadsheet.internal.excelreference;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.DefinedName;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;

public final class DefinedNameReference extends zzf {
	// Fields ---------------------------------------------------------------------------------

	private DefinedName definedName;

	// Constructor ----------------------------------------------------------------------------

	public DefinedNameReference(DefinedName definedName) {
		this.definedName = definedName;
	}

	// Methods -------------------------------------------------------------------

	@Override
	public ExcelReferenceType zzfInternal() {
		return ExcelReferenceType.DEFINED_NAME;
	}

	@Override
	public Object zzgInternal() {
		return this.definedName;
	}

	@Override
	public String toString() {
		// The constructor accepts null, so toString returns the reference error text instead of
		// throwing.
		if (definedName == null) {
			return zzf.REF_ERROR;
		}

		ExcelWorksheet scope = definedName.zzdInternal()
				.zzdInternal();

		// A scoped name is prefixed with its sheet. If the sheet is no longer in its worksheet
		// collection, "[0]" stands in, so "Total" gives "[0]!Total".
		if (scope != null) {
			return (scope.getWorksheetCollection()
					.contains(scope) ? ExcelWorksheet.quoteSheetName(
							scope.getName()) : "[0]") + "!" + definedName.getName();
		} else {
			return definedName
					.getName();
		}
	}

	public static DefinedNameReference parse(ExcelFile excelFile, String name, ExcelWorksheet defaultWorksheet) {
		// Returns null when zzaw.zzaInternal rejects the name, before any lookup.
		if (zzaw.zzaInternal(name)) {

			return null;
		}

		DefinedName definedName = null;

		SheetPart sheetPart = zzf.parseSheet(excelFile, name);
		ExcelWorksheet worksheet = sheetPart.getWorksheet();
		int index = sheetPart.getSeparatorIndex();

		if (worksheet != null) {
			// Keeps the text after the separator, so "Sheet1!Rate" with separator index 6 leaves
			// "Rate".
			name = name.substring(index + 1);

			definedName = excelFile.getDefinedNames()
					.zzaInternal(name, worksheet);

			// If the named sheet has no such name, the lookup falls back to workbook scope.
			if (definedName == null) {
				definedName = excelFile.getDefinedNames()
						.zzaInternal(name, excelFile);
			}
		} else {

			// With no sheet prefix, the default worksheet is tried first when one is given.
			if (defaultWorksheet != null) {
				definedName = excelFile.getDefinedNames()
						.zzaInternal(name, defaultWorksheet);
			}

			if (definedName == null) {
				definedName = excelFile.getDefinedNames()
						.zzaInternal(name, excelFile);
			}
		}

		// Returns null when neither scope defines the name.
		return definedName == null ? null : new DefinedNameReference(definedName);
	}
}
