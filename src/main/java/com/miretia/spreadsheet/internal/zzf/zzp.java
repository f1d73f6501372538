/*
 * Reads an HSSF workbook into an ExcelFile in a fixed order: the date system, then the first cell
 * style, then each sheet's contents through zzr, then names, document properties and the active
 * sheet. Worksheets are added in HSSF order, so worksheet index i and HSSF sheet index i refer to
 * the same sheet. The name step relies on that when it looks up a sheet-scoped name's worksheet.
 * Names that are not turned into ranges are either added to the file's defined names or to a list
 * held by the options object.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.BuiltInDocumentProperties;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.Style;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hssf.usermodel.HSSFName;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Name;

public class zzp {
    private final HSSFWorkbook workbook;
    private final ExcelFile file;
    private final zzx options;

    zzp(HSSFWorkbook workbook, ExcelFile file, zzx options) {
        this.workbook = workbook;
        this.file = file;
        this.options = options;
    }

    public static void zzaInternal(HSSFWorkbook workbook, ExcelFile file, zzx options) throws IOException {
        new zzp(workbook, file, options).readWorkbook();
    }

    /**
     * The steps run in this order because names and the active sheet look worksheets up by index,
     * so every sheet must already be added when they run.
     */
    private void readWorkbook() throws IOException {
        setDateSystem();

        readStyles();

        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            if (!(file.getLicenseKeyA() - file.getLicenseKeyB() - 5 == 145) || i >= 5 && !options.zzbInternal()) {
                if (file.getLicenseKeyA() - file.getLicenseKeyB() > 69) {
                    break;
                }
            }

            // Each HSSF sheet becomes a new worksheet with the same name, added at the end, so
            // worksheet indexes follow HSSF indexes.
            HSSFSheet sheet = workbook.getSheetAt(i);
            zzr.zzaInternal(sheet, file.addWorksheet(sheet.getSheetName()), options);
        }

        readNames();

        readDocumentProperties();

        setActiveWorksheet();
    }

    /**
     * Only HSSF cell style 0 is converted here; a workbook with no cell styles leaves the file's
     * styles as they are.
     */
    private void readStyles() {
        if (workbook.getNumCellStyles() == 0)
            return;

        file.getStyles().zzjInternal();

        Style firstStyle = options.zzcInternal().zzaInternal(workbook.getCellStyleAt(0));
        file.getStyles().zzaInternal(firstStyle);
    }

    /**
     * Each name ends in one of three places. Function names, names whose formula cannot be read
     * and names with no formula go to a list on the options. Workbook-scoped names become defined
     * names with scope -1. Sheet-scoped names become print titles, the print area or a named range
     * of their worksheet.
     */
    private void readNames() {
        for (HSSFName name : workbook.getAllNames()) {
            if (name.isFunctionName()) {
                options.zzjInternal().zzbInternal().add(name);
                continue;
            }

            String formula;

            try {
                formula = name.getRefersToFormula();
            } catch (Throwable ex2) {
                // The formula cannot be read, so keep the name unchanged.
                options.zzjInternal().zzbInternal().add(name);
                continue;
            }

            if (formula == null) {
                options.zzjInternal().zzbInternal().add(name);
                continue;
            }

            if (name.getSheetIndex() < 0) {
                file.getDefinedNames().addDefinedName(name.getNameName(), formula, -1);
                continue;
            }

            ExcelWorksheet ws = file.getWorksheet(name.getSheetIndex());
            // A sheet-scoped name whose worksheet was not read is skipped.
            if (ws == null)
                continue;

            try {
                // Only the part after the first '!' is taken as the range address:
                // "Sheet1!$A$1:$B$3" gives "$A$1:$B$3", and a formula with no '!' is used whole.
                String rangeName = formula.contains("!") ? formula.substring(formula.indexOf('!') + 1) : formula;

                if (zzaw.zzaInternal(name.getNameName(), "Print_Titles")) {
                    readPrintTitles(name, ws);
                    continue;
                }

                if (zzaw.zzaInternal(name.getNameName(), "Print_Area")) {
                    ws.getNamedRanges().setPrintArea(ws.getCells().getSubrange(rangeName));
                    continue;
                }

                ws.getNamedRanges().add(name.getNameName(), ws.getCells().getSubrange(rangeName), false);
            } catch (RuntimeException ex) {
                // A runtime failure while resolving the range, such as an address getSubrange
                // cannot parse, keeps the name as a defined name scoped to its sheet index, with
                // its full formula.
                file.getDefinedNames().addDefinedName(name.getNameName(), formula, name.getSheetIndex());
            }
        }
    }

    /**
     * Each comma-separated part whose address has a digit is taken as a band of rows, any other as
     * a band of columns. For example "Sheet1!$1:$3,Sheet1!$A:$B" gives 3 repeating rows starting
     * at the first row and 2 repeating columns starting at column A.
     */
    private void readPrintTitles(Name name, ExcelWorksheet ws) {
        ExcelRow repeatingRows = null;
        int rowCount = 0;

        ExcelColumn repeatingColumns = null;
        int columnCount = 0;

        for (String formula : name.getRefersToFormula().split(",")) {
            String rangeName = formula.contains("!") ? formula.substring(formula.indexOf('!') + 1) : formula;
            CellRange subrange = ws.getCells().getSubrange(rangeName);

            if (rangeName.matches(".*\\d.*")) {
                repeatingRows = ws.getRows().get(subrange.getFirstRowIndex());
                rowCount = subrange.getLastRowIndex() - subrange.getFirstRowIndex() + 1;
            } else {
                repeatingColumns = ws.getColumns().get(subrange.getFirstColumnIndex());
                columnCount = subrange.getLastColumnIndex() - subrange.getFirstColumnIndex() + 1;
            }

            // This runs after every part, so each call repeats the bands found so far; when both
            // parts are present, the last call carries rows and columns together.
            ws.getNamedRanges().setPrintTitles(repeatingRows, rowCount, repeatingColumns, columnCount);
        }
    }

    private void readDocumentProperties() {
        readSummaryInformation();
        readCustomProperties();
    }

    private void readSummaryInformation() {
        SummaryInformation summaryInfo = workbook.getSummaryInformation();
        // A workbook without summary information leaves all built-in properties unchanged.
        if (summaryInfo == null)
            return;

        setStringProperty(BuiltInDocumentProperties.TITLE, summaryInfo.getTitle());
        setStringProperty(BuiltInDocumentProperties.AUTHOR, summaryInfo.getAuthor());
        setStringProperty(BuiltInDocumentProperties.SUBJECT, summaryInfo.getSubject());
        setStringProperty(BuiltInDocumentProperties.COMMENTS, summaryInfo.getComments());
        setStringProperty(BuiltInDocumentProperties.KEYWORDS, summaryInfo.getKeywords());
        setStringProperty(BuiltInDocumentProperties.LAST_SAVED_BY, summaryInfo.getLastAuthor());
        setStringProperty(BuiltInDocumentProperties.APPLICATION, summaryInfo.getApplicationName());

        setDateProperty(BuiltInDocumentProperties.DATE_CONTENT_CREATED, summaryInfo.getCreateDateTime());
        setDateProperty(BuiltInDocumentProperties.DATE_LAST_PRINTED, summaryInfo.getLastPrinted());
        setDateProperty(BuiltInDocumentProperties.DATE_LAST_SAVED, summaryInfo.getLastSaveDateTime());
    }

    private void readCustomProperties() {
        DocumentSummaryInformation documentSummaryInfo = workbook.getDocumentSummaryInformation();
        if (documentSummaryInfo == null || documentSummaryInfo.getCustomProperties() == null)
            return;

        // Each custom property is copied with the key and value object HSSF returns.
        for (Map.Entry<String, Object> property : documentSummaryInfo.getCustomProperties().entrySet())
            file.getDocumentProperties().getCustom().put(property.getKey(), property.getValue());
    }

    /**
     * A null HSSF value is skipped, so a property absent from the file does not overwrite what the
     * document properties already hold.
     */
    private void setStringProperty(BuiltInDocumentProperties docProperty, String propertyValue) {
        if (propertyValue != null) {
            file.getDocumentProperties().setBuiltIn(docProperty, propertyValue);
        }
    }

    /**
     * Dates are stored as text in the pattern "yyyy-MM-dd'T'HH:mm:ss" with Locale.ROOT, so the
     * text does not depend on the default locale.
     */
    private void setDateProperty(BuiltInDocumentProperties docProperty, Date propertyValue) {
        if (propertyValue != null) {
            file.getDocumentProperties().setBuiltIn(docProperty,
                    com.miretia.internal.core.zzo.zzaInternal(com.miretia.internal.core.zze.zzaInternal(propertyValue), "yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT));
        }
    }

    private void setActiveWorksheet() {
        // The HSSF active sheet index is used directly as a worksheet index, which holds because
        // sheets were added in HSSF order.
        file.getWorksheets().setActiveWorksheet(file.getWorksheet(workbook.getActiveSheetIndex()));
    }

    private void setDateSystem() {
        // Runs before any sheet is read, so the file's 1904 flag is already set while the sheet
        // contents are converted.
        file.setUse1904DateSystem(workbook.getInternalWorkbook().isUsing1904DateWindowing());
    }
}
