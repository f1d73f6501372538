/*
 * Reads the workbook part of a spreadsheet package into an ExcelFile: workbook properties,
 * protection, the active tab, sheets, defined names, pivot caches and calculation options. The
 * static read call builds a reader, runs zzhInternal and returns the collected sheet entry names
 * with the active tab. While reading, readSheets fills sheetIndexes, which readDefinedName later
 * uses to map localSheetId values to worksheet indexes. When zzgInternal() is true, parts,
 * attributes and elements without a dedicated reader are kept in the shared preservation object.
 * zzcInternal hands that object back to the workbook.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.openxml.xml.zza;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.SheetType;
import com.miretia.spreadsheet.SheetVisibility;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.WorkbookProtection;
import com.miretia.spreadsheet.pivottables.PivotCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

public final class WorkbookReader extends zzs {

    private ExcelFile workbook;

    private com.miretia.spreadsheet.internal.openxml.preservation.zzo preservation;

    /**
     * Entry names of the sheet parts that were added, in document order; these are not display
     * names.
     */
    private final ArrayList<String> sheetNames = new ArrayList<String>();
    private int activeTab;
    /**
     * One entry per sheet element: the worksheet index it was added at, or Integer.MAX_VALUE when
     * readSheet returned false.
     */
    private final ArrayList<Integer> sheetIndexes = new ArrayList<Integer>();
    /**
     * The cache loaded by the latest readPivotCache call; readPivotCaches clears it before each
     * element so that null means nothing was loaded.
     */
    private PivotCache pivotCache;

    public static WorkbookSheetInfo read(String entryName, zzah reader, ExcelFile workbook) throws IOException {
        WorkbookReader workbookReader = new WorkbookReader(entryName, reader, workbook);

        workbookReader.zzhInternal();

        // Clamp the active tab to the range of the read sheets.
        int activeTab = Math.max(workbookReader.activeTab, 0);
        // For example, activeTab 7 with 3 sheets becomes 2. With no sheets it becomes -1, because
        // the bound is applied after the lower clamp to 0.
        if (activeTab >= workbookReader.sheetNames.size())
            activeTab = workbookReader.sheetNames.size() - 1;

        return new WorkbookSheetInfo(workbookReader.sheetNames.toArray(new String[0]), activeTab);
    }

    private WorkbookReader(String entryName, zzah reader, ExcelFile workbook) {
        super(entryName, reader);

        this.workbook = workbook;
        // Reuses the preservation object already on the workbook when it is a zzo, so data kept
        // earlier is not replaced; otherwise a new one is started.
        this.preservation = workbook.zzbInternal() instanceof com.miretia.spreadsheet.internal.openxml.preservation.zzo ?
                (com.miretia.spreadsheet.internal.openxml.preservation.zzo)workbook.zzbInternal() :
                new com.miretia.spreadsheet.internal.openxml.preservation.zzo();
    }

    @Override
    protected boolean zzaInternal() {
        return true;
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {
        return preservation;
    }

    @Override
    protected void zzaInternal(zza reader) throws IOException {
        if (zzgInternal()) {
            // Every related part whose relationship type is not one of the six listed is kept in
            // preservation. Sheets and pivot cache definitions are instead resolved through
            // readSheet and readPivotCache.
            for (com.miretia.internal.openxml.io.packaging.zzd part : zzfInternal()) {
                if (!com.miretia.internal.core.zzaw.zzaInternal(part.zzbInternal(), zzao.Worksheet.zzeInternal()) &&
                    !com.miretia.internal.core.zzaw.zzaInternal(part.zzbInternal(), zzao.Chartsheet.zzeInternal()) &&
                    !com.miretia.internal.core.zzaw.zzaInternal(part.zzbInternal(), zzao.SharedStringTable.zzeInternal()) &&
                    !com.miretia.internal.core.zzaw.zzaInternal(part.zzbInternal(), zzao.Styles.zzeInternal()) &&
                    !com.miretia.internal.core.zzaw.zzaInternal(part.zzbInternal(), zzao.PivotCacheDefinition.zzeInternal()) &&
                    !com.miretia.internal.core.zzaw.zzaInternal(part.zzbInternal(), zzao.CalculationChain.zzeInternal()))
                    preservation.zzaInternal(part);
            }
        }

        readChildren(reader);
    }

    @Override
    protected void zzcInternal() {
        // Hands the preservation object filled during reading back to the workbook.
        if (workbook != null)
            workbook.zzaInternal(preservation);
    }

    /**
     * Dispatches each child of the root element by name; the loop variable reuses the reader
     * parameter.
     */
    private void readChildren(zza reader) throws IOException {
        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            reader = iterator.next();

            switch (reader.zzaInternal()) {
                case "workbookPr":
                    readWorkbookPr(reader);
                    break;
                case "workbookProtection":
                    readWorkbookProtection(reader);
                    break;
                case "bookViews":
                    readBookViews(reader);
                    break;
                case "sheets":
                    readSheets(reader);
                    break;
                case "definedNames":
                    readDefinedNames(reader);
                    break;
                case "pivotCaches":
                    readPivotCaches(reader);
                    break;
                case "calcPr":
                    readCalcPr(reader);
                    break;
                default:
                    // Unrecognized elements are only passed on for preservation when zzgInternal()
                    // is true; otherwise they are dropped.
                    if (zzgInternal()) readOtherElement(reader);
                    break;
            }
        }
    }

    private void readWorkbookPr(zza reader) {
        // date1904 defaults to false when the attribute is absent.
        workbook.setUse1904DateSystem(reader.zzaInternal("date1904", false));

        if (zzgInternal()) {
            for (Map.Entry<String, String> attribute : reader.zzbInternal()) {
                switch (attribute.getKey()) {
                    case "date1904":
                        // The ones already handled.
                        continue;
                    default:
                        preservation.zzaInternal(attribute.getKey(), attribute.getValue());
                        break;
                }
            }
        }
    }

    /**
     * Any workbookProtection element marks the workbook as protected, even if all of its
     * attributes are missing.
     */
    private void readWorkbookProtection(zza reader) {
        workbook.setProtected(true);
        WorkbookProtection protectionSettings = workbook.getProtectionSettings();

        String password = reader.zzaInternal("workbookPassword");

        // A workbookPassword value is converted and stored as the password hash; otherwise the
        // algorithm name, hash, salt and spin count (default 1) are copied as given.
        if (!com.miretia.internal.core.zzaw.zzaInternal(password)) {
            protectionSettings.setPasswordHash(com.miretia.internal.core.zzag.zzdInternal(password));
        }
        else {
            protectionSettings.zzaInternal(reader.zzaInternal("workbookAlgorithmName"));
            protectionSettings.zzbInternal(reader.zzaInternal("workbookHashValue"));
            protectionSettings.zzcInternal(reader.zzaInternal("workbookSaltValue"));
            protectionSettings.zzaInternal(reader.zzaInternal("workbookSpinCount", 1));
        }

        // Structure and window locks each default to false.
        protectionSettings.setProtectStructure(reader.zzaInternal("lockStructure", false));
        protectionSettings.setProtectWindows(reader.zzaInternal("lockWindows", false));
    }

    private void readBookViews(zza reader) {
        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        
        while (iterator.hasNext()) {
            reader = iterator.next();

            switch (reader.zzaInternal()) {
                case "workbookView":
                    // Only workbookView children are read; with several views, the last activeTab
                    // value wins.
                    String value = reader.zzaInternal("activeTab");
                    if (!com.miretia.internal.core.zzaw.zzaInternal(value))
                        this.activeTab = com.miretia.internal.core.zzag.zznInternal(value, Locale.ROOT);
                    break;
            }
        }
    }

    /**
     * The sheet counter lives in a mutable holder so readSheet can advance it. It counts sheets
     * taken, not sheet elements.
     */
    private void readSheets(zza reader) {
        int currentSheetNumber = 0;

        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();

        while (iterator.hasNext()) {
            reader = iterator.next();

            switch (reader.zzaInternal()) {
                case "sheet":
                    com.miretia.internal.core.zzal<Integer> sheetNumber = new com.miretia.internal.core.zzal<Integer>(currentSheetNumber);
                    boolean success = readSheet(reader, sheetNumber);
                    currentSheetNumber = sheetNumber.zzaInternal();
                    // Example: sheets A (added), B (no id), C (added) give counter values 1, 1, 2
                    // and sheetIndexes [0, MAX_VALUE, 1].
                    sheetIndexes.add(success ? currentSheetNumber - 1 : Integer.MAX_VALUE);
                    break;
            }
        }
    }

    /**
     * Returns false, without advancing the counter, only when the relationship id is empty or the
     * part's type is neither worksheet nor chartsheet.
     */
    private boolean readSheet(zza reader, com.miretia.internal.core.zzal<Integer> currentSheetNumber) {
        // Once the free limit is reached, only the first five sheets are read unless reading continues as trial.
        if ((workbook.getLicenseKeyA() - workbook.getLicenseKeyB() - 5) == 145 && (currentSheetNumber.zzaInternal() < 5 || resolveFreeLimit() == 3) ||
            workbook.getLicenseKeyA() - workbook.getLicenseKeyB() <= 69) {
            String sheetName = zzbk.zzaInternal(reader.zzaInternal("name"));
            String relationshipId = reader.zzaInternal("id");

            // A sheet without a relationship id cannot be resolved to a part, so it is skipped.
            if (com.miretia.internal.core.zzaw.zzaInternal(relationshipId)) return false;

            com.miretia.internal.openxml.io.packaging.zzd part = zzfInternal().zzcInternal(relationshipId);

            Optional<SheetType> sheetType = toSheetType(part.zzbInternal());
            if (!sheetType.isPresent()) return false;

            ExcelWorksheet worksheet = workbook.getWorksheets().add(sheetType.get(), sheetName);

            // The original sheetId is kept on the worksheet tag only when preservation is active.
            if (zzgInternal()) {
                com.miretia.spreadsheet.internal.openxml.preservation.zzp additionalProperties = new com.miretia.spreadsheet.internal.openxml.preservation.zzp();
                additionalProperties.zzaInternal(reader.zzcInternal("sheetId"));
                worksheet.setTag(additionalProperties);
            }

            // Visibility values other than hidden and veryHidden leave the worksheet's visibility
            // unchanged.
            String sheetVisibility = reader.zzaInternal("state");
            if (!com.miretia.internal.core.zzaw.zzaInternal(sheetVisibility)) {
                if ("hidden".equals(sheetVisibility)) {
                    worksheet.setVisibility(SheetVisibility.HIDDEN);
                }
                else if ("veryHidden".equals(sheetVisibility)) {
                    worksheet.setVisibility(SheetVisibility.VERY_HIDDEN);
                }
            }

            // Uses the same entry-name lookup as readPivotCache.
            sheetNames.add(part.zzaInternal(zzdInternal()));
        }
        else {
            // A stored action of 1, set by resolveFreeLimit for THROW_EXCEPTION, raises the
            // free-limit error. Otherwise the sheet is skipped, yet the counter still advances and
            // true is returned.
            if (zzeInternal().zzdInternal() == 1)
                SpreadsheetInfo.throwFreeLimitReached();
        }

        currentSheetNumber.zzaInternal(currentSheetNumber.zzaInternal() + 1);

        return true;
    }

    private static Optional<SheetType> toSheetType(String relationshipType) {
        if (zzao.Worksheet.zzeInternal().equals(relationshipType))
            return Optional.of(SheetType.WORKSHEET);
        else if (zzao.Chartsheet.zzeInternal().equals(relationshipType))
            return Optional.of(SheetType.CHART);
        else
            return Optional.empty();
    }

    /**
     * Stores 1, 2 or 3 for throw, stop or continue-as-trial in shared state and returns the stored
     * value. An unmatched action leaves 0, so it is resolved again on the next call.
     */
    private int resolveFreeLimit() {
        // The free limit action is resolved only while it is still unset.
        if (zzeInternal().zzdInternal() == 0) {
            switch (SpreadsheetInfo.getFreeLimitReachedAction(workbook)) {
                case THROW_EXCEPTION:
                    zzeInternal().zzaInternal(1);
                    break;
                case STOP:
                    zzeInternal().zzaInternal(2);
                    break;
                case CONTINUE_AS_TRIAL:
                    zzeInternal().zzaInternal(3);
                    // Continuing as trial also stores a Random in the shared state.
                    zzeInternal().zzaInternal(new Random());
                    break;
                default:
                    break;
            }
        }

        return zzeInternal().zzdInternal();
    }

    private void readDefinedNames(zza reader) {
        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();

        while (iterator.hasNext()) {
            reader = iterator.next();

            switch (reader.zzaInternal()) {
                case "definedName":
                    readDefinedName(reader);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * localSheetId defaults to -1, which means the name has workbook scope.
     */
    private void readDefinedName(zza reader) {
        int sheetIndex = reader.zzaInternal("localSheetId", -1);
        String name = reader.zzaInternal("name");
        String formula = reader.zzfInternal();

        // A localSheetId beyond the sheet elements read is dropped.
        if (sheetIndex >= sheetIndexes.size()) return;

        if (sheetIndex != -1)
            sheetIndex = sheetIndexes.get(sheetIndex);

        // Drops names mapped to Integer.MAX_VALUE and any index past the worksheet count. With [0,
        // MAX_VALUE, 1], localSheetId 1 is dropped and 2 maps to worksheet 1.
        if (sheetIndex >= workbook.getWorksheets().size()) return;

        // Once the free limit is reached, only names of the first five sheets are read unless reading continues as trial.
        if (workbook.getLicenseKeyA() - workbook.getLicenseKeyB() + 5 == 155) {
            if (sheetIndex < 5 || zzeInternal().zzdInternal() == 3) {
                workbook.getDefinedNames().addDefinedName(name, formula, sheetIndex);
            }
        }
        else workbook.getDefinedNames().addDefinedName(name, formula, sheetIndex);
    }

    private void readPivotCaches(zza reader) throws IOException {
        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();

        while (iterator.hasNext()) {
            reader = iterator.next();

            switch (reader.zzaInternal()) {
                case "pivotCache":
                    // Cleared before each element so that an unloaded cache is detected below.
                    pivotCache = null;
                    String content = reader.zzdInternal();
                    // The element's content is parsed with readPivotCache as the callback for its
                    // root.
                    zza.zzaInternal(content, com.miretia.internal.core.zzs.zzaInternal(this::readPivotCache));

                    // If the cache could not be loaded, the element's raw content is kept in
                    // preservation instead.
                    if (pivotCache == null) preservation.zzeInternal(zzaInternal(content));
                    
                    break;
            }
        }
    }

    /**
     * Stops without loading when the relationship id resolves to no part or the part has no entry
     * name.
     */
    private void readPivotCache(zza reader) throws IOException {
        int id = reader.zzcInternal("cacheId");
        com.miretia.internal.openxml.io.packaging.zzd part = zzfInternal().zzcInternal(reader.zzaInternal("id"));
        if (part == null) return;

        String entryName = part.zzaInternal(zzdInternal());
        if (entryName == null) return;

        pivotCache = PivotCacheReader.load(entryName, zzeInternal(), workbook);

        // Loaded caches are registered under their cacheId in the map held by the shared state.
        if (pivotCache != null)
            zzeInternal().zzhInternal().put(id, pivotCache);
    }

    /**
     * The iteration attributes are converted to Boolean, Integer and Double. Any other attribute
     * is preserved only when zzgInternal() is true.
     */
    private void readCalcPr(zza reader) {
        for (Map.Entry<String, String> attribute : reader.zzbInternal()) {
            switch (attribute.getKey()) {
                case "iterate":
                    workbook.getCalculationOptions().setEnableIterativeCalculation(com.miretia.internal.core.zzbg.<Boolean>zzaInternal(attribute.getValue(), Boolean.class));
                    break;
                case "iterateCount":
                    workbook.getCalculationOptions().setMaximumIterations(com.miretia.internal.core.zzbg.<Integer>zzaInternal(attribute.getValue(), Integer.class));
                    break;
                case "iterateDelta":
                    workbook.getCalculationOptions().setMaximumChange(com.miretia.internal.core.zzbg.<Double>zzaInternal(attribute.getValue(), Double.class));
                    break;
                default:
                    if (zzgInternal()) preservation.zzbInternal(attribute.getKey(), attribute.getValue());
                    break;
            }
        }
    }

    /**
     * Stores each listed element's content under its element name; any other element is discarded.
     */
    private void readOtherElement(zza reader) {
        switch (reader.zzaInternal()) {
            case "extLst":
            case "fileVersion":
            case "AlternateContent":
            case "fileRecoveryPr":
            case "oleSize":
            case "calcPr":
            case "customWorkbookViews":
            case "smartTagPr":
            case "smartTagTypes":
            case "webPublishing":
            case "webPublishObjects":
            case "externalReferences":
                preservation.zzaInternal().zzaInternal(reader.zzaInternal(), zzaInternal(reader.zzdInternal()));
                break;
            default:
                break;
        }
    }
}
