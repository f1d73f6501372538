/*
 * Holds the state shared while writing a file into an HSSF workbook: the file, the target
 * workbook, the save options, whether original bytes were reopened, a zza mapper over the
 * workbook's custom palette and the file's styles, and a zzn converter that receives this context.
 * It also keeps a counter tied to the free-limit action, resolved on first need.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.core.zzak;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.XlsSaveOptions;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class zzab {

    // this evaluates to the "TRIAL" string
    public static final String zzaInternal = new String(new char[] { 'T', 'R', 'I', 'A', 'L' });

    /**
     * Integer.MIN_VALUE marks that the free-limit action hasn't been resolved yet; zzbInternal
     * resolves it once.
     */
    private int remaining;
    private zzn converter;
    private ExcelFile file;
    private HSSFWorkbook workbook;
    private zza colorMapper;
    private XlsSaveOptions options;
    private boolean hasOriginal;

    zzab(ExcelFile file, HSSFWorkbook workbook, XlsSaveOptions options, boolean hasOriginal) {
        this.file = file;
        this.workbook = workbook;
        this.colorMapper = new zza(workbook.getCustomPalette(), file.getStyles().zzbInternal());
        this.options = options;
        this.hasOriginal = hasOriginal;
        this.converter = new zzn(this);
        this.remaining = Integer.MIN_VALUE;
    }

    public zza zzaInternal() {
        return this.colorMapper;
    }

    public boolean zzbInternal() {
        if (remaining == Integer.MIN_VALUE) {
            switch (SpreadsheetInfo.getFreeLimitReachedAction(this.file)) {
                case CONTINUE_AS_TRIAL:
                    // The counter is set from zzak.zzaInternal(1, 21) and later counted down
                    // through zzeInternal.
                    remaining = zzak.zzaInternal(1, 21);
                    break;

                case STOP:
                    // STOP is stored as Integer.MAX_VALUE, the one value for which zzbInternal
                    // returns false.
                    remaining = Integer.MAX_VALUE;
                    break;

                default:
                    SpreadsheetInfo.throwFreeLimitReached();
                    break;
            }
        }

        return remaining != Integer.MAX_VALUE;
    }

    public HSSFWorkbook zzcInternal() {
        return this.workbook;
    }

    public zzn zzdInternal() {
        return this.converter;
    }

    public int zzeInternal() {
        // Pre-decrement: a counter of 5 becomes 4 and 4 is returned.
        return --remaining;
    }

    public void zzaInternal(int value) {
        this.remaining = value;
    }

    public XlsSaveOptions getOptions() {
        return this.options;
    }

    public boolean zzgInternal() {
        return this.hasOriginal;
    }

    public zzw zzhInternal() {
        // Null unless the file's tag is a zzw.
        return this.file.getTag() instanceof zzw ? (zzw) this.file.getTag() : null;
    }
}
