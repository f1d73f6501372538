/*
 * Exports a spreadsheet file to HTML or MHTML through an HtmlExportBase writer chosen from the
 * save options, writing onto an XML writer that wraps the given stream. The constructor builds
 * both writers. zzaInternal then runs the whole export: it begins, rewrites internal hyperlinks,
 * writes either every visible sheet or the active sheet's print range, copies resources, ends, and
 * finishes with a call on the XML writer. close releases the XML writer, so the instance can be
 * used in try-with-resources.
 */
package com.miretia.spreadsheet.internal.html;

import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.HtmlSaveOptions;
import com.miretia.spreadsheet.SelectionType;
import com.miretia.spreadsheet.SheetVisibility;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.SpreadsheetHyperlink;
import com.miretia.spreadsheet.internal.excelreference.zza;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class zzo implements AutoCloseable {

    /**
     * Page names use the one-based sheet position padded to three digits, so position 0 gives
     * "sheet001.html" and position 11 gives "sheet012.html".
     */
    private static final String NAME_SHEET = "sheet%03d.html";
    /**
     * Anchor name for hyperlink targets, for example a reference "B2" becomes "RANGE!B2".
     */
    private static final String NAME_RANGE_LOCATION = "RANGE!%1$s";

    private com.miretia.internal.openxml.xml.zzf xmlWriter;
    private HtmlExportBase htmlWriter;

    public zzo(com.miretia.internal.xml.zzl stream, ExcelFile file, HtmlSaveOptions options, String filePath) throws IOException {
        xmlWriter = new com.miretia.internal.openxml.xml.zzf(stream);
        // xmlWriter is assigned first because both concrete writers are given it in createWriter.
        createWriter(file, options, filePath);
    }

    public void zzaInternal() throws IOException {
        htmlWriter.begin();
        // Hyperlinks are resolved before any sheet or range is written, so target cells and link
        // targets are already set when their content is emitted.
        resolveHyperlinks();
        // ENTIRE_FILE writes styles, a tab strip and one page per visible sheet; any other
        // selection type writes only the active sheet's print range.
        if (htmlWriter.getOptions().getSelectionType() == SelectionType.ENTIRE_FILE) {
            exportAllSheets();
        } else {
            CellRange range = getExportRange(htmlWriter.getFile().getWorksheets().getActiveWorksheet());
            htmlWriter.writeRange(range);
        }
        htmlWriter.copyResources();
        htmlWriter.end();
        xmlWriter.zzaInternal();
    }

    /**
     * Works in two passes: the first collects internal links, and the second marks each target
     * cell with an anchor and gives its link a new target. Both maps are keyed by hyperlink, so if
     * two entries are equal keys, the later put replaces the earlier one.
     */
    private void resolveHyperlinks() {
        HashMap<SpreadsheetHyperlink, zza> references = new HashMap<>();
        HashMap<SpreadsheetHyperlink, ExcelWorksheet> sheets = new HashMap<>();

        // Collect internal hyperlinks that point to cell ranges, together with the sheet they are on.
        for (ExcelWorksheet worksheet : htmlWriter.getFile().getWorksheets()) {
            for (ExcelRow row : worksheet.getRows()) {
                for (ExcelCell cell : row.getAllocatedCells()) {
                    if (cell.zzlInternal()) {
                        SpreadsheetHyperlink hyperlink = cell.getHyperlink();
                        if (!hyperlink.isExternal()) {
                            com.miretia.spreadsheet.internal.excelreference.zzf excelReference =
                                    com.miretia.spreadsheet.internal.excelreference.zzf.zzaInternal(htmlWriter.getFile(), hyperlink.getLocation());
                            // Only ABSTRACT_RANGE references are kept; links of any other
                            // reference kind keep their original target.
                            switch (excelReference.zzfInternal()) {
                                case ABSTRACT_RANGE:
                                    references.put(hyperlink, (zza) excelReference);
                                    sheets.put(hyperlink, worksheet);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }

        for (Map.Entry<SpreadsheetHyperlink, zza> reference : references.entrySet()) {
            HyperlinkTarget target = getHyperlinkTarget(reference.getValue());
            if (target != null) {
                String fileName = target.fileName;
                String location = target.location;
                ExcelCell cell = target.cell;
                // In ACTIVE_SHEET mode, a target on a different sheet from the link's own sheet is
                // skipped, so that link and its target cell are left unchanged.
                if (htmlWriter.getOptions().getSelectionType() == SelectionType.ACTIVE_SHEET && cell.getWorksheet() != sheets.get(reference.getKey()))
                    continue;
                htmlWriter.setCellLocation(cell, location);

                // Update hyperlink target.
                String target1 = (cell.getWorksheet() != sheets.get(reference.getKey()) ? fileName : "") + "#" + location;
                htmlWriter.setHyperlinkTarget(reference.getKey(), target1);
            }
        }
    }

    private void createWriter(ExcelFile file, HtmlSaveOptions options, String filePath) throws IOException {
        // HTML_TABLE and HTML share the directory writer. Any other value throws
        // IllegalStateException, so the constructor fails and htmlWriter stays null.
        switch (options.getHtmlType()) {
            case HTML_TABLE:
            case HTML:
                htmlWriter = new DirectoryHtmlWriter(options, xmlWriter, filePath, file);
                break;
            case MHTML:
                htmlWriter = new MhtmlWriter(options, xmlWriter, filePath, file);
                break;
            default:
                throw new IllegalStateException("Invalid html type value.");
        }
    }

    private void exportAllSheets() throws IOException {
        // Fails with SpreadsheetException before writing styles or the tab strip when no sheet is
        // VISIBLE.
        boolean atLeastOneVisible = false;
        for (ExcelWorksheet worksheet : htmlWriter.getFile().getWorksheets()) {
            if (worksheet.getVisibility() == SheetVisibility.VISIBLE) {
                atLeastOneVisible = true;
                break;
            }
        }
        if (!atLeastOneVisible)
            throw new SpreadsheetException("File is empty. MireTia.Spreadsheet didn't find anything to export to html.");

        htmlWriter.writeStyles();
        htmlWriter.writeTabStrip();
        exportVisibleSheets();
    }

    private void exportVisibleSheets() throws IOException {
        // The page name comes from the collection position i, so hidden sheets still use up a
        // number: if sheet 0 is hidden and sheet 1 is visible, the only page is "sheet002.html".
        // getHyperlinkTarget builds its names from getIndex() with the same format.
        for (int i = 0; i < htmlWriter.getFile().getWorksheets().size(); i++) {
            if (htmlWriter.getFile().getWorksheets().get(i).getVisibility() == SheetVisibility.VISIBLE)
                htmlWriter.writeSheet(i, String.format(Locale.ROOT, NAME_SHEET, i + 1));
        }
    }

    private static CellRange getExportRange(ExcelWorksheet worksheet) {
        if (worksheet == null) throw new SpreadsheetException(ExcelFile.getWorksheetRequiredMessage());

        CellRange range = null;
        // A hidden active sheet leaves range null and ends in the same "File is empty" error as a
        // sheet without a print range.
        if (worksheet.getVisibility() == SheetVisibility.VISIBLE) range = worksheet.getPrintRange();

        if (range == null) throw new SpreadsheetException("File is empty. MireTia.Spreadsheet didn't find anything to export to html.");

        return range;
    }

    @Override
    public void close() {
        xmlWriter.close();
    }

    /**
     * For a CellRange, the top-left cell get(0, 0) becomes the anchor cell, and the range
     * reference names the anchor. Any other kind of value from zzgInternal returns null, and
     * resolveHyperlinks skips that link.
     */
    private static HyperlinkTarget getHyperlinkTarget(zza ref) {
        if (ref.zzgInternal() instanceof CellRange) {
            CellRange range = (CellRange) ref.zzgInternal();
            String sheetFileName = String.format(Locale.ROOT, NAME_SHEET, range.getWorksheet().getIndex() + 1);
            String sheetRangeLocation = String.format(Locale.ROOT, NAME_RANGE_LOCATION, range.toReferenceString(false, false, false, false, false));
            return new HyperlinkTarget(sheetFileName, range.get(0, 0), sheetRangeLocation);
        } else if (ref.zzgInternal() instanceof ExcelCell) {
            ExcelCell cell = (ExcelCell) ref.zzgInternal();
            String sheetFileName = String.format(Locale.ROOT, NAME_SHEET, cell.getWorksheet().getIndex() + 1);
            String sheetRangeLocation = String.format(Locale.ROOT, NAME_RANGE_LOCATION, cell.zzaInternal(false, false, false));
            return new HyperlinkTarget(sheetFileName, cell, sheetRangeLocation);
        }
        return null;
    }
}
