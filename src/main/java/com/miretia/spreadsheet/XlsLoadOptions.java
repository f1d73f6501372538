package com.miretia.spreadsheet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Specifies the load options that are used for loading the Excel Binary Format
 * (XLS) files.
 **/
public final class XlsLoadOptions extends LoadOptions {

	/**
	 * Set to true by the public constructor.
	 */
	private boolean preserveUnsupportedFeatures;

	/**
	 * Gets or sets a value indicating whether to preserve features that are
	 * supported by the Excel Open XML Format (XLSX), but are not supported by the
	 * Excel Binary Format (XLS), so that they might be saved in the XLSX format
	 * when saving the workbook.
	 **/
	public boolean isPreserveUnsupportedFeatures() {
		return this.preserveUnsupportedFeatures;
	}

	/**
	 * Sets a value indicating whether to preserve features that are supported by
	 * the Excel Open XML Format (XLSX), but are not supported by the Excel Binary
	 * Format (XLS), so that they might be saved in the XLSX format when saving the
	 * workbook.
	 * @param value A value indicating whether to preserve features that are
	 * supported by the Excel Open XML Format (XLSX), but are not supported by the
	 * Excel Binary Format (XLS), so that they might be saved in the XLSX format
	 * when saving the workbook.
	 **/
	public void setPreserveUnsupportedFeatures(boolean value) {
		this.preserveUnsupportedFeatures = value;
	}

	private String password;

	/**
	 * Gets or sets the protection password.
	 **/
	public String getPassword() {
		return this.password;
	}

	/**
	 * Gets or sets the protection password.
	 * @param value The protection password.
	 **/
	public void setPassword(String value) {
		this.password = value;
	}

	/**
	 * These names are not referenced in this class.
	 */
	private static final String WORKBOOK_NAME = "WORKBOOK";
	private static final String BOOK_NAME = "Book";

	/**
	 * Initializes a new instance of the XlsLoadOptions class.
	 **/
	public XlsLoadOptions() {
		this.setPreserveUnsupportedFeatures(true);
	}

	/**
	 * The password argument is ignored here; the reader receives this options object and can read
	 * getPassword from it.
	 */
	@Override
	protected void zzaInternal(ExcelFile excelFile, InputStream inputStream, String password) throws IOException {
		this.read(excelFile, inputStream);
	}

	private void read(ExcelFile excelFile, InputStream inputStream) throws IOException {
		// The reader takes the whole options object, so every setting, including the password and
		// preserveUnsupportedFeatures, reaches it.
		new com.miretia.spreadsheet.internal.zzf.zzaa(inputStream, excelFile, this).zzaInternal();
	}

}
