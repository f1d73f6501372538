package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.openxml.zzbi;
import com.miretia.spreadsheet.internal.openxml.zzbj;
import com.miretia.spreadsheet.internal.zzaq;
import com.miretia.spreadsheet.internal.zzba;

import java.io.IOException;
import java.io.InputStream;

/**
 * Specifies the load options that are used for loading to the Excel Open XML
 * Format (XLSX).
 **/
public final class XlsxLoadOptions extends LoadOptions {

	private boolean preserveUnsupportedFeatures;

	/**
	 * Gets or sets a value indicating whether to preserve features that are
	 * supported by the Excel Open XML Format (XLSX), but are not supported by
	 * the component, when loading and saving the workbook.
	 **/
	public boolean isPreserveUnsupportedFeatures() {
		return this.preserveUnsupportedFeatures;
	}

	/**
	 * Sets a value indicating whether to preserve features that are supported by
	 * the Excel Open XML Format (XLSX), but are not supported by the component,
	 * when loading and saving the workbook.
	 * @param value A value indicating whether to preserve features that are
	 * supported by the Excel Open XML Format (XLSX), but are not supported by
	 * the component, when loading and saving the workbook.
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

	// Used to decrypt workbooks when no password is given.
	private static final String DEFAULT_PASSWORD = "VelvetSweatshop";

	/**
	 * Initializes a new instance of the XlsxLoadOptions class.
	 **/
	public XlsxLoadOptions() {
		this.setPreserveUnsupportedFeatures(true);
	}

	@Override
	protected void zzaInternal(ExcelFile excelFile, InputStream inputStream, String password) throws IOException {
		this.read(excelFile, inputStream);
	}

	/**
	 * The order matters here. The stream is wrapped for preservation first, then decrypted, and
	 * then read as a package.
	 */
	private void read(ExcelFile excelFile, InputStream inputStream) throws IOException {
		InputStream inputStream2;

		// When unsupported features are preserved, the raw input is first passed through a
		// wrapping stream before decryption.
		if (this.isPreserveUnsupportedFeatures())
			inputStream = new com.miretia.internal.core.zzb.zzj(com.miretia.internal.core.zzb.zzl.zzbInternal(inputStream));

		// A non-empty password is used for decryption. Otherwise a different decryption entry
		// point is tried with DEFAULT_PASSWORD.
		if (!zzaw.zzaInternal(this.getPassword()))
			inputStream2 = com.miretia.internal.encryption.zza.zzaInternal(inputStream, this.getPassword());
		else
			inputStream2 = com.miretia.internal.encryption.zza.zzbInternal(inputStream, DEFAULT_PASSWORD);

		readPackage(excelFile, new zzba(inputStream2), this.isPreserveUnsupportedFeatures());
	}

	/**
	 * The reader is closed by try-with-resources even if reading fails.
	 */
	private static void readPackage(ExcelFile excelFile, zzaq package2, boolean preserveUnsupportedFeatures) throws IOException {
		try (zzbj reader = new zzbj(package2, excelFile, preserveUnsupportedFeatures)) {
			reader.zzaInternal();
		}
	}

	/**
	 * Loading from a path skips both the password and the default-password decryption. A path to
	 * an encrypted file is read as a plain package.
	 */
	@Override
	protected void zzaInternal(ExcelFile excelFile, String path) throws IOException {
		com.miretia.spreadsheet.internal.zzl filePackage = new com.miretia.spreadsheet.internal.zzl(path, new zzbi());
		XlsxLoadOptions.readPackage(excelFile, filePackage, this.isPreserveUnsupportedFeatures());
	}

}
