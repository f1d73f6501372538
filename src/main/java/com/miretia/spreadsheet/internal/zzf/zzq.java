/*
 * Writes an ExcelFile into an HSSF workbook in a fixed order: the normal style, then the sheet
 * layout, then defined names, sheet contents through zzt, document properties, the active sheet
 * and finally the 1904 date record. Sheets are laid out first, either by creating new ones or by
 * reordering the sheets of a loaded workbook. After that, HSSF index i matches worksheet index i,
 * and the later steps rely on that match. The map of original positions is filled once, before any
 * sheet is moved, and then read while sheets are rearranged.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.core.zzag;
import com.miretia.spreadsheet.BuiltInDocumentProperties;
import com.miretia.spreadsheet.DefinedName;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.SheetType;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.Style;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.apache.poi.hpsf.CustomProperties;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hssf.record.DateWindow1904Record;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFName;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class zzq {
    private final ExcelFile file;
    private final HSSFWorkbook workbook;
    private final zzab options;
    /**
     * The position in the loaded workbook of each reused HSSF sheet, set before sheets are moved.
     */
    private final Map<HSSFSheet, Integer> originalPositions = new HashMap<>();

    zzq(ExcelFile file, HSSFWorkbook workbook, zzab options) {
        this.file = file;
        this.workbook = workbook;
        this.options = options;
    }

    public static void zzaInternal(ExcelFile file, HSSFWorkbook workbook, zzab options) throws IOException {
        new zzq(file, workbook, options).writeWorkbook();
    }

    private void writeWorkbook() throws IOException {
        writeStyles();

        int sheetCount = file.getWorksheets().size();
        // An empty file is rejected before any HSSF sheet is created.
        if (sheetCount == 0)
            throw new SpreadsheetException(ExcelFile.getWorksheetRequiredMessage());

        if (!SpreadsheetInfo.zzbInternal() && sheetCount > 5 && !options.zzbInternal())
            sheetCount = Math.min(5, sheetCount);

        // When options.zzgInternal() is set, the sheets already in the HSSF workbook are reused
        // and rearranged through the worksheet tags; otherwise a new sheet is created for each
        // worksheet.
        if (options.zzgInternal()) {
            writeSheets(sheetCount);
        } else {
            // An HSSF sheet is created for every sheet, chart sheets included, so the HSSF indexes
            // match the worksheet indexes that the content loop and later steps use.
            for (int i = 0; i < sheetCount; i++)
                workbook.createSheet(file.getWorksheet(i).getName());
        }

        // Names are written after the sheets exist, because each name's sheet index must point at
        // an HSSF sheet.
        writeDefinedNames(sheetCount);

        for (int i = 0; i < sheetCount; i++) {
            ExcelWorksheet ws = file.getWorksheet(i);
            // Only sheets of type WORKSHEET get their contents written; any other type keeps the
            // empty HSSF sheet made for it.
            if (ws.getType() == SheetType.WORKSHEET)
                zzt.zzaInternal(ws, workbook.getSheetAt(i), options);
        }

        writeDocumentProperties();

        setActiveSheet();

        writeExtra();
    }

    private void writeStyles() {
        // The file's normal style is written onto HSSF cell style 0.
        HSSFCellStyle nativeCellStyle = workbook.getCellStyleAt(0);
        Style cellStyle = file.getStyles().getNormal();
        options.zzdInternal().zzbInternal(cellStyle.zziInternal(), nativeCellStyle);
    }

    /**
     * Example: a loaded workbook holds [A, B, C] and the worksheets carry tags 2 and 0. Index 0
     * holds A, whose original position 0 is not 2, so C moves to index 0, giving [C, A, B]. Index
     * 1 holds A, whose position 0 equals the tag, so nothing moves. B is then removed, leaving [C,
     * A].
     */
    private void writeSheets(int sheetCount) {
        int index;

        // Positions are recorded before any setSheetOrder call, because moving a sheet shifts the
        // indexes of the others and the original positions could no longer be read from the
        // workbook.
        for (index = 0; index < sheetCount; index++) {
            if (file.getWorksheet(index).getTag() instanceof Integer) {
                int position = (Integer) file.getWorksheet(index).getTag();
                originalPositions.put(workbook.getSheetAt(position), position);
            }
        }

        for (index = 0; index < sheetCount; index++) {
            ExcelWorksheet ws = file.getWorksheet(index);

            if (index >= workbook.getNumberOfSheets()) {
                workbook.createSheet(ws.getName());
            } else {
                if (file.getWorksheet(index).getTag() instanceof Integer) {
                    int position = (Integer) file.getWorksheet(index).getTag();
                    // A sheet already at this index that came from the tagged position needs no
                    // move; getOrDefault gives -1 for a sheet created in this run, which no
                    // position tag equals.
                    if (position != originalPositions.getOrDefault(workbook.getSheetAt(index), -1)) {
                        HSSFSheet originalSheet = com.miretia.internal.core.collections.zzj.zzdInternal(
                                originalPositions.keySet(), (Predicate<HSSFSheet>) sh -> originalPositions.get(sh) == position);

                        workbook.setSheetOrder(originalSheet.getSheetName(), index);
                    }
                } else {
                    // An untagged worksheet gets a new HSSF sheet, which is created at the end and
                    // then moved to this index.
                    workbook.createSheet(ws.getName());
                    workbook.setSheetOrder(ws.getName(), index);
                }
            }
        }

        // Here index equals sheetCount; every HSSF sheet after it, such as a loaded sheet that no
        // written worksheet refers to, is removed.
        while (workbook.getNumberOfSheets() > index)
            workbook.removeSheetAt(index);

        // This loop runs over the written worksheets only, matching the sheets kept above.
        for (int i = 0; i < sheetCount; i++)
            workbook.setSheetName(i, file.getWorksheets().get(i).getName());
    }

    private void writeDefinedNames(int sheetCount) {
        for (DefinedName item : file.getDefinedNames()) {
            // Names scoped to a sheet that was not written are skipped; workbook-scoped names
            // carry -1 and always pass.
            if (item.getLocalSheetIndex() >= sheetCount)
                continue;

            // A value in braces that contains a comma, such as "{1,2}", is skipped and never
            // becomes an HSSF name.
            if (item.getValue().startsWith("{") &&
                    item.getValue().endsWith("}") &&
                    (item.getValue().contains(",")))
                continue;

            HSSFName name = workbook.createName();
            try {
                name.setSheetIndex(item.getLocalSheetIndex());
                // The "_xlnm." prefix is stripped, so "_xlnm.Print_Area" is written as
                // "Print_Area".
                name.setNameName(item.getName().startsWith("_xlnm.") ?
                        item.getName().substring("_xlnm.".length()) : item.getName());
                name.setRefersToFormula(item.getValue());
            } catch (RuntimeException ex) {
                // If any setter throws, the name just created is removed, so the workbook keeps no
                // name that is only partly set.
                workbook.removeName(name);
            }
        }

        // Names held by the options are copied after the file's own defined names.
        if (options.zzhInternal() != null) {
            for (HSSFName name : options.zzhInternal().zzbInternal())
                storeName(name);
        }
    }

    /**
     * Copies a name kept from reading into this workbook: its scope, name, function flag, comment
     * and, for a name that is not a function name, its formula.
     */
    private void storeName(HSSFName source) {
        HSSFName name = workbook.createName();
        try {
            name.setSheetIndex(source.getSheetIndex());
            name.setNameName(source.getNameName());
            name.setFunction(source.isFunctionName());
            if (source.getComment() != null)
                name.setComment(source.getComment());
            if (!source.isFunctionName())
                name.setRefersToFormula(source.getRefersToFormula());
        } catch (RuntimeException ex) {
            // A name that cannot be copied whole, for example one whose formula this workbook
            // cannot read or parse, is removed again rather than left without a definition.
            workbook.removeName(name);
        }
    }

    private void writeExtra() {
        // The sheets wrote their dates in the workbook's date system, so the file must name it.
        DateWindow1904Record dateWindow = (DateWindow1904Record) workbook.getInternalWorkbook().findFirstRecordBySid(DateWindow1904Record.sid);
        if (dateWindow != null)
            dateWindow.setWindowing((short) (file.isUse1904DateSystem() ? 1 : 0));
    }

    private void writeDocumentProperties() {
        // createInformationProperties runs first, so the summary objects fetched below exist and
        // can be written into.
        workbook.createInformationProperties();
        writeSummaryInformation();
        writeCustomProperties();
    }

    private void writeSummaryInformation() {
        // The map is raw, and each built-in value is read and cast to String.
        Map properties = file.getDocumentProperties().getBuiltIn();
        SummaryInformation summaryInformation = workbook.getSummaryInformation();

        setIfNotNull(summaryInformation::setTitle, (String) properties.get(BuiltInDocumentProperties.TITLE));
        setIfNotNull(summaryInformation::setAuthor, (String) properties.get(BuiltInDocumentProperties.AUTHOR));
        setIfNotNull(summaryInformation::setSubject, (String) properties.get(BuiltInDocumentProperties.SUBJECT));
        setIfNotNull(summaryInformation::setComments, (String) properties.get(BuiltInDocumentProperties.COMMENTS));
        setIfNotNull(summaryInformation::setKeywords, (String) properties.get(BuiltInDocumentProperties.KEYWORDS));
        setIfNotNull(summaryInformation::setLastAuthor, (String) properties.get(BuiltInDocumentProperties.LAST_SAVED_BY));
        setIfNotNull(summaryInformation::setApplicationName, (String) properties.get(BuiltInDocumentProperties.APPLICATION));

        String propertyValue;
        LocalDateTime dateTime;

        propertyValue = (String) properties.get(BuiltInDocumentProperties.DATE_CONTENT_CREATED);
        // A date is written only when zzag accepts the text and parses it to a non-null
        // LocalDateTime, both with Locale.ROOT; otherwise that date stays unset.
        if (propertyValue != null && zzag.zzqInternal(propertyValue, Locale.ROOT) && (dateTime = zzag.zzrInternal(propertyValue, Locale.ROOT)) != null)
            summaryInformation.setCreateDateTime(com.miretia.internal.core.zze.zzdInternal(dateTime));

        propertyValue = (String) properties.get(BuiltInDocumentProperties.DATE_LAST_PRINTED);
        if (propertyValue != null && zzag.zzqInternal(propertyValue, Locale.ROOT) && (dateTime = zzag.zzrInternal(propertyValue, Locale.ROOT)) != null)
            summaryInformation.setLastPrinted(com.miretia.internal.core.zze.zzdInternal(dateTime));

        propertyValue = (String) properties.get(BuiltInDocumentProperties.DATE_LAST_SAVED);
        if (propertyValue != null && zzag.zzqInternal(propertyValue, Locale.ROOT) && (dateTime = zzag.zzrInternal(propertyValue, Locale.ROOT)) != null)
            summaryInformation.setLastSaveDateTime(com.miretia.internal.core.zze.zzdInternal(dateTime));
    }

    private void writeCustomProperties() {
        // A fresh CustomProperties set replaces whatever the document summary held, and each value
        // is passed through zzc with Locale.ROOT before it is stored.
        CustomProperties customProperties = new CustomProperties();

        for (Map.Entry<String, Object> property : file.getDocumentProperties().getCustom().entrySet())
            customProperties.put(property.getKey(), com.miretia.internal.core.zzc.zzbInternal(property.getValue(), Locale.ROOT));

        workbook.getDocumentSummaryInformation().setCustomProperties(customProperties);
    }

    private void setIfNotNull(Consumer<String> propertySetter, String propertyValue) {
        if (propertyValue != null) {
            propertySetter.accept(propertyValue);
        }
    }

    private void setActiveSheet() {
        // The active worksheet's own index is used as the HSSF index, which matches because the
        // sheets were laid out in worksheet order.
        workbook.setActiveSheet(file.getWorksheets().getActiveWorksheet().getIndex());
    }
}
