/*
 * Copies one HSSF sheet, read through Apache POI, into the library's ExcelWorksheet model: merged
 * regions, columns, rows with their cells, data validation, header and footer, panes, page breaks,
 * pictures, print and view settings, visibility, comments, hyperlinks, protection and the active
 * flag. The static entry point builds a converter and runs convert, which calls the steps in a
 * fixed order. Merged regions come first, so cell style conversion and hyperlink placement can
 * already see which cells are merged. The style converter comes from the context and is shared by
 * all steps. The trial countdown is changed by convertCell and read by convertCellValue, so it
 * carries state from one cell to the next.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzb.zzj;
import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelComment;
import com.miretia.spreadsheet.ExcelPicture;
import com.miretia.spreadsheet.ExcelPictureFormat;
import com.miretia.spreadsheet.ExcelPrintOptions;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelViewOptions;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.HeaderFooter;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LengthUnitConverter;
import com.miretia.spreadsheet.PanePosition;
import com.miretia.spreadsheet.PanesState;
import com.miretia.spreadsheet.PaperType;
import com.miretia.spreadsheet.PositioningMode;
import com.miretia.spreadsheet.SheetVisibility;
import com.miretia.spreadsheet.SpreadsheetHyperlink;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.WorksheetPanes;
import com.miretia.spreadsheet.XlsSaveOptions;
import com.miretia.spreadsheet.internal.zzaw;

import java.io.IOException;
import java.util.Map;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.record.DefaultRowHeightRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordBase;
import org.apache.poi.hssf.record.SCLRecord;
import org.apache.poi.hssf.record.aggregates.ColumnInfoRecordsAggregate;
import org.apache.poi.hssf.record.aggregates.FormulaRecordAggregate;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFObjectData;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFPictureData;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.ClientAnchor.AnchorType;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.PaneInformation;
import org.apache.poi.util.LittleEndian;

/**
 * Holds one source sheet, one target worksheet and the shared context for a single conversion run;
 * a fresh instance is made for each sheet by zzaInternal.
 */
public class zzr {

    private final HSSFSheet hssfSheet;
    private final ExcelWorksheet worksheet;
    private final zzx context;
    private final zzl styleConverter;

    /**
     * Counts down through cells that hit the restricted-import branch in convertCell; while it
     * stays at its start value of 1, cell values are copied as they are, and the cell that takes
     * it to 0 gets the placeholder value instead.
     */
    private int trialCountdown = 1;

    zzr(HSSFSheet hssfSheet, ExcelWorksheet worksheet, zzx context) {
        this.hssfSheet = hssfSheet;
        this.worksheet = worksheet;
        this.context = context;
        // The style converter is fetched once here and reused for row, column, cell, merged-range
        // and rich-text font styling.
        this.styleConverter = context.zzcInternal();
    }

    /**
     * Runs the whole conversion for one sheet; any IOException from picture conversion, or
     * IllegalStateException from an unmapped pane, anchor type or visibility, leaves the worksheet
     * partly filled.
     */
    public static void zzaInternal(HSSFSheet hssfSheet, ExcelWorksheet worksheet, zzx context) throws IOException {
        new zzr(hssfSheet, worksheet, context).convert();
    }

    private void convert() throws IOException {
        // With unsupported-feature preservation on, the worksheet is tagged with its own index, so
        // later code can match it back to its source sheet.
        if(context.zzhInternal().isPreserveUnsupportedFeatures())
            worksheet.setTag(worksheet.getIndex());
        
        // Merging must run before convertRows, because convertCell skips the style of any cell
        // that already belongs to a merged range and leaves that styling to the merged range.
        convertMergedRegions();
        convertColumns();
        convertRows();

        // Data validation and the next reader run after the cells are filled, and before the
        // sheet-level settings.
        new DataValidationReader(hssfSheet, worksheet, context).readAll();
        new zzb(hssfSheet, worksheet, context).convertAll();

        convertHeaderFooter();
        convertPanes();
        convertPageBreaks();
        convertPictures();
        convertPrintOptions();
        convertViewOptions();
        convertVisibility();
        convertComments();
        convertHyperlinks();
        convertProtection();
        convertActive();
    }

