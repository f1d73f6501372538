/*
 * Reads one worksheet part of an XLSX package into an ExcelWorksheet, filling cells, formulas,
 * styles, layout, print and view settings, protection, validations, hyperlinks, drawings, tables
 * and embedded objects. The static read method builds a reader and calls zzhInternal, and the
 * overridden zzaInternal(root) then walks the root's children in document order, sending each
 * known element to a dedicated method that writes into the worksheet model. Relationships,
 * extensions and elements that are not turned into model objects go into a preservation object
 * that is taken from the worksheet tag and stored back there by zzcInternal. The current row
 * index, the previous row index, the trial counter and the last table read live in fields, so rows
 * and their cells must be handled in document order. A shared formula is split into text and
 * relative-reference tokens at its anchor cell, and each dependent cell rebuilds its own text by
 * shifting those references.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.openxml.xml.zza;
import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CellRangeCollection;
import com.miretia.spreadsheet.DataValidation;
import com.miretia.spreadsheet.DataValidationCollection;
import com.miretia.spreadsheet.DefinedName;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelColumnCollection;
import com.miretia.spreadsheet.ExcelDrawing;
import com.miretia.spreadsheet.ExcelDrawingPosition;
import com.miretia.spreadsheet.ExcelEmbeddedObject;
import com.miretia.spreadsheet.ExcelEmbeddedObjectCollection;
import com.miretia.spreadsheet.ExcelObjectSourceType;
import com.miretia.spreadsheet.ExcelPicture;
import com.miretia.spreadsheet.ExcelPictureFormat;
import com.miretia.spreadsheet.ExcelPrintOptions;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelRowCollection;
import com.miretia.spreadsheet.ExcelViewOptions;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.HeaderFooterPage;
import com.miretia.spreadsheet.IgnoredErrorTypes;
import com.miretia.spreadsheet.PanePosition;
import com.miretia.spreadsheet.PanesState;
import com.miretia.spreadsheet.PositioningMode;
import com.miretia.spreadsheet.ProtectedRange;
import com.miretia.spreadsheet.ProtectedRangeCollection;
import com.miretia.spreadsheet.RowColumn;
import com.miretia.spreadsheet.SheetHeaderFooter;
import com.miretia.spreadsheet.SheetType;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.SpreadsheetHyperlink;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.WorksheetPanes;
import com.miretia.spreadsheet.WorksheetProtection;
import com.miretia.spreadsheet.XlsxSaveOptions;
import com.miretia.spreadsheet.internal.ExcelCellDataType;
import com.miretia.spreadsheet.internal.DataValidationText;
import com.miretia.spreadsheet.internal.DataValidationErrorStyles;
import com.miretia.spreadsheet.tables.Table;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Random;
import java.util.function.Predicate;

/**
 * A new instance is made for each call to read, so the row tracking, trial counter and table
 * fields below hold state for one worksheet part only.
 */
public final class WorksheetReader extends zzs
{
    private ExcelWorksheet worksheet;
    /**
     * Collects relationships, raw XML and attributes that this reader records but does not turn
     * into model objects; it is reused from the worksheet tag when one exists.
     */
    private com.miretia.spreadsheet.internal.openxml.preservation.zzp preservation;

    /**
     * The reader instance is not kept after zzhInternal returns; everything it reads ends up in
     * worksheet, including the preservation object, which goes into the worksheet's tag.
     */
    public static void read(String path, zzah options, ExcelWorksheet worksheet) throws IOException
    {
        new WorksheetReader(path, options, worksheet).zzhInternal();
    }

    private WorksheetReader(String path, zzah options, ExcelWorksheet worksheet)
    {
        super(path, options);

        this.worksheet = worksheet;
        // Reusing an existing zzp tag means that records from an earlier read of the same
        // worksheet stay in place and new records are added to them, instead of starting from an
        // empty object.
        this.preservation = worksheet.getTag() instanceof com.miretia.spreadsheet.internal.openxml.preservation.zzp ?
            (com.miretia.spreadsheet.internal.openxml.preservation.zzp) worksheet.getTag() :
            new com.miretia.spreadsheet.internal.openxml.preservation.zzp();
    }

    @Override
    protected boolean zzaInternal()
    {
        return true;
    }

    /**
     * Gives the base class the same preservation instance that the element readers in this class
     * write into.
     */
    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal()
    {
        return preservation;
    }

    @Override
    protected void zzaInternal(zza root) throws IOException
    {
        // When zzgInternal() holds, each relationship of the part is recorded except drawings, VML
        // drawings, comments, hyperlinks and pivot tables, because those kinds are consumed by the
        // element readers or by the pivot-table pass below.
        if (zzgInternal())
        {
            for (com.miretia.internal.openxml.io.packaging.zzd relationship : zzfInternal())
            {
                if (!com.miretia.internal.core.zzaw.zzaInternal(relationship.zzbInternal(), zzao.Drawings.zzeInternal()) &&
                    !com.miretia.internal.core.zzaw.zzaInternal(relationship.zzbInternal(), zzao.VmlDrawing.zzeInternal()) &&
                    !com.miretia.internal.core.zzaw.zzaInternal(relationship.zzbInternal(), zzao.Comments.zzeInternal()) &&
                    !com.miretia.internal.core.zzaw.zzaInternal(relationship.zzbInternal(), zzao.Hyperlink.zzeInternal()) &&
                    !com.miretia.internal.core.zzaw.zzaInternal(relationship.zzbInternal(), zzao.PivotTable.zzeInternal()))
                {
                    preservation.zzaInternal(relationship);
                }
            }
        }

        // Runs before the pivot-table pass, so cells, styles and the other worksheet settings are
        // already in place when PivotTableReader reads against the worksheet.
        readWorksheetElements(root);

        for (com.miretia.internal.openxml.io.packaging.zzd relationship : zzfInternal())
        {
            // Pivot-table relationships are read whether or not zzgInternal() holds; only those
            // for which PivotTableReader.read returns null are put into preservation.
            if (com.miretia.internal.core.zzaw.zzaInternal(relationship.zzbInternal(), zzao.PivotTable.zzeInternal()) &&
                PivotTableReader.read(relationship.zzaInternal(zzdInternal()), zzeInternal(), worksheet) == null)
            {
                preservation.zzaInternal(relationship);
            }
        }
    }

    @Override
    protected void zzcInternal()
    {
        // Stores the preservation object as the worksheet tag, which is where the constructor
        // looks for it on the next read; nothing is stored when worksheet is null.
        if (worksheet != null)
        {
            worksheet.setTag(preservation);
        }
    }

    private void readWorksheetElements(zza root) throws IOException
    {
        // A single conditional formatting reader is shared by the plain conditionalFormatting
        // elements and the extLst extension, and it is completed once after the loop, so the rules
        // from both sources are gathered before that final step.
        zzg conditionalFormattingReader = new zzg(worksheet.getConditionalFormatting(), zzeInternal().zzgInternal());

        Iterator<zza> elements = root.zzcInternal().zzaInternal();
        while (elements.hasNext())
        {
            zza e = elements.next();
            // Dispatch by element name; elements are handled in the order they appear, so readers
            // that depend on earlier settings, such as pageSetup on sheetPr, rely on the file's
            // element order.
            switch (e.zzaInternal())
            {

            case "sheetPr":
                readSheetPr(e);
                break;

            case "cols":
                // Define column widths.
                readCols(e);
                break;

            case "sheetData":
                // Read rows and cells.
                readSheetData(e);
                break;

            case "autoFilter":
                // Set auto-filter.
                worksheet.setFilter(AutoFilterReader.zzaInternal(e, worksheet, true, zzeInternal().zzgInternal()));
                break;

            case "sortState":
                // Set sort rule.
                worksheet.setSort(AutoFilterReader.zzbInternal(e, worksheet, true, zzeInternal().zzgInternal()));
                break;

            case "mergeCells":
                // Merge cells.
                readMergeCells(e);
                break;

            case "conditionalFormatting":
                conditionalFormattingReader.zzaInternal(e, false);
                break;

            case "printOptions":
                readPrintOptions(e);
                break;

            case "pageSetup":
                readPageSetup(e);
                break;

            case "pageMargins":
                readPageMargins(e);
                break;

            case "sheetViews":
                // Set selection and splits.
                readSheetViews(e);
                break;

            case "drawing":
                readDrawing(e);
                break;

            case "legacyDrawing":
                readLegacyDrawing(e);
                break;

            case "legacyDrawingHF":
                readLegacyDrawingHF(e);
                break;

            case "picture":
                readPicture(e);
                break;

            case "sheetFormatPr":
                readSheetFormatPr(e);
                break;

            case "sheetProtection":
                readSheetProtection(e);
                break;

            case "protectedRanges":
                readProtectedRanges(e, worksheet.getProtectedRanges());
                break;

            case "hyperlinks":
                readHyperlinks(e);
                break;

            case "headerFooter":
                readHeaderFooter(e);
                break;

            case "dataValidations":
                readDataValidations(e);
                break;

            case "rowBreaks":
            // Row and column breaks share one reader, which tells them apart by the element name.
            case "colBreaks":
                readPageBreaks(e);
                break;

            case "ignoredErrors":
                readIgnoredErrors(e);
                break;

            case "extLst":
                readExtLst(e, conditionalFormattingReader);
                break;

            case "tableParts":
                readTableParts(e);
                break;

            case "oleObjects":
                readOleObjects(e);
                break;

            // Element names not listed above are passed to readUnknownElement only when
            // zzgInternal() holds; otherwise they are dropped.
            default:
                if (zzgInternal())
                {
                    readUnknownElement(e);
                }
                break;
            }
        }

        // Runs after every element, so drawings added while reading drawing, legacyDrawing and
        // legacyDrawingHF all get ids, whatever order those elements appear in.
        applyDrawingMetadata();

        // Completes the conditional formatting gathered from both the conditionalFormatting
        // elements and the extLst extension; it has to come after the loop.
        conditionalFormattingReader.zzaInternal();
    }

    /**
     * Visits every drawing in every zzv collection returned by zzkInternal and registers each one
     * that the worksheet does not already contain.
     */
    private void applyDrawingMetadata()
    {
        for (com.miretia.spreadsheet.internal.zzv collection : worksheet.zzkInternal())
        {
            for (ExcelDrawing drawing : collection.zzcInternal())
            {
                // The containment check stops a drawing that is listed in more than one collection
                // from being added twice or getting a second id.
                if (!worksheet.containsDrawing(drawing))
                {
                    drawing.getMetadata().setId(worksheet.allocateDrawingId());
                    worksheet.addDrawing(drawing);
                }
            }
        }
    }

    /**
     * Each ext child goes to readExtension with a predicate that accepts only the
     * conditional-formatting extension; the caller keeps any other extension under a key starting
     * with "extLst/".
     */
    private void readExtLst(zza extLiseElement, zzg conditionalFormattingReader)
    {
        Iterator<zza> extensions = extLiseElement.zzcInternal().zzaInternal();
        while (extensions.hasNext())
        {
            zza extensionElement = extensions.next();
            readExtension(extensionElement, e -> // Predicate
            {
                // Only an extension whose uri matches this identifier can be read here; any other
                // uri returns false, which sends the extension to preservation when zzgInternal()
                // holds.
                if (!com.miretia.internal.core.zzaw.zzbInternal(e.zzaInternal("uri"), "{78C0D931-6437-407D-A8EE-F0AAD7539E65}"))
                {
                    // Not possible to process.
                    return false;
                }

                Iterator<zza> children = e.zzcInternal().zzaInternal();
                while (children.hasNext())
                {
                    zza child = children.next();
                    if (com.miretia.internal.core.zzaw.zzaInternal(child.zzaInternal(), "conditionalFormattings"))
                    {
                        // Only the first conditionalFormattings child is read, because the
                        // predicate returns as soon as it has handled one.
                        conditionalFormattingReader.zzaInternal(child);
                        return true;
                    }
                }

                return false;

            }, "extLst/"); // Preservation path prefix
        }
    }

    /**
     * The shared-formula map belongs to the zzeInternal() context rather than to this reader, so
     * clearing it here stops si keys left over from an earlier sheet from being matched to this
     * sheet's cells.
     */
    private void readSheetData(zza sheetDataElement)
    {
        // Clear shared formulas.
        zzeInternal().zzbInternal().clear();

        Iterator<zza> rowElements = sheetDataElement.zzcInternal().zzaInternal();
        while (rowElements.hasNext())
        {
            zza rowElement = rowElements.next();
            // Only row children are read; any other child of sheetData is skipped.
            switch (rowElement.zzaInternal())
            {

            case "row":
                readRow(rowElement);
                break;

            }
        }
    }

