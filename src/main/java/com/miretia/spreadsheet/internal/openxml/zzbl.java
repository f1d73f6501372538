/*
 * Writes a whole workbook into an output package as spreadsheet parts. The public zzbInternal runs
 * a fixed sequence: preserved root relationships, pivot caches, worksheets and the workbook part,
 * shared parts, styles, document properties, theme and preserved parts, images, and printer
 * settings. All steps share one zzbe context built from the package, the file and the options.
 * Several steps add to one root relationship set, and that set is handed to the context last.
 * Preserved parts are created lazily and cached in mediaParts, so each one is made only once.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzb.zzj;
import com.miretia.internal.core.zzb.zzl;
import com.miretia.internal.openxml.io.packaging.zzd;
import com.miretia.internal.openxml.io.packaging.zze;
import com.miretia.internal.zza.zza.zza;
import com.miretia.internal.zza.zzab;
import com.miretia.internal.zza.zzk;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.XlsxSaveOptions;
import com.miretia.spreadsheet.internal.zzar;
import com.miretia.spreadsheet.pivottables.PivotCache;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class zzbl extends zzbh {
    /**
     * Shared writing state passed to every part writer; it is built once in the constructor, after
     * the options are settled.
     */
    private zzbe context;

    private XlsxSaveOptions options;

    public XlsxSaveOptions getOptions() {
        return this.options;
    }

    private void setOptions(XlsxSaveOptions value) {
        this.options = value;
    }

    private ExcelFile excelFile;

    private zzar outputPackage;

    /**
     * Output part for each preserved part description. It stays null until getPart first runs, and
     * each entry is stored before its relationships are followed.
     */
    private Map<zza, zzab> mediaParts;

    public zzbl(zzar outputPackage, ExcelFile excelFile, XlsxSaveOptions options) {
        this.outputPackage = outputPackage;
        this.excelFile = excelFile;

        // A null options argument falls back to defaults, so getOptions never returns null and the
        // context below always receives options.
        setOptions(options != null ? options : new XlsxSaveOptions());

        this.context = new zzbe(outputPackage, this.excelFile, getOptions());

        this.excelFile.getStyles().zzaInternal().zzbInternal();
    }

    /**
     * Order matters. The relationships gathered in rootPackage go to the context only at the end,
     * after every step that may add to them. writeImages must follow writeThemeAndMedia because it
     * skips the part names that step records.
     */
    public void zzbInternal() throws IOException {
        zze rootPackage = new zze();

        this.addPreservedParts(rootPackage);

        this.writeWorksheets(rootPackage);
        this.writeSharedParts();

        com.miretia.spreadsheet.internal.openxml.zzb.StylesWriter.write(this.context);

        this.writeDocumentProperties(rootPackage);

        List<String> writtenExtensions = new ArrayList<String>();
        this.writeThemeAndMedia(writtenExtensions);
        this.writeImages(writtenExtensions);

        this.writePrinterSettings();

        this.context.zzaInternal("/", rootPackage);
    }

    private void addPreservedParts(zze rootPackage) {
        if (this.excelFile.zzbInternal() instanceof com.miretia.spreadsheet.internal.openxml.preservation.zzo) {
            com.miretia.spreadsheet.internal.openxml.preservation.zzo preservationContext =
                    (com.miretia.spreadsheet.internal.openxml.preservation.zzo) this.excelFile.zzbInternal();

            for (zzd relationship : preservationContext.zzoInternal())
                rootPackage.add(relationship);
        }
    }

    private void writeWorksheets(zze rootPackage) throws IOException {
        int worksheetCount = this.excelFile.getWorksheets().size();

        // A workbook without worksheets cannot be saved, so this fails before any sheet part is
        // written.
        if (worksheetCount == 0)
            throw new SpreadsheetException(ExcelFile.getWorksheetRequiredMessage());

        // Write at most 5 sheets unless the limit is lifted.
        if (!(SpreadsheetInfo.zzbInternal())) {
            if ((worksheetCount > 5) && !(this.context.zzjInternal()))
                worksheetCount = Math.min(5, worksheetCount);
        }

        // Create pivot cache parts before writing worksheets.
        int i2 = 0;

        for (PivotCache cache : this.excelFile.getPivotCaches()) {
            // Caches are numbered from zero in collection order, so the third cache gets 2.
            zzbg part = new zzbg(cache, i2++, zzac.zzaInternal(this.context, cache));

            this.context.zzaInternal().add(part);
        }

        // Passes the preservation context's zzeInternal value when the file carries one, otherwise
        // null, before any sheet is written.
        this.context.zzaInternal(
                this.excelFile.zzbInternal() instanceof com.miretia.spreadsheet.internal.openxml.preservation.zzo
                        ? ((com.miretia.spreadsheet.internal.openxml.preservation.zzo) this.excelFile.zzbInternal()).zzeInternal()
                        : null);

        // Only the first worksheetCount sheets get parts. With the cap in force, 8 sheets give
        // parts for sheets 0 to 4, and the workbook part lists 5 paths.
        String[] sheetPartPaths = new String[worksheetCount];

        for (int i = 0; i < worksheetCount; i++)
            sheetPartPaths[i] = zzbb.zzaInternal(this.context, this.excelFile.getWorksheets().get(i));

        String workbookPartPath = WorkbookWriter.zzaInternal(
                this.context, this.excelFile, sheetPartPaths, this.getOptions());

        // The workbook writer may return null, and then no root relationship to a workbook part is
        // added.
        if (workbookPartPath != null) {
            rootPackage.zzaInternal(zzao.Workbook.zzeInternal(),
                    com.miretia.internal.openxml.io.packaging.zzc.zzbInternal("/", workbookPartPath), false);
        }
    }

    private void writeSharedParts() throws IOException {
        zzan.zzaInternal(this.context);
    }

    /**
     * Each of the three property parts is optional. A writer returns its part path or null, and
     * only a non-null path adds a root relationship of the matching type.
     */
    private void writeDocumentProperties(zze rootPackage) throws IOException {
        String corePartPath = DocumentPropertiesWriter.writeCore(this.context,
                this.excelFile);

        if (corePartPath != null) {
            rootPackage.zzaInternal(zzao.CoreFileProperties.zzeInternal(),
                    com.miretia.internal.openxml.io.packaging.zzc.zzbInternal("/", corePartPath), false);
        }

        String extendedPartPath = DocumentPropertiesWriter.writeApp(this.context,
                this.excelFile);

        if (extendedPartPath != null) {
            rootPackage.zzaInternal(zzao.ExtendedFileProperties.zzeInternal(),
                    com.miretia.internal.openxml.io.packaging.zzc.zzbInternal("/", extendedPartPath), false);
        }

        String customPartPath = DocumentPropertiesWriter.writeCustom(this.context,
                this.excelFile);

        if (customPartPath != null) {
            rootPackage.zzaInternal(zzao.CustomFileProperties.zzeInternal(),
                    com.miretia.internal.openxml.io.packaging.zzc.zzbInternal("/", customPartPath), false);
        }
    }

    private void writeThemeAndMedia(List<String> imageExtensions) throws IOException {
        boolean themeWritten = false;
        // Part name of the theme under "xl". Preserved part names are compared with it so that a
        // preserved theme is not replaced by the default one.
        String themePartName = zzao.Theme.zzaInternal("xl");

        if (this.excelFile.zzbInternal() instanceof com.miretia.spreadsheet.internal.openxml.preservation.zzo) {
            com.miretia.spreadsheet.internal.openxml.preservation.zzo preservationContext =
                    (com.miretia.spreadsheet.internal.openxml.preservation.zzo) this.excelFile.zzbInternal();

            for (zza part : preservationContext.zzfInternal()) {
                // Creates the output part, and recursively the parts it links to, without writing
                // content. The bytes follow in the loop below, once every part exists.
                this.getPart(part);

                if (!themeWritten && themePartName.equals(part.zzaInternal()))
                    themeWritten = true;
            }

            if (this.mediaParts != null) {
                for (Map.Entry<zza, zzab> entry : this.mediaParts.entrySet()) {
                    // mediaParts also holds parts reached only through relationships, so their
                    // bytes are written here too.
                    try (OutputStream stream = entry.getValue().zzjInternal()) {
                        stream.write(entry.getKey().zzdInternal(), 0, entry.getKey().zzdInternal().length);
                    }

                    // Remember preserved image parts so they are not written again.
                    if (zzaw.zzcInternal(entry.getKey().zzbInternal(), "image/"))
                        imageExtensions.add(entry.getKey().zzaInternal());
                }
            }
        }

        // Without a preserved theme, the built-in theme text from zzak is written as UTF-8.
        // Closing the writer also closes the part stream.
        if (!themeWritten) {
            OutputStream stream = this.outputPackage.zzbInternal(themePartName, zzao.Theme.zzcInternal());
            try (OutputStreamWriter writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8)) {
                writer.write(zzak.zzfInternal());
            }
        }
    }

    /**
     * Returns the output part for a preserved part description and creates it on first request.
     * The new part enters the map before its relationships are followed. A relationship leading
     * back to a part still in progress therefore finds it instead of recursing without end.
     */
    private zzk getPart(zza partInfo) {
        if (this.mediaParts == null)
            this.mediaParts = new HashMap<zza, zzab>();

        if (!this.mediaParts.containsKey(partInfo)) {
            zzab part = ((com.miretia.spreadsheet.internal.zzbb) this.outputPackage).zzbInternal().zzhInternal().zzaInternal(
                    partInfo.zzaInternal(), partInfo.zzbInternal(), partInfo.zzcInternal(), false);

            this.mediaParts.put(partInfo, part);

            if (partInfo.zzeInternal() != null) {
                for (com.miretia.internal.zza.zza.zzd relationship : partInfo.zzeInternal()) {
                    // Relationships flagged by zzdInternal keep their zzeInternal target as given.
                    // The rest point to the output part that a recursive getPart call returns.
                    if (relationship.zzdInternal()) {
                        part.zzdInternal().zzaInternal(relationship.zzaInternal(),
                                relationship.zzbInternal(), relationship.zzeInternal());
                    } else {
                        part.zzdInternal().zzaInternal(relationship.zzaInternal(),
                                relationship.zzbInternal(), this.getPart(relationship.zzfInternal()));
                    }
                }
            }
        }

        return this.mediaParts.get(partInfo);
    }

    private void writeImages(List<String> imageExtensions) throws IOException {
        // Write unwritten images;
        for (Map.Entry<String, zzj> entry : this.context.zzkInternal()) {
            if (!imageExtensions.contains(entry.getKey()))
                writeImage(entry.getValue(), entry.getKey());
        }
    }

    private void writeImage(zzj image, String path) throws IOException {
        String extension = com.miretia.internal.core.zzb.zzh.zzbInternal(path);

        image.zzaInternal();

        // We have to remove dot in the extension.
        String extensionNoDot = extension.substring(1);
        // For example ".wmf" becomes "wmf" and then "image/x-wmf", ".emf" gives "image/x-emf", and
        // ".png" gives "image/png".
        String subType = (extensionNoDot.equals("wmf") ? "x-wmf" : extensionNoDot.equals("emf") ? "x-emf" : extensionNoDot);

        try (OutputStream to = this.outputPackage.zzbInternal(path, "image/"
                + subType)) {
            zzl.zzaInternal(image, to);
        }
    }

    private void writePrinterSettings() throws IOException {
        // Each entry maps a part path to bytes, which are copied as they are under the
        // printer-settings content type.
        for (Map.Entry<String, byte[]> entry : this.context.zzlInternal()) {
            try (OutputStream stream = this.outputPackage.zzbInternal(entry.getKey(),
                    zzao.PrinterSettings.zzcInternal())) {
                stream.write(entry.getValue(), 0, entry.getValue().length);
            }
        }
    }

    /**
     * Lower-cases only the first character, so "Workbook" gives "workbook". The string needs at
     * least one character, because arr[0] is always read.
     */
    public static String zzaInternal(String s) {
        char[] arr = s.toCharArray();
        arr[0] = Character.toLowerCase(arr[0]);
        return new String(arr);
    }
}