    private void convertRows() {
        // getLastRowNum returns 0 both for an empty sheet and for a sheet whose only row is row 0,
        // so the physical row count decides between 0 and 1 rows; otherwise a last row number of 9
        // gives 10 rows.
        int rowCount = hssfSheet.getLastRowNum() == 0
                ? hssfSheet.getPhysicalNumberOfRows()
                : hssfSheet.getLastRowNum() + 1;

        // Cap the imported row count at 150 unless the context allows all rows.
        if (worksheet.getParent().getLicenseKeyA() - worksheet.getParent().getLicenseKeyB() == 150
                && rowCount > 150 && !context.zzbInternal())
            rowCount = 150;

        // The default row height is copied only when the record says it was set on its own;
        // otherwise the worksheet keeps its own default.
        if (isDefaultRowHeightChanged())
            worksheet.setDefaultRowHeight(hssfSheet.getDefaultRowHeight());

        // Row indices with no row in the sheet give null from getRow, and convertRow returns for
        // those without touching the worksheet row.
        for (int i = 0; i < rowCount; i++)
            convertRow(hssfSheet.getRow(i), worksheet.getRow(i));
    }

    /**
     * HSSF marks the default row height record as unsynced (option flag 1) when the height is set
     * apart from the default font.
     */
    private boolean isDefaultRowHeightChanged() {
        DefaultRowHeightRecord record = (DefaultRowHeightRecord) hssfSheet.getSheet().findFirstRecordBySid(DefaultRowHeightRecord.sid);
        // A sheet without the record counts as unchanged.
        return record != null && (record.getOptionFlags() & 1) != 0;
    }

    private void convertRow(HSSFRow hssfRow, ExcelRow row) {
        if (hssfRow == null)
            return;

        // The explicit height is copied only when the underlying row record has its
        // bad-font-height flag set; other rows keep the worksheet's default height.
        if (hssfSheet.getSheet().getRow(hssfRow.getRowNum()).getBadFontHeight())
            row.setHeight(hssfRow.getHeight());

        // A row style at index 15 is not applied; any other row style goes through the style
        // converter.
        if (hssfRow.getRowStyle() != null && hssfRow.getRowStyle().getIndex() != 15)
            styleConverter.applyStyle(hssfRow.getRowStyle(), row);

        if (hssfRow.getZeroHeight())
            row.setHidden(true);

        // The outline level is always copied, even 0, and the cells are converted last so they see
        // the row's settings already in place.
        row.setOutlineLevel(hssfRow.getOutlineLevel());
        convertCells(hssfRow, row);
    }

    private void convertColumns() {
        // POI reports the default width in characters and 8 is its own default; other values are
        // scaled by 256 into the 1/256-character units the worksheet takes, so 10 becomes 2560.
        if (hssfSheet.getDefaultColumnWidth() != 8)
            worksheet.setDefaultColumnWidth(hssfSheet.getDefaultColumnWidth() * 256);

        // Every column index below the default save limit is visited, whether or not the sheet
        // defines that column.
        for (int i = 0; i < XlsSaveOptions.defaultLimitations().getMaxColumns(); i++)
            convertColumn(i, worksheet.getColumn(i));
    }

    private void convertColumn(int index, ExcelColumn column) {
        // Without its own column information record a column keeps the worksheet's default width
        // instead of taking the value POI reports for it.
        if (isCustomColumnWidth(index))
            column.setWidth(hssfSheet.getColumnWidth(index));

        if (hssfSheet.isColumnHidden(index))
            column.setHidden(true);

        if (hssfSheet.getColumnStyle(index) != null)
            styleConverter.applyStyle(hssfSheet.getColumnStyle(index), column);

        // Like rows, the outline level is always copied.
        column.setOutlineLevel(hssfSheet.getColumnOutlineLevel(index));
    }

    /**
     * A column has a width of its own when the sheet holds a column information record for it;
     * other columns take the sheet's default width.
     */
    private boolean isCustomColumnWidth(int index) {
        // Only the first column information aggregate in the record list is searched; the loop
        // returns as soon as it finds one.
        for (RecordBase record : hssfSheet.getSheet().getRecords()) {
            if (record instanceof ColumnInfoRecordsAggregate)
                return ((ColumnInfoRecordsAggregate) record).findColumnInfo(index) != null;
        }
        return false;
    }