    /**
     * Zero-based index of the row being read; it starts at -1 so that a first row without an r
     * attribute gets index 0. readCell declares a local variable with the same name, which hides
     * this field inside that method.
     */
    private int rowIndex = -1; // Represents the current row being read.
    /**
     * Index of the last row whose cells were fully read; getCurrentRow uses it to find rows that
     * were skipped between two row elements.
     */
    private int previousRowIndex = -1;

    private void readRow(zza rowElement)
    {
        // An explicit r attribute sets the index directly; otherwise the row follows the one
        // before it. For example, after a row at index 4, a row without r gets index 5.
        String rowName = rowElement.zzaInternal("r");
        if (!com.miretia.internal.core.zzaw.zzaInternal(rowName))
        {
            rowIndex = ExcelRowCollection.rowNameToIndex(rowName);
        }
        else
        {
            rowIndex++;
        }
        
        // ht is in points and is multiplied by 20 and truncated when passed to the row, so 15.75
        // becomes 315; a missing ht gives -1.0, which is passed on as -20.
        double height = rowElement.zzaInternal("ht", -1.0);
        boolean customHeight = rowElement.zzaInternal("customHeight", false);

        // Set outline attributes.
        zzba outlineAttributes = readRowAttributes(rowElement);
        // The fields of zzba are used positionally, in the order that readRowAttributes fills
        // them: id holds outlineLevel, enabled holds collapsed and required holds hidden.
        int level = outlineAttributes.id;
        boolean collapsed = outlineAttributes.enabled;
        boolean hidden = outlineAttributes.required;

        com.miretia.spreadsheet.internal.styles.zzi rowStyle = null;
        // The s index is applied to the row only when customFormat is true; if s is present but
        // customFormat is not, rowStyle stays null.
        if (rowElement.zzaInternal("customFormat", false))
        {
            rowStyle = zzeInternal().zzgInternal().zzaInternal(rowElement.zzaInternal("s", 0));
        }

        // Get current row.
        ExcelRow row = getCurrentRow();

        // Set height, level, collapsed, hidden and style for row.
        row.zzaInternal(customHeight, (int) (height * 20), level, collapsed, hidden, rowStyle);

        // Starts at -1 so that a first cell without an address gets column 0; each readCell call
        // returns the column it used, and that value feeds the next call.
        int cellIndex = -1;

        Iterator<zza> cellElements = rowElement.zzcInternal().zzaInternal();
        while (cellElements.hasNext())
        {
            zza cellElement = cellElements.next();
            switch (cellElement.zzaInternal())
            {

                case "c":
                    // Set value and formula for cell.
                    cellIndex = readCell(cellElement, row, cellIndex);
                    break;

            }
        }

        // Updated only after all cells of the row, so the next call to getCurrentRow knows which
        // indexes lie between the two rows.
        previousRowIndex = rowIndex;
    }

    /**
     * Works out the cell's column from its address, or from the previous column plus one, then
     * applies the trial checks, reads the f, v and is children in document order and sets the
     * style last. It returns the column index it used.
     */
    private int readCell(zza cellElement, ExcelRow row, int cellIndex)
    {
        String cellName = cellElement.zzaInternal("r"); // address
        // A missing r means only a running column index is available, so the cell is placed
        // directly after the previous one.
        boolean cellIndexOnly = com.miretia.internal.core.zzaw.zzaInternal(cellName);
        if (!cellIndexOnly)
        {
            // Get current cell index from address.

            com.miretia.internal.core.zzar value = CellRange.parsePosition(cellName);
            // This local rowIndex hides the field of the same name and holds only the row part of
            // the cell's address.
            int rowIndex = ((RowColumn) value.zzaInternal()).getRow();
            int columnIndex = ((RowColumn) value.zzaInternal()).getColumn();
            // When value.zzbInternal() is false, the address is not used and the cell is placed
            // after the previous one, as if r were absent.
            cellIndexOnly = !value.zzbInternal();

            if (!cellIndexOnly)
            {
                // Test whether rowIndex is equal to row.getIndex()
                if (rowIndex != row.getIndex())
                {
                    // A cell whose address names a different row from the enclosing row element
                    // stops the whole read instead of writing into the wrong row.
                    throw new IllegalStateException("Row index should be equal to the one defined at the row level");
                }

                cellIndex = columnIndex;
            }
        }

        if (cellIndexOnly)
        {
            // For example, after a cell at C (column 2), a cell without an address goes to column
            // 3.
            cellIndex++;
        }

        // Trial version.
        if (worksheet.getParent().getLicenseKeyA() - worksheet.getParent().getLicenseKeyB() == 150 &&
            (row.getIndex() >= 150 || worksheet.getIndex() >= 5))
        {
            // Reached only when the license-key difference is 150 and the cell is at row index 150
            // or above, or on a sheet with index 5 or above; getTrialState settles once per shared
            // context which of the three cases applies.
            switch (getTrialState())
            {

            case 1: // Throw exception.
                SpreadsheetInfo.throwFreeLimitReached();
                break;

            // Returning here skips value, formula and style, so the cell keeps whatever it had
            // before.
            case 2: // Stop.
                // Ignore cell value and formula and simply return.
                return cellIndex;

            case 3: // Continue as trial.
                // Count down to the next cell whose value is replaced.
                if (--trialCounter < 0)
                {
                    // trialCounter starts at 1, so the first counted cell drops it to 0 and its
                    // value is replaced in readCellValue; the next cell drops it below 0 and it is
                    // reset from zzak.zzaInternal with bounds 10 and 31. If the reset gives 12,
                    // the cell that brings it back down to 0 twelve cells later is replaced again.
                    trialCounter = com.miretia.internal.core.zzak.zzaInternal(zzeInternal().zzeInternal(), 10, 31);
                }
                break;

            }
        }

        // The cell object is fetched by column index from the row's allocated cells, and
        // everything read below is written into it.
        ExcelCell cell = row.getAllocatedCells().get(cellIndex);
        
        // The t value decides both how v is converted in readCellValue and whether an is child is
        // read at all.
        String cellType = cellElement.zzaInternal("t");
        if (com.miretia.internal.core.zzaw.zzaInternal(cellType))
        {
            cellType = "n"; // Number.
        }

        // Get style index (cell style).
        int styleIndex = cellElement.zzaInternal("s", 0);
        // The style is looked up even when s is missing, using index 0; its number format
        // (zzvInternal) is what lets readCellValue turn a number into a date.
        com.miretia.spreadsheet.internal.styles.zzi cellStyle = zzeInternal().zzgInternal().zzaInternal(styleIndex);

        // Parse cell XML.
        Iterator<zza> children = cellElement.zzcInternal().zzaInternal();
        while (children.hasNext())
        {
            zza child = children.next();
            // Children are handled in document order, so with the usual f-then-v order the formula
            // is set first and the cached value is written after it.
            switch (child.zzaInternal())
            {

            case "f":
                readFormula(child, cell);
                break;

            case "v":
                readCellValue(child, cell, cellType, cellStyle.zzvInternal());
                break;

            case "is":
                // An is child is read only for inlineStr cells; for any other t it is ignored.
                if (com.miretia.internal.core.zzaw.zzaInternal(cellType, "inlineStr"))
                {
                    readInlineString(child, cell);
                }
                break;

            }
        }

        // Set cell style.
        cell.zzaInternal(cellStyle);

        // Return cell index.
        return cellIndex;
    }

    // Variables and methods for handling/parsing cell formulas.

    private void readFormula(zza formulaElement, ExcelCell cell)
    {
        // A missing t becomes an empty string so the switch falls to the default branch, which
        // handles an ordinary formula.
        String formulaType = formulaElement.zzaInternal("t");
        if (formulaType == null)
        {
            formulaType = "";
        }

        switch (formulaType)
        {

        // The anchor cell of a shared formula carries ref and holds the full text; its tokens are
        // stored under si together with the anchor's row and column. Dependent cells carry only
        // si. Example: an anchor at row 1, column 1 with "=A1*2" gives the tokens "=", {0, 0},
        // "*2"; a dependent at row 4, column 1 gets row index 0+4-1 = 3 and column index 0+1-1 =
        // 0, which are turned back into names.
        case "shared":
            // Shared formula.

            String formulaRefValue = formulaElement.zzaInternal("ref");
            String sharedIndexValue = formulaElement.zzaInternal("si");

            String formula = "=" + formulaElement.zzfInternal();

            // The presence of ref is what marks the anchor; only the anchor's text is tokenized,
            // and the anchor gets its formula exactly as written.
            if (formulaRefValue != null)
            {
                cell.setFormula(formula);

                ArrayList<Object> formulaTokens = parseFormulaTokens(formula);

                zzaj sharedFormula = new zzaj();
                sharedFormula.zzaInternal(cell.getRow().getIndex());
                sharedFormula.zzbInternal(cell.getColumn().getIndex());
                sharedFormula.zzaInternal(formulaTokens);
                zzeInternal().zzbInternal().put(sharedIndexValue, sharedFormula);
            }
            else if (sharedIndexValue != null)
            {
                // The formula is rebuilt from the tokens of the anchor with the same si, shifted
                // by this cell's distance from that anchor, so the anchor must appear earlier in
                // the sheet than its dependents.
                cell.setFormula(buildFormula(
                    zzeInternal().zzbInternal().get(sharedIndexValue),
                    cell.getRow().getIndex(),
                    cell.getColumn().getIndex()));
            }
            break;

        // Array and data-table formulas keep their text and also attach a record of the formula
        // type and the ref range to the cell.
        case "array":
        case "dataTable":
            // Array or data table formula.
            {
            com.miretia.spreadsheet.internal.openxml.preservation.zza arrayFormula = new com.miretia.spreadsheet.internal.openxml.preservation.zza();
            arrayFormula.zzaInternal(formulaType);
            arrayFormula.zzbInternal(formulaElement.zzaInternal("ref"));

            cell.setFormula("=" + formulaElement.zzfInternal());
            // The record is stored on the cell through zzmInternal, next to the formula text that
            // was set just before.
            cell.zzmInternal().zzaInternal = arrayFormula;
            }
            break;

        default:
            // Normal formula.
            cell.setFormula("=" + formulaElement.zzfInternal());
            break;

        }
    }

    /**
     * Converts the text of v according to the cell type, using the style's number format and the
     * workbook's 1904 date setting to detect dates.
     */
    private void readCellValue(zza valueElement, ExcelCell cell, String cellType, com.miretia.spreadsheet.internal.styles.zzal cellStyleNumberFormat)
    {
        // Get cell value as string (could be index in shared string table or just a string).
        String value = valueElement.zzfInternal();

        // trialCounter starts at 1 and is lowered only in the continue-as-trial case of readCell,
        // so outside that case this replacement is never taken.
        if (trialCounter == 0)
        {
            cell.setValue(zzah.zzaInternal);
            return;
        }

        // Convert string into appropriate object type depending on the cell type.
        if (cellType == null)
        {
            cellType = "";
        }

        switch (cellType)
        {

            // The v text is an index into the shared string table; an empty v leaves the cell
            // unchanged.
            case "s":
                // Shared string.
                if (!com.miretia.internal.core.zzaw.zzaInternal(value))
                {
                    int shareStringIndex = com.miretia.internal.core.zzag.zznInternal(value, Locale.ROOT);
                    zzal sharedString = zzeInternal().zzcInternal().get(shareStringIndex);
                    cell.zzhInternal().getData(ExcelCellDataType.RICH_CELL_DATA, true);
                    // Entries for which zzaInternal() is true are stored as an object through
                    // zzcInternal().copy(); the others are stored as their plain string from
                    // zzbInternal().
                    if (sharedString.zzaInternal())
                    {
                        cell.zzaInternal((Object) sharedString.zzcInternal().copy());
                    }
                    else
                    {
                        cell.setValue(sharedString.zzbInternal());
                    }
                }
                break;

            case "inlineStr":
                // Inline string is read from the "is" element.
                break;

            case "n":
                // Numeric value.
                if (!com.miretia.internal.core.zzaw.zzaInternal(value))
                {
                    // Number, date or time span.
                    double valueNumber = com.miretia.internal.core.zzag.zzbInternal(value, Locale.ROOT);

                    // zzao.zzaInternal is called twice, once to test and once to take the value;
                    // it returns a value only when the number together with the cell's number
                    // format and the date system gives a date, which is then stored as a
                    // LocalDateTime.
                    if (com.miretia.spreadsheet.internal.styles.zzao.zzaInternal(valueNumber, cellStyleNumberFormat, worksheet.getParent().isUse1904DateSystem()).isPresent())
                    {
                        cell.setValue((LocalDateTime) com.miretia.spreadsheet.internal.styles.zzao.zzaInternal(valueNumber, cellStyleNumberFormat, worksheet.getParent().isUse1904DateSystem()).get());
                    }
                    else
                    {
                        // When the value is not a date, a value returned by zzaw.zzaInternal is
                        // stored instead of the double; only when neither returns anything is the
                        // plain double stored.
                        if (com.miretia.spreadsheet.internal.zzaw.zzaInternal(valueNumber).isPresent())
                        {
                            cell.setValue(com.miretia.spreadsheet.internal.zzaw.zzaInternal(valueNumber).get());
                        }
                        else
                        {
                            cell.setValue(valueNumber);
                        }
                    }
                }
                break;

            case "str":
                // String.
                cell.setValue(value);
                break;

            // Only the integers 1 and 0 are accepted; any other integer aborts the read with
            // SpreadsheetException.
            case "b":
                // Boolean.
                int valueBoolean = com.miretia.internal.core.zzag.zznInternal(value, Locale.ROOT);
                if (valueBoolean == 1)
                {
                    cell.setValue(true);
                }
                else if (valueBoolean == 0)
                {
                    cell.setValue(false);
                }
                else
                {
                    throw new SpreadsheetException("Error: boolean value not in correct format (0/1).");
                }
                break;

            // Error values such as a division error are stored as their text, the same way as str
            // cells.
            case "e":
                // Error.
                cell.setValue(value);
                break;

            default:
                // With assertions disabled, an unknown type leaves the cell without a value and
                // reading continues.
                assert false : "Unknown cellType: " + cellType;
                break;

        }
    }

