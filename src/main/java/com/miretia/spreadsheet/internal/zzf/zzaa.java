package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.encryption.EncryptionException;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.XlsLoadOptions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.OldExcelFormatException;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Reads a BIFF8 stream into the ExcelFile. It can also keep the raw bytes so a later save can
 * start from the loaded workbook.
 */
public class zzaa {

    private final ExcelFile file;
    private final XlsLoadOptions options;
    private InputStream input;

    /**
     * Nothing is read in the constructor; the stream is consumed only by zzaInternal().
     */
    public zzaa(InputStream input, ExcelFile file, XlsLoadOptions options) throws IOException {
        this.input = input;
        this.file = file;
        this.options = options;
    }

    /**
     * Order matters here. The tag and password are set before the workbook is parsed, and
     * conversion runs only after parsing succeeds.
     */
    public void zzaInternal() throws IOException {

        // If not preserve unsupported features, then don't save
        zzw preservedData = new zzw();
        // The preserved-data holder is attached even when preservation is off. It then stays
        // without bytes, and a later save builds a new workbook.
        this.file.setTag(preservedData);

        // The whole stream is buffered once. The same bytes then feed both the parser and the
        // preserved copy, so the stream is not read twice.
        if (this.options.isPreserveUnsupportedFeatures()) {
            // Read the file so we can use a copy for preserving unsupported features
            byte[] buffer = com.miretia.internal.core.zzb.zzl.zzbInternal(this.input);

            // Reset the input stream to the beginning
            this.input = new ByteArrayInputStream(buffer);
            preservedData.zzaInternal(buffer);
            // The password is stored with the bytes because zzad sets it again before reopening
            // them on save.
            preservedData.zzcInternal(options.getPassword());
        }

        // The password is set as the current user's password before parsing, because decryption
        // happens inside the HSSFWorkbook constructor.
        // Without a password it is cleared, so that one left in this thread by an earlier load or
        // save is not used.
        Biff8EncryptionKey.setCurrentUserPassword(options.getPassword());

        HSSFWorkbook workbook;
        try {
            // When preservation is on, the second argument asks HSSF to keep the file's other
            // POIFS entries, such as macros.
            workbook = new HSSFWorkbook(this.input, options.isPreserveUnsupportedFeatures());
        } catch (EncryptedDocumentException ex) {
            // Decryption failures are rethrown as the library's own encryption exception, keeping
            // the cause.
            throw new EncryptionException(ex.getMessage(), ex);
        } catch (OldExcelFormatException ex) {
            // BIFF5 files are rejected with a clear message rather than a parser error.
            throw new SpreadsheetException(
                    "The supplied spreadsheet seems to be Excel 5.0/7.0 (BIFF5) format. Miretia.Spreadsheet only supports BIFF8 format (from Excel versions 97/2000/XP/2003)");
        }

        zzx context = new zzx(workbook, file, options);
        // A failure above throws before this point, so the ExcelFile gets no content although its
        // tag is already set.
        zzp.zzaInternal(workbook, this.file, context);
    }
}