    private void convertCells(HSSFRow hssfRow, ExcelRow row) {
        // The row iterator yields only cells that exist in the file, so gaps between cells create
        // no worksheet cells.
        for (Cell hssfCell : hssfRow) {
            convertCell((HSSFCell) hssfCell, row.getCell(((HSSFCell) hssfCell).getColumnIndex()));
        }
    }

    private void convertCell(HSSFCell hssfCell, ExcelCell cell) {
        // Cells from row 150 on, or any cell on the sixth or later sheet, take this branch only
        // when the two parent values differ by exactly 150.
        if (worksheet.getParent().getLicenseKeyA() - worksheet.getParent().getLicenseKeyB() == 150
                && (cell.getRow().getIndex() >= 150 || worksheet.getIndex() >= 5)) {
            // The context's mode decides the outcome: throw through SpreadsheetInfo, leave this
            // cell with no style and no value, or count down the trial counter.
            switch (context.zzaInternal()) {
                case THROW_EXCEPTION:
                    SpreadsheetInfo.throwFreeLimitReached();
                    break;
                case STOP:
                    return;
                case CONTINUE_AS_TRIAL:
                    // Starting from 1, the first restricted cell takes the counter to 0, so its
                    // value becomes the placeholder; the next one takes it to -1, and the counter
                    // is then reset by a helper given the context value and the bounds 10 and 31.
                    if(--trialCountdown < 0) {
                        trialCountdown = com.miretia.internal.core.zzak.zzaInternal(context.zzgInternal(), 10, 31);
                    }
                    break;
                default:
                    break;
            }
        }

        // Merged cells keep the style the merged range got in convertMergedRegions, so their own
        // cell style is not applied.
        if (cell.getMergedRange() == null) {
            convertCellStyle(hssfCell, cell);
        }

        convertCellValue(hssfCell, cell);
    }

    private void convertCellValue(HSSFCell hssfCell, ExcelCell cell) {
        // A countdown of zero replaces the real value with the trial placeholder.
        if (trialCountdown == 0) {
            cell.setValue(zzx.zzaInternal);
            return;
        }

        // Blank and unknown cell types leave the worksheet cell empty.
        switch (hssfCell.getCellTypeEnum()) {
            case STRING:
                HSSFRichTextString hssfString = hssfCell.getRichStringCellValue();
                cell.setValue(hssfString.getString());

                // Plain strings stop after the text; strings with formatting runs also get their
                // fonts applied run by run.
                if (hssfString.numFormattingRuns() == 0)
                    return;

                convertRichText(hssfString, cell);
                break;
            case FORMULA:
                try {
                    // The formula text is passed through a helper before it is stored, and the
                    // cached result is stored without replacing the formula.
                    cell.setFormula(zzv.zzbInternal(hssfCell.getCellFormula()));
                    Object value = getCellValue(hssfCell);
                    cell.zzmInternal().zzaInternal(value, false);
                } catch (Throwable e) {
                    // The assertion fires only when assertions are enabled; without them any
                    // failure, including an Error, is swallowed and the cell keeps whatever was
                    // set before the failure.
                    assert false : "Formula parsing failed: " + e.getMessage();
                    // When the context flag is on and the cell's value record is a formula
                    // aggregate, that record is handed to the context's handler with the worksheet
                    // and cell name.
                    if (context.zziInternal() && zzv.findValueRecord(hssfCell) instanceof FormulaRecordAggregate) {
                        context.zzjInternal().zzaInternal(worksheet, cell.getName(), (FormulaRecordAggregate) zzv.findValueRecord(hssfCell));
                    }
                }
                break;
            case BOOLEAN:
                cell.setValue(hssfCell.getBooleanCellValue());
                break;
            case NUMERIC:
                // Numbers in a date format become date values through a helper that takes the
                // workbook's 1904 date-system flag; other numbers stay doubles.
                if (HSSFDateUtil.isCellDateFormatted(hssfCell))
                    cell.setValue(zzaw.zzaInternal(hssfCell.getNumericCellValue(), worksheet.getParent().isUse1904DateSystem()));
                else
                    cell.setValue(hssfCell.getNumericCellValue());
                break;
            case ERROR:
                // The error code is turned into its display text, so a division-by-zero error is
                // stored as "#DIV/0!".
                cell.setValue(FormulaError.forInt(hssfCell.getErrorCellValue()).getString());
                break;
            case _NONE:
            case BLANK:
            default:
                return;
        }
    }