    /**
     * An is element holds either one t with plain text or one or more r runs; mixing the two, or
     * giving two t elements, throws. The result, plain text or the run collection, is stored in
     * the cell as an object.
     */
    private static void readInlineString(zza isElement, ExcelCell cell)
    {
        com.miretia.spreadsheet.internal.zzc.zze runs = null;
        Object runsOrContent = null;
        boolean keepReading = true;

        Iterator<zza> children = isElement.zzcInternal().zzaInternal();
        while (children.hasNext())
        {
            zza child = children.next();
            switch (child.zzaInternal())
            {

            case "t":
                // A t is accepted only as the first text item, before any run; a second t, or a t
                // after runs, throws.
                if (keepReading && runs == null)
                {
                    runsOrContent = zzbk.zzaInternal(child.zzfInternal());
                    keepReading = false;
                }
                else
                {
                    throw new IllegalStateException("Invalid shared String item.");
                }
                break;

            case "r":
                // Once a plain t has been read, keepReading is false and any run after it throws.
                if (!keepReading)
                {
                    throw new IllegalStateException("Invalid shared String item.");
                }

                if (runs == null)
                {
                    runs = new com.miretia.spreadsheet.internal.zzc.zze(cell.zzaInternal().getParent());
                }

                runs.zzaInternal(zzam.zzaInternal(cell.zzaInternal().getParent(), child));
                break;

            }
        }

        // When runs were read they replace the plain content; otherwise the plain text from the
        // single t is stored.
        if (runs != null)
        {
            runsOrContent = runs;
        }

        cell.zzaInternal(runsOrContent);
    }

    /**
     * When preservation.zzeInternal() is true, rows skipped between the previous row element and
     * this one are marked hidden before the current row is returned.
     */
    private ExcelRow getCurrentRow()
    {
        if (preservation.zzeInternal())
        {
            // Starts from previousRowIndex, which is -1 before the first row; if the first row
            // element has index 3, rows 0, 1 and 2 are hidden. With previous 2 and current 6, rows
            // 3, 4 and 5 are hidden.
            int i = previousRowIndex;

            // Rows skipped between the previous and the current row are hidden.
            while (++i < rowIndex)
            {
                ExcelRow hiddenRow = worksheet.getRows().get(i);
                hiddenRow.setHidden(true);
            }
        }

        return worksheet.getRows().get(rowIndex);
    }

    /**
     * filterMode is read whenever sheetPr appears; codeName and transitionEvaluation are kept in
     * preservation only when zzgInternal() holds.
     */
    private void readSheetPr(zza sheetPrElement)
    {
        worksheet.setFilterMode(sheetPrElement.zzaInternal("filterMode", false));

        if (zzgInternal())
        {
            preservation.zzaInternal(sheetPrElement.zzaInternal("codeName"));
            preservation.zzbInternal(sheetPrElement.zzaInternal("transitionEvaluation", false));
        }

        Iterator<zza> children = sheetPrElement.zzcInternal().zzaInternal();
        while (children.hasNext())
        {
            zza child = children.next();
            switch (child.zzaInternal())
            {

            case "pageSetUpPr":
                worksheet.getPrintOptions().setFitToPage(child.zzaInternal("fitToPage", false));
                break;

            case "outlinePr":
                // Each outline attribute defaults to the current view option, so a missing
                // summaryBelow or summaryRight leaves that setting unchanged.
                worksheet.getViewOptions().setOutlineRowButtonsBelow(child.zzaInternal("summaryBelow", worksheet.getViewOptions().isOutlineRowButtonsBelow()));
                worksheet.getViewOptions().setOutlineColumnButtonsRight(child.zzaInternal("summaryRight", worksheet.getViewOptions().isOutlineColumnButtonsRight()));
                break;

            case "tabColor":
                worksheet.setTabColor(SpreadsheetColor.create(com.miretia.spreadsheet.internal.openxml.zzb.zze.zzaInternal(child), null, false));
                break;

            }
        }
    }

    private void readCols(zza colsElement)
    {
        Iterator<zza> colElements = colsElement.zzcInternal().zzaInternal();
        while (colElements.hasNext())
        {
            zza colElement = colElements.next();
            switch (colElement.zzaInternal())
            {

            case "col":
                readCol(colElement);
                break;

            }
        }
    }

    /**
     * min and max are one-based and inclusive, so 1 is subtracted before they are passed on; width
     * is in characters and is scaled by 256. Example: min 2, max 4, width 12.5 gives columns 1 to
     * 3 with width 3200.
     */
    private void readCol(zza colElement)
    {
        int minCol = colElement.zzcInternal("min");
        int maxCol = colElement.zzcInternal("max");
        boolean customWidth = colElement.zzaInternal("customWidth", false);
        double width = colElement.zzaInternal("width", -1.0);

        // Columns use the same outlineLevel, collapsed and hidden attribute names as rows, so the
        // row helper fills the same zzba fields here.
        zzba outlineAttributes = readRowAttributes(colElement); // can be reused
        int level = outlineAttributes.id;
        boolean collapsed = outlineAttributes.enabled;
        boolean hidden = outlineAttributes.required;

        com.miretia.spreadsheet.internal.styles.zzi style = zzeInternal().zzgInternal().zzaInternal(colElement.zzaInternal("style", 0));
        
        // A missing width gives -1.0, which becomes -256; the column limit from the default save
        // limitations is passed as the last usable zero-based column index.
        worksheet.getColumns().applyProperties(minCol - 1, maxCol - 1, XlsxSaveOptions.defaultLimitations().getMaxColumns() - 1, customWidth, (int) (width * 256), level, collapsed, hidden, style);
    }

    private void readMergeCells(zza mergeCellsElement)
    {
        Iterator<zza> mergeCellElements = mergeCellsElement.zzcInternal().zzaInternal();
        while (mergeCellElements.hasNext())
        {
            zza mergeCellElement = mergeCellElements.next();
            switch (mergeCellElement.zzaInternal())
            {

            case "mergeCell":
                readMergeCell(mergeCellElement);
                break;

            }
        }
    }

    /**
     * ref is split at the first colon only, so "A1:C3" gives two ends; a single address such as
     * "B2" is used as both ends of the merged range.
     */
    private void readMergeCell(zza mergeCellElement)
    {
        // Merge cells.
        String[] range = mergeCellElement.zzaInternal("ref").split(":", 2);
        if (range != null && range.length > 0)
        {
            // range.length > 1 picks the second part as the end, or reuses the first part when the
            // ref has no colon.
            worksheet.getCells().getSubrange(range[0], range[range.length > 1 ? 1 : 0]).addMergedRange(false);
        }
    }
    
    /**
     * Each print flag defaults to false, so any attribute that is missing turns its option off.
     */
    private void readPrintOptions(zza printOptionsElement)
    {
        ExcelPrintOptions printOptions = worksheet.getPrintOptions();

        printOptions.setPrintGridlines(printOptionsElement.zzaInternal("gridLines", false));
        printOptions.setPrintHeadings(printOptionsElement.zzaInternal("headings", false));
        printOptions.setHorizontalCentered(printOptionsElement.zzaInternal("horizontalCentered", false));
        printOptions.setVerticalCentered(printOptionsElement.zzaInternal("verticalCentered", false));
    }

    /**
     * Reads the page setup attributes into the print options, applying defaults and range checks
     * where attributes are missing or out of range.
     */
    private void readPageSetup(zza pageSetupElement)
    {
        ExcelPrintOptions printOptions = worksheet.getPrintOptions();

        // fitToPage was set earlier by readSheetPr from pageSetUpPr; it is saved here because the
        // scaling factor is set next, so this only holds when sheetPr comes before pageSetup.
        boolean pageSetupFitToPage = printOptions.isFitToPage();

        int scale = pageSetupElement.zzaInternal("scale", 100);
        // Values outside 10 to 400 fall back to 100: a scale of 5 or 450 becomes 100, while 85 is
        // kept.
        if (scale < 10 || scale > 400)
        {
            scale = 100; // By default.
        }
        printOptions.setAutomaticPageBreakScalingFactor(scale);

        if (pageSetupFitToPage)
        {
            // Restore fit to page after setting the scaling factor.
            printOptions.setFitToPage(pageSetupFitToPage);
        }

        // Set paper size.
        if (pageSetupElement.zzaInternal("paperSize") != null)
        {
            // The paper type is set only when the attribute is present; otherwise the current
            // value stays.
            printOptions.setPaperTypeValue(Optional.of(pageSetupElement.zzaInternal("paperSize", 1)));
        }

        boolean useFirstPageNumber = pageSetupElement.zzaInternal("useFirstPageNumber", false);

        // Set first page number.
        java.util.Optional<Integer> optional = pageSetupElement.zzbInternal("firstPageNumber", Integer.class);
        // An explicit firstPageNumber takes precedence; page 1 is used only when
        // useFirstPageNumber is true and no number is given.
        if (optional.isPresent())
        {
            printOptions.setStartPageNumber(optional.get());
        }
        else if (useFirstPageNumber)
        {
            printOptions.setStartPageNumber(1);
        }

        // Missing fitToWidth and fitToHeight both count as one page.
        printOptions.setFitWidthPages(pageSetupElement.zzaInternal("fitToWidth", 1));
        printOptions.setFitHeightPages(pageSetupElement.zzaInternal("fitToHeight", 1));

        printOptions.setPrintBlackWhite(pageSetupElement.zzaInternal("blackAndWhite", false));
        printOptions.setDraftQuality(pageSetupElement.zzaInternal("draft", false));
        printOptions.setUseStartPageNumber(useFirstPageNumber);

        // A missing dpi gives 600, and so does a value too large for an int, through parseInt.
        printOptions.setPrintResolution(parseInt(pageSetupElement.zzaInternal("horizontalDpi"), 600));
        printOptions.setVerticalPrintResolution(parseInt(pageSetupElement.zzaInternal("verticalDpi"), 600));

        printOptions.setNumberOfCopies(pageSetupElement.zzaInternal("copies", 1));

        // When orientation is missing or matches neither name, worksheets default to portrait and
        // other sheet types to landscape.
        printOptions.setPortrait(parseOrientation(pageSetupElement.zzaInternal("orientation"), worksheet.getType() == SheetType.WORKSHEET));

        // cellComments "asDisplayed" turns on only printing of notes, "atEnd" turns on both flags,
        // and any other value or a missing attribute turns both off.
        printOptions.setPrintCellNotes(parseCellCommentsPrinted(pageSetupElement.zzaInternal("cellComments"), false));
        printOptions.setPrintNotesSheetEnd(parseCellCommentsAtEnd(pageSetupElement.zzaInternal("cellComments"), false));

        // "overThenDown" sets printing of pages in rows, "downThenOver" clears it, and anything
        // else leaves false.
        printOptions.setPrintPagesInRows(parsePageOrder(pageSetupElement.zzaInternal("pageOrder"), false));
    }
    
