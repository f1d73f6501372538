package com.miretia.spreadsheet;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Specifies the save options that are used for saving to the Excel Binary
 * Format (XLS).
 **/
public final class XlsSaveOptions extends SaveOptions {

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
	 * Gets the XLS file format limitations.
	 **/
	@Override
	public FileFormatLimitations getLimitations() {
		return XlsSaveOptions.LIMITATIONS;
	}

	/**
	 * Specifies the default XLS file format limitations.
	 **/
	private static final FileFormatLimitations LIMITATIONS = new FileFormatLimitations(65536, 256, 56, 3979);

	/**
	 * Specifies the default XLS file format limitations.
	 * @return The default XLS file format limitations.
	 */
	public static FileFormatLimitations defaultLimitations() {
		return XlsSaveOptions.LIMITATIONS;
	}

	/**
	 * Initializes a new instance of the {@link XlsSaveOptions} class.
	 **/
	public XlsSaveOptions() {
	}

	/**
	 * Gets the content type.
	 * @return The content type for this format.
	 **/
	@Override
	public String getContentType() {
		return "application/vnd.ms-excel";
	}

	/**
	 * The password argument is ignored; the writer receives this options object and can read the
	 * password from it.
	 */
	@Override
	protected void zzaInternal(ExcelFile excelFile, OutputStream outputStream, String password) throws IOException {
		new com.miretia.spreadsheet.internal.zzf.zzad(excelFile, outputStream, this).zzaInternal();
	}
}