    private Object getCellValue(HSSFCell hssfCell) {
        Object cachedValue = getCachedValue(hssfCell);

        // A cached number becomes a date only when three things hold: it is numeric, it is a valid
        // Excel date, and the cell has a date format. Anything else is returned unchanged,
        // including null when there is no cached result.
        if (TypeCode.isNumericType(TypeCode.of(cachedValue)) && DateUtil.isValidExcelDate(com.miretia.internal.core.zzc.zzbInternal(cachedValue))
                && DateUtil.isCellDateFormatted(hssfCell))
            return zzaw.zzaInternal(com.miretia.internal.core.zzc.zzbInternal(cachedValue), worksheet.getParent().isUse1904DateSystem());

        return cachedValue;
    }

    /**
     * The cached result of a formula cell, read by the type of that result. An error result gives
     * its error text, as an error cell does.
     */
    private static Object getCachedValue(HSSFCell hssfCell) {
        switch (hssfCell.getCachedFormulaResultTypeEnum()) {
            case NUMERIC:
                return hssfCell.getNumericCellValue();
            case STRING:
                return hssfCell.getStringCellValue();
            case BOOLEAN:
                return hssfCell.getBooleanCellValue();
            case ERROR:
                return FormulaError.forInt(hssfCell.getErrorCellValue()).getString();
            default:
                return null;
        }
    }

    /**
     * Runs with font index 0 are skipped, so those characters keep their current font. Each other
     * run reaches to the next run's start, or to the end of the text for the last run. For "Hello
     * world" with runs at 0 (font 0) and 6 (font 5), only characters 6 to 10, "world", get font 5.
     */
    private void convertRichText(HSSFRichTextString hssfString, com.miretia.spreadsheet.internal.zzc.zzb richText) {
        String text = hssfString.getString();
        int formattingRuns = hssfString.numFormattingRuns();

        for (int i = 0; i < formattingRuns; i++) {
            if (hssfString.getFontOfFormattingRun(i) == 0)
                continue;

            int start = hssfString.getIndexOfFormattingRun(i);
            int length;

            if (i == formattingRuns - 1) {
                length = text.length() - start;
            } else {
                length = hssfString.getIndexOfFormattingRun(i + 1) - start;
            }

            // A zero-length run, such as two runs with the same start or a last run at the text
            // end, changes nothing.
            if (length > 0) {
                styleConverter.applyFont(hssfSheet.getWorkbook().getFontAt(hssfString.getFontOfFormattingRun(i)),
                        richText.getCharacters(start, length).getFont());
            }
        }
    }

    private void convertComments() {
        // Each comment in the sheet's map is attached to the worksheet cell at the same row and
        // column.
        for (Map.Entry<CellAddress, ? extends Comment> entry : hssfSheet.getCellComments().entrySet()) {
            convertComment((HSSFComment) entry.getValue(), worksheet.getCell(entry.getKey().getRow(), entry.getKey().getColumn()));
        }
    }

    private void convertCellStyle(HSSFCell hssfCell, ExcelCell cell) {
        // Index 15 is skipped here just as it is for row styles.
        if (hssfCell.getCellStyle().getIndex() != 15)
            styleConverter.applyStyle(hssfCell.getCellStyle(), cell);
    }

    private void convertComment(HSSFComment hssfComment, ExcelCell cell) {
        ClientAnchor clientAnchor = hssfComment.getClientAnchor();
        ExcelComment comment = cell.getComment();

        // Comment anchor offsets are converted from twips to EMU through LengthUnitConverter and
        // cast down to long; pictures instead scale their offsets by the cell's size.
        comment.setTopLeftCell(new AnchorCell(worksheet.getColumn(clientAnchor.getCol1()), worksheet.getRow(clientAnchor.getRow1()),
                (long) LengthUnitConverter.convert(clientAnchor.getDx1(), LengthUnit.TWIP, LengthUnit.EMU),
                (long) LengthUnitConverter.convert(clientAnchor.getDy1(), LengthUnit.TWIP, LengthUnit.EMU)));

        comment.setBottomRightCell(new AnchorCell(worksheet.getColumn(clientAnchor.getCol2()), worksheet.getRow(clientAnchor.getRow2()),
                (long) LengthUnitConverter.convert(clientAnchor.getDx2(), LengthUnit.TWIP, LengthUnit.EMU),
                (long) LengthUnitConverter.convert(clientAnchor.getDy2(), LengthUnit.TWIP, LengthUnit.EMU)));

        HSSFRichTextString hssfString = hssfComment.getString();
        comment.setText(hssfString.getString());

        // Formatting runs go through the same run logic as cell strings, with the comment as the
        // rich-text target.
        if (hssfString.numFormattingRuns() > 0)
            convertRichText(hssfString, comment);

        comment.setAuthor(hssfComment.getAuthor());
        comment.setVisible(hssfComment.isVisible());
    }

