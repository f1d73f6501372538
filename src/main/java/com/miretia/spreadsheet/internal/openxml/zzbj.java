package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzb.zzj;
import com.miretia.internal.openxml.io.packaging.zzd;
import com.miretia.internal.openxml.io.packaging.zze;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheetCollection;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.internal.styles.zzaa;
import com.miretia.spreadsheet.internal.styles.zzbf;
import com.miretia.spreadsheet.internal.zzaq;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Reads an XLSX package into a workbook: the document properties, the theme, the styles, the
 * shared strings, the workbook part and then each sheet part. When unsupported features are
 * preserved, the parts that were not read are kept with their relationships, so that they can be
 * written back.
 */
public final class zzbj implements Closeable {

    private final zzaq inputPackage;
    private final ExcelFile excelFile;
    private final zzah resources;

    /**
     * Both inputPackage and excelFile are required, and a null one throws NullPointerException
     * naming the parameter. The resources built here stay open until close(), whether or not the
     * package is read.
     */
    public zzbj(zzaq inputPackage, ExcelFile excelFile, boolean preserveUnsupportedFeatures) {
        if (inputPackage == null)
            throw new NullPointerException("inputPackage");
        if (excelFile == null)
            throw new NullPointerException("excelFile");

        this.inputPackage = inputPackage;
        this.excelFile = excelFile;
        this.resources = new zzah(inputPackage, preserveUnsupportedFeatures);
    }

    /**
     * Reads the package.
     */
    public void zzaInternal() throws IOException {
        zze rootRelationships = inputPackage.zzbInternal("/");

        zzd workbookRelationship = rootRelationships.zzbInternal(zzao.Workbook.zzeInternal());
        String workbookPartName = workbookRelationship != null ? workbookRelationship.zzaInternal("/") : null;
        // This check runs before anything is read or set on excelFile. A missing workbook
        // relationship, one with no target, or a target not listed in the package all throw and
        // leave the workbook untouched.
        if (workbookPartName == null || !inputPackage.zzbInternal.containsKey(workbookPartName))
            throw new SpreadsheetException("The package has no workbook part.");

        // The document properties keep their unknown elements in the workbook's preservation
        // data, and they are read before the workbook part, so that data is set up first.
        if (resources.zzfInternal() && !(excelFile.zzbInternal() instanceof com.miretia.spreadsheet.internal.openxml.preservation.zzo))
            excelFile.zzaInternal(new com.miretia.spreadsheet.internal.openxml.preservation.zzo());

        readDocumentProperties(rootRelationships);

        // Theme, styles and shared strings are resolved relative to the workbook part's name, not
        // the root.
        zze workbookRelationships = resources.zzbInternal(workbookPartName);

        // The theme comes first, since the styles resolve the theme fonts through its font scheme.
        zzaa fontScheme = null;
        String themePartName = targetOf(workbookRelationships, zzao.Theme.zzeInternal(), workbookPartName);
        if (themePartName != null) {
            zzbf theme = ThemeReader.read(themePartName, resources);
            if (theme != null)
                fontScheme = theme.zzbInternal();
        }

        // A package without a styles part still gets a style sheet with the default formats, so
        // that the sheets can resolve their style indexes.
        String stylesPartName = targetOf(workbookRelationships, zzao.Styles.zzeInternal(), workbookPartName);
        com.miretia.spreadsheet.internal.openxml.zzb.zzb styleSheet = stylesPartName != null
                ? com.miretia.spreadsheet.internal.openxml.zzb.zzg.zzaInternal(stylesPartName, resources, excelFile.getStyles(), fontScheme)
                : null;
        // From here on resources always has a style sheet: the parsed one when a styles part
        // exists, otherwise a fresh one over excelFile's styles.
        resources.setSourceHandler(styleSheet != null ? styleSheet : new com.miretia.spreadsheet.internal.openxml.zzb.zzb(excelFile.getStyles()));

        String sharedStringsPartName = targetOf(workbookRelationships, zzao.SharedStringTable.zzeInternal(), workbookPartName);
        if (sharedStringsPartName != null)
            zzam.zzaInternal(sharedStringsPartName, resources, excelFile);

        WorkbookSheetInfo sheetInfo = WorkbookReader.read(workbookPartName, resources, excelFile);

        // The sheet part names come in the order the worksheets were added.
        ExcelWorksheetCollection worksheets = excelFile.getWorksheets();
        String[] sheetPartNames = sheetInfo.getSheetNames();
        // The i-th sheet part goes to the i-th worksheet. The loop stops at the shorter of the
        // two, so extra part names or extra worksheets are left as they are, with no error.
        for (int i = 0; i < sheetPartNames.length && i < worksheets.size(); i++)
            WorksheetReader.read(sheetPartNames[i], resources, worksheets.get(i));

        // An active tab that is negative or past the last worksheet, such as 3 with three
        // worksheets, is ignored, and the current active worksheet is kept.
        if (sheetInfo.getActiveTab() >= 0 && sheetInfo.getActiveTab() < worksheets.size())
            worksheets.setActiveWorksheet(worksheets.get(sheetInfo.getActiveTab()));

        resources.zzgInternal().zzaInternal();

        // Runs after every reader has finished, so the test that skips parts already read sees the
        // complete set.
        if (resources.zzfInternal() && excelFile.zzbInternal() instanceof com.miretia.spreadsheet.internal.openxml.preservation.zzo)
            preserve((com.miretia.spreadsheet.internal.openxml.preservation.zzo) excelFile.zzbInternal(), rootRelationships, workbookPartName);
    }