    /**
     * Each of the six margins is read with zzeInternal; this method supplies no fallback of its
     * own.
     */
    private void readPageMargins(zza pageMarginsElement)
    {
        ExcelPrintOptions printOptions = worksheet.getPrintOptions();

        // Set margins.
        printOptions.setTopMargin(pageMarginsElement.zzeInternal("top"));
        printOptions.setBottomMargin(pageMarginsElement.zzeInternal("bottom"));
        printOptions.setLeftMargin(pageMarginsElement.zzeInternal("left"));
        printOptions.setRightMargin(pageMarginsElement.zzeInternal("right"));

        printOptions.setHeaderMargin(pageMarginsElement.zzeInternal("header"));
        printOptions.setFooterMargin(pageMarginsElement.zzeInternal("footer"));
    }

    /**
     * A blank string gives the default; otherwise the text is parsed as a long with Locale.ROOT.
     */
    private static int parseInt(String intValue, int defaultValue)
    {
        if (com.miretia.internal.core.zzaw.zzaInternal(intValue))
        {
            return defaultValue;
        }

        long longValue = com.miretia.internal.core.zzag.zzpInternal(intValue, Locale.ROOT);

        // A value above Integer.MAX_VALUE gives the default instead of wrapping: "4294967296"
        // returns defaultValue rather than 0.
        return longValue > Integer.MAX_VALUE ? defaultValue : (int) longValue;
    }

    /**
     * Only "portrait" and "landscape" are recognized; true means portrait.
     */
    private static boolean parseOrientation(String orientationValue, boolean defaultValue)
    {
        if (orientationValue != null)
        {
            if (com.miretia.internal.core.zzaw.zzaInternal(orientationValue, "portrait"))
            {
                return true;
            }
            if (com.miretia.internal.core.zzaw.zzaInternal(orientationValue, "landscape"))
            {
                return false;
            }
        }

        return defaultValue; // e.g. "default"
    }

    /**
     * By operator precedence this is (non-null and a match) or defaultValue, so a true default
     * wins whatever the attribute says.
     */
    private static boolean parseCellCommentsPrinted(String cellCommentsValue, boolean defaultValue)
    {
        return cellCommentsValue != null &&
            (com.miretia.internal.core.zzaw.zzaInternal(cellCommentsValue, "asDisplayed") ||
             com.miretia.internal.core.zzaw.zzaInternal(cellCommentsValue, "atEnd")) ||
             defaultValue;
    }
    
    /**
     * Same shape as above: true for "atEnd", or whenever defaultValue is true.
     */
    private static boolean parseCellCommentsAtEnd(String cellCommentsValue, boolean defaultValue)
    {
        return cellCommentsValue != null &&
            com.miretia.internal.core.zzaw.zzaInternal(cellCommentsValue, "atEnd") ||
            defaultValue;
    }

    /**
     * Only the two named orders are recognized; true means over then down, that is, pages printed
     * in rows.
     */
    private static boolean parsePageOrder(String pageOrderValue, boolean defaultValue)
    {
        if (pageOrderValue != null)
        {
            if (com.miretia.internal.core.zzaw.zzaInternal(pageOrderValue, "overThenDown"))
            {
                return true;
            }
            if (com.miretia.internal.core.zzaw.zzaInternal(pageOrderValue, "downThenOver"))
            {
                return false;
            }
        }

        return defaultValue; // e.g. "default"
    }

    private void readSheetViews(zza sheetViewsElement)
    {
        Iterator<zza> sheetViewElements = sheetViewsElement.zzcInternal().zzaInternal();
        while (sheetViewElements.hasNext())
        {
            zza sheetViewElement = sheetViewElements.next();
            switch (sheetViewElement.zzaInternal())
            {

            case "sheetView":
                // Set sheet view options, selection and splits.
                readSheetView(sheetViewElement);
                break;

            }
        }
    }

    /**
     * Only the view whose workbookViewId is 0 sets view options, and only that view's pane and
     * selection are read; other views are iterated, but their children are ignored.
     */
    private void readSheetView(zza sheetViewElement)
    {
        boolean selectFirstPane = false;
        String activePaneValue = null;

        // A view for any other workbook window leaves selectFirstPane false, which turns off the
        // pane and selection branches below.
        if (sheetViewElement.zzcInternal("workbookViewId") == 0)
        {
            // Set first visible row and column.
            readTopLeftCell(sheetViewElement);

            ExcelViewOptions viewOptions = worksheet.getViewOptions();

            // zoomScaleNormal takes precedence, and zoomScale is read only when zoomScaleNormal is
            // missing; for example, a zoomScale of 150 with no zoomScaleNormal gives 150.
            int zoom = sheetViewElement.zzaInternal("zoomScaleNormal", -1);
            if (zoom == -1)
            {
                zoom = sheetViewElement.zzaInternal("zoomScale", 100);
            }

            // A zoom outside 10 to 400 is ignored and the current zoom is kept; a zoomScale of 5
            // leaves the zoom unchanged.
            if (zoom >= 10 && zoom <= 400)
            {
                // Override zoom by zoomScaleNormal/zoomScale.
                viewOptions.setZoom(zoom);
            }

            // The page-break view zoom follows the same 10 to 400 rule; a missing attribute, read
            // as -1, fails the check and leaves the value as it was.
            int zoomPageBreak = sheetViewElement.zzaInternal("zoomScaleSheetLayoutView", -1);
            if (zoomPageBreak != -1 && zoomPageBreak >= 10 && zoomPageBreak <= 400)
            {
                viewOptions.setPageBreakViewZoom(zoomPageBreak);
            }

            viewOptions.setShowFormulas(sheetViewElement.zzaInternal("showFormulas", false));
            viewOptions.setShowGridLines(sheetViewElement.zzaInternal("showGridLines", true));
            viewOptions.setShowSheetHeaders(sheetViewElement.zzaInternal("showRowColHeaders", true));
            viewOptions.setShowZeroValues(sheetViewElement.zzaInternal("showZeros", true));
            viewOptions.setShowColumnsFromRightToLeft(sheetViewElement.zzaInternal("rightToLeft", false));
            viewOptions.setShowOutlineSymbols(sheetViewElement.zzaInternal("showOutlineSymbols", true));

            // The one view string drives both the page-break preview flag and the view type from
            // zzq.zzaInternal.
            String view = sheetViewElement.zzaInternal("view");
            viewOptions.setShowInPageBreakPreview(isPageBreakPreview(view, false));
            viewOptions.setViewType(zzq.zzaInternal(view));

            if (zzgInternal()) {
                // colorId is kept only when zzgInternal() holds and the attribute is present.
                int colorId = sheetViewElement.zzaInternal("colorId", -1);
                if (colorId != -1) {
                    preservation.zzaInternal(Optional.of(colorId));
                }
            }

            selectFirstPane = true;
        }

        // A pane usually comes before selection in the view, so readPane's return value is known
        // when the selection is checked; a selection seen before any pane is compared against
        // null.
        Iterator<zza> sheetViewChildren = sheetViewElement.zzcInternal().zzaInternal();
        while (sheetViewChildren.hasNext())
        {
            zza sheetViewChild = sheetViewChildren.next();
            switch (sheetViewChild.zzaInternal())
            {

            case "pane":
                if (selectFirstPane)
                {
                    activePaneValue = readPane(sheetViewChild);
                }
                break;

            case "selection":
                if (selectFirstPane)
                {
                    readSelection(sheetViewChild, activePaneValue);
                }
                break;

            }
        }
    }

    /**
     * topLeftCell sets the first visible row and column; when it is missing the current values
     * stay.
     */
    private void readTopLeftCell(zza sheetViewElement)
    {
        String topLeftCellValue = sheetViewElement.zzaInternal("topLeftCell");
        if (!com.miretia.internal.core.zzaw.zzaInternal(topLeftCellValue))
        {
            RowColumn topLeftCell = CellRange.positionToRowColumn(topLeftCellValue);

            ExcelViewOptions viewOptions = worksheet.getViewOptions();
            viewOptions.setFirstVisibleRow(topLeftCell.getRow());
            viewOptions.setFirstVisibleColumn(topLeftCell.getColumn());
        }
    }

    /**
     * Precedence again makes this (a match) or defaultValue.
     */
    private static boolean isPageBreakPreview(String viewValue, boolean defaultValue)
    {
        return viewValue != null && com.miretia.internal.core.zzaw.zzaInternal(viewValue, "pageBreakPreview") ||
            defaultValue;
    }
    
    /**
     * A missing state means SPLIT and a missing activePane means TOP_LEFT; the raw activePane
     * text, null when the attribute is missing, is returned so readSelection can match against it.
     */
    private String readPane(zza paneElement)
    {
        String stateValue = paneElement.zzaInternal("state");
        PanesState state = stateValue == null ?
            PanesState.SPLIT : // By default, pane state is "split".
            PanesState.forNameIgnoreCase(stateValue);

        float xSplit = (float) paneElement.zzaInternal("xSplit", 0.0);
        float ySplit = (float) paneElement.zzaInternal("ySplit", 0.0);
        String topLeftCell = paneElement.zzaInternal("topLeftCell");
        String activePaneValue = paneElement.zzaInternal("activePane");
        // A blank activePane value counts as missing, the same as an absent attribute.
        PanePosition activePane = com.miretia.internal.core.zzaw.zzaInternal(activePaneValue) ?
            PanePosition.TOP_LEFT : // By default, active pane is "top-left".
            PanePosition.forNameIgnoreCase(activePaneValue);

        worksheet.setPanes(new WorksheetPanes(state, xSplit, ySplit, topLeftCell, activePane));

        // The original text is returned rather than the enum, so the comparison in readSelection
        // uses the file's spelling.
        return activePaneValue;
    }

    /**
     * Reads the sqref of a selection into the worksheet's selected ranges, but only for a
     * selection that belongs to the active pane.
     */
    private void readSelection(zza selectionElement, String activePaneValue)
    {
        String paneValue = selectionElement.zzaInternal("pane");
        // A selection is taken when it names no pane or names the active pane; selections for
        // other panes are skipped.
        if (com.miretia.internal.core.zzaw.zzaInternal(paneValue) ||
            com.miretia.internal.core.zzaw.zzaInternal(paneValue, activePaneValue))
        {
            String sq = selectionElement.zzaInternal("sqref");
            parseSelection(worksheet.getSelectedRanges(), worksheet, sq);
        }
    }

    /**
     * sqref is a list of ranges separated by spaces; "A1 C3:D5" adds two ranges. An empty or
     * missing sqref adds nothing.
     */
    private static void parseSelection(CellRangeCollection selectedRanges, ExcelWorksheet worksheet, String sq)
    {
        if (com.miretia.internal.core.zzaw.zzaInternal(sq))
        {
            return;
        }

        // trim removes leading and trailing spaces before the split, so " A1 " gives one range.
        for (String range : sq.trim().split(" ", -1))
        {
            selectedRanges.addRange(worksheet.getCells().getSubrange(range));
        }
    }
    
    /**
     * The r:id attribute is resolved to a relationship, and then to a part path against
     * zzdInternal(), before the drawing part is read into the worksheet.
     */
    private void readDrawing(zza worksheetElement) throws IOException
    {
        com.miretia.spreadsheet.internal.openxml.drawing.zzj.zzaInternal(
            zzfInternal().zzcInternal(worksheetElement.zzaInternal("id")).zzaInternal(zzdInternal()),
            zzeInternal(),
            worksheet);
    }
    
    /**
     * Reads the VML part first, then the comments part, which is found by relationship type rather
     * than by an id in the element, passing the VML result along; comments are read only from
     * here.
     */
    private void readLegacyDrawing(zza worksheetElement) throws IOException
    {
        com.miretia.spreadsheet.internal.openxml.drawing.zzq legacyDrawing = com.miretia.spreadsheet.internal.openxml.drawing.zzn.zzaInternal(
            zzfInternal().zzcInternal(worksheetElement.zzaInternal("id")).zzaInternal(zzdInternal()),
            zzeInternal(),
            worksheet);

        // Because comments are excluded from preservation and are read only here, a comments
        // relationship on a sheet without a legacyDrawing element is neither read nor preserved.
        com.miretia.internal.openxml.io.packaging.zzd relationship = zzfInternal().zzbInternal(zzao.Comments.zzeInternal());
        if (relationship != null)
        {
            CommentsReader.zzaInternal(
                relationship.zzaInternal(zzdInternal()),
                zzeInternal(),
                worksheet,
                legacyDrawing);
        }
    }