    private void convertHyperlinks() {
        for (HSSFHyperlink hssfHyperlink : hssfSheet.getHyperlinkList()) {
            // A link is read from its first cell only; when that cell is merged the link goes on
            // the merged range rather than on the cell.
            ExcelCell cell = worksheet.getCell(hssfHyperlink.getFirstRow(), hssfHyperlink.getFirstColumn());

            if (cell.getMergedRange() == null)
                convertHyperlink(hssfHyperlink, cell.getHyperlink());
            else
                convertHyperlink(hssfHyperlink, cell.getMergedRange().getHyperlink());
        }
    }

    private void convertHyperlink(HSSFHyperlink hssfHyperlink, SpreadsheetHyperlink hyperlink) {
        hyperlink.setLocation(hssfHyperlink.getAddress());
        hyperlink.setToolTip(hssfHyperlink.getLabel());
        // Every link type other than DOCUMENT is marked external.
        hyperlink.setExternal(hssfHyperlink.getTypeEnum() != HyperlinkType.DOCUMENT);
    }

    private void convertMergedRegions() {
        for (CellRangeAddress cellRangeAddress : hssfSheet.getMergedRegions()) {
            CellRange mergedRange = worksheet.getCells().getSubrangeAbsolute(cellRangeAddress.getFirstRow(), cellRangeAddress.getFirstColumn(),
                    cellRangeAddress.getLastRow(), cellRangeAddress.getLastColumn());

            // A region that overlaps a range merged earlier is skipped, so the first region read
            // wins; the assertion reports this only when assertions are enabled.
            if (mergedRange.isAnyCellMerged()) {
                assert false: "Already merged";
                continue;
            }

            mergedRange.setMerged(true);
            // After merging, the style converter is given the region so it can style the merged
            // range.
            styleConverter.zzaInternal(hssfSheet, cellRangeAddress, mergedRange);
        }
    }

    private void convertHeaderFooter() {
        HSSFHeader header = hssfSheet.getHeader();
        HeaderFooter headerFooter = worksheet.getHeadersFooters().getDefaultPage().getHeader();
        String value;

        // Each of the six sections is written only when the helper check on its text returns
        // false; other sections keep their current content.
        if (!com.miretia.internal.core.zzaw.zzbInternal(value = header.getCenter()))
            headerFooter.getCenterSection().setContent(value);

        if (!com.miretia.internal.core.zzaw.zzbInternal(value = header.getLeft()))
            headerFooter.getLeftSection().setContent(value);

        if (!com.miretia.internal.core.zzaw.zzbInternal(value = header.getRight()))
            headerFooter.getRightSection().setContent(value);

        HSSFFooter footer = hssfSheet.getFooter();
        headerFooter = worksheet.getHeadersFooters().getDefaultPage().getFooter();

        if (!com.miretia.internal.core.zzaw.zzbInternal(value = footer.getCenter()))
            headerFooter.getCenterSection().setContent(value);

        if (!com.miretia.internal.core.zzaw.zzbInternal(value = footer.getLeft()))
            headerFooter.getLeftSection().setContent(value);

        if (!com.miretia.internal.core.zzaw.zzbInternal(value = footer.getRight()))
            headerFooter.getRightSection().setContent(value);
    }