    private void readDocumentProperties(zze rootRelationships) throws IOException {
        String corePartName = targetOf(rootRelationships, zzao.CoreFileProperties.zzeInternal(), "/");
        if (corePartName != null)
            DocumentPropertiesReader.readCore(corePartName, resources, excelFile);

        String appPartName = targetOf(rootRelationships, zzao.ExtendedFileProperties.zzeInternal(), "/");
        if (appPartName != null)
            DocumentPropertiesReader.readApp(appPartName, resources, excelFile);

        String customPartName = targetOf(rootRelationships, zzao.CustomFileProperties.zzeInternal(), "/");
        if (customPartName != null)
            DocumentPropertiesReader.readCustom(customPartName, resources, excelFile);
    }

    /**
     * The part that the first relationship of the type points to, or null when there is no such
     * relationship or its part is not in the package.
     */
    private String targetOf(zze relationships, String relationshipType, String sourcePartName) {
        zzd relationship = relationships.zzbInternal(relationshipType);
        if (relationship == null)
            return null;

        String partName = relationship.zzaInternal(sourcePartName);
        return partName != null && inputPackage.zzbInternal.containsKey(partName) ? partName : null;
    }

    /**
     * Keeps what the workbook cannot hold: the package relationships other than the workbook and
     * the document properties, the content type of the workbook part, the table ids, and each part
     * that was not read, with the relationships between those parts.
     */
    private void preserve(com.miretia.spreadsheet.internal.openxml.preservation.zzo preservation, zze rootRelationships, String workbookPartName) throws IOException {
        // The writer adds its own relationship for the workbook and for each property part it
        // writes, so keeping these four types as well would duplicate them.
        for (zzd relationship : rootRelationships.filter(r ->
                !zzao.Workbook.zzeInternal().equals(r.zzbInternal()) &&
                !zzao.CoreFileProperties.zzeInternal().equals(r.zzbInternal()) &&
                !zzao.ExtendedFileProperties.zzeInternal().equals(r.zzbInternal()) &&
                !zzao.CustomFileProperties.zzeInternal().equals(r.zzbInternal())))
            preservation.addRelationship(relationship);

        preservation.setMainPartName(resources.zzdInternal(workbookPartName));

        if (resources.getIndexes() != null)
            preservation.setSheetIndexes(resources.getIndexes());

        // Images are kept only when a kept relationship refers to them; the others are written
        // anew from the pictures that use them.
        Set<String> referencedImages = new HashSet<String>();
        for (Map.Entry<String, zzj> image : resources.getReferencedImages())
            referencedImages.add(image.getKey());

        // A LinkedHashMap keeps the parts in package order, which is the order they are handed to
        // preservation.
        Map<String, com.miretia.internal.zza.zza.zza> parts = new LinkedHashMap<String, com.miretia.internal.zza.zza.zza>();
        for (Map.Entry<String, String> part : inputPackage.zzbInternal.entrySet()) {
            String partName = part.getKey();
            String contentType = part.getValue();

            // Relationship parts are written from the relationships of their parts, and a
            // calculation chain would no longer match the cells written.
            if (partName.endsWith(".rels") || resources.zzaInternal().contains(partName) ||
                    zzao.CalculationChain.zzcInternal().equals(contentType))
                continue;
            if (contentType != null && contentType.startsWith("image/") && !referencedImages.contains(partName))
                continue;

            // The last argument is true for content types ending in "xml", such as
            // "application/xml" or any "+xml" type. A part with no content type gets false.
            parts.put(partName, new com.miretia.internal.zza.zza.zza(partName, contentType,
                    contentType != null && contentType.endsWith("xml")));
        }

        // Relationships are added before the content, which closes the part to new children.
        for (com.miretia.internal.zza.zza.zza part : parts.values()) {
            // When zzdInternal() is false, the target is resolved against this part's name and
            // kept only when that part is kept too. Links to read or skipped parts, such as a
            // sheet or a calculation chain, are dropped.
            for (Object item : resources.zzbInternal(part.zzaInternal())) {
                zzd relationship = (zzd) item;
                if (relationship.zzdInternal()) {
                    part.zzaInternal(new com.miretia.internal.zza.zza.zzd(relationship.zzaInternal(), relationship.zzbInternal(), relationship.zzcInternal()));
                } else {
                    com.miretia.internal.zza.zza.zza target = parts.get(relationship.zzaInternal(part.zzaInternal()));
                    if (target != null)
                        part.zzaInternal(new com.miretia.internal.zza.zza.zzd(relationship.zzaInternal(), relationship.zzbInternal(), target));
                }
            }

            // The content stream is closed right after the part has copied it, even when copying
            // fails.
            try (InputStream stream = resources.zzaInternal(part.zzaInternal(), true)) {
                part.zzaInternal(stream);
            }

            preservation.zzaInternal(part);
        }
    }

    @Override
    public void close() {
        resources.close();
    }
}
