/*
 * Picks format-specific load options and drives reading a workbook into an ExcelFile. fromPath
 * maps a file extension to a new default options subclass, except for XLS/XLT, where the file
 * contents decide. Both public load methods end in the private load, which opens and closes a file
 * when given a path and otherwise reads the caller's stream. loadStream keeps the resource from
 * excelFile.zzgInternal() open around the subclass's abstract zzaInternal, which does the actual
 * reading, and loadDirectory checks that the directory exists before handing it to the directory
 * overload.
 */
package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Provides worksheet load options.
 *
 */
public abstract class LoadOptions {
    /**
     * Gets default Xlsx load options.
     *
     * @return An initialized XlsxLoadOptions instance.
     */
    public static XlsxLoadOptions getXlsxDefault() {
        return new XlsxLoadOptions();
    }

    /**
     * Gets default Xls load options.
     *
     * @return An initialized XlsLoadOptions instance.
     */
    public static XlsLoadOptions getXlsDefault() {
        return new XlsLoadOptions();
    }

    /**
     * Gets default Ods load options.
     *
     * @return An initialized OdsLoadOptions instance.
     */
    public static OdsLoadOptions getOdsDefault() {
        return new OdsLoadOptions();
    }

    /**
     * Gets default CSV load options.
     *
     * @return An initialized CsvLoadOptions instance.
     */
    public static CsvLoadOptions getCsvDefault() {
        return new CsvLoadOptions(CsvType.COMMA_DELIMITED);
    }

    /**
     * Gets default Html load options.
     *
     * @return An initialized HtmlLoadOptions instance.
     */
    public static HtmlLoadOptions getHtmlDefault() {
        return new HtmlLoadOptions();
    }

    /**
     * Used for inheritance.
     */
    LoadOptions() {
    }

    /**
     * Each call returns a new options instance, and the extension match ignores case, so
     * "Book.XLSX" and "book.xlsx" both give XlsxLoadOptions.
     */
    public static LoadOptions fromPath(final String path) throws IOException {
        if (path == null)
            throw new NullPointerException("path");

        String extension = com.miretia.internal.core.zzb.zzh.zzaInternal(path);

        if (zzaw.zzaInternal(extension))
            throw new IllegalArgumentException(
                    "Parameter path must contain file extension. Use ExcelFile.Load method that accepts LoadOptions " +
                            "parameter if you don't want to specify file extension.");

        // Upper-casing with Locale.ROOT keeps the match independent of the default locale.
        switch (extension.toUpperCase(Locale.ROOT)) {
            case "XLSX": {
                return getXlsxDefault();
            }

            case "XLS":
            case "XLT": {
                // Only this branch touches the file, so the file must exist here; the stream is
                // closed by try-with-resources even if detection throws.
                try (InputStream stream = new FileInputStream(path)) {
                    // Determine the load options from the file contents.
                    return (LoadOptions) com.miretia.spreadsheet.internal.zzad.zzaInternal(stream).zzaInternal();
                }
            }

            // Macro-enabled and template variants share the default Xlsx options.
            case "XLSM": {
                return getXlsxDefault();
            }

            case "XLTX": {
                return getXlsxDefault();
            }

            case "XLTM": {
                return getXlsxDefault();
            }

            case "ODS": {
                return getOdsDefault();
            }

            case "OTS": {
                return getOdsDefault();
            }

            case "CSV": {
                return getCsvDefault();
            }

            // TSV gets tab-delimited options, whereas CSV gets the comma-delimited default.
            case "TSV": {
                return new CsvLoadOptions(CsvType.TAB_DELIMITED);
            }

            case "HTM":
            case "HTML":
                return getHtmlDefault();
        }

        // Any unmatched extension falls through here, and the message shows it in its original
        // case.
        throw new IllegalArgumentException(
                String.format(Locale.ROOT,
                        "Path extension '%1$s' is not supported. Use ExcelFile.Load method that accepts LoadOptions " +
                                "parameter to explicitly specify source file format.",
                        extension));
    }

    /**
     * Loads a workbook from the stream.
     */
    public final ExcelFile load(InputStream stream) throws IOException {
        // A null path makes the private load read from this stream, and this class opens no stream
        // of its own for it.
        return load(new ExcelFile(), stream, null, false);
    }

    /**
     * Loads a workbook from the file at the specified path.
     */
    public final ExcelFile load(String path) throws IOException {
        if (path == null)
            throw new NullPointerException("path");

        // A non-null path makes the private load open the file itself and close it after reading.
        return load(new ExcelFile(), null, path, false);
    }

    private ExcelFile load(ExcelFile excelFile, InputStream stream, String path, boolean clearFirst) throws IOException {
        assert excelFile != null;

        // Both public callers pass false, so zzfInternal is not reached from them.
        if (clearFirst) {
            excelFile.zzfInternal();
        }

        // The path takes precedence; the stream argument is used only when no path is given.
        if (path == null) {
            if (stream == null) {
                throw new NullPointerException("stream");
            }
            loadStream(excelFile, stream, null);
        } else {
            try (InputStream streamInternal = new FileInputStream(path)) {
                loadStream(excelFile, streamInternal, path);
            }
        }

        // The same ExcelFile passed in is returned, now filled by the subclass reader.
        return excelFile;
    }

    private void loadStream(ExcelFile excelFile, InputStream stream, String path) throws IOException {
        // The resource stays open for the whole read and is closed afterwards, even when reading
        // throws.
        try (com.miretia.internal.core.zzg resource = excelFile.zzgInternal()) {
            zzaInternal(excelFile, stream, path);
        }
    }

    /**
     * Reads the workbook content from the stream into the file.
     */
    protected abstract void zzaInternal(ExcelFile excelFile, InputStream stream, String path) throws IOException;

    /**
     * Loads a workbook from the specified directory.
     */
    public final ExcelFile loadDirectory(String directory) throws IOException {
        return loadDirectory(new ExcelFile(), directory, false);
    }

    private ExcelFile loadDirectory(ExcelFile excelFile, String directory, boolean clearFirst) throws IOException {
        assert excelFile != null;

        if (clearFirst) {
            excelFile.zzfInternal();
        }

        if (directory == null)
            throw new NullPointerException("path");

        // Both a missing path and a path to a regular file fail here.
        if (!new File(directory).isDirectory())
            throw new SpreadsheetException("Input directory \"" + directory + "\" does not exist.");

        zzaInternal(excelFile, directory);

        return excelFile;
    }

    /**
     * By default directory loading is rejected; OdsLoadOptions overrides this to read from a
     * directory.
     */
    protected void zzaInternal(ExcelFile excelFile, String directory) throws IOException {
        throw new UnsupportedOperationException();
    }
}