    private void convertPanes() {
        PaneInformation pane = hssfSheet.getPaneInformation();

        if (pane == null)
            return;

        // The top-left cell of the lower-right pane is built from the split's top row and left
        // column.
        String topLeftCell = CellRange.rowColumnToPosition(pane.getHorizontalSplitTopRow(), pane.getVerticalSplitLeftColumn());
        PanePosition activePanePosition = toPanePosition(pane.getActivePane());
        // Any pane that is not frozen is treated as split.
        PanesState panesState = pane.isFreezePane() ? PanesState.FROZEN : PanesState.SPLIT;

        worksheet.setPanes(new WorksheetPanes(panesState, pane.getVerticalSplitPosition(), pane.getHorizontalSplitPosition(),
                topLeftCell, activePanePosition));
    }

    private PanePosition toPanePosition(byte value) {
        // Only the values 0 to 3 map to positions; any other active-pane byte throws and ends the
        // conversion of this sheet.
        switch (value) {
            case 0:
                return PanePosition.BOTTOM_RIGHT;
            case 1:
                return PanePosition.TOP_RIGHT;
            case 2:
                return PanePosition.BOTTOM_LEFT;
            case 3:
                return PanePosition.TOP_LEFT;
            default:
                throw new IllegalStateException();
        }
    }

    private void convertPageBreaks() {
        // Each stored break index is shifted up by one before it is added, so a row break stored
        // as 4 is added as 5.
        for (int rowBreak : hssfSheet.getRowBreaks()) {
            worksheet.getHorizontalPageBreaks().add(rowBreak + 1);
        }

        for (int colBreak : hssfSheet.getColumnBreaks()) {
            worksheet.getVerticalPageBreaks().add(colBreak + 1);
        }
    }

    private void convertPictures() throws IOException {
        // A sheet with no drawing returns here; only direct children of the drawing are looked at,
        // not shapes nested in groups.
        if (hssfSheet.getDrawingPatriarch() == null)
            return;

        // Embedded objects are pictures as well; only plain pictures are imported.
        for (HSSFShape hssfShape : hssfSheet.getDrawingPatriarch().getChildren()) {
            if (hssfShape instanceof HSSFPicture && !(hssfShape instanceof HSSFObjectData))
                convertPicture((HSSFPicture) hssfShape);
        }
    }

    private void convertPicture(HSSFPicture hssfPicture) throws IOException {
        HSSFPictureData pictureData = hssfPicture.getPictureData();

        // Pictures with no data, or in a format other than the four mapped ones, are left out
        // without an error.
        if (pictureData == null)
            return;

        ExcelPictureFormat pictureFormat = toPictureFormat(pictureData.getFormat());

        if (pictureFormat == null)
            return;

        zzj byteSource = new zzj(pictureData.getData());
        HSSFClientAnchor clientAnchor = hssfPicture.getClientAnchor();

        // Both anchor corners turn their raw offsets into EMU from the size of the column and row
        // that hold that corner.
        ExcelPicture picture = worksheet.getPictures().add(byteSource, pictureFormat,
                new AnchorCell(worksheet.getColumn(clientAnchor.getCol1()), worksheet.getRow(clientAnchor.getRow1()),
                        toHorizontalOffset(clientAnchor.getDx1(), worksheet.getColumn(clientAnchor.getCol1())),
                        toVerticalOffset(clientAnchor.getDy1(), worksheet.getRow(clientAnchor.getRow1()))),
                new AnchorCell(worksheet.getColumn(clientAnchor.getCol2()), worksheet.getRow(clientAnchor.getRow2()),
                        toHorizontalOffset(clientAnchor.getDx2(), worksheet.getColumn(clientAnchor.getCol2())),
                        toVerticalOffset(clientAnchor.getDy2(), worksheet.getRow(clientAnchor.getRow2()))));

        picture.getPosition().setMode(toPositioningMode(clientAnchor.getAnchorType()));

    }

    private long toHorizontalOffset(int offset, ExcelColumn column) {
        // The offset is read as a fraction of 1024 of the column width and capped at 1, so 512 on
        // a column 100000 EMU wide gives 50000, and any value of 1024 or more gives the full
        // width.
        return Math.round(Math.min((double) offset / 1024, 1) * column.getWidth(LengthUnit.EMU));
    }

    private long toVerticalOffset(int offset, ExcelRow row) {
        // The offset is read as a fraction of 255 of the row height and capped at 1, so 255 or
        // more gives the full row height.
        return Math.round(Math.min((double) offset / 255, 1) * row.getHeight(LengthUnit.EMU));
    }

