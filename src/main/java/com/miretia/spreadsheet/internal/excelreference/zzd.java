/*
 * Holds literal reference text as a CONSTANT. zzf creates it for text that no other reference type
 * parses, and for explicit literals. toString returns the text unchanged, or #REF! when the text
 * is null.
 */
package com.miretia.spreadsheet.internal.excelreference;

public final class zzd extends zzf {
	// Fields ---------------------------------------------------------------------------------

	private String text;

	// Constructor ----------------------------------------------------------------------------

	public zzd(String text) {
		this.text = text;
	}

	// Methods ------------------------------------------------------------------------------------

	@Override
	public ExcelReferenceType zzfInternal() {
		return ExcelReferenceType.CONSTANT;
	}

	@Override
	public Object zzgInternal() {
		return this.text;
	}

	@Override
	public String toString() {
		if (text == null) {
			return zzf.REF_ERROR;
		}

		return text;
	}
}
