package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzb.zzj;
import com.miretia.internal.openxml.io.packaging.zzc;
import com.miretia.internal.openxml.io.packaging.zze;
import com.miretia.spreadsheet.ExcelComment;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelPictureFormat;
import com.miretia.spreadsheet.FreeLimitReachedAction;
import com.miretia.spreadsheet.SpreadsheetHyperlink;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.XlsxSaveOptions;
import com.miretia.spreadsheet.internal.zzar;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * State shared by the part writers while one workbook is saved: the output package with the part
 * names already taken, the shared strings, the style sheet, the comment authors and positions,
 * the hyperlink positions, the pivot cache parts, the table ids, and the images and printer
 * settings that are written as parts of their own at the end.
 */
public final class zzbe {

    /**
     * The value written in place of a cell value when the free limit applies.
     */
    public static final String zzaInternal = zzah.zzaInternal;

    /**
     * Part names passed in may contain this placeholder; resolve replaces it with MAIN_DIRECTORY
     * before any name is reserved or opened.
     */
    private static final String MAIN_DIRECTORY_PLACEHOLDER = "{MAIN_DIRECTORY}";
    private static final String MAIN_DIRECTORY = "xl";
    private static final String RELATIONSHIPS_CONTENT_TYPE = "application/vnd.openxmlformats-package.relationships+xml";

    private final zzar outputPackage;
    private final ExcelFile excelFile;

    /**
     * Part names in lower case, since part names in a package are compared without case.
     */
    private final Set<String> partNames = new HashSet<String>();

    private final com.miretia.internal.core.collections.zzt<zzal> sharedStrings = new com.miretia.internal.core.collections.zzt<zzal>();
    private com.miretia.spreadsheet.internal.openxml.zzb.zzc styles;
    private final List<String> commentAuthors = new ArrayList<String>();
    private final Map<ExcelComment, String> commentPositions = new HashMap<ExcelComment, String>();
    private final Map<SpreadsheetHyperlink, String> hyperlinkPositions = new HashMap<SpreadsheetHyperlink, String>();
    private final List<zzbg> pivotCaches = new ArrayList<zzbg>();
    private final Map<zzj, String> imagePartNames = new HashMap<zzj, String>();
    private final Map<String, zzj> images = new LinkedHashMap<String, zzj>();
    /**
     * Keyed by the array itself, and Java arrays compare by identity, so only the same array
     * instance is written once.
     */
    private final Map<byte[], String> printerSettingsPartNames = new HashMap<byte[], String>();
    private final Map<String, byte[]> printerSettings = new LinkedHashMap<String, byte[]>();

    private zzs<Integer> tableIds;
    private int lastTableId;
    /**
     * Starts at 20 until zzaInternal(int) sets another value.
     */
    private int trialCounter = 20;
    /**
     * Null until zzjInternal first asks for the action.
     */
    private FreeLimitReachedAction freeLimitReachedAction;

    /**
     * The save options are taken for the signature the writers share; the parts read them from the
     * writer itself.
     */
    public zzbe(zzar outputPackage, ExcelFile excelFile, XlsxSaveOptions options) {
        // Only the package is required; with a null excelFile no preserved names are reserved.
        if (outputPackage == null)
            throw new NullPointerException("outputPackage");

        this.outputPackage = outputPackage;
        this.excelFile = excelFile;

        // Preserved parts are written back under their own names, so those names are taken before
        // any new part is named.
        if (excelFile != null && excelFile.zzbInternal() instanceof com.miretia.spreadsheet.internal.openxml.preservation.zzo)
            for (com.miretia.internal.zza.zza.zza part : ((com.miretia.spreadsheet.internal.openxml.preservation.zzo) excelFile.zzbInternal()).zzfInternal())
                reserve(part.zzaInternal());
    }

    /**
     * The pivot caches written so far, in the order of their cache ids.
     */
    public List<zzbg> zzaInternal() {
        // The live list is returned, so writers add their caches to it directly.
        return pivotCaches;
    }

    /**
     * Sets the table ids kept from the loaded file; new tables take ids that are not among them.
     */
    public void zzaInternal(zzs<Integer> usedTableIds) {
        // Stored as given; null means no ids were kept.
        this.tableIds = usedTableIds;
    }

    /**
     * Writes the relationships of a part as its relationships part; a part without relationships
     * gets no such part.
     */
    public void zzaInternal(String partName, zze relationships) throws IOException {
        // Null and empty relationships write nothing and reserve no name.
        if (relationships == null || relationships.size() == 0)
            return;

        String relationshipsPartName = zzc.zzaInternal(resolve(partName));
        // Reserved so that later numbered names skip it.
        reserve(relationshipsPartName);
        // The relationships close the stream when they are written.
        relationships.zzaInternal(outputPackage.zzbInternal(relationshipsPartName, RELATIONSHIPS_CONTENT_TYPE));
    }

    /**
     * Opens a new part whose name is built from the name, the number and the extension; when the
     * name is taken, the number is raised until it is free. A number of 0 leaves the number out,
     * so "/xl/workbook" with ".xml" gives "/xl/workbook.xml", while "/xl/worksheets/sheet" with 1
     * gives "/xl/worksheets/sheet1.xml", then "sheet2.xml" and so on. The name used is returned
     * through trueName.
     */
    public OutputStream zzaInternal(String name, int number, String extension, String contentType, zzad<String> trueName) throws IOException {
        String partName = uniqueName(resolve(name), number, extension);
        // Set before the part is opened, so it holds the name even when opening throws.
        trueName.zzaInternal(partName);

        return zzaInternal(partName, contentType);
    }

    /**
     * Opens a new part under the given name.
     */
    public OutputStream zzaInternal(String partName, String contentType) throws IOException {
        // Unlike the numbered overload, this does not check whether the name is already taken.
        partName = resolve(partName);
        reserve(partName);

        return outputPackage.zzbInternal(partName, contentType);
    }

