package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.core.zzak;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.FreeLimitReachedAction;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.XlsLoadOptions;

import java.util.Random;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
* Provide bridge between {@link ExcelFile} and {@link HSSFWorkbook} objects
*/
public class zzx {

    public static final String zzaInternal = new String(new char[]{ 'T', 'R', 'I', 'A', 'L' });

    /**
    * Link to instance of {@link HSSFWorkbook} that is used.
    */
    private final HSSFWorkbook workbook;

    /**
    * Link to instance of {@link ExcelFile} that is used.
    */
    private final ExcelFile file;

    /**
    * Instance of {@link zzl} that is used.
    */
    private final zzl handler;

    /**
    * Instance of {@link zza} that is used.
    */
    private final zza converter;

    /**
    * Instance of {@link XlsLoadOptions} that can be specify special rules for reading process.
    */
    private XlsLoadOptions loadOptions;

    /**
    * Cached limit state: Integer.MIN_VALUE until first computed, Integer.MAX_VALUE when processing must stop.
    */
    private int limitState = Integer.MIN_VALUE;

    /**
    * Random number source used during reading.
    */
    private Random random = new Random();


    /**
    * Stores action that is executed when some limit is exceeded in free mode.
    */
    private FreeLimitReachedAction freeLimitAction = null;

    /**
     * Resolved from SpreadsheetInfo for this file on first use, then cached.
     */
    public FreeLimitReachedAction zzaInternal() {
        if (freeLimitAction == null) {
            freeLimitAction = SpreadsheetInfo.getFreeLimitReachedAction(file);
        }
        return freeLimitAction;
    }

    /**
     * The state is computed once. CONTINUE_AS_TRIAL takes a value from zzak with 1 and 21. STOP
     * sets MAX_VALUE, so this returns false. Any other action calls SpreadsheetInfo.zzfInternal
     * and leaves the state at MIN_VALUE, so it is evaluated again on the next call. The result is
     * true unless the state is MAX_VALUE.
     */
    public boolean zzbInternal() {
        if (limitState == Integer.MIN_VALUE) {
            switch (zzaInternal()) {
                case CONTINUE_AS_TRIAL:
                    limitState = zzak.zzaInternal(1, 21);
                    break;
                case STOP:
                    limitState = Integer.MAX_VALUE;
                    break;
                default:
                    com.miretia.spreadsheet.SpreadsheetInfo.throwFreeLimitReached();
                    break;
            }
        }
        return limitState != Integer.MAX_VALUE;
    }

    /**
    * Create a new instance containing references for reading process.
    *
    * @param workbook    {@link HSSFWorkbook} to be read
    * @param file        {@link ExcelFile} where workbook will be loaded
    * @param loadOptions used while reading
    */
    zzx(HSSFWorkbook workbook, ExcelFile file, XlsLoadOptions loadOptions) {
        this.workbook = workbook;
        this.file = file;
        // The converter is built from this workbook's custom palette and the file's styles.
        this.converter = new zza(workbook.getCustomPalette(), file.getStyles().zzbInternal());
        this.loadOptions = loadOptions;
        // This instance is passed to the handler while the constructor is still running. It comes
        // last so that every other field is already set.
        this.handler = new zzl(this);
    }

    /**
    * Get instance of {@link zzl} that is used.
    */
    public zzl zzcInternal() {
        return handler;
    }

    /**
    * Get instance of {@link zza} that is used.
    */
    public zza zzdInternal() {
        return converter;
    }

    /**
    * Get instance of {@link HSSFWorkbook} that is used.
    */
    public HSSFWorkbook zzeInternal() {
        return workbook;
    }

    /**
    * Get instance of {@link ExcelFile} that is used.
    */
    public ExcelFile zzfInternal() {
        return file;
    }

    /**
    * Gets the {@link Random} instance used while reading.
    */
    public Random zzgInternal() {
        return random;
    }

    /**
    * Get instance of {@link XlsLoadOptions} that can be specify special rules for reading process.
    */
    public XlsLoadOptions zzhInternal() {
        return loadOptions;
    }


    public boolean zziInternal() {
        // loadOptions must not be null here.
        return loadOptions.isPreserveUnsupportedFeatures();
    }

    public zzw zzjInternal() {
        // The cast assumes the file's stored object is a zzw.
        return (zzw) file.getTag();
    }

}
