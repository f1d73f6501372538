package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Optional;

/**
 * Defines options for saving spreadsheet file.
 */
public abstract class SaveOptions {
	/**
	 * Gets the options for saving spreadsheet file in XLSX format.
	 */
	public static XlsxSaveOptions getXlsxDefault() {
		// Each default getter returns a new instance, so changing one does not affect later calls.
		return new XlsxSaveOptions();
	}

	/**
	 * Gets the options for saving spreadsheet file in XLS format.
	 */
	public static XlsSaveOptions getXlsDefault() {
		return new XlsSaveOptions();
	}

	/**
	 * Gets the options for saving spreadsheet file in ODS format.
	 */
	public static OdsSaveOptions getOdsDefault() {
		return new OdsSaveOptions();
	}

	/**
	 * Gets the options for saving spreadsheet file in CSV format (comma-delimited).
	 */
	public static CsvSaveOptions getCsvDefault() {
		// Plain CSV means comma-delimited. TSV is mapped separately to tab-delimited.
		return new CsvSaveOptions(CsvType.COMMA_DELIMITED);
	}

	/**
	 * Gets the options for saving spreadsheet file in HTML format.
	 */
	public static HtmlSaveOptions getHtmlDefault() {
		return new HtmlSaveOptions();
	}

	/**
	 * Gets the MIME content type of the spreadsheet file.
	 */
	public abstract String getContentType();

	/**
	 * Gets the limitations of the file format.
	 */
	public abstract FileFormatLimitations getLimitations();

	SaveOptions() {
	}

	/**
	 * Gets the default save options (depends on a file extension specified in path).
	 *
	 * @param path      The path including the new file extension.
	 * @param paramName The name of the path parameter.
	 */
	public static SaveOptions fromPath(String path, String paramName) {
		// The message is "path" whatever paramName says. paramName is used only in the extension
		// message.
		if (path == null)
			throw new NullPointerException("path");

		String fileExtension = com.miretia.internal.core.zzb.zzh.zzaInternal(path);

		// A path without an extension, e.g. "report", ends here.
		if (zzaw.zzaInternal(fileExtension))
			throw new IllegalArgumentException("Parameter " + paramName + " must contain file extension. Use Save method that accepts SaveOptions parameter if you don't want to specify file extension.");

		// Upper-casing with Locale.ROOT makes the match independent of the default locale, e.g.
		// "Book.XlSx" selects XLSX.
		switch (fileExtension.toUpperCase(Locale.ROOT)) {
			// An XLT extension gets plain XLS defaults; no template flag is set.
			case "XLS":
			case "XLT":
				return getXlsDefault();
			// getXlsxDefault sets no type. These cases pin it from the extension instead.
			case "XLSX": {
				XlsxSaveOptions saveOptions = new XlsxSaveOptions();
				saveOptions.setType(Optional.of(XlsxType.XLSX));
				return saveOptions;
			}
			case "XLSM": {
				XlsxSaveOptions saveOptions = new XlsxSaveOptions();
				saveOptions.setType(Optional.of(XlsxType.XLSM));
				return saveOptions;
			}
			case "XLTX": {
				XlsxSaveOptions saveOptions = new XlsxSaveOptions();
				saveOptions.setType(Optional.of(XlsxType.XLTX));
				return saveOptions;
			}
			case "XLTM": {
				XlsxSaveOptions saveOptions = new XlsxSaveOptions();
				saveOptions.setType(Optional.of(XlsxType.XLTM));
				return saveOptions;
			}
			case "ODS":
				return getOdsDefault();
			// OTS is the ODS format with the template flag set.
			case "OTS": {
				OdsSaveOptions saveOptions = new OdsSaveOptions();
				saveOptions.setTemplate(true);
				return saveOptions;
			}
			case "CSV":
				return getCsvDefault();
			case "TSV":
				return new CsvSaveOptions(CsvType.TAB_DELIMITED);
			case "HTM":
			case "HTML":
				return getHtmlDefault();
			// MHT and MHTML differ from HTML only in the HTML type.
			case "MHT":
			case "MHTML": {
				HtmlSaveOptions saveOptions = new HtmlSaveOptions();
				saveOptions.setHtmlType(HtmlType.MHTML);
				return saveOptions;
			}
			default:
				throw new IllegalArgumentException(String.format(Locale.ROOT, "Path extension '%1$s' is not supported. Use Save method that accepts SaveOptions parameter to explicitly specify destination file format.", fileExtension));
		}
	}

	/**
	 * Saves the parent ExcelFile instance to the specified output stream using the specified SaveOptions object.
	 *
	 * @param excelFile The ExcelFile instance to save.
	 * @param stream    Output stream to which to write the spreadsheet file.
	 *                  Stream must support writing and will not be closed in this method.
	 */
	public final void save(ExcelFile excelFile, OutputStream stream) throws IOException {
		// The stream is not closed here. A null path tells saveTo the target is a stream.
		if (stream == null)
			throw new NullPointerException("stream");

		zzaInternal(excelFile, stream, null);
	}

	/**
	 * Saves the parent ExcelFile instance to the specified file using the specified SaveOptions object.
	 *
	 * @param excelFile The ExcelFile instance to save.
	 * @param path      Path of file to which to save the spreadsheet file.
	 */
	public final void save(ExcelFile excelFile, String path) throws IOException {
		if (path == null)
			throw new NullPointerException("path");

		// FileOutputStream creates or truncates the file. If saveTo throws, the file is still
		// closed but keeps whatever was written.
		try (FileOutputStream stream = new FileOutputStream(path)) {
			this.zzaInternal(excelFile, stream, path);
		}
	}

	/**
	 * Saves the parent ExcelFile instance to the specified file using the specified SaveOptions object.
	 *
	 * @param excelFile The ExcelFile instance to save.
	 * @param stream    Output stream to which to write the spreadsheet file. Stream must support writing.
	 * @param path      Path of the destination file, or null when saving to a stream.
	 */
	protected abstract void zzaInternal(ExcelFile excelFile, OutputStream stream, String path) throws IOException;

	/**
	 * Saves the parent ExcelFile instance to the specified directory using the specified SaveOptions object.
	 *
	 * @param excelFile The ExcelFile instance to save.
	 * @param directory Directory to which to write the spreadsheet file.
	 */
	public final void saveInDirectory(ExcelFile excelFile, String directory) throws IOException {
		// Checked only when assertions are enabled.
		assert excelFile != null;

		// The directory must already exist. A null directory makes the File constructor throw
		// NullPointerException.
		if (!new File(directory).isDirectory())
			throw new SpreadsheetException("Directory \"" + directory + "\" does not exist.");

		zzaInternal(excelFile, directory);
	}

	/**
	 * Formats that can write to a directory must override this. All others throw.
	 */
	protected void zzaInternal(ExcelFile excelFile, String directory) throws IOException {
		throw new UnsupportedOperationException();
	}
}
