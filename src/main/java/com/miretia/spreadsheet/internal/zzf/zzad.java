package com.miretia.spreadsheet.internal.zzf;

import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.XlsSaveOptions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Writes an ExcelFile as XLS. When bytes were kept from loading, it rebuilds on top of that
 * workbook so features that were not converted survive.
 */
public class zzad {

    private ExcelFile file;
    private OutputStream output;
    private HSSFWorkbook workbook;
    private zzab context;

    /**
     * All opening work happens here, so a failure to read preserved bytes throws from the
     * constructor.
     */
    public zzad(ExcelFile file, OutputStream output, XlsSaveOptions options) throws IOException {
        this.file = file;
        this.output = output;

        // Only a holder that actually has bytes counts as an original. A holder without bytes,
        // left when preservation was off, leads to a new workbook.
        boolean hasOriginal = file.getTag() instanceof zzw && ((zzw) file.getTag()).zzaInternal() != null;

        if (hasOriginal) {
            // Kept bytes may be encrypted, so the password they were loaded with must be in place
            // before reopening.
            Biff8EncryptionKey.setCurrentUserPassword(((zzw) file.getTag()).zzcInternal());
            // The one-argument HSSFWorkbook constructor keeps the other POIFS entries of the
            // original, so they are written back out.
            this.workbook = new HSSFWorkbook(new ByteArrayInputStream(((zzw) file.getTag()).zzaInternal()));
            // The reopened original is passed to zzk before the context is built, so the palette
            // mapper sees the workbook as zzk leaves it.
            zzk.zzaInternal(workbook);
        }
        else {
            // This is a new empty workbook; nothing from an earlier load is reused.
            this.workbook = new HSSFWorkbook();
        }

        this.context = new zzab(file, this.workbook, options, hasOriginal);
    }

    public void zzaInternal() throws IOException {
        // Conversion fills the workbook first, and nothing is written to output until it finishes.
        zzq.zzaInternal(this.file, this.workbook, this.context);

        // The password is set again after the content is converted, right before write(), which
        // encrypts during output.
        // Without a password it is cleared, since one left in this thread by an earlier load or
        // save would otherwise encrypt this file too.
        Biff8EncryptionKey.setCurrentUserPassword(this.context.getOptions().getPassword());

        this.workbook.write(this.output);
    }
}