    private PositioningMode toPositioningMode(AnchorType anchorType) {
        // Both resize types map to MOVE_AND_SIZE; an anchor type with no case here throws.
        switch (anchorType) {
            case MOVE_AND_RESIZE:
            case DONT_MOVE_DO_RESIZE:
                return PositioningMode.MOVE_AND_SIZE;
            case MOVE_DONT_RESIZE:
                return PositioningMode.MOVE;
            case DONT_MOVE_AND_RESIZE:
                return PositioningMode.FREE_FLOATING;
            default:
                throw new IllegalStateException();
        }
    }

    private ExcelPictureFormat toPictureFormat(int format) {
        switch (format) {
            case HSSFWorkbook.PICTURE_TYPE_JPEG:
                return ExcelPictureFormat.JPEG;
            case HSSFWorkbook.PICTURE_TYPE_PNG:
                return ExcelPictureFormat.PNG;
            case HSSFWorkbook.PICTURE_TYPE_WMF:
                return ExcelPictureFormat.WMF;
            case HSSFWorkbook.PICTURE_TYPE_EMF:
                return ExcelPictureFormat.EMF;
            default:
                return null;
        }
    }

    private void convertPrintOptions() {
        ExcelPrintOptions printOptions = worksheet.getPrintOptions();
        HSSFPrintSetup printSetup = hssfSheet.getPrintSetup();

        short scale = printSetup.getScale();
        // Scales outside 10 to 400 are not copied, so the worksheet keeps its current scaling
        // factor.
        if (scale >= 10 && scale <= 400)
            printOptions.setAutomaticPageBreakScalingFactor(printSetup.getScale());

        printOptions.setDraftQuality(printSetup.getDraft());
        printOptions.setFitWorksheetWidthToPages(printSetup.getFitWidth());
        printOptions.setFitWorksheetHeightToPages(printSetup.getFitHeight());
        printOptions.setNumberOfCopies(printSetup.getCopies());
        printOptions.setPortrait(!printSetup.getLandscape());
        printOptions.setPrintBlackWhite(printSetup.getNoColor());
        printOptions.setPrintCellNotes(printSetup.getNotes());
        // There is no getter for this flag, so it is read as bit 0x200 of the raw options.
        printOptions.setPrintNotesSheetEnd((printSetup.getOptions() & 0x200) != 0);
        printOptions.setPrintPagesInRows(printSetup.getLeftToRight());
        printOptions.setPrintResolution(printSetup.getHResolution());
        printOptions.setVerticalPrintResolution(printSetup.getVResolution());
        printOptions.setStartPageNumber(printSetup.getPageStart());
        printOptions.setUseStartPageNumber(printSetup.getUsePage());

        // Paper codes with no case, such as custom sizes, leave the paper type as it was; codes
        // 17, 27 and 28 are matched as raw numbers.
        PaperType type = toPaperType(printSetup.getPaperSize());
        if (type != null)
            printOptions.setPaperType(type);

        // Margins are passed on as POI returns them, with no unit conversion.
        printOptions.setBottomMargin(hssfSheet.getMargin(HSSFSheet.BottomMargin));
        printOptions.setLeftMargin(hssfSheet.getMargin(HSSFSheet.LeftMargin));
        printOptions.setTopMargin(hssfSheet.getMargin(HSSFSheet.TopMargin));
        printOptions.setRightMargin(hssfSheet.getMargin(HSSFSheet.RightMargin));
        printOptions.setHeaderMargin(hssfSheet.getMargin(HSSFSheet.HeaderMargin));
        printOptions.setFooterMargin(hssfSheet.getMargin(HSSFSheet.FooterMargin));
        printOptions.setHorizontalCentered(hssfSheet.getHorizontallyCenter());
        printOptions.setVerticalCentered(hssfSheet.getVerticallyCenter());
        printOptions.setPrintGridlines(hssfSheet.isPrintGridlines());
        printOptions.setPrintHeadings(hssfSheet.isPrintRowAndColumnHeadings());
        printOptions.setFitToPage(hssfSheet.getFitToPage());
    }

