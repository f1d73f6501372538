package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.openxml.zzbi;
import com.miretia.spreadsheet.internal.openxml.zzbl;
import com.miretia.spreadsheet.internal.zzar;
import com.miretia.spreadsheet.internal.zzbb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Optional;

/**
 * Specifies the save options that are used for saving to the Excel Open XML
 * Format (XLSX).
 **/
public final class XlsxSaveOptions extends SaveOptions {

	private Optional<XlsxType> type;

	/**
	 * Gets or sets the file format type.
	 **/
	public Optional<XlsxType> getType() {
		return this.type;
	}

	/**
	 * Gets or sets the file format type.
	 * @param value The file format type.
	 **/
	public void setType(Optional<XlsxType> value) {
		// A null argument is stored as Optional.empty(), so getType never returns null.
		this.type = value == null ? Optional.empty() : value;
	}

	{
		this.type = Optional.empty();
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
	 * Gets the XLSX file format limitations.
	 **/
	@Override
	public FileFormatLimitations getLimitations() {
		return XlsxSaveOptions.LIMITATIONS;
	}

	/**
	 * Specifies the default XML File Format (XLSX) limitations.
	 **/
	private static final FileFormatLimitations LIMITATIONS =
			new FileFormatLimitations(1048576, 16384, 16000000, 64000);

	/**
	 * Specifies the default XML File Format (XLSX) limitations.
	 * @return The default XML File Format (XLSX) limitations.
	 **/
	public static FileFormatLimitations defaultLimitations() {
		return XlsxSaveOptions.LIMITATIONS;
	}

	/**
	 * Initializes a new instance of the {@link XlsxSaveOptions} class.
	 **/
	public XlsxSaveOptions() {
	}

	/**
	 * Gets the content type.
	 * @return The content type for this format.
	 **/
	@Override
	public String getContentType() {
		// An empty type is saved with the plain XLSX content type.
		if (!this.getType().isPresent())
			return XlsxSaveOptions.CONTENT_TYPES[0];

		switch (this.getType().get())
		{
			case XLSX: return XlsxSaveOptions.CONTENT_TYPES[0];
			case XLSM: return XlsxSaveOptions.CONTENT_TYPES[1];
			case XLTX: return XlsxSaveOptions.CONTENT_TYPES[2];
			case XLTM: return XlsxSaveOptions.CONTENT_TYPES[3];
			default:
				throw new IllegalStateException("XlsxType " + this.getType() + " is not supported.");
		}
	}

	private static final String[] CONTENT_TYPES = {
		/*0*/ "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
		/*1*/ "application/vnd.ms-excel.sheet.macroenabled.12",
		/*2*/ "application/vnd.openxmlformats-officedocument.spreadsheetml.template",
		/*3*/ "application/vnd.ms-excel.template.macroenabled.12"
	};

	/**
	 * Returns saveOptions unchanged only when it has a type. Otherwise it returns a new instance
	 * typed from the file extension, which drops any password or other settings on the original.
	 * An unknown extension gives an empty type, so XLSX is assumed.
	 */
	public static XlsxSaveOptions resolve(XlsxSaveOptions saveOptions, String filePath) {
		if (saveOptions != null && saveOptions.getType().isPresent())
			return saveOptions;

		Optional<XlsxType> type;
		// The extension is compared case-insensitively, so "Book.XLSM" resolves to XLSM.
		switch (com.miretia.internal.core.zzb.zzh.zzaInternal(filePath).toLowerCase(Locale.ROOT))
		{
			case "xlsx": type = Optional.of(XlsxType.XLSX); break;
			case "xlsm": type = Optional.of(XlsxType.XLSM); break;
			case "xltx": type = Optional.of(XlsxType.XLTX); break;
			case "xltm": type = Optional.of(XlsxType.XLTM); break;
			default: type = Optional.empty(); break;
		}

		saveOptions = new XlsxSaveOptions();
		saveOptions.setType(type);
		return saveOptions;
	}

	@Override
	protected void zzaInternal(ExcelFile excelFile, OutputStream outputStream, String password) throws IOException {
		// With a password, the whole package is first written to memory and then encrypted into
		// the output stream. Memory use therefore grows with the size of the workbook.
		if (!zzaw.zzaInternal(this.getPassword())) {
			try (ByteArrayOutputStream outputStream3 = new ByteArrayOutputStream()) {
				// The package must be complete and closed before its bytes are encrypted, which is
				// why writePackage returns before toByteArray is called.
				writePackage(excelFile, outputStream3);
				com.miretia.internal.encryption.zza.zzaInternal(new ByteArrayInputStream(outputStream3.toByteArray()), outputStream, this.getPassword());
			}
		} else {
			writePackage(excelFile, outputStream);
		}
	}

	private void writePackage(ExcelFile excelFile, OutputStream outputStream) throws IOException {
		try (zzbb streamPackage = new zzbb(outputStream)) {
			this.writeParts(excelFile, streamPackage);
		}
	}

	private void writeParts(ExcelFile excelFile, zzar package2) throws IOException {
		zzbl writer = new zzbl(package2, excelFile, this);
		writer.zzbInternal();
	}

	/**
	 * Saving to a path writes the parts directly and does not encrypt, even when a password is
	 * set.
	 */
	@Override
	protected void zzaInternal(ExcelFile excelFile, String path) throws IOException {
		try (com.miretia.spreadsheet.internal.zzm filePackage = new com.miretia.spreadsheet.internal.zzm(path, new zzbi())) {
			this.writeParts(excelFile, filePackage);
		}
	}

}
