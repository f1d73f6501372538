package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.zzaq;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides ODS load options.
 *
 */
public final class OdsLoadOptions extends LoadOptions {
    /**
     * preserveUnsupportedFeatures defaults to true through the constructor. readDisplayValues
     * defaults to false.
     */
    private boolean preserveUnsupportedFeatures;
    private boolean readDisplayValues;

    /**
     * Gets flag indicating if specific file data (other than serialized grid)
     * should be preserved (elements, attributes and data types).
     *
     * @return Flag indicating if specific file data (other than serialized grid)
     * should be preserved (elements, attributes and data types).
     */
    public boolean isPreserveUnsupportedFeatures() {
        return preserveUnsupportedFeatures;
    }

    /**
     * Sets flag indicating if specific file data should be preserved.
     */
    public void setPreserveUnsupportedFeatures(boolean preserveUnsupportedFeatures) {
        this.preserveUnsupportedFeatures = preserveUnsupportedFeatures;
    }

    /**
     * Gets if only displayed values should be loaded.
     *
     * @return If only displayed values should be loaded.
     */
    public boolean isReadDisplayValues() {
        return readDisplayValues;
    }

    /**
     * Sets if only displayed values should be loaded.
     */
    public void setReadDisplayValues(boolean readDisplayValues) {
        this.readDisplayValues = readDisplayValues;
    }

    /**
     * Initializes a new instance of the OdsLoadOptions class with default properties.
     */
    public OdsLoadOptions() {
        setPreserveUnsupportedFeatures(true);
    }

    @Override
    protected void zzaInternal(ExcelFile excelFile, InputStream stream, String path) throws IOException {
        // The reader is closed after the grid has been read, even if reading throws.
        try (com.miretia.spreadsheet.internal.opendocument.zzaj odsReader = new com.miretia.spreadsheet.internal.opendocument.zzaj(stream)) {
            read(excelFile, odsReader);
        }
    }

    /**
     * Stream loading and directory loading share this step. Both option values are passed to the
     * reader when it is built.
     */
    private void read(ExcelFile excelFile, zzaq odsDocument) throws IOException {
        com.miretia.spreadsheet.internal.opendocument.zzp odsFileReader =
                new com.miretia.spreadsheet.internal.opendocument.zzp(odsDocument, excelFile,
                        this.isPreserveUnsupportedFeatures(), this.isReadDisplayValues());
        odsFileReader.zzcInternal();
    }


    /**
     * Overrides the base method, which throws, so that loadDirectory works for ODS.
     */
    @Override
    protected void zzaInternal(ExcelFile excelFile, String path) throws IOException {
        try (com.miretia.spreadsheet.internal.zzl odsDocument =
                     new com.miretia.spreadsheet.internal.zzl(path, new com.miretia.spreadsheet.internal.opendocument.zzo())) {
            read(excelFile, odsDocument);
        }
    }
}
