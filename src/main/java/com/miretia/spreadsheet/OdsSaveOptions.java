package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.opendocument.zzak;
import com.miretia.spreadsheet.internal.zzar;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Provides ODS save options.
 *
 */
public final class OdsSaveOptions extends SaveOptions {
    /**
     * Both limitation objects are static and shared by every instance. getLimitations always
     * returns the default set, never the alternate one.
     */
    private static final FileFormatLimitations limitations =
            new FileFormatLimitations(1_048_576, 16_384, 16_000_000, 64_000);

    /**
     * This set is reachable only through alternateLimitations().
     */
    private static final FileFormatLimitations alternateLimitations =
            new FileFormatLimitations(65_536, 256, 56, 3979);

    private boolean template;

    /**
     * Gets a flag indicating whether the current document is a spreadsheet template.
     *
     * @return A flag indicating whether the current document is a spreadsheet template.
     */
    public boolean isTemplate() {
        return template;
    }

    /**
     * Sets a flag indicating whether the current document is a spreadsheet template.
     */
    public void setTemplate(boolean template) {
        this.template = template;
    }

    /**
     * Specifies ODS format specific limitations.
     *
     * @return the limitations for the file format.
     */
    @Override
    public FileFormatLimitations getLimitations() {
        return limitations;
    }

    /**
     * @return The default ODS format limitations.
     */
    public static FileFormatLimitations defaultLimitations() {
        return limitations;
    }

    /**
     * Specifies ODS format specific alternative limitations.
     *
     * @return the limitations for the file format.
     */
    public static FileFormatLimitations alternateLimitations() {
        return alternateLimitations;
    }

    @Override
    public String getContentType() {
        // In this class the template flag affects only the content type. The writer is not given
        // it.
        return isTemplate()
                ? "application/vnd.oasis.opendocument.spreadsheet-template"
                : "application/vnd.oasis.opendocument.spreadsheet";
    }

    @Override
    protected void zzaInternal(ExcelFile excelFile, OutputStream stream, String path) throws IOException {
        // The writer is closed after writing, even if writing throws.
        try (zzak odsWriter = new zzak(stream)) {
            write(excelFile, odsWriter);
        }
    }

    /**
     * Static because writing does not use any option of this instance.
     */
    private static void write(ExcelFile excelFile, zzar odsDocument) throws IOException {
        try (com.miretia.spreadsheet.internal.opendocument.zzab odsFileWriter =
                     new com.miretia.spreadsheet.internal.opendocument.zzab(odsDocument, excelFile)) {
            odsFileWriter.zzcInternal();
        }
    }

    /**
     * Directory output goes through the same write step as stream output.
     */
    @Override
    protected void zzaInternal(ExcelFile excelFile, String directoryPath) throws IOException {
        try (com.miretia.spreadsheet.internal.zzm odsDocument =
                     new com.miretia.spreadsheet.internal.zzm(directoryPath, new com.miretia.spreadsheet.internal.opendocument.zzo())) {
            write(excelFile, odsDocument);
        }
    }
}