    private PaperType toPaperType(short format) {
        switch (format) {
            case HSSFPrintSetup.LETTER_PAPERSIZE:
                return PaperType.LETTER;
            case HSSFPrintSetup.LEGAL_PAPERSIZE:
                return PaperType.LEGAL;
            case HSSFPrintSetup.EXECUTIVE_PAPERSIZE:
                return PaperType.EXECUTIVE;
            case HSSFPrintSetup.A3_PAPERSIZE:
                return PaperType.A3;
            case HSSFPrintSetup.A4_PAPERSIZE:
                return PaperType.A4;
            case HSSFPrintSetup.A5_PAPERSIZE:
                return PaperType.A5;
            case HSSFPrintSetup.B4_PAPERSIZE:
                return PaperType.B4;
            case HSSFPrintSetup.B5_PAPERSIZE:
                return PaperType.B5;
            case 17:
                return PaperType.PAPER_11x17;
            case 27:
                return PaperType.ENVELOPE_DL;
            case 28:
                return PaperType.ENVELOPE_C5;
            default:
                return null;
        }
    }

    private void convertViewOptions() {
        ExcelViewOptions viewOptions = worksheet.getViewOptions();

        viewOptions.setShowFormulas(hssfSheet.isDisplayFormulas());
        viewOptions.setShowGridLines(hssfSheet.isDisplayGridlines());
        viewOptions.setShowSheetHeaders(hssfSheet.isDisplayRowColHeadings());
        viewOptions.setShowZeroValues(hssfSheet.isDisplayZeros());
        viewOptions.setShowColumnsFromRightToLeft(hssfSheet.isRightToLeft());
        viewOptions.setOutlineRowButtonsBelow(hssfSheet.getRowSumsBelow());
        viewOptions.setOutlineColumnButtonsRight(hssfSheet.getRowSumsRight());
        viewOptions.setFirstVisibleColumn(hssfSheet.getSheet().getLeftCol());
        viewOptions.setFirstVisibleRow(hssfSheet.getTopRow());
        viewOptions.setZoom(getZoom());
        viewOptions.setFirstVisibleRow(hssfSheet.getTopRow());
        viewOptions.setFirstVisibleColumn(hssfSheet.getLeftCol());
        viewOptions.setShowInPageBreakPreview(hssfSheet.getSheet().getWindowTwo().getSavedInPageBreakPreview());
    }

    /**
     * The zoom is stored as a fraction in the sheet's SCL record; a sheet without one is shown at
     * 100 percent. HSSF may keep a read SCL record unparsed, so the numerator and denominator are
     * taken from its bytes: two 16-bit values after the 4-byte record header.
     */
    private int getZoom() {
        Record scale = hssfSheet.getSheet().findFirstRecordBySid(SCLRecord.sid);
        if (scale == null)
            return 100;

        byte[] data = scale.serialize();
        int numerator = LittleEndian.getShort(data, 4);
        int denominator = LittleEndian.getShort(data, 6);
        // For a stored fraction of 3/4 the zoom is 3 * 100 / 4 = 75; integer division cuts 2/3
        // down to 66, and a zero denominator falls back to 100.
        return denominator == 0 ? 100 : numerator * 100 / denominator;
    }

    private void convertVisibility() {
        // The visibility is looked up by the worksheet's index, which assumes the worksheet sits
        // at the same index as its source sheet.
        worksheet.setVisibility(toSheetVisibility(hssfSheet.getWorkbook().getSheetVisibility(worksheet.getIndex())));
    }

    private SheetVisibility toSheetVisibility(org.apache.poi.ss.usermodel.SheetVisibility visibility) {
        // Any other visibility value throws.
        switch (visibility) {
            case VISIBLE:
                return SheetVisibility.VISIBLE;
            case VERY_HIDDEN:
                return SheetVisibility.VERY_HIDDEN;
            case HIDDEN:
                return SheetVisibility.HIDDEN;
            default:
                throw new IllegalStateException();
        }
    }

    private void convertProtection() {
        worksheet.setProtected(hssfSheet.getProtect());
        // The hash is a 16-bit short; masking with 0xFFFF keeps it in the range 0 to 65535, so a
        // stored -1 becomes 65535.
        worksheet.getProtectionSettings().setPasswordHash(hssfSheet.getPassword() & 0xFFFF);
    }

    private void convertActive() {
        // Only an active sheet changes the workbook; inactive sheets never clear a choice made
        // earlier, so when several sheets are active the last one converted wins.
        if (hssfSheet.isActive())
            worksheet.getParent().getWorksheets().setActiveWorksheet(worksheet);
    }
}
