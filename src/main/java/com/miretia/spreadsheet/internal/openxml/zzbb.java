/*
 * Serializes one ExcelWorksheet into the XML of a worksheet or chart sheet package part. Child
 * elements of the root are written in the fixed order the SpreadsheetML schema requires, and most
 * of them are left out for chart sheets. The static zzaInternal builds an instance and runs the
 * inherited zzhInternal, which uses the overridden hooks for the part path, content type,
 * preservation data and body. While sheetData is written, cell hyperlinks, comments and comment
 * authors are collected into collections reached through zzfInternal(), and the later hyperlinks
 * and comments steps read them, so sheetData must come first. Tables, drawings, pivot tables and
 * printer settings become separate parts linked by relationship ids from zzgInternal(), and XML
 * held in a zzp preservation tag is written back verbatim in its schema slot.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.openxml.io.packaging.zza;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CellRangeCollection;
import com.miretia.spreadsheet.CellValueType;
import com.miretia.spreadsheet.DataValidation;
import com.miretia.spreadsheet.DataValidation.DataValidationImeMode;
import com.miretia.spreadsheet.DataValidationCollection;
import com.miretia.spreadsheet.DataValidationErrorStyle;
import com.miretia.spreadsheet.DataValidationOperator;
import com.miretia.spreadsheet.DataValidationType;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelCellCollection;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelColumnRowBase;
import com.miretia.spreadsheet.ExcelComment;
import com.miretia.spreadsheet.ExcelPrintOptions;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelRowCollection;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.HeaderFooterPage;
import com.miretia.spreadsheet.IgnoredError;
import com.miretia.spreadsheet.IgnoredErrorTypes;
import com.miretia.spreadsheet.PageBreak;
import com.miretia.spreadsheet.PageBreakCollection;
import com.miretia.spreadsheet.ProtectedRange;
import com.miretia.spreadsheet.SheetHeaderFooter;
import com.miretia.spreadsheet.SheetType;
import com.miretia.spreadsheet.SpreadsheetHyperlink;
import com.miretia.spreadsheet.SpreadsheetHyperlinkCollection;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.WorksheetPanes;
import com.miretia.spreadsheet.WorksheetProtection;
import com.miretia.spreadsheet.internal.DataValidationText;
import com.miretia.spreadsheet.internal.DataValidationErrorStyles;
import com.miretia.spreadsheet.pivottables.PivotTable;
import com.miretia.spreadsheet.tables.Table;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class zzbb extends zzt
{
    /**
     * The sheet being serialized. Every section reads it, and the date style swap in the cell
     * writer briefly changes a cell's style and then restores it.
     */
    private ExcelWorksheet worksheet;
    /**
     * Preservation data for round-tripping. The constructor sets it on both branches, either to
     * the worksheet's zzp tag or to a new empty zzp, so sections that read it without a null check
     * still work for sheets built in code.
     */
    private com.miretia.spreadsheet.internal.openxml.preservation.zzp preservation;

    /**
     * True when assertions are disabled for this class, so the guarded AssertionError throws below
     * fire only when assertions are enabled.
     */
    static final boolean $assertionsDisabled$ = !zzbb.class.desiredAssertionStatus();

    /**
     * Creates a writer bound to this sheet and the given context and returns the result of the
     * inherited zzhInternal, which drives the hooks overridden below. Each call builds a fresh
     * instance.
     */
    public static String zzaInternal(zzbe context, ExcelWorksheet worksheet) throws IOException
{
        zzbb partContentWriter = new zzbb(context, worksheet);
        return partContentWriter.zzhInternal();
    }


    /**
     * Private, so every instance comes from zzaInternal. The instanceof test also fails for a null
     * tag, which then falls back to a new zzp.
     */
    private zzbb(zzbe context, ExcelWorksheet worksheet)
{
        super(context);

        this.worksheet = worksheet;
        this.preservation = worksheet.getTag() instanceof com.miretia.spreadsheet.internal.openxml.preservation.zzp
            ? (com.miretia.spreadsheet.internal.openxml.preservation.zzp)worksheet.getTag()
            : new com.miretia.spreadsheet.internal.openxml.preservation.zzp();
    }

    /**
     * Overrides the base hook with a constant true for every sheet type.
     */
    @Override
    protected boolean zzaInternal()
{
        return true;
    }

    /**
     * Hands the base class the same preservation object the sections here read, typed as its zze
     * view.
     */
    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal()
{
        return preservation;
    }


    /**
     * Chart sheets get the chartsheets path. Every other type, WORKSHEET included, takes the
     * worksheets path.
     */
    @Override
    protected String zzcInternal()
{
        switch (worksheet.getType())
        {
            case CHART:
                return "/xl/chartsheets/sheet1.xml";
            default:
                return "/xl/worksheets/sheet1.xml";
        }
    }


    /**
     * Returns the content type matching the path chosen in zzcInternal, so both methods must
     * switch on the same cases.
     */
    @Override
    protected String zzdInternal()
{
        switch (worksheet.getType())
        {
            case CHART:
                return zzao.Chartsheet.zzcInternal();
            default:
                return zzao.Worksheet.zzcInternal();
        }
    }


    /**
     * Writes the sheet XML first. It then writes each pivot table as its own part and adds a
     * relationship to it. A null part name from PivotTableWriter means no part was written, and no
     * relationship is added. These relationships are added after the markup, so they appear only
     * among this part's relationships and not in the sheet XML.
     */
    @Override
    protected void zzaInternal(com.miretia.internal.openxml.xml.zzf writer) throws IOException
{
        zzbInternal(writer);

        for (PivotTable table : worksheet.getPivotTables())
        {
            String tablePartName = PivotTableWriter.write(zzfInternal(), table);
            if (tablePartName == null)
                continue;

            // The target is made relative to this part's name by zzc.zzbInternal, and false is the
            // external flag, so the link stays inside the package.
            zzgInternal().zzaInternal(zzao.PivotTable.zzeInternal(), com.miretia.internal.openxml.io.packaging.zzc.zzbInternal(zzeInternal(), tablePartName), false);
        }
    }


    /**
     * Writes the root element and its children in schema order. The type checks leave a chart
     * sheet with only sheetPr, sheetViews, sheetProtection, page margins, page setup,
     * header/footer, drawings, picture and extLst. Rows and columns are switched into a mode with
     * zzaInternal(true) for the whole write and switched back with false after the root closes.
     */
    private void zzbInternal(com.miretia.internal.openxml.xml.zzf writer) throws IOException
{
        zza contentType = null;
        switch (worksheet.getType())
        {
            case CHART:
                contentType = zzao.Chartsheet;
                break;
            default:
                contentType = zzao.Worksheet;
                break;
        }

        // This must happen before any section reads the row or column collections.
        worksheet.getRows().zzaInternal(true);
        worksheet.getColumns().zzaInternal(true);
        // Both switch branches assign contentType, so this assertion holds for every sheet type.
        if (!$assertionsDisabled$ && contentType == null)
            throw new AssertionError();
        // Opens the root element named by the content type. It then declares that type's namespace
        // and the relationships namespace, which the r:id attributes written later depend on.
        writer.zzaInternal(contentType.zzhInternal());
        writer.zzbInternal(contentType.zzgInternal(), contentType.zzdInternal());
        writer.zzbInternal(zzao.RelationshipsOffice.zzgInternal(), zzao.RelationshipsOffice.zzdInternal());

        // Only worksheets get the extra output of zzv.zzaInternal here.
        if (worksheet.getType() == SheetType.WORKSHEET)
            zzv.zzaInternal(writer, zzak.zznInternal());

        // The order of these calls follows the element sequence of the SpreadsheetML worksheet
        // schema. Moving one would produce out-of-order elements that schema-validating readers
        // can reject.
        zzcInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzdInternal(writer);

        zzeInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzfInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzgInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzhInternal(writer);

        // sheetProtection is written for chart sheets too. The worksheet-only attributes are
        // filtered inside the method.
        zziInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzjInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzxInternal(writer);

        // Filter and sort state use zzfInternal().zzgInternal(), the same style index source that
        // cells, rows and columns use.
        if (worksheet.getType() == SheetType.WORKSHEET && worksheet.getFilter() != null)
            zzc.zzaInternal(writer, worksheet.getFilter(), zzfInternal().zzgInternal());

        if (worksheet.getType() == SheetType.WORKSHEET && worksheet.getSort() != null)
            zzc.zzaInternal(writer, worksheet.getSort(), zzfInternal().zzgInternal());

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzkInternal(writer);

        // The conditional formatting writer is prepared once and used twice: here with false for
        // the main conditionalFormatting elements, and again inside extLst with true. That is why
        // it is kept in a local that outlives this block.
        zzi conditionalFormattingWriter = null;
        if (worksheet.getType() == SheetType.WORKSHEET && worksheet.getConditionalFormatting().size() > 0)
        {
            conditionalFormattingWriter = new zzi(worksheet.getConditionalFormatting(), zzfInternal().zzgInternal());
            conditionalFormattingWriter.zzbInternal();
            conditionalFormattingWriter.zzaInternal(writer, false);
        }

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzlInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzmInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zznInternal(writer);

        // Page margins, page setup and header/footer are written for both sheet types.
        zzoInternal(writer);
        zzpInternal(writer);
        zzqInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzrInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzsInternal(writer);

        // The comments step needs sheetData to have run first, because CommentsWriter receives
        // zzfInternal(), which holds the comment positions and author list filled while rows were
        // written.
        zztInternal(writer);
        zzuInternal(writer);
        zzvInternal(writer);
        zzwInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzyInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzzInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzaaInternal(writer);

        if (worksheet.getType() == SheetType.WORKSHEET)
            zzabInternal(writer);

        // extLst is the last child in the schema, so it comes after tableParts.
        zzaInternal(writer, conditionalFormattingWriter);

        // Closes the root element. The row and column mode reset follows.
        writer.zzbInternal();

        worksheet.getRows().zzaInternal(false);
        worksheet.getColumns().zzaInternal(false);
    }


    /**
     * Writes extLst when the conditional formatting writer reports extension content or the
     * preservation data holds unknown extension XML. Otherwise nothing is emitted. Preserved
     * fragments are written back raw, in list order, after the conditional formatting ext.
     */
    private void zzaInternal(com.miretia.internal.openxml.xml.zzf writer, zzi conditionalFormattingWriter)
{
        // Collects the preserved fragments under the extLst/ path into a list of map entries whose
        // values are XML strings.
        List unknownExtensionList =
            preservation != null ? com.miretia.internal.core.collections.zzn.zzaInternal(preservation.zzaInternal().zzbInternal("extLst/")) : null;

        boolean hasConditionalFormatting = conditionalFormattingWriter != null && conditionalFormattingWriter.zzaInternal();
        boolean hasUnknownExtensions = unknownExtensionList != null && unknownExtensionList.size() > 0;

        if (hasConditionalFormatting || hasUnknownExtensions)
        {
            writer.zzaInternal("extLst");

            if (hasConditionalFormatting)
            {
                writer.zzaInternal("ext");
                // The uri attribute identifies this ext block. The x14 prefix declared next is in
                // scope for the content the conditional formatting writer emits inside it.
                writer.zzbInternal("uri", (Object) "{78C0D931-6437-407D-A8EE-F0AAD7539E65}");
                writer.zzbInternal("x14", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/main");

                conditionalFormattingWriter.zzaInternal(writer, true);

                writer.zzbInternal();
            }

            if (hasUnknownExtensions)
            {
                for (final Map.Entry entry : (List<Map.Entry>) unknownExtensionList)
                {
                    writer.zzcInternal((String) entry.getValue());
                }
            }

            writer.zzbInternal();
        }
    }


    /**
     * sheetPr is opened and closed unconditionally, so it is present even when empty. Each
     * attribute or child is added only when its setting differs from the reader's default.
     */
    private void zzcInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        writer.zzaInternal("sheetPr");

        if (worksheet.getType() == SheetType.WORKSHEET && worksheet.isFilterMode())
            writer.zzbInternal("filterMode", (Object) "1");

        if (preservation != null)
        {
            // The preserved code name is written only when present.
            if (!com.miretia.internal.core.zzaw.zzaInternal(preservation.zzbInternal()))
                writer.zzbInternal("codeName", (Object) preservation.zzbInternal());

            if (preservation.zzfInternal())
                writer.zzbInternal("transitionEvaluation", (Object) "1");
        }

        if (!worksheet.getTabColor().isEmpty())
            com.miretia.spreadsheet.internal.openxml.zzb.zze.zzaInternal("tabColor", worksheet.getTabColor().getData(), writer);

        // outlinePr defaults to summary rows below and summary columns to the right. Only a false
        // setting is written, as 0, and the element is left out when both settings are default.
        if (worksheet.getType() == SheetType.WORKSHEET && (!worksheet.getViewOptions().isOutlineRowButtonsBelow() || !worksheet.getViewOptions().isOutlineColumnButtonsRight()))
        {
            writer.zzaInternal("outlinePr");

            if (!worksheet.getViewOptions().isOutlineRowButtonsBelow())
                writer.zzbInternal("summaryBelow", (Object) "0");

            if (!worksheet.getViewOptions().isOutlineColumnButtonsRight())
                writer.zzbInternal("summaryRight", (Object) "0");

            writer.zzbInternal();
        }

        // pageSetUpPr appears only for fit-to-page worksheets.
        if (worksheet.getType() == SheetType.WORKSHEET && worksheet.getPrintOptions().isFitToPage())
        {
            writer.zzaInternal("pageSetUpPr");

            writer.zzbInternal("fitToPage", (Object) "1");

            writer.zzbInternal();
        }

        writer.zzbInternal();
    }


    /**
     * Computes the used range for the dimension element from allocated rows, the allocated cells
     * in them, and allocated columns. A row counts even when none of its cells are allocated, and
     * a column index counts whether it comes from a cell or a column object. Example: rows 2 and 5
     * allocated, with cells at columns 1 and 3, plus column object 0, give rows 2..5 and columns
     * 0..3, written as the start and end positions joined by a colon.
     */
    private void zzdInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        int minRowIndex = -1, maxRowIndex = -1, minColumnIndex = -1, maxColumnIndex = -1;

        // Find lowest and highest rows and columns.

        for (int i = 0, length = worksheet.getRows().size(); i < length; i++)
        {
            // zziInternal exposes the backing list, in which unallocated rows are null. Those rows
            // are skipped.
            com.miretia.spreadsheet.internal.zzac row = (com.miretia.spreadsheet.internal.zzac)worksheet.getRows().zziInternal().get(i);
            if (row == null)
                continue;

            // Indexes rise through the loop, so the last allocated row seen is the maximum and the
            // first one seen sets the minimum.
            maxRowIndex = i;
            if (minRowIndex < 0)
                minRowIndex = i;

            for (int j = 0; j < row.zzgInternal().size(); j++)
            {
                if (row.zzgInternal().get(j) == null)
                    continue;

                if (j > maxColumnIndex)
                    maxColumnIndex = j;
                if (minColumnIndex < 0 || j < minColumnIndex)
                    minColumnIndex = j;
            }
        }

        // Column objects widen the column span even when no cell in them is allocated.
        for (int i = 0, length = worksheet.getColumns().size(); i < length; i++)
        {
            if (worksheet.getColumns().zziInternal().get(i) == null)
                continue;

            if (i > maxColumnIndex)
                maxColumnIndex = i;
            if (minColumnIndex < 0 || i < minColumnIndex)
                minColumnIndex = i;
        }

        // First and last cells.

        if (minRowIndex < 0)
            minRowIndex = maxRowIndex = 0;
        // With nothing allocated, both spans collapse to index 0, giving a single-cell reference
        // at the first position.
        if (minColumnIndex < 0)
            minColumnIndex = maxColumnIndex = 0;

        String cellRange;
        // A single cell is written without the colon form, the same rule selection and merge
        // references follow below.
        if ((minRowIndex == maxRowIndex) && (minColumnIndex == maxColumnIndex))
            cellRange = CellRange.rowColumnToPosition(minRowIndex, minColumnIndex);
        else
            cellRange = CellRange.rowColumnToPosition(minRowIndex, minColumnIndex) + ':' +
                        CellRange.rowColumnToPosition(maxRowIndex, maxColumnIndex);

        writer.zzaInternal("dimension", "ref", (Object) cellRange);
    }


    /**
     * Writes one sheetView inside sheetViews, bound to workbook view 0. Most view attributes are
     * worksheet-only, but tabSelected and zoomScale also apply to chart sheets.
     */
    private void zzeInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        writer.zzaInternal("sheetViews");

        // Prepare sheet's view element.

        writer.zzaInternal("sheetView");

        // Code to show this Excel sheet at first when file is opened in Excel.

        if (worksheet == worksheet.getWorksheetCollection().getActiveWorksheet())
            writer.zzbInternal("tabSelected", (Object) "1");

        writer.zzbInternal("workbookViewId", (Object) "0");

        if (worksheet.getType() == SheetType.WORKSHEET)
            writer.zzbInternal("topLeftCell", (Object) CellRange.rowColumnToPosition(worksheet.getViewOptions().getFirstVisibleRow(), worksheet.getViewOptions().getFirstVisibleColumn()));

        if (worksheet.getType() == SheetType.WORKSHEET)
            writer.zzbInternal("zoomScaleNormal", worksheet.getViewOptions().getZoom());

        if (worksheet.getType() == SheetType.WORKSHEET)
            writer.zzbInternal("zoomScaleSheetLayoutView", worksheet.getViewOptions().getPageBreakViewZoom());

        if (worksheet.getType() == SheetType.WORKSHEET && worksheet.getViewOptions().isShowFormulas())
            writer.zzbInternal("showFormulas", (Object) "1");

        if (worksheet.getType() == SheetType.WORKSHEET && !worksheet.getViewOptions().isShowGridLines())
            writer.zzbInternal("showGridLines", (Object) "0");

        if (worksheet.getType() == SheetType.WORKSHEET && !worksheet.getViewOptions().isShowSheetHeaders())
            writer.zzbInternal("showRowColHeaders", (Object) "0");

        if (worksheet.getType() == SheetType.WORKSHEET && !worksheet.getViewOptions().isShowZeroValues())
            writer.zzbInternal("showZeros", (Object) "0");

        if (worksheet.getType() == SheetType.WORKSHEET && worksheet.getViewOptions().isShowColumnsFromRightToLeft())
            writer.zzbInternal("rightToLeft", (Object) "1");

        if (worksheet.getType() == SheetType.WORKSHEET && !worksheet.getViewOptions().isShowOutlineSymbols())
            writer.zzbInternal("showOutlineSymbols", (Object) "0");

        // In page break preview, the page break zoom becomes zoomScale. zoomScaleSheetLayoutView
        // above already records that zoom for worksheets. Otherwise the normal zoom is used, and
        // the view type is mapped to text by zzq.zzaInternal.
        if (worksheet.getViewOptions().isShowInPageBreakPreview())
        {
            writer.zzbInternal("zoomScale", worksheet.getViewOptions().getPageBreakViewZoom());

            if (worksheet.getType() == SheetType.WORKSHEET)
                writer.zzbInternal("view", (Object) "pageBreakPreview");
        }
        else
        {
            writer.zzbInternal("zoomScale", worksheet.getViewOptions().getZoom());

            if (worksheet.getType() == SheetType.WORKSHEET)
                writer.zzbInternal("view", (Object) zzq.zzaInternal(worksheet.getViewOptions().getViewType()));
        }

        // A preserved grid colour is restored by turning off the default grid colour and writing
        // the stored colour index.
        if (worksheet.getType() == SheetType.WORKSHEET && preservation != null && preservation.zzkInternal().isPresent())
        {
            writer.zzbInternal("defaultGridColor", (Object) "0");
            writer.zzbInternal("colorId", preservation.zzkInternal().get());
        }

        String activePane = null;
        // activePane is kept so the selection written below can name the same pane. It stays null
        // when there is no split or freeze, and the selection then has no pane attribute.
        if (worksheet.getType() == SheetType.WORKSHEET && worksheet.hasSplitOrFreezePanes())
        {
            WorksheetPanes panes = worksheet.getPanes();
            writer.zzaInternal("pane");

            // Zero offsets are omitted, so a pane split only on rows writes ySplit alone. Values
            // are formatted with Locale.ROOT, independent of the machine's locale.
            if (panes.getXSplit() != 0f)
                writer.zzbInternal("xSplit", (Object) com.miretia.internal.core.zzo.zzaInternal(Float.valueOf(panes.getXSplit()), Locale.ROOT));

            if (panes.getYSplit() != 0f)
                writer.zzbInternal("ySplit", (Object) com.miretia.internal.core.zzo.zzaInternal(Float.valueOf(panes.getYSplit()), Locale.ROOT));

            if (panes.getTopLeftCell() != null)
                writer.zzbInternal("topLeftCell", (Object) panes.getTopLeftCell());

            // Enum names are converted to the attribute spelling by zzbl.zzaInternal.
            activePane = zzbl.zzaInternal(panes.getActivePane().toString());
            writer.zzbInternal("activePane", (Object) activePane);

            writer.zzbInternal("state", (Object) zzbl.zzaInternal(panes.getState().toString()));

            writer.zzbInternal();
        }

        // Write selection.

        CellRangeCollection cellRangeCollection = worksheet.getSelectedRanges();

        // The selection is written only when ranges are selected. Its activeCell is the start of
        // the first range in the collection.
        if (worksheet.getType() == SheetType.WORKSHEET && !cellRangeCollection.isEmpty())
        {
            writer.zzaInternal("selection");

            if (activePane != null)
                writer.zzbInternal("pane", (Object) activePane);

            writer.zzbInternal("activeCell", (Object) ((CellRange) cellRangeCollection.get(0)).getStartPosition());

            // Builds a space-separated sqref list in which a 1x1 range is a single position.
            // Example: a one-cell range at B2 and a range from C3 to D4 give "B2 C3:D4 ", and the
            // trailing space is cut before writing.
            StringBuilder selectionPositions = new StringBuilder();
            for (Object item : cellRangeCollection)
            {
                CellRange cellRange = (CellRange) item;
                selectionPositions.append((cellRange.getWidth() == 1) && (cellRange.getHeight() == 1)
                    ? cellRange.getStartPosition() : (cellRange.getStartPosition() + ":" + cellRange.getEndPosition()));
                selectionPositions.append(' ');
            }

            // Write sqref.

            if (selectionPositions.length() > 0)
                selectionPositions.setLength(selectionPositions.length() - 1);

            writer.zzbInternal("sqref", (Object) selectionPositions.toString());

            writer.zzbInternal();
        }

        writer.zzbInternal(); // sheetView

        writer.zzbInternal(); // sheetViews
    }


    /**
     * Writes sheetFormatPr. The default row height is always present; the other attributes appear
     * only when set.
     */
    private void zzfInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        writer.zzaInternal("sheetFormatPr");

        // Row height is stored in twips (20th of a point).

        writer.zzbInternal("defaultRowHeight", (Object) com.miretia.internal.core.zzo.zzaInternal(Double.valueOf(worksheet.getDefaultRowHeight() / 20.0), com.miretia.internal.core.zzp.zzaInternal(Double.valueOf(worksheet.getDefaultRowHeight() / 20.0), 17), Locale.ROOT));

        // customHeight follows isDirty, not a comparison of the row height with any value.
        if (worksheet.isDirty())
            writer.zzbInternal("customHeight", (Object) "1");

        // Column widths are held in 1/256 units and divided by 256 on output, so 2560 becomes 10.
        // A width equal to 2340 units is not written.
        if (worksheet.getDefaultColumnWidth() != 2340)
        {
            int defaultColumnWidth = worksheet.getDefaultColumnWidth();
            writer.zzbInternal("defaultColWidth", (Object) com.miretia.internal.core.zzo.zzaInternal(Double.valueOf(defaultColumnWidth / 256.0), com.miretia.internal.core.zzp.zzaInternal(Double.valueOf(defaultColumnWidth / 256.0), 17), Locale.ROOT));
        }

        // The values from zzdInternal on the row and column collections are written only when they
        // are above zero.
        if (worksheet.getRows().zzdInternal() > 0)
            writer.zzbInternal("outlineLevelRow", worksheet.getRows().zzdInternal());

        if (worksheet.getColumns().zzdInternal() > 0)
            writer.zzbInternal("outlineLevelCol", worksheet.getColumns().zzdInternal());

        // With zeroHeight set, the row writer treats hidden rows as ordinary and visible rows as
        // needing their own element.
        if (preservation != null && preservation.zzeInternal())
            writer.zzbInternal("zeroHeight", (Object) "1");

        writer.zzbInternal();
    }


    /**
     * Writes cols from the columns whose width, outline level, collapse, hidden state or style is
     * not default. Runs of adjacent columns with identical properties become one col element.
     * Example: special columns 2, 3 and 4 share all properties and column 6 differs, giving two
     * elements, min 3 max 5 and min 7 max 7.
     */
    private void zzgInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        // Prepare a list of special columns.

        int columnCount = worksheet.getColumns().size();
        ArrayList<Integer> specialColumns = new ArrayList<Integer>();

        for (int i = 0; i < columnCount; i++)
        {
            ExcelColumn column = worksheet.getColumns().get(i);
            // A column is also special when zzrInternal on its style data reports false, even at
            // the default width.
            if (column.getWidth() != worksheet.getDefaultColumnWidth() || column.getOutlineLevel() > 0 ||
                column.isCollapsed() || column.isHidden() || !column.zznInternal().zzrInternal())
                specialColumns.add(i);
        }

        if (!specialColumns.isEmpty())
        {
            writer.zzaInternal("cols");

            int firstIndex = -1, lastIndex = -1;
            ExcelColumn column = null;

            for (int i : specialColumns)
            {
                ExcelColumn commonColumn = worksheet.getColumns().get(i);

                // The first special column starts the first run.
                if (column == null)
                {
                    column = commonColumn;
                    firstIndex = lastIndex = i;
                    continue;
                }

                // If the column is not adjacent or the column properties differ -- save previous columns.
                if ((i - 1 != lastIndex || column.getWidth() != commonColumn.getWidth() ||
                    !column.zznInternal().equals(commonColumn.zznInternal()) ||
                    column.getOutlineLevel() != commonColumn.getOutlineLevel() ||
                    column.isHidden() != commonColumn.isHidden() ||
                    column.isCollapsed() != commonColumn.isCollapsed()))
                {
                    // Flushes the finished run before starting a new one at i. The else branch
                    // extends the current run; because adjacency was checked, lastIndex plus one
                    // equals i there.
                    zzaInternal(writer, firstIndex, lastIndex, column);

                    column = commonColumn;
                    firstIndex = lastIndex = i;
                }
                else
                    lastIndex++;
            }

            // The last column.
            zzaInternal(writer, firstIndex, lastIndex, column);

            writer.zzbInternal(); // cols
        }
    }


    /**
     * Writes one col element for the run firstIndex..lastIndex, taking every property from the
     * run's first column, since the grouping made them equal. customWidth is set to 1 for every
     * run.
     */
    private void zzaInternal(com.miretia.internal.openxml.xml.zzf writer, int firstIndex, int lastIndex, ExcelColumn column)
{
        // Column element.

        writer.zzaInternal("col");
        // min and max are one-based, so index 0 is written as 1.
        writer.zzbInternal("min", (Object) com.miretia.internal.core.zzo.zzaInternal(firstIndex + 1, Locale.ROOT));
        writer.zzbInternal("max", (Object) com.miretia.internal.core.zzo.zzaInternal(lastIndex + 1, Locale.ROOT));
        // Width in 1/256 units is divided by 256, so 3072 gives 12.
        writer.zzbInternal("width", (Object) com.miretia.internal.core.zzo.zzaInternal(Float.valueOf(column.getWidth() / 256f), Locale.ROOT));
        writer.zzbInternal("customWidth", (Object) "1");

        zzaInternal(writer, column);

        // Cell style.

        int styleIndex = zzfInternal().zzgInternal().zzaInternal(column.zznInternal());
        if (styleIndex > 0)
            writer.zzbInternal("style", styleIndex);

        writer.zzbInternal();
    }


    /**
     * Writes sheetData, with one row element for each row that has a non-default property or cells
     * that need writing. While visiting cells, it records the position of the first cell where
     * each comment and hyperlink appears, and each distinct comment author, into collections
     * behind zzfInternal() that later sections read.
     */
    private void zzhInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        writer.zzaInternal("sheetData");

        int rowCount = worksheet.getRows().size();

        // Limit the written rows to 150 unless the workbook checks pass.
        if (worksheet.getParent().getLicenseKeyA() - worksheet.getParent().getLicenseKeyB() == 150 ||
            worksheet.getParent().getLicenseKeyC() != worksheet.getParent().getLicenseKeyA() * 31 + worksheet.getParent().getLicenseKeyB())
            if (rowCount > 150 && !zzfInternal().zzjInternal())
                rowCount = Math.min(rowCount, 150);

        ExcelRow row;

        for (int i = 0; i < rowCount; i++)
        {
            row = worksheet.getRows().get(i);
            // Only allocated cells are visited. In the skip test below, the XOR is false only when
            // the row's hidden flag equals the sheet-wide zeroHeight flag. With zeroHeight set, a
            // hidden row therefore counts as default, and a visible one needs an element.
            ExcelCellCollection rowCells = row.getAllocatedCells();

            // Rows with default properties and nothing to write are skipped.

            if (!row.isCustomHeight() && row.getOutlineLevel() <= 0 && !row.isCollapsed() &&
                !(preservation.zzeInternal() ^ row.isHidden()) &&
                !row.hasCustomFormat() && zzaInternal(rowCells))
                continue;

            // Prepare row element.

            writer.zzaInternal("row");
            // rowIndexToName turns the zero-based index into the row's name in the file.
            writer.zzbInternal("r", (Object) ExcelRowCollection.rowIndexToName(i));

            // If row is not using default height, write custom properties.

            if (row.isCustomHeight())
            {
                // Height is stored in twips and written in points, so 300 twips gives 15.
                writer.zzbInternal("ht", (Object) com.miretia.internal.core.zzo.zzaInternal(Float.valueOf(row.getHeightTwips() / 20f), Locale.ROOT));

                if (row.isCustomHeight())
                    writer.zzbInternal("customHeight", Boolean.valueOf(row.isCustomHeight()));
            }

            // Shared with col elements; adds outlineLevel, collapsed and hidden when they are set.
            zzaInternal(writer, row);

            if (row.hasCustomFormat())
            {
                // customFormat is written whenever the row has its own format, but s appears only
                // when the style index is above 0.
                writer.zzbInternal("customFormat", Boolean.valueOf(true));

                int styleIndex = zzfInternal().zzgInternal().zzaInternal(row.zznInternal());
                if (styleIndex > 0)
                    writer.zzbInternal("s", styleIndex);
            }

            // Write all cell elements in current row.
            for (ExcelCell cell : rowCells)
            {
                // Collected notes to be written in a comments part.
                if (cell.zzkInternal())
                {
                    // A comment reached again from another cell keeps the first position recorded,
                    // and each author enters the list once.
                    ExcelComment comment = cell.getComment();
                    if (!zzfInternal().zzdInternal().containsKey(comment))
                        zzfInternal().zzdInternal().put(comment, CellRange.rowColumnToPosition(i, cell.getColumn().getIndex()));

                    String commentAuthor = comment.getAuthor();
                    if (!zzfInternal().zzcInternal().contains(commentAuthor))
                        zzfInternal().zzcInternal().add(commentAuthor);
                }

                // Store all hyperlinks inside the sheet.
                if (cell.zzlInternal())
                {
                    // Only the first cell position of each hyperlink is kept. The hyperlinks step
                    // later widens it to the merged range if that cell is merged.
                    SpreadsheetHyperlink hyperlink = cell.getHyperlink();
                    if (!zzfInternal().zzeInternal().containsKey(hyperlink))
                        zzfInternal().zzeInternal().put(hyperlink, CellRange.rowColumnToPosition(i, cell.getColumn().getIndex()));
                }

                // Write the cell only if it has data.
                if (cell.zzhInternal().zzcInternal() != null)
                    zzaInternal(writer, cell);
            }

            // Restriction applied when the SpreadsheetInfo check fails.
            if (i > 200 && !SpreadsheetInfo.zzbInternal() && zzfInternal().zzbInternal() > 30)
            {
                if (!$assertionsDisabled$)
                    throw new AssertionError("This shouldn't happen!");
                return;
            }

            // Close row element.
            writer.zzbInternal();
        }

        writer.zzbInternal(); // sheetData
    }


    /**
     * Writes one c element. Inside a merged range, only the top-left cell carries the range's
     * value and formula. The other cells get a c element with a style but no value, except in
     * ranges as wide as all 16384 columns, where they are not written at all.
     */
    private void zzaInternal(com.miretia.internal.openxml.xml.zzf writer, ExcelCell cell)
{
        com.miretia.spreadsheet.internal.zzan mergedRange = (com.miretia.spreadsheet.internal.zzan) cell.getMergedRange();

        // If it's within range, store value only in top-left cell.
        Object cellValue, innerValue;
        String formula;
        if (mergedRange != null)
        {
            if (cell.getRow().getIndex() == mergedRange.getFirstRowIndex() &&
                cell.getColumn().getIndex() == mergedRange.getFirstColumnIndex())
            {
                // Value, inner value and formula come from the merged range object, not from the
                // cell.
                cellValue = mergedRange.getValue();
                innerValue = mergedRange.zzbInternal();
                formula = mergedRange.getFormula();
            }
            else
            {
                // Other cells of a range spanning all columns are not written.
                if (mergedRange.getWidth() == 16384)
                    return;

                cellValue = null;
                innerValue = null;
                formula = null;
            }
        }
        else
        {
            cellValue = cell.getValue();
            innerValue = cell.zzbInternal();
            formula = cell.getFormula();
        }

        // Restriction applied when the SpreadsheetInfo check fails.

        if (!SpreadsheetInfo.zzbInternal())
            if (worksheet.getIndex() > 4 || cell.getRow().getIndex() >= 150)
                if (cellValue != null)
                {
                    zzfInternal().zzaInternal(zzfInternal().zzbInternal() - 1);
                    if (zzfInternal().zzbInternal() <= 0)
                    {
                        zzfInternal().zzaInternal(20);
                        cellValue = zzbe.zzaInternal;
                    }
                }

        // Cell element.

        writer.zzaInternal("c");
        writer.zzbInternal("r", (Object) CellRange.rowColumnToPosition(cell.getRow().getIndex(), cell.getColumn().getIndex()));

        // Write date and time in M/D/YY h:mm format if General is chosen.

        com.miretia.spreadsheet.internal.styles.zzi savedStyle = null;
        // A date-time cell with the General number format gets its style swapped, only while its
        // style index is looked up, for a copy with M/D/YY h:mm. The original style object is put
        // back afterwards, so the cell leaves this method with its style unchanged.
        if (cell.getValueType() == CellValueType.LOCAL_DATE_TIME && com.miretia.internal.core.zzaw.zzaInternal(cell.getStyle().getNumberFormat(), "General"))
        {
            savedStyle = cell.zzjInternal();
            cell.zzaInternal(savedStyle.zztInternal());
            cell.getStyle().setNumberFormat("M/D/YY h:mm");
        }

        // Cell style.

        int styleIndex = zzfInternal().zzgInternal().zzaInternal(cell.zzjInternal());
        if (styleIndex > 0)
            writer.zzbInternal("s", styleIndex);

        // The restore must come after the style index lookup, or the date format would not reach
        // the style index, and before return, so the model is left as it was.
        if (savedStyle != null)
            cell.zzaInternal(savedStyle);

        // Write formula, if present, and cell value.
        com.miretia.spreadsheet.internal.FormulaValue formulaInfo = null;

        if (formula != null)
        {
            // A formula without a stored result drops the value, so only the f element is written
            // for it.
            formulaInfo = cell.zzmInternal();

            if (!formulaInfo.hasValue())
                cellValue = null;
        }

        // When constant value exists, set data type and value.
        String valueString = null;
        if (cellValue != null)
        {
            // The returned pair gives both the t attribute and the v text. t has to be written
            // here, before the f and v child elements open.
            zzbd dataTypeAndValue = zzaInternal(cellValue, innerValue);
            String dataType = dataTypeAndValue.zzaInternal;
            valueString = dataTypeAndValue.zzbInternal; // Get value's string.

            if (dataType != null)
                writer.zzbInternal("t", (Object) dataType);
        }

        // Write formula if it is present.

        if (!com.miretia.internal.core.zzaw.zzaInternal(formula) && !formula.equals("="))
            zzaInternal(writer, formulaInfo);

        // v goes after f, matching the child order inside c.
        if (valueString != null)
            writer.zzaInternal("v", (Object) valueString);

        writer.zzbInternal(); // c
    }


    /**
     * Maps a value to its cell type code and text. Integers and in-range longs become numbers with
     * no t. Other longs, and any type without its own case, become strings. Strings go to the
     * shared string table (t=s, v holds the returned index) unless the inner value is a formula
     * result, which is written inline with t=str. NaN and infinite floats and doubles become a
     * #NUM! error, dates become serial numbers, booleans become 1 or 0 with t=b, and empty values
     * produce neither a type nor text.
     */
    private zzbd zzaInternal(Object cellValue, Object innerValue)
{
        String dataType = null, valueString = null;

        // Value element.

        com.miretia.internal.core.zzad valueBox = new com.miretia.internal.core.zzad<>();
        String stringValue;

        // Long values outside the boundary values are written as strings to avoid scientific notation in the XLSX file.
        switch (com.miretia.spreadsheet.internal.zzaw.zzaInternal(cellValue, valueBox))
        {
            case BYTE:
            case SHORT:
            case INTEGER:
                valueString = valueBox.zzaInternal().toString();
                break;
            case LONG:
                long longValue = (Long)valueBox.zzaInternal();
                // Example: 1000000000000000 stays a number, while 1000000000000001 falls through
                // to the default branch and is written as the string "1000000000000001".
                if (longValue >= -1000000000000000L && longValue <= 1000000000000000L)
                {
                    valueString = valueBox.zzaInternal().toString();
                    break;
                }
                // Fall Through

            default:
                // Replaces the boxed value by its toString text and falls into the STRING case, so
                // string handling is shared.
                valueBox.zzaInternal(valueBox.zzaInternal().toString());
                // Fall Through

            case STRING:

                if (innerValue instanceof com.miretia.spreadsheet.internal.FormulaValue)
                {
                    dataType = "str";
                    stringValue = (String)valueBox.zzaInternal();
                }
                else
                {
                    dataType = "s";
                    com.miretia.spreadsheet.internal.zzc.zze richString = innerValue instanceof com.miretia.spreadsheet.internal.zzc.zze ? (com.miretia.spreadsheet.internal.zzc.zze)innerValue : null;
                    // Rich text keeps its runs through zzal, and plain text is wrapped the same
                    // way. The returned id, formatted with Locale.ROOT, becomes the v text.
                    int stringId = zzfInternal().zzfInternal().zzaInternal(richString != null ?
                        zzal.zzaInternal(richString) : zzal.zzaInternal((String)valueBox.zzaInternal()));
                    stringValue = com.miretia.internal.core.zzo.zzaInternal(stringId, Locale.ROOT);
                }

                valueString = stringValue;
                break;

            case FLOAT:

                float floatValue = ((Float)valueBox.zzaInternal()).floatValue();
                // Finite floats are formatted with Locale.ROOT, independent of the machine's
                // locale.
                if (!Float.isNaN(floatValue) && !Float.isInfinite(floatValue))
                    valueString = com.miretia.internal.core.zzo.zzaInternal(Float.valueOf(floatValue), com.miretia.internal.core.zzp.zzaInternal(Float.valueOf(floatValue), 17), Locale.ROOT);
                else
                {
                    dataType = "e";
                    valueString = "#NUM!";
                }

                break;

            case LOCAL_DATE_TIME:
                // Converts the date to a serial number in the workbook's 1900 or 1904 date system,
                // then falls into the DOUBLE case for formatting and the NaN check.
                valueBox.zzaInternal(Double.valueOf(com.miretia.spreadsheet.internal.zzaw.zzaInternal((LocalDateTime)valueBox.zzaInternal(), worksheet.getParent().isUse1904DateSystem())));
                // Fall Through

            case DOUBLE:

                double doubleValue = ((Double)valueBox.zzaInternal()).doubleValue();
                if (!Double.isNaN(doubleValue) && !Double.isInfinite(doubleValue))
                    valueString = com.miretia.internal.core.zzo.zzaInternal(Double.valueOf(doubleValue), com.miretia.internal.core.zzp.zzaInternal(Double.valueOf(doubleValue), 17), Locale.ROOT);
                else
                {
                    dataType = "e";
                    valueString = "#NUM!";
                }

                break;

            case BIG_DECIMAL:
                BigDecimal decimalValue = (BigDecimal)valueBox.zzaInternal();
                // compareTo ignores scale, so 0.00 also matches and is replaced by a scale-0 zero
                // before formatting.
                if (decimalValue.compareTo(BigDecimal.ZERO) == 0)
                    decimalValue = new BigDecimal(0);

                valueString = com.miretia.internal.core.zzo.zzaInternal(decimalValue, Locale.ROOT);
                break;

            case BOOLEAN:

                dataType = "b";
                valueString = ((Boolean)valueBox.zzaInternal()).booleanValue() ? "1" : "0";
                break;

            case EMPTY:

                dataType = null;
                valueString = null;
                break;
        }

        return new zzbd(dataType, valueString);
    }


    /**
     * Writes the f element. The stored formula text loses its first character, so text such as
     * =SUM(A1:A3) is written as SUM(A1:A3). Preserved t and ref attributes are written back when
     * present, all before the formula text, since attributes must precede content.
     */
    private static void zzaInternal(com.miretia.internal.openxml.xml.zzf writer, com.miretia.spreadsheet.internal.FormulaValue formulaInfo)
{
        // Start with the formula part of cell element.
        String formulaText = formulaInfo.zzbInternal().substring(1);

        writer.zzaInternal("f");
        writer.zzbInternal("ca", (Object) "1"); // Marks the formula for recalculation.

        // This adds/preserve information from original Excel file.
        if (formulaInfo.zzaInternal instanceof com.miretia.spreadsheet.internal.openxml.preservation.zza)
        {
            com.miretia.spreadsheet.internal.openxml.preservation.zza formulaInfoOpenXmlSpecific = (com.miretia.spreadsheet.internal.openxml.preservation.zza)formulaInfo.zzaInternal;

            if (!com.miretia.internal.core.zzaw.zzaInternal(formulaInfoOpenXmlSpecific.zzaInternal())) // if formula type attribute exists
                writer.zzbInternal("t", (Object) formulaInfoOpenXmlSpecific.zzaInternal());

            if (!com.miretia.internal.core.zzaw.zzaInternal(formulaInfoOpenXmlSpecific.zzbInternal())) // if formula ref attribute exists
                writer.zzbInternal("ref", (Object) formulaInfoOpenXmlSpecific.zzbInternal());
        }

        writer.zzaInternal((Object) formulaText);
        writer.zzbInternal(); // f
    }


    /**
     * Decides whether a row's cells alone need no row element. It returns true when there are no
     * cells, when all entries are null, or when the first or last allocated cell sits in a merged
     * range that began on an earlier row and that either spans all columns, or spans all rows with
     * nothing else in the row to write. The caller combines this result with the row's own
     * properties.
     */
    private static boolean zzaInternal(ExcelCellCollection rowCells)
{
        // Row can be skipped if it is empty or if its first or last cell lies in a merged range that makes it skippable.

        if (rowCells.size() == 0)
            return true;

        if (zzbInternal(rowCells))
            return true;

        ExcelCell cell = rowCells.get(0);
        if (zzaInternal(cell, rowCells, true))
            return true;

        if (rowCells.size() > 1)
        {
            cell = rowCells.get(rowCells.size() - 1);
            if (zzaInternal(cell, rowCells, true))
                return true;
        }

        return false;
    }


    /**
     * rowCells.zzaInternal() exposes the raw entries. A row whose entries are all null has nothing
     * to write, even if its size is non-zero.
     */
    private static boolean zzbInternal(ExcelCellCollection rowCells)
{
        for (com.miretia.spreadsheet.internal.zzp cell : rowCells.zzaInternal()) {
            if (cell != null)
                return false;
        }
        return true;
    }


    /**
     * Returns true when the cell lies below the first row of a merged range spanning all 16384
     * columns. It also returns true for a range spanning all 1048576 rows, provided that, when
     * checkEntireColumns is set, every other cell with data is covered the same way. The inner
     * call passes false, so the check recurses only one level.
     */
    private static boolean zzaInternal(ExcelCell cell, ExcelCellCollection rowCells, boolean checkEntireColumns)
{
        CellRange mergedRange = cell.getMergedRange();
        if (mergedRange == null)
            return false;

        if (mergedRange.getFirstRowIndex() == cell.getRow().getIndex())
            return false;

        if (mergedRange.getWidth() == 16384)
            return true;

        if (mergedRange.getHeight() == 1048576)
        {
            if (checkEntireColumns)
            {
                for (int i = 0; i < rowCells.size(); i++)
                {
                    if (i == mergedRange.getFirstColumnIndex())
                    {
                        // Jumps past the merged columns, and the loop's increment then moves to
                        // the first column after the range. Example: with columns 2..3 merged, i
                        // runs 0, 1, 2, is set to 3, and continues at 4.
                        i = mergedRange.getLastColumnIndex();
                        continue;
                    }

                    cell = rowCells.get(i);
                    if ((cell.zzhInternal().zzcInternal() != null) && !zzaInternal(cell, rowCells, false))
                        return false;
                }
            }

            return true;
        }

        return false;
    }


    /**
     * Writes sheetProtection for protected sheets only. A non-zero password hash takes precedence
     * over the algorithm attributes, and if neither is set, no password data is written. Here 1
     * means an action is blocked and 0 that it is allowed, so allow flags are written as 0 and
     * deny flags as 1.
     */
    private void zziInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        if (!worksheet.isProtected())
            return;

        writer.zzaInternal("sheetProtection");

        WorksheetProtection protection = worksheet.getProtectionSettings();

        // Upper-case hex padded to at least four digits, so 52651 becomes CDAB.
        if (protection.getPasswordHash() != 0)
            writer.zzbInternal("password", (Object) String.format(Locale.ROOT, "%04X", protection.getPasswordHash()));
        else if (!com.miretia.internal.core.zzaw.zzaInternal(protection.getAlgorithmName()))
        {
            writer.zzbInternal("algorithmName", (Object) protection.getAlgorithmName());
            writer.zzbInternal("hashValue", (Object) protection.getHashValue());
            writer.zzbInternal("saltValue", (Object) protection.getSaltValue());
            writer.zzbInternal("spinCount", protection.getSpinCount());
        }

        if (worksheet.getType() == SheetType.WORKSHEET)
            writer.zzbInternal("sheet", (Object) "1");
        // objects applies to chart sheets as well; every flag after it is worksheet-only.
        if (!protection.isAllowEditingObjects())
            writer.zzbInternal("objects", (Object) "1");
        if (worksheet.getType() == SheetType.WORKSHEET && !protection.isAllowEditingScenarios())
            writer.zzbInternal("scenarios", (Object) "1");

        if (worksheet.getType() == SheetType.WORKSHEET && protection.isAllowFormattingCells())
            writer.zzbInternal("formatCells", (Object) "0"); // User permission to format cells is allowed
        if (worksheet.getType() == SheetType.WORKSHEET && protection.isAllowFormattingColumns())
            writer.zzbInternal("formatColumns", (Object) "0"); // User permission to format columns is allowed
        if (worksheet.getType() == SheetType.WORKSHEET && protection.isAllowFormattingRows())
            writer.zzbInternal("formatRows", (Object) "0"); // User permission to format rows is allowed
        if (worksheet.getType() == SheetType.WORKSHEET && protection.isAllowInsertingColumns())
            writer.zzbInternal("insertColumns", (Object) "0"); // User permission to insert columns is allowed
        if (worksheet.getType() == SheetType.WORKSHEET && protection.isAllowInsertingRows())
            writer.zzbInternal("insertRows", (Object) "0"); // User permission to insert rows is allowed
        if (worksheet.getType() == SheetType.WORKSHEET && protection.isAllowInsertingHyperlinks())
            writer.zzbInternal("insertHyperlinks", (Object) "0"); // User permission to insert hyperlinks is allowed
        if (worksheet.getType() == SheetType.WORKSHEET && protection.isAllowDeletingColumns())
            writer.zzbInternal("deleteColumns", (Object) "0"); // User permission to delete columns is allowed
        if (worksheet.getType() == SheetType.WORKSHEET && protection.isAllowDeletingRows())
            writer.zzbInternal("deleteRows", (Object) "0"); // User permission to delete rows is allowed
        if (worksheet.getType() == SheetType.WORKSHEET && !protection.isAllowSelectingLockedCells())
            writer.zzbInternal("selectLockedCells", (Object) "1"); // User permission to select locked cells is not allowed
        if (worksheet.getType() == SheetType.WORKSHEET && protection.isAllowSorting())
            writer.zzbInternal("sort", (Object) "0"); // User permission to sort is allowed
        if (worksheet.getType() == SheetType.WORKSHEET && protection.isAllowUsingAutoFilter())
            writer.zzbInternal("autoFilter", (Object) "0"); // User permission to use auto filter is allowed
        if (worksheet.getType() == SheetType.WORKSHEET && protection.isAllowUsingPivotTableReports())
            writer.zzbInternal("pivotTables", (Object) "0"); // User permission to use pivot tables is allowed
        if (worksheet.getType() == SheetType.WORKSHEET && !protection.isAllowSelectingUnlockedCells())
            writer.zzbInternal("selectUnlockedCells", (Object) "1"); // User permission to select unlocked cells is not allowed

        writer.zzbInternal(); // sheetProtection
    }


    /**
     * Applies the same hash precedence as sheet protection to each protected range, then writes
     * its cells, title and security descriptor.
     */
    private void zzjInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        if (!worksheet.hasProtectedRanges())
            return;

        writer.zzaInternal("protectedRanges");

        for (ProtectedRange range : worksheet.getProtectedRanges())
        {
            writer.zzaInternal("protectedRange");

            if (range.getPasswordHash() != 0)
                writer.zzbInternal("password", (Object) String.format(Locale.ROOT, "%04X", range.getPasswordHash()));
            else if (!com.miretia.internal.core.zzaw.zzaInternal(range.getAlgorithmName()))
            {
                writer.zzbInternal("algorithmName", (Object) range.getAlgorithmName());
                writer.zzbInternal("hashValue", (Object) range.getHashValue());
                writer.zzbInternal("saltValue", (Object) range.getSaltValue());
                writer.zzbInternal("spinCount", range.getSpinCount());
            }

            writer.zzbInternal("sqref", (Object) range.getRefersToCells());
            writer.zzbInternal("name", (Object) range.getTitle());
            writer.zzbInternal("securityDescriptor", (Object) range.zzaInternal());

            writer.zzbInternal();
        }

        writer.zzbInternal();
    }


    /**
     * Writes mergeCells with a count equal to the number of ranges. A 1x1 merged range is written
     * as a single position.
     */
    private void zzkInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        Collection<com.miretia.spreadsheet.internal.zzan> mergedRanges = worksheet.zzhInternal().zzaInternal();
        if (mergedRanges.isEmpty())
            return;

        writer.zzaInternal("mergeCells");
        writer.zzbInternal("count", mergedRanges.size());

        String mergedRangeName;
        for (com.miretia.spreadsheet.internal.zzan mergedRange : mergedRanges)
        {
            if (mergedRange.getWidth() <= 1 && mergedRange.getHeight() <= 1)
                mergedRangeName = mergedRange.getStartPosition();
            else
                mergedRangeName = mergedRange.getStartPosition() + ":" + mergedRange.getEndPosition();
            writer.zzaInternal("mergeCell");
            writer.zzbInternal("ref", (Object) mergedRangeName);
            writer.zzbInternal();
        }

        writer.zzbInternal(); // mergeCells
    }


    /**
     * Writes dataValidations. The prompt flag and window position are written only when set, and
     * validations with no cell ranges produce no element.
     */
    private void zzlInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        if (!worksheet.hasDataValidations())
            return;

        DataValidationCollection dataValidations = worksheet.getDataValidations();

        writer.zzaInternal("dataValidations");
        writer.zzbInternal("count", dataValidations.size());
        if (dataValidations.zzaInternal())
            writer.zzbInternal("disablePrompts", (Object) com.miretia.spreadsheet.internal.zzaw.zzaInternal(dataValidations.zzaInternal()));
        if(dataValidations.zzbInternal().isPresent())
            writer.zzbInternal("xWindow", (Object) com.miretia.internal.core.zzo.zzaInternal(((Long) dataValidations.zzbInternal().get()).longValue(), Locale.ROOT));
        if(dataValidations.zzcInternal().isPresent())
            writer.zzbInternal("yWindow", (Object) com.miretia.internal.core.zzo.zzaInternal(((Long) dataValidations.zzcInternal().get()).longValue(), Locale.ROOT));
        for (Object item : dataValidations)
        {
            DataValidation dataValidation = (DataValidation) item;
            if (dataValidation.getCellRanges().size() > 0)
                zzaInternal(writer, dataValidation);
        }

        writer.zzbInternal(); // dataValidations
    }


    /**
     * Writes one dataValidation, skipping each attribute at the value this code treats as default
     * (type NONE, errorStyle STOP, operator BETWEEN). operator is also left out for NONE, LIST and
     * CUSTOM types.
     */
    private void zzaInternal(com.miretia.internal.openxml.xml.zzf writer, DataValidation dataValidation)
{
        writer.zzaInternal("dataValidation");

        if (dataValidation.getType() != DataValidationType.NONE)
            writer.zzbInternal("type", (Object) com.miretia.spreadsheet.internal.zzi.zzaInternal(dataValidation.getType()));

        if (dataValidation.getErrorStyle() != DataValidationErrorStyle.STOP)
            writer.zzbInternal("errorStyle", (Object) DataValidationErrorStyles.zzaInternal(dataValidation.getErrorStyle()));

        if (dataValidation.getOperator() != DataValidationOperator.BETWEEN &&
            dataValidation.getType() != DataValidationType.NONE && dataValidation.getType() != DataValidationType.LIST &&
            dataValidation.getType() != DataValidationType.CUSTOM)
            writer.zzbInternal("operator", (Object) com.miretia.spreadsheet.internal.zzh.zzaInternal(dataValidation.getOperator()));

        if (dataValidation.getImeMode() != DataValidationImeMode.NO_CONTROL)
            writer.zzbInternal("imeMode", (Object) com.miretia.spreadsheet.internal.zzg.zzaInternal(dataValidation.getImeMode()));

        if (dataValidation.isIgnoreBlank() && dataValidation.getType() != DataValidationType.NONE)
            writer.zzbInternal("allowBlank", (Object) com.miretia.spreadsheet.internal.zzaw.zzaInternal(dataValidation.isIgnoreBlank()));

        // showDropDown is written as true when the in-cell dropdown is off, so its value is the
        // inverse of isInCellDropdown.
        if (!dataValidation.isInCellDropdown() && dataValidation.getType() == DataValidationType.LIST)
            writer.zzbInternal("showDropDown", (Object) com.miretia.spreadsheet.internal.zzaw.zzaInternal(!dataValidation.isInCellDropdown()));

        if (dataValidation.isShowInputMessage())
            writer.zzbInternal("showInputMessage", (Object) com.miretia.spreadsheet.internal.zzaw.zzaInternal(dataValidation.isShowInputMessage()));

        if (dataValidation.isShowErrorAlert())
            writer.zzbInternal("showErrorMessage", (Object) com.miretia.spreadsheet.internal.zzaw.zzaInternal(dataValidation.isShowErrorAlert()));

        // Each text attribute is passed through zzbk.zzbInternal and left out when absent.
        if (!com.miretia.internal.core.zzaw.zzaInternal(dataValidation.getErrorTitle()))
            writer.zzbInternal("errorTitle", (Object) zzbk.zzbInternal(dataValidation.getErrorTitle()));

        if (!com.miretia.internal.core.zzaw.zzaInternal(dataValidation.getErrorMessage()))
            writer.zzbInternal("error", (Object) zzbk.zzbInternal(dataValidation.getErrorMessage()));

        if (!com.miretia.internal.core.zzaw.zzaInternal(dataValidation.getInputMessageTitle()))
            writer.zzbInternal("promptTitle", (Object) zzbk.zzbInternal(dataValidation.getInputMessageTitle()));

        if (!com.miretia.internal.core.zzaw.zzaInternal(dataValidation.getInputMessage()))
            writer.zzbInternal("prompt", (Object) zzbk.zzbInternal(dataValidation.getInputMessage()));

        writer.zzbInternal("sqref", (Object) DataValidationText.zzaInternal(dataValidation.getCellRanges()));

        if (dataValidation.getFormula1() != null && dataValidation.getType() != DataValidationType.NONE)
        {
            // A list given as values rather than a formula string switches to the x12ac form when
            // any non-null item's text contains a comma. Example: items "a,b" and "c" take this
            // path; items "a" and "b" do not.
            boolean ax12Validation = false;

            if (dataValidation.getType() == DataValidationType.LIST && !(dataValidation.getFormula1() instanceof String))
            {
                for (Object dataItem : com.miretia.internal.core.ArrayUtils.zzbInternal(dataValidation.getFormula1()))
                {
                    if (!(dataItem != null))
                        continue;

                    if (dataItem.toString().contains(","))
                    {
                        ax12Validation = true;
                        break;
                    }
                }
            }

            if (ax12Validation)
            {
                // A list item contains a comma, so the x12ac list is written with a formula1 fallback.

                writer.zzaInternal("mc:AlternateContent");
                writer.zzbInternal("x12ac", "http://schemas.microsoft.com/office/spreadsheetml/2011/1/ac");
                writer.zzbInternal("mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
                writer.zzaInternal("mc:Choice");
                writer.zzbInternal("Requires", (Object) "x12ac");
                writer.zzaInternal("x12ac:list");

                // The mc:Choice branch holds the items joined by DataValidationText. The
                // mc:Fallback branch holds the ordinary formula1 text for readers that ignore the
                // x12ac choice.
                String formula = DataValidationText.zzaInternal(com.miretia.internal.core.ArrayUtils.zzbInternal(dataValidation.getFormula1()));
                writer.zzaInternal((Object) zzbk.zzbInternal(formula));

                writer.zzbInternal(); // x12ac:list
                writer.zzbInternal(); // mc:Choice
                writer.zzaInternal("mc:Fallback");

                writer.zzaInternal("formula1");
                formula = DataValidationText.zzaInternal(dataValidation.getFormula1(), dataValidation.getType(), worksheet.getParent().isUse1904DateSystem());
                writer.zzaInternal((Object) zzbk.zzbInternal(formula));
                writer.zzbInternal(); // formula1
                writer.zzbInternal(); // mc:Fallback
                writer.zzbInternal(); // mc:AlternateContent
            }
            else
            {
                // Standard validation with formula1.

                writer.zzaInternal("formula1");
                String formula = DataValidationText.zzaInternal(dataValidation.getFormula1(), dataValidation.getType(), worksheet.getParent().isUse1904DateSystem());
                writer.zzaInternal((Object) zzbk.zzbInternal(formula));
                writer.zzbInternal(); // formula1
            }
        }

        // Check if formula2 is needed.

        if ((dataValidation.getFormula2() != null) && (dataValidation.getType() != DataValidationType.NONE) &&
            dataValidation.getType() != DataValidationType.LIST && dataValidation.getType() != DataValidationType.CUSTOM &&
            ((dataValidation.getOperator() == DataValidationOperator.BETWEEN) || (dataValidation.getOperator() == DataValidationOperator.NOT_BETWEEN)))
        {
            // Standard validation with formula2.

            writer.zzaInternal("formula2");
            // formula2 is the second bound, so it is written only for BETWEEN and NOT_BETWEEN on
            // types that take an operator.
            String formula = DataValidationText.zzaInternal(dataValidation.getFormula2(), dataValidation.getType(), worksheet.getParent().isUse1904DateSystem());
            writer.zzaInternal((Object) zzbk.zzbInternal(formula));
            writer.zzbInternal(); // formula2
        }

        writer.zzbInternal(); // dataValidation
    }


    /**
     * Writes the sheet's hyperlink objects that were found on a cell during sheetData, in
     * collection order; a hyperlink never reached from a cell is skipped. The hyperlinks element
     * is opened on the first match, so nothing is written when none qualify.
     */
    private void zzmInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        SpreadsheetHyperlinkCollection hyperlinks = worksheet.getHyperlinks();

        boolean standardHyperlinks = false;

        // Write standard hyperlinks in cells.

        for (SpreadsheetHyperlink hyperlink : hyperlinks)
        {
            if (!zzfInternal().zzeInternal().containsKey(hyperlink))
                continue;

            String firstPositionOfBase = (String) zzfInternal().zzeInternal().get(hyperlink);

            if (!standardHyperlinks)
            {
                standardHyperlinks = true;

                writer.zzaInternal("hyperlinks");
            }

            writer.zzaInternal("hyperlink");
            CellRange mergedRange = worksheet.getCells().get(firstPositionOfBase).getMergedRange();
            // If the recorded cell is merged, the reference covers the whole merged range.
            writer.zzbInternal("ref", mergedRange == null ? (Object) firstPositionOfBase : (Object) (mergedRange.getStartPosition() + ":" + mergedRange.getEndPosition()));
            zzaInternal(writer, hyperlink, false);
            writer.zzbInternal(); // hyperlink
        }

        if (standardHyperlinks)
            writer.zzbInternal(); // hyperlinks
    }


    /**
     * Internal links get a location attribute. External ones get a relationship id whose target is
     * the location, with the external flag set. The asRelationId form also turns internal links
     * into relationships by prefixing #, so Sheet2!A1 becomes #Sheet2!A1; the hyperlinks step
     * passes false.
     */
    private void zzaInternal(com.miretia.internal.openxml.xml.zzf writer, SpreadsheetHyperlink hyperlink, boolean asRelationId)
{
        if (!hyperlink.isExternal() && !asRelationId)
            writer.zzbInternal("location", (Object) hyperlink.getLocation());
        else if (asRelationId)
            writer.zzbInternal("r:id", (Object) zzgInternal().zzaInternal(zzao.Hyperlink.zzeInternal(),
                hyperlink.isExternal() ? hyperlink.getLocation() : '#' + hyperlink.getLocation(), hyperlink.isExternal()));
        else
            writer.zzbInternal("r:id", (Object) zzgInternal().zzaInternal(zzao.Hyperlink.zzeInternal(), hyperlink.getLocation(), true));

        if (!com.miretia.internal.core.zzaw.zzaInternal(hyperlink.getToolTip()))
            writer.zzbInternal("tooltip", (Object) hyperlink.getToolTip());
    }


    /**
     * Writes printOptions only when at least one of the four flags is on, each set flag as 1.
     */
    private void zznInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        ExcelPrintOptions options = worksheet.getPrintOptions();

        if (!options.isVerticalCentered() && !options.isHorizontalCentered() && !options.isPrintGridlines() &&
            !options.isPrintHeadings())
            return;

        writer.zzaInternal("printOptions");

        if (options.isHorizontalCentered())
            writer.zzbInternal("horizontalCentered", (Object) "1");
        if (options.isVerticalCentered())
            writer.zzbInternal("verticalCentered", (Object) "1");
        if (options.isPrintHeadings())
            writer.zzbInternal("headings", (Object) "1");
        if (options.isPrintGridlines())
            writer.zzbInternal("gridLines", (Object) "1");

        writer.zzbInternal(); // printOptions
    }


    /**
     * pageMargins is always written, with each margin formatted like the other decimals in this
     * class.
     */
    private void zzoInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        ExcelPrintOptions options = worksheet.getPrintOptions();

        writer.zzaInternal("pageMargins");

        writer.zzbInternal("left", (Object) com.miretia.internal.core.zzo.zzaInternal(Double.valueOf(options.getLeftMargin()), com.miretia.internal.core.zzp.zzaInternal(Double.valueOf(options.getLeftMargin()), 17), Locale.ROOT));
        writer.zzbInternal("right", (Object) com.miretia.internal.core.zzo.zzaInternal(Double.valueOf(options.getRightMargin()), com.miretia.internal.core.zzp.zzaInternal(Double.valueOf(options.getRightMargin()), 17), Locale.ROOT));
        writer.zzbInternal("top", (Object) com.miretia.internal.core.zzo.zzaInternal(Double.valueOf(options.getTopMargin()), com.miretia.internal.core.zzp.zzaInternal(Double.valueOf(options.getTopMargin()), 17), Locale.ROOT));
        writer.zzbInternal("bottom", (Object) com.miretia.internal.core.zzo.zzaInternal(Double.valueOf(options.getBottomMargin()), com.miretia.internal.core.zzp.zzaInternal(Double.valueOf(options.getBottomMargin()), 17), Locale.ROOT));
        writer.zzbInternal("header", (Object) com.miretia.internal.core.zzo.zzaInternal(Double.valueOf(options.getHeaderMargin()), com.miretia.internal.core.zzp.zzaInternal(Double.valueOf(options.getHeaderMargin()), 17), Locale.ROOT));
        writer.zzbInternal("footer", (Object) com.miretia.internal.core.zzo.zzaInternal(Double.valueOf(options.getFooterMargin()), com.miretia.internal.core.zzp.zzaInternal(Double.valueOf(options.getFooterMargin()), 17), Locale.ROOT));

        writer.zzbInternal(); // pageMargins
    }


    /**
     * Writes pageSetup. Orientation, paperSize, resolutions and copies are always present, and
     * worksheet-only fields are filtered by type.
     */
    private void zzpInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        ExcelPrintOptions options = worksheet.getPrintOptions();

        writer.zzaInternal("pageSetup");

        if (options.isPrintBlackWhite())
            writer.zzbInternal("blackAndWhite", (Object) "1");

        if (options.isDraftQuality())
            writer.zzbInternal("draft", (Object) "1");

        if (options.isUseStartPageNumber())
            writer.zzbInternal("useFirstPageNumber", (Object) "1");

        writer.zzbInternal("orientation", (Object) (options.isPortrait() ? "portrait" : "landscape"));

        if (worksheet.getType() == SheetType.WORKSHEET && options.isPrintCellNotes())
        {
            // Notes print at the end of the sheet or as displayed, and only when printing notes is
            // on.
            if (options.isPrintNotesSheetEnd())
                writer.zzbInternal("cellComments", (Object) "atEnd");
            else
                writer.zzbInternal("cellComments", (Object) "asDisplayed");
        }

        if (worksheet.getType() == SheetType.WORKSHEET && options.isPrintPagesInRows()) // If not, then down then over
            writer.zzbInternal("pageOrder", (Object) "overThenDown");

        if (worksheet.getType() == SheetType.WORKSHEET)
            writer.zzbInternal("scale", options.getAutomaticPageBreakScalingFactor());

        // An unset paper type is written as 0.
        writer.zzbInternal("paperSize", (Object) com.miretia.internal.core.zzo.zzaInternal(((Integer) options.getPaperTypeValue().orElse(Integer.valueOf(0))).intValue(), Locale.ROOT));

        if (options.getStartPageNumberOptional().isPresent())
            writer.zzbInternal("firstPageNumber", options.getStartPageNumber());

        if (worksheet.getType() == SheetType.WORKSHEET)
            writer.zzbInternal("fitToWidth", options.getFitWorksheetWidthToPages());

        if (worksheet.getType() == SheetType.WORKSHEET)
            writer.zzbInternal("fitToHeight", options.getFitWorksheetHeightToPages());

        writer.zzbInternal("horizontalDpi", options.getPrintResolution());
        writer.zzbInternal("verticalDpi", options.getVerticalPrintResolution());

        writer.zzbInternal("copies", options.getNumberOfCopies());

        if (options.getRawData() != null)
        {
            // The raw printer settings bytes are handed to zzfInternal().zzaInternal together with
            // this part's name, and the result becomes the target of an internal relationship.
            writer.zzbInternal("r:id", (Object) zzgInternal().zzaInternal(zzao.PrinterSettings.zzeInternal(),
                zzfInternal().zzaInternal(zzeInternal(), options.getRawData()), false));
        }

        writer.zzbInternal(); // pageSetup
    }


    /**
     * Writes headerFooter for sheets that have one. The default page supplies the odd header and
     * footer, while the even and first pages add their own when flagged. A page whose zzdInternal
     * reports true writes no text, and its header and footer are gated by zzbInternal and
     * zzcInternal.
     */
    private void zzqInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        if (!worksheet.hasHeadersFooters())
            return;

        SheetHeaderFooter headerFooter = worksheet.getHeadersFooters();

        writer.zzaInternal("headerFooter");

        if (!headerFooter.isAlignWithMargins())
            writer.zzbInternal("alignWithMargins", (Object) "0");

        if (!headerFooter.isScaleWithDoc())
            writer.zzbInternal("scaleWithDoc", (Object) "0");

        if (headerFooter.hasFirstPage())
            writer.zzbInternal("differentFirst", (Object) "1");

        if (headerFooter.hasEvenPage())
            writer.zzbInternal("differentOddEven", (Object) "1");

        // Write OddHeader/OddFooter for all pages if these are defined for "default" page.
        if (headerFooter.hasDefaultPage() && !headerFooter.getDefaultPage().zzdInternal())
        {
            HeaderFooterPage page = headerFooter.getDefaultPage();

            if (page.zzbInternal())
                writer.zzaInternal("oddHeader", (Object) page.getHeader().toFormatString());

            if (page.zzcInternal())
                writer.zzaInternal("oddFooter", (Object) page.getFooter().toFormatString());
        }

        // EvenHeader and EvenFooter
        if (headerFooter.hasEvenPage() && !headerFooter.getEvenPage().zzdInternal())
        {
            HeaderFooterPage page = headerFooter.getEvenPage();

            if (page.zzbInternal())
                writer.zzaInternal("evenHeader", (Object) page.getHeader().toFormatString());

            if (page.zzcInternal())
                writer.zzaInternal("evenFooter", (Object) page.getFooter().toFormatString());
        }

        // FirstHeader and FirstFooter
        if (headerFooter.hasFirstPage() && !headerFooter.getFirstPage().zzdInternal())
        {
            HeaderFooterPage page = headerFooter.getFirstPage();

            if (page.zzbInternal())
                writer.zzaInternal("firstHeader", (Object) page.getHeader().toFormatString());

            if (page.zzcInternal())
                writer.zzaInternal("firstFooter", (Object) page.getFooter().toFormatString());
        }

        writer.zzbInternal(); // headerFooter
    }


    private void zzrInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        zzaInternal(writer, worksheet.getHorizontalPageBreaks(), "rowBreaks");
        zzaInternal(writer, worksheet.getVerticalPageBreaks(), "colBreaks");
    }


    /**
     * Writes rowBreaks or colBreaks. Every break is marked manual, so count and manualBreakCount
     * are equal. Each brk carries the id, min and max values from its break.
     */
    private static void zzaInternal(com.miretia.internal.openxml.xml.zzf writer, PageBreakCollection pageBreaks, String elementName)
{
        int pageBreakCount = pageBreaks.size();
        if (pageBreakCount <= 0)
            return;

        writer.zzaInternal(elementName);

        writer.zzbInternal("count", pageBreakCount);
        writer.zzbInternal("manualBreakCount", pageBreakCount);

        for (PageBreak pageBreak : (PageBreakCollection<PageBreak>) pageBreaks)
        {
            writer.zzaInternal("brk");
            writer.zzbInternal("id", pageBreak.zzaInternal());
            writer.zzbInternal("min", pageBreak.zzbInternal());
            writer.zzbInternal("max", pageBreak.zzcInternal());
            writer.zzbInternal("man", (Object) "1");
            writer.zzbInternal();
        }

        writer.zzbInternal();
    }


    /**
     * Writes one ignoredError per entry, with its cell references and a true attribute for each
     * error type in the set.
     */
    private void zzsInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        if (worksheet.getIgnoredErrors().size() <= 0)
            return;

        writer.zzaInternal("ignoredErrors");

        for (IgnoredError ie : worksheet.getIgnoredErrors())
        {
            writer.zzaInternal("ignoredError");
            writer.zzbInternal("sqref", (Object) ie.getAppliesTo());
            zzaInternal(writer, ie.getErrorTypes());
            writer.zzbInternal();
        }

        writer.zzbInternal(); // ignoredErrors
    }


    private static void zzaInternal(com.miretia.internal.openxml.xml.zzf writer, EnumSet<IgnoredErrorTypes> errorTypes)
{
        if (errorTypes.contains(IgnoredErrorTypes.EVALUATION_ERROR))
            writer.zzbInternal("evalError", Boolean.valueOf(true));
        if (errorTypes.contains(IgnoredErrorTypes.TWO_DIGIT_TEXT_YEAR))
            writer.zzbInternal("twoDigitTextYear", Boolean.valueOf(true));
        if (errorTypes.contains(IgnoredErrorTypes.NUMBER_STORED_AS_TEXT))
            writer.zzbInternal("numberStoredAsText", Boolean.valueOf(true));
        if (errorTypes.contains(IgnoredErrorTypes.FORMULA))
            writer.zzbInternal("formula", Boolean.valueOf(true));
        if (errorTypes.contains(IgnoredErrorTypes.FORMULA_RANGE))
            writer.zzbInternal("formulaRange", Boolean.valueOf(true));
        if (errorTypes.contains(IgnoredErrorTypes.UNLOCKED_FORMULA))
            writer.zzbInternal("unlockedFormula", Boolean.valueOf(true));
        if (errorTypes.contains(IgnoredErrorTypes.EMPTY_CELL_REFERENCE))
            writer.zzbInternal("emptyCellReference", Boolean.valueOf(true));
        if (errorTypes.contains(IgnoredErrorTypes.LIST_DATA_VALIDATION))
            writer.zzbInternal("listDataValidation", Boolean.valueOf(true));
        if (errorTypes.contains(IgnoredErrorTypes.CALCULATED_COLUMN))
            writer.zzbInternal("calculatedColumn", Boolean.valueOf(true));
    }


    /**
     * The drawing writer returns a part name when it wrote a drawing part, or null. Only a name
     * leads to a relationship and a drawing element.
     */
    private void zztInternal(com.miretia.internal.openxml.xml.zzf writer) throws IOException
{
        String partName = com.miretia.spreadsheet.internal.openxml.drawing.zzl.zzaInternal(zzfInternal(), worksheet);
        if (partName != null)
            writer.zzaInternal("drawing", "r:id", (Object) zzgInternal().zzaInternal(zzao.Drawings.zzeInternal(), com.miretia.internal.openxml.io.packaging.zzc.zzbInternal(zzeInternal(), partName), false));
    }


    /**
     * The VML part from zzs.zzaInternal is linked as legacyDrawing. CommentsWriter then writes the
     * comments part from the data gathered in sheetData, and afterwards the author list is cleared
     * so the next sheet starts empty. The comments relationship has no markup in the sheet.
     */
    private void zzuInternal(com.miretia.internal.openxml.xml.zzf writer) throws IOException
{
        String vmlDrawing = com.miretia.spreadsheet.internal.openxml.drawing.zzs.zzaInternal(zzfInternal(), worksheet);
        if (vmlDrawing != null)
            writer.zzaInternal("legacyDrawing", "r:id", (Object) zzgInternal().zzaInternal(zzao.VmlDrawing.zzeInternal(), com.miretia.internal.openxml.io.packaging.zzc.zzbInternal(zzeInternal(), vmlDrawing), false));

        // Write comment part info
        String partName = CommentsWriter.zzaInternal(zzfInternal(), worksheet);
        if (partName != null)
        {
            zzfInternal().zzcInternal().clear();
            zzgInternal().zzaInternal(zzao.Comments.zzeInternal(), com.miretia.internal.openxml.io.packaging.zzc.zzbInternal(zzeInternal(), partName), false);
        }
    }


    /**
     * legacyDrawingHF links the VML part produced by zzs.zzbInternal, when one was written.
     */
    private void zzvInternal(com.miretia.internal.openxml.xml.zzf writer) throws IOException
{
        String vmlDrawing = com.miretia.spreadsheet.internal.openxml.drawing.zzs.zzbInternal(zzfInternal(), worksheet);
        if (vmlDrawing != null)
            writer.zzaInternal("legacyDrawingHF", "r:id", (Object) zzgInternal().zzaInternal(zzao.VmlDrawing.zzeInternal(), com.miretia.internal.openxml.io.packaging.zzc.zzbInternal(zzeInternal(), vmlDrawing), false));
    }


    /**
     * A background picture stream leads to an image part built from its data and format,
     * referenced by the picture element's r:id.
     */
    private void zzwInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        if (worksheet.getBackgroundPictureStream() != null)
            writer.zzaInternal("picture", "r:id",
                (Object) zzgInternal().zzaInternal(zzao.Image.zzeInternal(),
                    zzfInternal().zzaInternal(zzeInternal(), worksheet.getBackgroundPictureData(), worksheet.getBackgroundPictureFormat()),
                    false));
    }


    /**
     * Writes the preserved scenarios XML verbatim when present. oleObjects and AlternateContent
     * follow the same pattern, while controls content is wrapped in a new controls element.
     */
    private void zzxInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        if (preservation != null && !com.miretia.internal.core.zzaw.zzaInternal(preservation.zzaInternal().zzaInternal("scenarios")))
            writer.zzcInternal(preservation.zzaInternal().zzaInternal("scenarios"));
    }


    private void zzyInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        if (preservation != null && !com.miretia.internal.core.zzaw.zzaInternal(preservation.zzaInternal().zzaInternal("oleObjects")))
            writer.zzcInternal(preservation.zzaInternal().zzaInternal("oleObjects"));
    }


    private void zzzInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        if (preservation != null && !com.miretia.internal.core.zzaw.zzaInternal(preservation.zzdInternal()))
        {
            writer.zzaInternal("controls");
            writer.zzcInternal(preservation.zzdInternal());
            writer.zzbInternal();
        }
    }


    private void zzaaInternal(com.miretia.internal.openxml.xml.zzf writer)
{
        if (preservation != null &&
            !com.miretia.internal.core.zzaw.zzaInternal(preservation.zzaInternal().zzaInternal("AlternateContent")))
            writer.zzcInternal(preservation.zzaInternal().zzaInternal("AlternateContent"));
    }


    /**
     * Writes tableParts when the sheet has tables or preserved table XML, and count adds both.
     * Each table is written as its own part and referenced by r:id, and preserved entries follow
     * as raw XML after the tables.
     */
    private void zzabInternal(com.miretia.internal.openxml.xml.zzf writer) throws IOException
{
        if (worksheet.getTables().size() == 0 && preservation.zzlInternal().size() == 0)
            return;

        writer.zzaInternal("tableParts");
        writer.zzbInternal("count", worksheet.getTables().size() + preservation.zzlInternal().size());

        for (Table table : worksheet.getTables())
        {
            String tablePartName = TableWriter.write(zzfInternal(), table);
            if (tablePartName == null)
                continue;

            String rId = zzgInternal().zzaInternal(zzao.Table.zzeInternal(), com.miretia.internal.openxml.io.packaging.zzc.zzbInternal(zzeInternal(), tablePartName), false);
            zzaInternal(writer, table, rId);
        }

        for (String table : preservation.zzlInternal())
        {
            writer.zzcInternal(table);
        }

        writer.zzbInternal();
    }


    private void zzaInternal(com.miretia.internal.openxml.xml.zzf writer, Table table, String rId)
{
        writer.zzaInternal("tablePart");
        writer.zzbInternal("r:id", (Object) rId);
        writer.zzbInternal();
    }


    /**
     * Shared by row and col elements: outlineLevel only when above zero, collapsed and hidden only
     * when true.
     */
    private static void zzaInternal(com.miretia.internal.openxml.xml.zzf writer, ExcelColumnRowBase columnRowBase)
{
        if (columnRowBase.getOutlineLevel() > 0)
            writer.zzbInternal("outlineLevel", columnRowBase.getOutlineLevel());

        if (columnRowBase.isCollapsed())
            writer.zzbInternal("collapsed", (Object) "1");

        if (columnRowBase.isHidden())
            writer.zzbInternal("hidden", (Object) "1");
    }
}
