package com.miretia.spreadsheet.internal.excelreference;

/**
 * Fallback for text that parses as nothing else; it prints exactly as given, and as #REF! when the
 * text is null.
 */
public final class ConstantReference extends ExcelReference {
	// Fields ---------------------------------------------------------------------------------

	private String text;

	// Constructor ----------------------------------------------------------------------------

	public ConstantReference(String text) {
		this.text = text;
	}

	// Methods ------------------------------------------------------------------------------------

	@Override
	public ExcelReferenceType getReferenceType() {
		return ExcelReferenceType.CONSTANT;
	}

	@Override
	public Object getValue() {
		return this.text;
	}

	@Override
	public String toString() {
		if (text == null) {
			return ExcelReference.REF_ERROR;
		}

		return text;
	}
}