    /**
     * Header and footer VML is read from the part named by the element's r:id.
     */
    private void readLegacyDrawingHF(zza worksheetElement) throws IOException
    {
        com.miretia.spreadsheet.internal.openxml.drawing.zzn.zzbInternal(
            zzfInternal().zzcInternal(worksheetElement.zzaInternal("id")).zzaInternal(zzdInternal()),
            zzeInternal(),
            worksheet);
    }

    /**
     * Loads the background picture bytes; the zzeInternal().zzaInternal call fills the format
     * holder, so the holder is read only after that call.
     */
    private void readPicture(zza worksheetElement) throws IOException
    {
        com.miretia.internal.core.zzad<ExcelPictureFormat> pictureFormatHolder = new com.miretia.internal.core.zzad<ExcelPictureFormat>();
        worksheet.setBackgroundPictureData(zzeInternal().zzaInternal(
            zzdInternal(), zzfInternal().zzcInternal(worksheetElement.zzaInternal("id")), pictureFormatHolder));
        worksheet.setBackgroundPictureFormat(pictureFormatHolder.zzaInternal());
    }

    /**
     * Sets the default column width and row height; zeroHeight is kept in preservation only when
     * zzgInternal() holds.
     */
    private void readSheetFormatPr(zza worksheetElement)
    {
        // Set default column width and default row height.

        if (zzgInternal())
        {
            preservation.zzaInternal(worksheetElement.zzaInternal("zeroHeight", false));
        }

        // First try with the default column width in characters.
        worksheet.setDefaultColumnWidth((int) (worksheetElement.zzaInternal("defaultColWidth", -1.0) * 256)); // 256 units of width
        // A missing defaultColWidth gives -1.0 * 256 = -256, which is what triggers the fallback;
        // defaultColWidth 10 gives 2560 and stops here.
        if (worksheet.getDefaultColumnWidth() < 0)
        {
            // Then derive it from the base column width.
            double baseColumnWidth = worksheetElement.zzaInternal("baseColWidth", -1.0);
            if (baseColumnWidth < 0)
            {
                // Set default column width to 9.140625 character units.
                worksheet.setDefaultColumnWidth(2340);
            }
            else
            {
                // For example, baseColWidth 8 gives (8 + 1/0.7) * 256, about 2413.7, truncated to
                // 2413.
                worksheet.setDefaultColumnWidth((int) ((baseColumnWidth + 1.0 / 0.7) * 256));
            }
        }

        // Point units of height.
        double defaultRowHeight = worksheetElement.zzaInternal("defaultRowHeight", -1.0);
        // defaultRowHeight 15 gives 300; a missing or zero value leaves the current default.
        if (defaultRowHeight > 0)
        {
            worksheet.setDefaultRowHeight((int) (defaultRowHeight * 20)); // 20 twips per point unit
        }

        // Whether the default row height is custom.
        worksheet.setDirty(worksheetElement.zzaInternal("customHeight", false));
    }
    
    /**
     * Nothing is read unless sheet is true; the other attributes are ignored on an unprotected
     * sheet.
     */
    private void readSheetProtection(zza sheetProtectionElement)
    {
        boolean protect = sheetProtectionElement.zzaInternal("sheet", false);
        if (protect)
        {
            worksheet.setProtected(true);

            WorksheetProtection protectionSettings = worksheet.getProtectionSettings();

            String password = sheetProtectionElement.zzaInternal("password");
            // A password attribute is converted with zzdInternal and the four hash attributes are
            // not read; without it, the algorithm, hash, salt and spin count are copied, with the
            // spin count defaulting to 1.
            if (!com.miretia.internal.core.zzaw.zzaInternal(password))
            {
                // Set password hash.
                protectionSettings.setPasswordHash(com.miretia.internal.core.zzag.zzdInternal(password));
            }
            else
            {
                // Set hash algorithm, hash, salt and spin count.
                protectionSettings.setAlgorithmName(sheetProtectionElement.zzaInternal("algorithmName"));
                protectionSettings.setHashValue(sheetProtectionElement.zzaInternal("hashValue"));
                protectionSettings.setSaltValue(sheetProtectionElement.zzaInternal("saltValue"));
                protectionSettings.setSpinCount(sheetProtectionElement.zzaInternal("spinCount", 1));
            }

            // Set options.
            protectionSettings.setAllowEditingObjects(!sheetProtectionElement.zzaInternal("objects", false));
            protectionSettings.setAllowEditingScenarios(!sheetProtectionElement.zzaInternal("scenarios", false));
            // This group defaults to locked: with formatCells missing, allowFormattingCells is
            // false, and with formatCells="0" it is true. Only objects, scenarios and the two
            // select attributes default to allowed.
            protectionSettings.setAllowFormattingCells(!sheetProtectionElement.zzaInternal("formatCells", true));
            protectionSettings.setAllowFormattingColumns(!sheetProtectionElement.zzaInternal("formatColumns", true));
            protectionSettings.setAllowFormattingRows(!sheetProtectionElement.zzaInternal("formatRows", true));
            protectionSettings.setAllowInsertingColumns(!sheetProtectionElement.zzaInternal("insertColumns", true));
            protectionSettings.setAllowInsertingRows(!sheetProtectionElement.zzaInternal("insertRows", true));
            protectionSettings.setAllowInsertingHyperlinks(!sheetProtectionElement.zzaInternal("insertHyperlinks", true));
            protectionSettings.setAllowDeletingColumns(!sheetProtectionElement.zzaInternal("deleteColumns", true));
            protectionSettings.setAllowDeletingRows(!sheetProtectionElement.zzaInternal("deleteRows", true));
            protectionSettings.setAllowSelectingLockedCells(!sheetProtectionElement.zzaInternal("selectLockedCells", false));
            protectionSettings.setAllowSorting(!sheetProtectionElement.zzaInternal("sort", true));
            protectionSettings.setAllowUsingAutoFilter(!sheetProtectionElement.zzaInternal("autoFilter", true));
            protectionSettings.setAllowUsingPivotTableReports(!sheetProtectionElement.zzaInternal("pivotTables", true));
            protectionSettings.setAllowSelectingUnlockedCells(!sheetProtectionElement.zzaInternal("selectUnlockedCells", false));
        }
    }

    /**
     * Adds a protected range for each protectedRange child, using the same password or hash rule
     * as sheet protection; other children are skipped.
     */
    private static void readProtectedRanges(zza protectedRangesElement, ProtectedRangeCollection protectedRangeCollection)
    {
        Iterator<zza> children = protectedRangesElement.zzcInternal().zzaInternal();
        while (children.hasNext())
        {
            zza child = children.next();
            if (com.miretia.internal.core.zzaw.zzaInternal(child.zzaInternal(), "protectedRange"))
            {
                // The range is created from name and sqref before the protection details are set
                // on it.
                ProtectedRange protectedRange = protectedRangeCollection.addNew(
                    child.zzaInternal("name"),
                    child.zzaInternal("sqref"));

                String password = child.zzaInternal("password");
                if (!com.miretia.internal.core.zzaw.zzaInternal(password))
                {
                    // Set password hash.
                    protectedRange.setPasswordHash(com.miretia.internal.core.zzag.zzdInternal(password));
                }
                else
                {
                    // Set hash algorithm, hash, salt and spin count.
                    protectedRange.setAlgorithmName(child.zzaInternal("algorithmName"));
                    protectedRange.setHashValue(child.zzaInternal("hashValue"));
                    protectedRange.setSaltValue(child.zzaInternal("saltValue"));
                    protectedRange.setSpinCount(child.zzaInternal("spinCount", 1));
                }

                // securityDescriptor is passed through as text, even when it is missing.
                protectedRange.zzaInternal(child.zzaInternal("securityDescriptor"));
            }
        }
    }

    private void readHyperlinks(zza hyperlinksElement)
    {
        Iterator<zza> hyperlinkElements = hyperlinksElement.zzcInternal().zzaInternal();
        while (hyperlinkElements.hasNext())
        {
            zza hyperlinkElement = hyperlinkElements.next();
            switch (hyperlinkElement.zzaInternal())
            {

            case "hyperlink":
                readHyperlink(hyperlinkElement);
                break;

            }
        }
    }

    /**
     * ref is split at every colon; only the first two parts are used.
     */
    private void readHyperlink(zza hyperlinkElement)
    {
        // Get address range.
        String[] refValues = hyperlinkElement.zzaInternal("ref").split(":", -1);
        
        // Get tooltip, location and relationship id.
        String tooltip = hyperlinkElement.zzaInternal("tooltip");
        String location = hyperlinkElement.zzaInternal("location");
        String relationshipId = hyperlinkElement.zzaInternal("id");
        
        // A relationship id means an external target, whose address comes from the relationship;
        // without one, target stays null and only location is used.
        String target = relationshipId == null ?
            null :
            zzfInternal().zzcInternal(relationshipId).zzcInternal();

        RowColumn startCell = CellRange.positionToRowColumn(refValues[0]);
        // A single address, or a range that is merged, puts the link only on the top-left cell;
        // otherwise every cell in the rectangle gets its own copy, so "B2:C3" unmerged sets four
        // cells.
        if (refValues.length == 1 || worksheet.getCells().getSubrange(refValues[0], refValues[1]).isMerged())
        {
            ExcelCell cell = worksheet.getCells().get(startCell.getRow(), startCell.getColumn());
            applyHyperlink(cell.getHyperlink(), target, location, tooltip);
        }
        else
        {
            RowColumn endCell = CellRange.positionToRowColumn(refValues[1]);
            // Rows and columns are walked inclusively from start to end; an end before the start
            // in either direction leaves the loops empty.
            for (int r = startCell.getRow(); r <= endCell.getRow(); r++)
            {
                for (int c = startCell.getColumn(); c <= endCell.getColumn(); c++)
                {
                    SpreadsheetHyperlink h = worksheet.getCells().get(r, c).getHyperlink();
                    applyHyperlink(h, target, location, tooltip);
                }
            }
        }
    }

    /**
     * Sets the tooltip if present; an external target, with any location added after "#", marks
     * the link external, while a location alone is stored as given.
     */
    private static void applyHyperlink(SpreadsheetHyperlink hyperlink, String target, String location, String tooltip)
    {
        // Set hyperlink properties.
        if (tooltip != null)
        {
            hyperlink.setToolTip(tooltip);
        }
        boolean hasLocation = location != null;
        if (target != null)
        {
            // For example, target "doc.htm" with location "Part2" gives "doc.htm#Part2".
            hyperlink.setLocation(target + (hasLocation ? "#" + location : ""));
            hyperlink.setExternal(true);
        }
        else if (hasLocation)
        {
            hyperlink.setLocation(location);
        }
    }
    
    /**
     * Reads header and footer texts into the default page and, when the flags call for them, into
     * separate first and even pages; alignWithMargins and scaleWithDoc default to true.
     */
    private void readHeaderFooter(zza headersFootersElement)
    {
        SheetHeaderFooter headersFooters = worksheet.getHeadersFooters();

        headersFooters.setAlignWithMargins(headersFootersElement.zzaInternal("alignWithMargins", true));
        headersFooters.setScaleWithDoc(headersFootersElement.zzaInternal("scaleWithDoc", true));

        boolean differentFirstPage = headersFootersElement.zzaInternal("differentFirst", false);

        boolean differentOddEvenPages = headersFootersElement.zzaInternal("differentOddEven", false);

        // The first and even pages are created only when their flags are set, and their children
        // are read only then, so firstHeader without differentFirst is ignored.
        if (differentFirstPage)
        {
            headersFooters.setFirstPage(new HeaderFooterPage());
        }
        if (differentOddEvenPages)
        {
            headersFooters.setEvenPage(new HeaderFooterPage());
        }

        Iterator<zza> headersFootersChildren = headersFootersElement.zzcInternal().zzaInternal();
        while (headersFootersChildren.hasNext())
        {
            zza headersFootersChild = headersFootersChildren.next();
            switch (headersFootersChild.zzaInternal())
            {

            case "evenFooter":
                if (differentOddEvenPages)
                {
                    headersFooters.getEvenPage().getFooter().parse(headersFootersChild.zzfInternal());
                }
                break;

            case "evenHeader":
                if (differentOddEvenPages)
                {
                    headersFooters.getEvenPage().getHeader().parse(headersFootersChild.zzfInternal());
                }
                break;

            case "firstFooter":
                if (differentFirstPage)
                {
                    headersFooters.getFirstPage().getFooter().parse(headersFootersChild.zzfInternal());
                }
                break;

            case "firstHeader":
                if (differentFirstPage)
                {
                    headersFooters.getFirstPage().getHeader().parse(headersFootersChild.zzfInternal());
                }
                break;

            // odd header and footer texts always go to the default page, whatever the flags say.
            case "oddFooter":
                headersFooters.getDefaultPage().getFooter().parse(headersFootersChild.zzfInternal());
                break;

            case "oddHeader":
                headersFooters.getDefaultPage().getHeader().parse(headersFootersChild.zzfInternal());
                break;

            }
        }
    }
    