    /**
     * Registers printer settings to be written as a part of their own, and returns the reference
     * to that part from the given part. The same settings are written once.
     */
    public String zzaInternal(String basePartName, byte[] settings) {
        String partName = printerSettingsPartNames.get(settings);
        if (partName == null) {
            // The first is printerSettings1.bin; each new array takes the next free number, such
            // as printerSettings2.bin.
            partName = uniqueName("/" + MAIN_DIRECTORY + "/printerSettings/printerSettings", 1, ".bin");
            // Reserved now although the bytes are written at the end, so the next registration
            // gets a different number.
            reserve(partName);
            printerSettingsPartNames.put(settings, partName);
            printerSettings.put(partName, settings);
        }

        return zzc.zzbInternal(basePartName, partName);
    }

    /**
     * Registers an image to be written as a media part, and returns the reference to that part
     * from the given part. Images with the same content share one part.
     */
    public String zzaInternal(String basePartName, zzj image, ExcelPictureFormat format) {
        String partName = imagePartNames.get(image);
        if (partName == null) {
            // A null format gives ".png", so the first such image is "/xl/media/image1.png".
            partName = uniqueName("/" + MAIN_DIRECTORY + "/media/image", 1, extensionOf(format));
            reserve(partName);
            imagePartNames.put(image, partName);
            images.put(partName, image);
        }

        return zzc.zzbInternal(basePartName, partName);
    }

    /**
     * Sets the counter of the values written while the free limit applies.
     */
    public void zzaInternal(int value) {
        trialCounter = value;
    }

    public int zzbInternal() {
        return trialCounter;
    }

    /**
     * Authors of the comments, in the order of their ids.
     */
    public List<String> zzcInternal() {
        return commentAuthors;
    }

    /**
     * Cell position of each comment written, such as "B3".
     */
    public Map<ExcelComment, String> zzdInternal() {
        return commentPositions;
    }

    /**
     * Cell position of the first cell of each hyperlink written.
     */
    public Map<SpreadsheetHyperlink, String> zzeInternal() {
        return hyperlinkPositions;
    }

    /**
     * The shared strings; the index of an entry is the value that cells refer to it by.
     */
    public com.miretia.internal.core.collections.zzt<zzal> zzfInternal() {
        return sharedStrings;
    }

    /**
     * The style sheet of the workbook; it is built from the styles on first use, once the writer
     * has prepared them.
     */
    public com.miretia.spreadsheet.internal.openxml.zzb.zzc zzgInternal() {
        if (styles == null)
            styles = new com.miretia.spreadsheet.internal.openxml.zzb.zzc(excelFile.getStyles());

        return styles;
    }

    /**
     * The id given to the last table written.
     */
    public int zzhInternal() {
        return lastTableId;
    }

    public void zzbInternal(int value) {
        lastTableId = value;
    }

    /**
     * The table ids kept from the loaded file, or null when there are none.
     */
    public zzs<Integer> zziInternal() {
        return tableIds;
    }

    /**
     * Whether writing goes on past the free limit with trial values. The action is asked for once,
     * when the limit is first met; when it is to throw, the exception is thrown here.
     */
    public boolean zzjInternal() {
        // The action is stored before any throw, so later calls neither ask nor throw again; any
        // action other than CONTINUE_AS_TRIAL gives false.
        if (freeLimitReachedAction == null) {
            freeLimitReachedAction = SpreadsheetInfo.getFreeLimitReachedAction(excelFile);
            if (freeLimitReachedAction == FreeLimitReachedAction.THROW_EXCEPTION)
                SpreadsheetInfo.throwFreeLimitReached();
        }

        return freeLimitReachedAction == FreeLimitReachedAction.CONTINUE_AS_TRIAL;
    }

    /**
     * The images registered, by part name, in the order they were registered.
     */
    public Iterable<Map.Entry<String, zzj>> zzkInternal() {
        return images.entrySet();
    }

    /**
     * The printer settings registered, by part name, in the order they were registered.
     */
    public Iterable<Map.Entry<String, byte[]>> zzlInternal() {
        return printerSettings.entrySet();
    }

    private static String resolve(String partName) {
        // Every occurrence is replaced; names without the placeholder pass unchanged.
        return partName.replace(MAIN_DIRECTORY_PLACEHOLDER, MAIN_DIRECTORY);
    }

    private void reserve(String partName) {
        // Locale.ROOT keeps the lower-casing independent of the default locale, so the same name
        // always maps to the same key.
        partNames.add(partName.toLowerCase(Locale.ROOT));
    }

    private String uniqueName(String name, int number, String extension) {
        // A number of 0 or less is left out at first; after a clash numbering resumes at number +
        // 1, so a taken "workbook.xml" gives "workbook1.xml".
        String partName = number > 0 ? name + number + extension : name + extension;
        // The check ignores case, so "Sheet1.xml" counts as taken once "sheet1.xml" is; this
        // method does not reserve the name it returns.
        while (partNames.contains(partName.toLowerCase(Locale.ROOT))) {
            number++;
            partName = name + number + extension;
        }

        return partName;
    }

    private static String extensionOf(ExcelPictureFormat format) {
        // EXIF is written as ".jpeg", and any format not listed falls through to ".png".
        switch (format != null ? format : ExcelPictureFormat.PNG) {
            case JPEG:
            case EXIF:
                return ".jpeg";
            case TIFF:
                return ".tiff";
            case GIF:
                return ".gif";
            case EMF:
                return ".emf";
            case WMF:
                return ".wmf";
            case BMP:
                return ".bmp";
            case ICO:
                return ".ico";
            default:
                return ".png";
        }
    }
}