    /**
     * Builds a new validation collection, sized from count when given, and replaces the
     * worksheet's collection with it at the end.
     */
    private void readDataValidations(zza dataValidationsElement)
    {
        String countValue = dataValidationsElement.zzaInternal("count");
        // A non-blank count is parsed and passed to zzaInternal; otherwise zzdInternal creates the
        // collection.
        DataValidationCollection dataValidations =
            !com.miretia.internal.core.zzaw.zzaInternal(countValue) ?
                DataValidationCollection.zzaInternal(com.miretia.internal.core.zzag.zznInternal(countValue, Locale.ROOT)) :
                DataValidationCollection.zzdInternal();

        dataValidations.zzaInternal(dataValidationsElement.zzaInternal("disablePrompts", false));

        String xWindowValue = dataValidationsElement.zzaInternal("xWindow");
        if (!com.miretia.internal.core.zzaw.zzaInternal(xWindowValue))
        {
            // A window position is kept only when zzoInternal accepts the text and the parsed
            // value is not negative; the text is parsed twice.
            if (com.miretia.internal.core.zzag.zzoInternal(xWindowValue, Locale.ROOT) && com.miretia.internal.core.zzag.zzpInternal(xWindowValue, Locale.ROOT) >= 0)
            {
                dataValidations.zzaInternal(Optional.of(com.miretia.internal.core.zzag.zzpInternal(xWindowValue, Locale.ROOT)));
            }
        }

        String yWindowValue = dataValidationsElement.zzaInternal("yWindow");
        if (!com.miretia.internal.core.zzaw.zzaInternal(yWindowValue))
        {
            if (com.miretia.internal.core.zzag.zzoInternal(yWindowValue, Locale.ROOT) && com.miretia.internal.core.zzag.zzpInternal(yWindowValue, Locale.ROOT) >= 0)
            {
                dataValidations.zzbInternal(Optional.of(com.miretia.internal.core.zzag.zzpInternal(yWindowValue, Locale.ROOT)));
            }
        }

        Iterator<zza> dataValidationElements = dataValidationsElement.zzcInternal().zzaInternal();
        while (dataValidationElements.hasNext())
        {
            zza dataValidationElement = dataValidationElements.next();
            switch (dataValidationElement.zzaInternal())
            {

            case "dataValidation":
                DataValidation dataValidation = readDataValidation(dataValidationElement);
                dataValidations.add(dataValidation);
                break;

            }
        }

        worksheet.setDataValidations(dataValidations);
    }

    /**
     * Missing attributes get defaults: type none, operator between, error style stop and IME mode
     * noControl; empty prompt and error texts become null before going through zzbk.zzaInternal.
     */
    private DataValidation readDataValidation(zza dataValidationElement)
    {
        String typeValue = dataValidationElement.zzaInternal("type");
        String operatorValue = dataValidationElement.zzaInternal("operator");
        String promptTitleValue = dataValidationElement.zzaInternal("promptTitle");
        String promptValue = dataValidationElement.zzaInternal("prompt");
        String errorStyleValue = dataValidationElement.zzaInternal("errorStyle");
        String errorTitleValue = dataValidationElement.zzaInternal("errorTitle");
        String errorValue = dataValidationElement.zzaInternal("error");
        String imeModeValue = dataValidationElement.zzaInternal("imeMode");

        // The target ranges come from sqref, converted with the worksheet for context.
        DataValidation dataValidation = new DataValidation(DataValidationText.zzaInternal(dataValidationElement.zzaInternal("sqref"), worksheet));

        dataValidation.setType(com.miretia.spreadsheet.internal.zzi.zzaInternal(!com.miretia.internal.core.zzaw.zzaInternal(typeValue) ? typeValue : "none"));
        dataValidation.setOperator(com.miretia.spreadsheet.internal.zzh.zzaInternal(!com.miretia.internal.core.zzaw.zzaInternal(operatorValue) ? operatorValue : "between"));
        dataValidation.setIgnoreBlank(dataValidationElement.zzaInternal("allowBlank", false));
        // showDropDown true in the file means the dropdown is hidden, so the flag is negated: a
        // missing attribute gives an in-cell dropdown.
        dataValidation.setInCellDropdown(!dataValidationElement.zzaInternal("showDropDown", false));

        dataValidation.setShowInputMessage(dataValidationElement.zzaInternal("showInputMessage", false));
        // A blank prompt title is turned into null before decoding, so blank and missing are
        // treated the same.
        dataValidation.setInputMessageTitle(zzbk.zzaInternal(!com.miretia.internal.core.zzaw.zzaInternal(promptTitleValue) ? promptTitleValue : null));
        dataValidation.setInputMessage(zzbk.zzaInternal(!com.miretia.internal.core.zzaw.zzaInternal(promptValue) ? promptValue : null));

        dataValidation.setShowErrorAlert(dataValidationElement.zzaInternal("showErrorMessage", false));
        dataValidation.setErrorStyle(DataValidationErrorStyles.zzaInternal(!com.miretia.internal.core.zzaw.zzaInternal(errorStyleValue) ? errorStyleValue : "stop"));
        dataValidation.setErrorTitle(zzbk.zzaInternal(!com.miretia.internal.core.zzaw.zzaInternal(errorTitleValue) ? errorTitleValue : null));
        dataValidation.setErrorMessage(zzbk.zzaInternal(!com.miretia.internal.core.zzaw.zzaInternal(errorValue) ? errorValue : null));
        
        dataValidation.setImeMode(com.miretia.spreadsheet.internal.zzg.zzaInternal(!com.miretia.internal.core.zzaw.zzaInternal(imeModeValue) ? imeModeValue : "noControl"));

        Iterator<zza> children = dataValidationElement.zzcInternal().zzaInternal();
        while (children.hasNext())
        {
            zza child = children.next();
            switch (child.zzaInternal())
            {

            case "formula1":
                // The type is set from the attributes before the children are read, so it is
                // available here to convert the formula, together with the 1904 date setting.
                dataValidation.setFormula1(DataValidationText.zzaInternal(zzbk.zzaInternal(child.zzfInternal()), dataValidation.getType(), worksheet.getParent().isUse1904DateSystem()));
                break;

            case "formula2":
                dataValidation.setFormula2(DataValidationText.zzaInternal(zzbk.zzaInternal(child.zzfInternal()), dataValidation.getType(), worksheet.getParent().isUse1904DateSystem()));
                break;

            // A list inside AlternateContent sets formula1 too; whichever of formula1 or that list
            // comes later in the element wins.
            case "AlternateContent":
                readAlternateContent(child, dataValidation);
                break;

            }
        }

        return dataValidation;
    }

    /**
     * Only Choice branches are read; Fallback is ignored.
     */
    private static void readAlternateContent(zza alternateContentElement, DataValidation dataValidation)
    {
        Iterator<zza> children = alternateContentElement.zzcInternal().zzaInternal();
        while (children.hasNext())
        {
            zza child = children.next();
            switch (child.zzaInternal())
            {

            case "Choice":
                readChoice(child, dataValidation);
                break;

            }
        }
    }

    private static void readChoice(zza choiceElement, DataValidation dataValidation)
    {
        Iterator<zza> children = choiceElement.zzcInternal().zzaInternal();
        while (children.hasNext())
        {
            zza child = children.next();
            switch (child.zzaInternal())
            {

            case "list":
                // The list text is converted without the type and date system used for formula1
                // above.
                dataValidation.setFormula1(DataValidationText.zzaInternal(zzbk.zzaInternal(child.zzfInternal())));
                break;

            }
        }
    }

    /**
     * Row breaks are horizontal; no more brk elements are read than the count attribute declares.
     */
    private void readPageBreaks(zza breaksElement)
    {
        boolean horizontal = com.miretia.internal.core.zzaw.zzaInternal(breaksElement.zzaInternal(), "rowBreaks");

        int count = breaksElement.zzaInternal("count", 0); // Number of breaks as specified in "count" attribute.
        int readBreaks = 0; // Actual number of breaks read.

        Iterator<zza> breakElements = breaksElement.zzcInternal().zzaInternal();
        while (breakElements.hasNext())
        {
            zza breakElement = breakElements.next();
            switch (breakElement.zzaInternal())
            {

            case "brk":
                // count="2" with three brk elements reads two; a missing count gives 0, so no
                // break is read at all.
                if (readBreaks >= count)
                {
                    // Breaks beyond the declared count are skipped.
                    return;
                }

                readPageBreak(breakElement, horizontal);
                readBreaks++;
                break;

            }
        }
    }

    /**
     * id is the break position; min and max limit its span across the other axis, and 0 for both
     * means a break with no span.
     */
    private void readPageBreak(zza breakElement, boolean horizontal)
    {
        int id = breakElement.zzaInternal("id", 0); // row or column value - position of the break

        int min = breakElement.zzaInternal("min", 0); // minimum row or column
        int max = breakElement.zzaInternal("max", 0); // maximum row or column

        // Row breaks are capped at 1048575 and column breaks at 16383, so an id of 2000000 on a
        // row break becomes 1048575.
        int value = Math.min(id, (horizontal ? 1048576 : 16384) - 1); // Cap row/column.

        // A break is added as a plain position only when both min and max are 0.
        if (min == 0 && max == 0)
        {
            // No row range or column range set.
            if (horizontal)
            {
                worksheet.getHorizontalPageBreaks().add(value);
            }
            else
            {
                worksheet.getVerticalPageBreaks().add(value);
            }
        }
        else
        {
            if (horizontal)
            {
                // A row break's span runs across columns, so its max is capped at 16383; a column
                // break's span runs down rows and is capped at 1048575.
                max = Math.min(max, 16383);
                worksheet.getHorizontalPageBreaks().add(value, min, max);
            }
            else
            {
                max = Math.min(max, 1048575);
                worksheet.getVerticalPageBreaks().add(value, min, max);
            }
        }
    }

    /**
     * Each ignoredError child adds its sqref with the set of error types flagged on it; other
     * children are skipped.
     */
    private void readIgnoredErrors(zza ignoredErrorsElement)
    {
        Iterator<zza> children = ignoredErrorsElement.zzcInternal().zzaInternal();
        while (children.hasNext())
        {
            zza child = children.next();
            if (com.miretia.internal.core.zzaw.zzaInternal(child.zzaInternal(), "ignoredError"))
            {
                // The sqref text is passed as is; ranges are not split here.
                worksheet.getIgnoredErrors().add(child.zzaInternal("sqref"), readIgnoredErrorTypes(child));
            }
        }
    }

    /**
     * Every attribute defaults to false, so an element without flags adds an empty set.
     */
    private static EnumSet<IgnoredErrorTypes> readIgnoredErrorTypes(zza ignoredErrorElement)
    {
        EnumSet<IgnoredErrorTypes> ignoredErrorTypes = EnumSet.noneOf(IgnoredErrorTypes.class);

        // Error Type: Evaluation error
        if (ignoredErrorElement.zzaInternal("evalError", false)) { ignoredErrorTypes.add(IgnoredErrorTypes.EVALUATION_ERROR); }

        // Error Type: Text year – Ignore cell containing years represented as 2 digits
        if (ignoredErrorElement.zzaInternal("twoDigitTextYear", false)) { ignoredErrorTypes.add(IgnoredErrorTypes.TWO_DIGIT_TEXT_YEAR); }

        // Error Type: Number stored as text – Ignore cell containing a number stored as text
        if (ignoredErrorElement.zzaInternal("numberStoredAsText", false)) { ignoredErrorTypes.add(IgnoredErrorTypes.NUMBER_STORED_AS_TEXT); }

        // Error Type: Formula error
        if (ignoredErrorElement.zzaInternal("formula", false)) { ignoredErrorTypes.add(IgnoredErrorTypes.FORMULA); }

        // Error Type: Formula range error
        if (ignoredErrorElement.zzaInternal("formulaRange", false)) { ignoredErrorTypes.add(IgnoredErrorTypes.FORMULA_RANGE); }

        // Error Type: Unlocked formula error
        if (ignoredErrorElement.zzaInternal("unlockedFormula", false)) { ignoredErrorTypes.add(IgnoredErrorTypes.UNLOCKED_FORMULA); }
        
        // Error Type: Empty cell reference
        if (ignoredErrorElement.zzaInternal("emptyCellReference", false)) { ignoredErrorTypes.add(IgnoredErrorTypes.EMPTY_CELL_REFERENCE); }

        // Error Type: List Data Validation
        if (ignoredErrorElement.zzaInternal("listDataValidation", false)) { ignoredErrorTypes.add(IgnoredErrorTypes.LIST_DATA_VALIDATION); }

        // Error Type: Calculated Column Formula
        if (ignoredErrorElement.zzaInternal("calculatedColumn", false)) { ignoredErrorTypes.add(IgnoredErrorTypes.CALCULATED_COLUMN); }

        return ignoredErrorTypes;
    }

    /**
     * Splits a shared formula into tokens at even positions as text and odd positions as relative
     * references, which buildFormula relies on. For "=A1+B$2" the result is "=", {row of 1, column
     * A}, "+", {-1, column B}, "$2".
     */
    private ArrayList<Object> parseFormulaTokens(String formula)
    {
        // Alternating String and int[] tokens; int[] holds a relative cell reference.
        ArrayList<Object> formulaTokens = new ArrayList<Object>();

        // Variables for keeping track of parsing process.
        StringBuilder formulaCurrent = new StringBuilder();
        StringBuilder currentCellReference = null;
        int state = 0; // 0 means "the normal operation", 1 means "reading a potential cell reference", 2 means "handling \" character".

        // The text is read one character at a time: letters, digits, $ and _ start a possible
        // reference, a quote copies text up to the next quote, and anything else is copied as is.
        for (char c : formula.toCharArray())
        {
            switch (state)
            {

            case 0: // Normal state.
                // A digit also starts a possible reference, so a literal such as 25 is collected
                // and then put back into the text when it fails to parse.
                if (Character.isLetterOrDigit(c) || c == '$' || c == '_')
                {
                    state = 1;
                    currentCellReference = new StringBuilder();
                    currentCellReference.append(c);
                }
                else if(c == '"')
                {
                    state = 2;

                    // Add back the \" character.
                    formulaCurrent.append(c);
                }
                else
                {
                    formulaCurrent.append(c);
                }
                break;

            case 1: // Reading a potential cell reference.
                if (Character.isLetterOrDigit(c) || c == '$' || c == '_')
                {
                    currentCellReference.append(c);
                }
                else
                {
                    String currentCellReferenceValue = currentCellReference.toString();

                    // Test if '(' to exclude handling functions as names (because they can look like a cell reference, like ATAN2()).
                    if (c != '(')
                    {
                        com.miretia.internal.core.zzad<String> prefix = new com.miretia.internal.core.zzad<String>();
                        com.miretia.internal.core.zzad<String> suffix = new com.miretia.internal.core.zzad<String>();
                        // A word followed by "(" is a function name and is not tried; ATAN2 stays
                        // text even though it looks like a column and row.
                        int[] parsed = parseCellReference(currentCellReferenceValue, prefix, suffix);

                        String prefixFormula = prefix.zzaInternal();
                        String suffixFormula = suffix.zzaInternal();

                        if (parsed != null)
                        {
                            state = 0;

                            // An absolute column is not stored in the token, so its "$" and
                            // letters join the preceding text.
                            if (prefixFormula != null)
                            {
                                formulaCurrent.append(prefixFormula);
                            }

                            // Append the string before the cell reference.
                            formulaTokens.add(formulaCurrent.toString());
                            formulaTokens.add(parsed);

                            // Start the string after the cell reference.
                            formulaCurrent = new StringBuilder();

                            // An absolute row is not stored in the token, so its "$" and digits
                            // start the next text, followed by the character that ended the
                            // reference.
                            if (suffixFormula != null)
                            {
                                formulaCurrent.append(suffixFormula);
                            }

                            // Append new current character.
                            formulaCurrent.append(c);
                        }
                        else
                        {
                            // Text that failed as a reference, such as a number or a defined name,
                            // goes back into the formula together with the character that ended
                            // it.
                            state = 0;
                            formulaCurrent.append(currentCellReferenceValue);
                            formulaCurrent.append(c);
                        }
                    }
                    else
                    {
                        state = 0;
                        formulaCurrent.append(currentCellReferenceValue);
                        formulaCurrent.append(c);
                    }
                }
                break;

            case 2: // Handling \" character.
                formulaCurrent.append(c);
                if (c == '"')
                {
                    state = 0;
                }
                break;

            }
        }

        // Check if formula end is reached while still inside cell reference.
        if (state == 1)
        {
            com.miretia.internal.core.zzad<String> prefix = new com.miretia.internal.core.zzad<String>();
            com.miretia.internal.core.zzad<String> suffix = new com.miretia.internal.core.zzad<String>();
            String currentCellReferenceValue = currentCellReference.toString();
            // A reference at the very end of the formula has no ending character, so it is tried
            // here.
            int[] parsed = parseCellReference(currentCellReferenceValue, prefix, suffix);

            String prefixFormula = prefix.zzaInternal();
            String suffixFormula = suffix.zzaInternal();

            if (parsed != null)
            {
                if (prefixFormula != null)
                {
                    formulaCurrent.append(prefixFormula);
                }

                // Append the string before the cell reference.
                formulaTokens.add(formulaCurrent.toString());
                formulaTokens.add(parsed);

                // An absolute row at the end becomes a final text token, so the list still
                // alternates text and reference, for example "+", {-1, column B}, "$2".
                if (suffixFormula != null)
                {
                    // Add the absolute row part as last token.
                    formulaTokens.add(suffixFormula);
                }

                return formulaTokens;
            }
            else
            {
                // Add current cell reference character.
                formulaCurrent.append(currentCellReferenceValue);
            }
        }

        // Append the last token.
        formulaTokens.add(formulaCurrent.toString());
        
        return formulaTokens;
    }

    /**
     * Returns {row, column} with -1 for an absolute part and puts the absolute text into
     * prefixOutput or suffixOutput; returns null for defined names, anything that is not letters
     * then digits, or references absolute in both parts.
     */
    private int[] parseCellReference(String potentialCellReference, com.miretia.internal.core.zzad<String> prefixOutput, com.miretia.internal.core.zzad<String> suffixOutput)
    {
        prefixOutput.zzcInternal();
        suffixOutput.zzcInternal();

        // Check if it is a defined name.
        if (isDefinedName(potentialCellReference))
        {
            // A defined name such as AB12 looks like a reference but must not shift, so it is left
            // as text.
            return null;
        }

        boolean isRowAbsolute = false;
        boolean isColumnAbsolute = false;

        int row = 0;
        int column = 0;

        String column_name = "";
        String row_name = "";

        int part = 0; // 0 means column absolute check, 1 means column name, 2 means row absolute check, 3 means row.
        // part moves forward as the reference is read: "$B12" sets the absolute column at part 0,
        // collects B at part 1, moves to part 2 on the first digit and collects 12.
        for (char c : potentialCellReference.toCharArray())
        {
            switch (part)
            {

            case 0:
                // Check for absolute column.
                part++;
                if (c == '$')
                {
                    isColumnAbsolute = true;

                    // Don't append.
                    break;
                }

                if (Character.isLetter(c))
                {
                    column_name += c;
                    break;
                }

                // A cell reference has to start with a column name.
                return null;

            case 1:
                if (Character.isLetter(c))
                {
                    column_name += c;
                }
                else
                {
                    try
                    {
                        // Get internal column index.
                        if (!com.miretia.internal.core.zzaw.zzaInternal(column_name))
                        {
                            // The column index is resolved as soon as the first non-letter
                            // appears; a name that columnNameToIndex rejects makes the word plain
                            // text.
                            column = ExcelColumnCollection.columnNameToIndex(column_name);
                            part++;
                        }
                        else
                        {
                            return null;
                        }
                    }
                    catch (RuntimeException e)
                    {
                        return null;
                    }

                    // "$" after the letters marks the row absolute and skips part 2, since the
                    // dollar has already been consumed.
                    if (c == '$')
                    {
                        isRowAbsolute = true;
                        part++;
                        break;
                    }

                    // Anything but "$" or a digit after the letters, such as "_", means this is
                    // not a reference.
                    if (Character.isDigit(c))
                    {
                        row_name += c;
                        part++;
                        break;
                    }
                    else
                    {
                        return null;
                    }
                }
                break;

            case 2:
                // Check for absolute row.
                part++;
                if (c == '$')
                {
                    isRowAbsolute = true;

                    // Don't append.
                    break;
                }

                if (Character.isDigit(c))
                {
                    row_name += c;
                    break;
                }
                else
                {
                    return null;
                }

            case 3:
                if(Character.isDigit(c))
                {
                    row_name += c;
                }
                else
                {
                    return null;
                }

                break;
            }
        }

        // A word of letters only, such as "ABC", stops at part 1 with no digits and returns null,
        // so it stays a name.
        if (part != 3 && com.miretia.internal.core.zzaw.zzaInternal(row_name))
        {
            return null;
        }

        // By this point, a cell reference was parsed.
        try
        {
            // Get internal row index.
            row = ExcelRowCollection.rowNameToIndex(row_name);
        }
        catch(RuntimeException e)
        {
            return null;
        }

        // A reference absolute in both parts returns null, so "$A$1" stays literal text in every
        // copy of the formula.
        if (isRowAbsolute && isColumnAbsolute)
        {
            return null;
        }

        // -1 marks a part that buildFormula must not shift, because its text already sits in the
        // neighbouring text token.
        int[] parsed = new int[] { -1, -1 };
        if (isRowAbsolute)
        {
            suffixOutput.zzaInternal("$" + row_name);
        }
        else
        {
            parsed[0] = row;
        }

        if (isColumnAbsolute)
        {
            prefixOutput.zzaInternal("$" + column_name);
        }
        else
        {
            parsed[1] = column;
        }

        return parsed;
    }

    /**
     * Rebuilds a dependent cell's formula by adding the cell's distance from the anchor to each
     * relative index; an anchor at row 1, column 1 with {0, 0}, used at row 4, column 3, gives row
     * index 3 and column index 2.
     */
    private static String buildFormula(zzaj sharedFormula, int sheetRow, int sheetColumn)
    {
        int row = sharedFormula.zzaInternal();
        int column = sharedFormula.zzbInternal();

        List<Object> tokens = sharedFormula.zzcInternal();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tokens.size(); i++)
        {
            // Even positions hold text and odd positions hold int[] references, which is the order
            // parseFormulaTokens produces.
            if (i % 2 == 0)
            {
                sb.append((String) tokens.get(i));
            }
            else
            {
                int[] array = (int[]) tokens.get(i);

                // array[0] = -1 for an absolute ($) row, otherwise the row index.
                // array[1] = -1 for an absolute ($) column, otherwise the column index.
                // Absolute parts are already contained in the string tokens.

                if (array[1] != -1)
                {
                    // Column.
                    sb.append(ExcelColumnCollection.columnIndexToName(array[1] + sheetColumn - column));
                }

                // The column is written before the row, matching the usual A1 form.
                if (array[0] != -1)
                {
                    // Row.
                    sb.append(ExcelRowCollection.rowIndexToName(array[0] + sheetRow - row));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Compares the word with each defined name of the workbook, one by one, using
     * zzaw.zzaInternal.
     */
    private boolean isDefinedName(String name)
    {
        for (DefinedName n : worksheet.getParent().getDefinedNames())
        {
            if (com.miretia.internal.core.zzaw.zzaInternal(n.getName(), name))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Parses the extension's XML again and offers the parsed element to predicate; when predicate
     * does not accept it and zzgInternal() holds, the raw XML is kept under root plus the element
     * name.
     */
    private void readExtension(zza elementXml, Predicate<zza> predicate, String root)
    {
        String extXmlName = elementXml.zzaInternal();
        String extXmlInnerXml = elementXml.zzdInternal();
        com.miretia.internal.core.zzad<Boolean> isExtensionRead = new com.miretia.internal.core.zzad<Boolean>();

        // The callback records whether the predicate handled the extension, and that result
        // decides preservation below.
        zza.zzaInternal(extXmlInnerXml, reader -> {

            isExtensionRead.zzaInternal(predicate.test(reader));
            return;

        });

        // An extension that was read is not preserved, and neither is any extension when
        // zzgInternal() is false.
        if (!isExtensionRead.zzaInternal() && zzgInternal())
        {
            // Persist extension.
            preservation.zzaInternal().zzaInternal((root != null ? root : "") + extXmlName, zzaInternal(extXmlInnerXml));
        }
    }

    /**
     * Called only for element names the main dispatch does not handle; names not listed here are
     * dropped.
     */
    private void readUnknownElement(zza e)
    {
        switch (e.zzaInternal())
        {

        // controls content is flattened by readControlsXml before it is stored, replacing each
        // AlternateContent with its Fallback children.
        case "controls":
            preservation.zzbInternal(readControlsXml(e));
            break;

        case "protectedRanges":
        case "autoFilter":
        case "conditionalFormatting":
        case "tableParts":
        case "AlternateContent":
        case "scenarios":
            // The element's XML is stored raw under its own name.
            preservation.zzaInternal().zzaInternal(e.zzaInternal(), zzaInternal(e.zzdInternal()));
            break;

        }
    }

    /**
     * Joins the XML of the controls element's children, taking only the Fallback children of each
     * AlternateContent; for a control followed by an AlternateContent whose Fallback holds X, the
     * result is the control's XML followed by X's.
     */
    private static String readControlsXml(zza controlsElement)
    {
        // Alternate content is replaced by its fallback content.
        StringBuilder sb = new StringBuilder();
        Iterator<zza> contentElements = controlsElement.zzcInternal().zzaInternal();
        while (contentElements.hasNext())
        {
            zza contentElement = contentElements.next();
            if (com.miretia.internal.core.zzaw.zzaInternal(contentElement.zzaInternal(), "AlternateContent"))
            {
                Iterator<zza> choiceOrFallbackElements = contentElement.zzcInternal().zzaInternal();
                while (choiceOrFallbackElements.hasNext())
                {
                    zza choiceOrFallbackElement = choiceOrFallbackElements.next();
                    if (com.miretia.internal.core.zzaw.zzaInternal(choiceOrFallbackElement.zzaInternal(), "Fallback"))
                    {
                        Iterator<zza> fallbackChildElements = choiceOrFallbackElement.zzcInternal().zzaInternal();
                        while (fallbackChildElements.hasNext())
                        {
                            sb.append(fallbackChildElements.next().zzdInternal());
                        }
                    }
                }
            }
            else
            {
                sb.append(contentElement.zzdInternal());
            }
        }
        return sb.toString();
    }

    private ExcelPicture readEmbeddedPicture(zza objectElement) throws IOException
    {
        com.miretia.internal.core.zzad<ExcelPictureFormat> pictureFormat = new com.miretia.internal.core.zzad<ExcelPictureFormat>();
        return ExcelPicture.createInternal(
            com.miretia.spreadsheet.internal.zzd.zzd.zzaInternal(
                zzeInternal().zzaInternal(zzdInternal(), zzfInternal().zzcInternal(objectElement.zzaInternal("id")), pictureFormat),
                null,
                Optional.of(ExcelObjectSourceType.EMBED)),
            pictureFormat.zzaInternal());
    }

    // Table read from the current table part.
    private Table table;

    /**
     * Starts at 1 so that readCellValue's zero check cannot trigger until readCell counts it down
     * in the continue-as-trial state.
     */
    private int trialCounter = 1;
    /**
     * The state lives on the shared zzeInternal() context, so it is settled once and then shared
     * by every worksheet read through that context.
     */
    private int getTrialState()
    {
        // 0 means not yet decided; the free-limit action of the workbook picks 1, 2 or 3, and
        // continue-as-trial also stores a new Random.
        if (zzeInternal().zzdInternal() == 0)
        {
            switch (SpreadsheetInfo.getFreeLimitReachedAction(worksheet.getParent()))
            {

            case CONTINUE_AS_TRIAL:
                zzeInternal().zzaInternal(3); // 3 = continue as trial
                zzeInternal().zzaInternal(new Random());
                break;

            case STOP:
                zzeInternal().zzaInternal(2); // 2 = stop
                break;

            case THROW_EXCEPTION:
                zzeInternal().zzaInternal(1); // 1 = throw exception
                break;

            }
        }

        // An action that matches none of the cases leaves 0, which matches no case in readCell, so
        // the cell is read normally.
        return zzeInternal().zzdInternal();
    }

    /**
     * Reads each tablePart; a part that yields no table is kept in preservation as raw XML.
     */
    private void readTableParts(zza tablePartsElement) throws IOException
    {
        Iterator<zza> tablePartElements = tablePartsElement.zzcInternal().zzaInternal();
        while (tablePartElements.hasNext())
        {
            zza tablePartElement = tablePartElements.next();
            switch (tablePartElement.zzaInternal())
            {

            case "tablePart":
                String innerXml = tablePartElement.zzdInternal();
                // table is reset before each part, so a table from an earlier part cannot hide a
                // failure in this one.
                table = null;
                // The element's XML is parsed again and handed to readTablePart through
                // zzs.zzaInternal, which lets a method that throws IOException serve as the
                // callback.
                zza.zzaInternal(innerXml, com.miretia.internal.core.zzs.zzaInternal((zza r) -> readTablePart(r)));
                if (table == null)
                {
                    preservation.zzcInternal(zzaInternal(innerXml));
                }
                break;

            }
        }
    }

    /**
     * Resolves the r:id to a part path and reads the table; a missing relationship or path returns
     * early, which leaves table null.
     */
    private void readTablePart(zza tablePartElement) throws IOException
    {
        com.miretia.internal.openxml.io.packaging.zzd relationship = zzfInternal().zzcInternal(tablePartElement.zzaInternal("id"));
        if (relationship == null)
        {
            return;
        }

        String filePath = relationship.zzaInternal(zzdInternal());
        if (filePath == null)
        {
            return;
        }

        table = zzap.zzaInternal(filePath, zzeInternal(), worksheet);
    }

    /**
     * The raw oleObjects XML is stored in preservation whether or not zzgInternal() holds, and
     * then the same text is parsed into embedded objects.
     */
    private void readOleObjects(zza root) throws IOException
    {
        String rawOleObjectsXml;
        // The assignment inside the call captures the XML so it can be parsed again on the next
        // line without reading it twice from the element.
        preservation.zzaInternal().zzaInternal(root.zzaInternal(), zzaInternal(rawOleObjectsXml = root.zzdInternal()));

        zza.zzaInternal(rawOleObjectsXml, com.miretia.internal.core.zzs.zzaInternal((zza r) -> readOleObjectsContent(r)));
    }

    private void readOleObjectsContent(zza oleObjectsElement) throws IOException
    {
        // A new collection replaces the worksheet's embedded objects, so objects read before from
        // another oleObjects element are discarded.
        worksheet.setEmbeddedObjects(ExcelEmbeddedObjectCollection.create());

        Iterator<zza> children = oleObjectsElement.zzcInternal().zzaInternal();
        while (children.hasNext())
        {
            zza child = children.next();
            switch (child.zzaInternal())
            {

            case "oleObject":
                readOleObject(child);
                break;

            case "AlternateContent":
                readOleAlternateContent(child);
                break;

            }
        }
    }

    /**
     * Builds an embedded object from the r:id data part, together with an optional preview picture
     * and an anchor position found under objectPr; nothing is added when the data relationship is
     * missing.
     */
    private void readOleObject(zza oleObjectElement) throws IOException
    {
        com.miretia.internal.openxml.io.packaging.zzd objectRelationship = zzfInternal().zzcInternal(oleObjectElement.zzaInternal("id"));
        com.miretia.internal.openxml.io.packaging.zzd previewRelationship = null;
        ExcelDrawingPosition position = null;

        Iterator<zza> children = oleObjectElement.zzcInternal().zzaInternal();
        while (children.hasNext())
        {
            zza child = children.next();
            // Only the first objectPr is read, and within it only the first anchor.
            if (com.miretia.internal.core.zzaw.zzaInternal(child.zzaInternal(), "objectPr"))
            {
                previewRelationship = zzfInternal().zzcInternal(child.zzaInternal("id"));

                Iterator<zza> grandChildren = child.zzcInternal().zzaInternal();
                while (grandChildren.hasNext())
                {
                    zza grandChild = grandChildren.next();
                    if (com.miretia.internal.core.zzaw.zzaInternal(grandChild.zzaInternal(), "anchor"))
                    {
                        position = readAnchorPosition(grandChild);
                        break;
                    }
                }

                break;
            }
        }

        // Without the data relationship no object is created, even if a preview or a position was
        // found.
        if (objectRelationship != null)
        {
            ExcelEmbeddedObject embeddedObject = ExcelEmbeddedObject.create();
            String filePath = objectRelationship.zzaInternal(zzdInternal());
            // The part's bytes are read through zzeInternal() and exposed to the object as an
            // in-memory stream.
            embeddedObject.setData(
                new ByteArrayInputStream(com.miretia.internal.core.zzb.zzl.zzbInternal(zzeInternal().zzaInternal(filePath, false))));
            embeddedObject.setContentType(zzeInternal().zzdInternal(filePath));
            embeddedObject.setPosition(position);
            // The preview picture and its format are set only when objectPr named one.
            if (previewRelationship != null)
            {
                com.miretia.internal.core.zzad<ExcelPictureFormat> pictureFormat = new com.miretia.internal.core.zzad<ExcelPictureFormat>();
                embeddedObject.setObject(zzeInternal().zzaInternal(zzdInternal(), previewRelationship, pictureFormat));
                embeddedObject.setFormat(pictureFormat.zzaInternal());
            }
            worksheet.getEmbeddedObjects().add(embeddedObject);
        }
    }

    /**
     * Reads the from and to cells of an anchor and sets a positioning mode derived from the two
     * flags.
     */
    private ExcelDrawingPosition readAnchorPosition(zza anchorElement)
    {
        boolean moveWithCells = anchorElement.zzaInternal("moveWithCells", false);
        boolean sizeWithCells = anchorElement.zzaInternal("sizeWithCells", false);
        AnchorCell fromPosition = null;
        AnchorCell toPosition = null;
        // Both flags give MOVE_AND_SIZE and moveWithCells alone gives MOVE; sizeWithCells without
        // moveWithCells gives FREE_FLOATING.
        PositioningMode positioningMode = moveWithCells ?
            (sizeWithCells ? PositioningMode.MOVE_AND_SIZE : PositioningMode.MOVE) :
           PositioningMode.FREE_FLOATING;

        Iterator<zza> children = anchorElement.zzcInternal().zzaInternal();
        while (children.hasNext())
        {
            zza child = children.next();
            switch (child.zzaInternal())
            {

            case "from":
                fromPosition = com.miretia.spreadsheet.internal.openxml.drawing.zzh.zzaInternal(child, worksheet);
                break;

            case "to":
                toPosition = com.miretia.spreadsheet.internal.openxml.drawing.zzh.zzaInternal(child, worksheet);
                break;

            }
        }

        // A missing from or to is passed on as null.
        ExcelDrawingPosition position = ExcelDrawingPosition.create(
            worksheet,
            fromPosition,
            toPosition);
        position.setMode(positioningMode);

        return position;
    }

    /**
     * Only the first Choice is read; Fallback branches are skipped.
     */
    private void readOleAlternateContent(zza alternateContentElement) throws IOException
    {
        Iterator<zza> children = alternateContentElement.zzcInternal().zzaInternal();
        while (children.hasNext())
        {
            zza child = children.next();
            if (com.miretia.internal.core.zzaw.zzaInternal(child.zzaInternal(), "Choice"))
            {
                readOleChoice(child);
                break;
            }
        }
    }

    /**
     * Only the first oleObject inside the Choice is read.
     */
    private void readOleChoice(zza choiceElement) throws IOException
    {
        Iterator<zza> choiceChildren = choiceElement.zzcInternal().zzaInternal();
        while (choiceChildren.hasNext())
        {
            zza choiceChild = choiceChildren.next();
            if (com.miretia.internal.core.zzaw.zzaInternal(choiceChild.zzaInternal(), "oleObject"))
            {
                readOleObject(choiceChild);
                break;
            }
        }
    }

    /**
     * Packs outlineLevel (default 0), collapsed and hidden, in that order, into the zzba fields
     * id, enabled and required; rows and columns both use it.
     */
    private static zzba readRowAttributes(zza root)
    {
        return new zzba(
            root.zzaInternal("outlineLevel", 0),
            root.zzaInternal("collapsed", false),
            root.zzaInternal("hidden", false));
    }
}
