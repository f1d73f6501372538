package com.miretia.spreadsheet;

import com.miretia.internal.calculationengine.expressions.ExpressionType;
import com.miretia.internal.core.zzar;
import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRule;
import com.miretia.spreadsheet.internal.calculationengine.CalculationFlags;
import com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext;
import com.miretia.spreadsheet.internal.styles.zzav;
import com.miretia.spreadsheet.internal.zzan;
import com.miretia.spreadsheet.tables.BuiltInTableStyleName;
import com.miretia.spreadsheet.tables.Table;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

public class CellRange extends AbstractRange implements Iterable<ExcelCell> {
    private int firstRow;
    private int firstColumn;
    private int lastRow;
    private int lastColumn;
    private zzav styles;

    CellRange(ExcelWorksheet parent) {
        super(parent);
        // A range built from only the worksheet covers all of it: rows 0..1048575 and columns
        // 0..16383, which is 1,048,576 rows by 16,384 columns. isFullRows and isFullColumns test
        // against these same bounds.
        lastRow = 1048575;
        lastColumn = 16383;
    }

    protected CellRange(ExcelWorksheet parent, int firstRow, int firstColumn, int lastRow, int lastColumn) {
        super(parent);

        ExcelRowCollection.zzbInternal(firstRow);
        ExcelColumnCollection.zzbInternal(firstColumn);
        ExcelRowCollection.zzbInternal(lastRow);
        ExcelColumnCollection.zzbInternal(lastColumn);

        if (lastRow < firstRow)
            throw new IndexOutOfBoundsException("Illegal lastRow argument: " + String.valueOf(lastRow) + ". Argument lastRow can't be smaller than firstRow.");

        if (lastColumn < firstColumn)
            throw new IndexOutOfBoundsException("Illegal lastColumn argument: " + String.valueOf(lastColumn) + ". Argument lastColumn can't be smaller than firstColumn.");

        this.firstRow = firstRow;
        this.firstColumn = firstColumn;

        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }

    private CellRange(ExcelWorksheet parent, CellRange sourceRange) {
        super(parent);

        this.firstRow = sourceRange.firstRow;
        this.firstColumn = sourceRange.firstColumn;

        this.lastRow = sourceRange.lastRow;
        this.lastColumn = sourceRange.lastColumn;
    }

    public static CellRange create(ExcelWorksheet worksheet, int firstRow, int firstColumn, int lastRow, int lastColumn) {
        return new CellRange(worksheet, firstRow, firstColumn, lastRow, lastColumn);
    }

    public static CellRange create(ExcelWorksheet worksheet, CellRange range) {
        return new CellRange(worksheet, range);
    }

    public final int getFirstRowIndex() {
        return firstRow;
    }

    public final int getFirstColumnIndex() {
        return firstColumn;
    }

    public final int getLastRowIndex() {
        return lastRow;
    }

    public final int getLastColumnIndex() {
        return lastColumn;
    }

    public final int getWidth() {
        return lastColumn - firstColumn + 1;
    }

    public final int getHeight() {
        return lastRow - firstRow + 1;
    }

    public final String getStartPosition() {
        return this.rowColumnToPosition(firstRow, firstColumn);
    }

    public final String getEndPosition() {
        return this.rowColumnToPosition(lastRow, lastColumn);
    }

    public final Iterable<ExcelColumnRowBase> getRowsOrColumns(boolean columns, boolean visibleOnly) {
        int firstRowOrColumn;
        int lastRowOrColumn;
        ExcelRowColumnCollectionBase rowsOrColumns;

        if (columns) {
            firstRowOrColumn = firstColumn;
            lastRowOrColumn = lastColumn;
            rowsOrColumns = this.zzaInternal().getColumns();
        } else {
            firstRowOrColumn = firstRow;
            lastRowOrColumn = lastRow;
            rowsOrColumns = this.zzaInternal().getRows();
        }

        List<ExcelColumnRowBase> items = com.miretia.internal.core.collections.zzn.zzaInternal();
        for (int i = firstRowOrColumn; i <= lastRowOrColumn; i++) {
            ExcelColumnRowBase rowOrColumn = rowsOrColumns.zzeInternal(i);
            if (!visibleOnly || !rowOrColumn.isEffectivelyHidden())
                items.add(rowOrColumn);
        }
        return items;
    }

    public final boolean isAnyCellMerged() {
        return hasMergedCell();
    }

    public final ExcelCell get(int contextIndex) {
        switch (getIndexingMode()) {
            case HORIZONTAL:
                return this.get(0, contextIndex);
            case VERTICAL:
                return this.get(contextIndex, 0);
            case RECTANGULAR:
                int width = getWidth();
                // In rectangular mode the single index walks the range row by row. For a width of
                // 3, index 7 gives relative row 7 / 3 = 2 and relative column 7 % 3 = 1.
                return this.get(contextIndex / width, contextIndex % width);
            default:
                throw new SpreadsheetException("Internal: Unknown indexing mode.");
        }
    }

    public final ExcelCell get(int relativeRow, int relativeColumn) {
        int absoluteRow = firstRow + relativeRow;
        int absoluteColumn = firstColumn + relativeColumn;
        checkRowColumn(absoluteRow, absoluteColumn);
        return zzaInternal().getRows().get(absoluteRow).getAllocatedCells().get(absoluteColumn);
    }

    public final ExcelCell get(String contextName) {
        int absoluteRow, absoluteColumn;

        switch (getIndexingMode()) {
            case HORIZONTAL:
                absoluteRow = firstRow;
                // In horizontal mode the name is a column name and the row is fixed to the range's
                // only row. In vertical mode it is a row name and the column is fixed.
                absoluteColumn = ExcelColumnCollection.columnNameToIndex(contextName);
                break;
            case VERTICAL:
                absoluteRow = ExcelRowCollection.rowNameToIndex(contextName);
                absoluteColumn = firstColumn;
                break;
            case RECTANGULAR:
                // Unlike get(int, int), the parsed position here is taken as absolute. It must
                // still fall inside this range, or checkRowColumn throws.
                RowColumn relativeRowColumn = positionToRowColumn(contextName);
                absoluteRow = relativeRowColumn.getRow();
                absoluteColumn = relativeRowColumn.getColumn();
                break;
            default:
                throw new SpreadsheetException("Internal: Unknown indexing mode.");
        }

        checkRowColumn(absoluteRow, absoluteColumn);

        return zzaInternal().getRows().get(absoluteRow).getAllocatedCells().get(absoluteColumn);
    }

    private zzan findMergedRange() {
        zzan merged;

        // Full rows or columns are special cases.
        if (this.isFullRows() || this.isFullColumns())
            merged = this.findMatchingMergedRange();
            // Optimize first property usage - merged range can exist only if it contains top left cell.
        else {
            // A merged range found through the top left cell only counts if it starts at that cell
            // and its size equals this range's size, so both ranges cover exactly the same cells.
            zzan mergedFirst = (zzan) this.get(0, 0).getMergedRange();
            if (mergedFirst != null && (mergedFirst.getWidth() != getWidth() || mergedFirst.getHeight() != getHeight()
                    || mergedFirst.getFirstRowIndex() != firstRow || mergedFirst.getFirstColumnIndex() != firstColumn))
                mergedFirst = null;
            merged = mergedFirst;
        }

        return merged;
    }

    public boolean isMerged() {
        return findMergedRange() != null;
    }

    public void setMerged(boolean value) {
        // Asking to merge an already merged range, or to unmerge one that is not merged, does
        // nothing.
        if (!isMerged()) {
            if (value)
                addMergedRange(true);
        } else {
            if (!value) {
                zzaInternal().getParent().zzaInternal(getHeight(), getWidth());
                zzaInternal().zzhInternal().zzbInternal(this.findMergedRange());
            }
        }
    }

    public final void addMergedRange(boolean overwriteFormulaAndValue) {
        zzaInternal().getParent().zzaInternal(getHeight(), getWidth());
        zzaInternal().zzhInternal().zzaInternal(new zzan(this), overwriteFormulaAndValue);
    }


    @Override
    public Object getValue() {
        zzan merged = findMergedRange();
        if (merged != null)
            return merged.getValue();
        else
            throw new IllegalStateException("Cell range has defined value only if it is merged.");
    }

    @Override
    public void setValue(Object value) {
        // A merged range holds one shared value. Otherwise the value is written to every cell, and
        // each cell is allocated through the iterator.
        zzan merged = findMergedRange();
        if (merged != null) {
            merged.setValue(value);
        } else {
            zzaInternal().getParent().zzaInternal(getHeight(), getWidth());

            for (ExcelCell cell : this)
                cell.setValue(value);
        }
    }

    @Override
    public Object zzbInternal() {
        zzan merged = findMergedRange();
        if (merged != null)
            return merged.zzbInternal();
        else
            throw new IllegalStateException("Cell range has defined value only if it is merged.");
    }

    @Override
    public void zzaInternal(Object value) {
        zzaInternal().getParent().zzaInternal(getHeight(), getWidth());

        for (ExcelCell cell : this)
            cell.zzaInternal(value);
    }

    public final zzav zzhInternal() {
        if (styles == null)
            styles = new zzav(this);
        return styles;
    }

    @Override
    public com.miretia.spreadsheet.internal.styles.zza zzcInternal() {
        return this.zzhInternal();
    }

    @Override
    public ExcelComment getComment() {
        throw new IllegalStateException("Comment can be assigned only to cell.");
    }

    @Override
    public void setComment(ExcelComment value) {
        throw new IllegalStateException("Comment can be assigned only to cell.");
    }

    @Override
    public SpreadsheetHyperlink getHyperlink() {
        throw new IllegalStateException("Hyperlink can be assigned only to cell.");
    }

    @Override
    public void setHyperlink(SpreadsheetHyperlink value) {
        throw new IllegalStateException("Hyperlink can be assigned only to cell.");
    }

    @Override
    public String getFormula() {
        zzan merged = findMergedRange();
        if (merged != null)
            return merged.getFormula();
        else
            throw new IllegalStateException("Cell range has defined formula only if it is merged.");
    }

    @Override
    public void setFormula(String value) {
        zzan merged = findMergedRange();
        if (merged != null) {
            merged.setFormula(value);
        } else {
            zzaInternal().getParent().zzaInternal(getHeight(), getWidth());

            for (ExcelCell cell : this)
                cell.setFormula(value);
        }
    }

    public final boolean isFullRows() {
        return firstRow == 0 && lastRow == 1048575;
    }

    public final boolean isFullColumns() {
        return firstColumn == 0 && lastColumn == 16383;
    }

    public final SortState sort(boolean active) {
        SortState sort;

        if (active && zzaInternal().getSort() != null && this.equals(zzaInternal().getSort().getRange())) {
            sort = zzaInternal().getSort();
        } else {
            sort = SortState.create(this.zzdInternal(), true);

            if (active)
                zzaInternal().setSort(sort);
        }

        return sort;
    }

    public final AutoFilter filter() {
        return filter(true);
    }

    public final AutoFilter filter(boolean active) {
        AutoFilter filter;

        if (active && zzaInternal().getFilter() != null && this.equals(zzaInternal().getFilter().getRange())) {
            filter = zzaInternal().getFilter();
        } else {
            filter = AutoFilter.create(this.zzdInternal());

            if (active)
                zzaInternal().setFilter(filter);
        }

        return filter;
    }

    @Override
    public final Iterator<ExcelCell> iterator() {
        return new CellRangeIterator(this, false);
    }

    public final CellRangeIterator getReadIterator() {
        return new CellRangeIterator(this, true);
    }

    public final RangeIndexingMode getIndexingMode() {
        RangeIndexingMode type;

        if (getHeight() == 1)
            type = RangeIndexingMode.HORIZONTAL;
        else if (getWidth() == 1)
            type = RangeIndexingMode.VERTICAL;
        else
            type = RangeIndexingMode.RECTANGULAR;

        return type;
    }

    /**
     * Gets subrange of the current range. Underlying data objects for both this and returned range are the same.
     *
     * @return Subrange of the current range.
     */
    public final CellRange getSubrangeAbsolute(int firstAbsoluteRow, int firstAbsoluteColumn, int lastAbsoluteRow, int lastAbsoluteColumn) {
        CellRange range;

        if (firstAbsoluteRow < firstRow || lastAbsoluteRow > lastRow || firstAbsoluteColumn < firstColumn || lastAbsoluteColumn > lastColumn)
            throw new IllegalArgumentException("Specified subrange must be within this cell range.");

        range = CellRange.create(this.zzaInternal(), firstAbsoluteRow, firstAbsoluteColumn, lastAbsoluteRow, lastAbsoluteColumn);

        return range;
    }

    /**
     * Gets subrange of the current range. Underlying data objects for both this and returned range are the same.
     *
     * @return Subrange of the current range.
     */
    public final CellRange getSubrangeRelative(int relativeRow, int relativeColumn, int width, int height) {
        int firstAbsoluteRow = firstRow + relativeRow;
        int firstAbsoluteColumn = firstColumn + relativeColumn;
        int lastAbsoluteRow = firstAbsoluteRow + height - 1;
        int lastAbsoluteColumn = firstAbsoluteColumn + width - 1;

        return getSubrangeAbsolute(firstAbsoluteRow, firstAbsoluteColumn, lastAbsoluteRow, lastAbsoluteColumn);
    }

    /**
     * Gets subrange of the current range and transposes it if requested. Underlying data objects for both this and returned range are the same.
     *
     * @return Subrange of the current range.
     */
    public final CellRange getTransposedSubrange(int relativeRow, int relativeColumn, int width, int height, boolean transpose) {
        return getSubrangeRelative(transpose ? relativeColumn : relativeRow, transpose ? relativeRow : relativeColumn, transpose ? height : width, transpose ? width : height);
    }

    /**
     * Gets subrange of the current range. Underlying data objects for both this and returned range are the same.
     *
     * @return Subrange of the current range.
     */
    public final CellRange getSubrange(String firstCellName, String lastCellName) {
        RowColumn rowColumn = positionToRowColumn(firstCellName);
        int firstAbsoluteColumn = rowColumn.getColumn();
        int firstAbsoluteRow = rowColumn.getRow();

        rowColumn = positionToRowColumn(lastCellName);
        int lastAbsoluteColumn = rowColumn.getColumn();
        int lastAbsoluteRow = rowColumn.getRow();

        return getSubrangeAbsolute(firstAbsoluteRow, firstAbsoluteColumn, lastAbsoluteRow, lastAbsoluteColumn);
    }

    /**
     * Gets subrange of the current range. Underlying data objects for both this and returned range are the same.
     *
     * @return Subrange of the current range.
     */
    public final CellRange getSubrange(String reference) {
        if (zzaw.zzaInternal(reference)) throw new NullPointerException("reference");


        // Dollar signs are stripped, so "$A$1:$B$2" is parsed the same as "A1:B2".
        reference = reference.replace("$", "");

        CellRange cellRange;
        String topLeft;
        String bottomRight;
        // Full rows (e.g. "1:3") and full columns (e.g. "A:C") are handled separately.
        int index = reference.indexOf(':');
        // A colon at index 0 is not treated as a separator, and the whole text is parsed as one
        // position.
        if (index > 0) {
            topLeft = zzaw.zzaInternal(reference, index);
            bottomRight = reference.substring(index + 1);
            boolean isFirstLetter = Character.isLetter(reference.charAt(0));
            boolean isLastDigit = Character.isDigit(reference.charAt(reference.length() - 1));
            if (isFirstLetter && isLastDigit)
                cellRange = getSubrange(topLeft, bottomRight);
            else if (isFirstLetter)
                cellRange = getSubrangeAbsolute(getFirstRowIndex(), ExcelColumnCollection.columnNameToIndex(topLeft), getLastRowIndex(), ExcelColumnCollection.columnNameToIndex(bottomRight));
            else if (isLastDigit)
                cellRange = getSubrangeAbsolute(ExcelRowCollection.rowNameToIndex(topLeft), getFirstColumnIndex(), ExcelRowCollection.rowNameToIndex(bottomRight), getLastColumnIndex());
            else
                cellRange = getSubrange(reference, reference);
        } else
            cellRange = getSubrange(reference, reference);

        return cellRange;
    }

    /**
     * Copies this range to specified location within this worksheet.
     *
     * @param absoluteRow    Absolute row index of the range top left cell.
     * @param absoluteColumn Absolute column index of the range top left cell.
     */
    public final void copyTo(int absoluteRow, int absoluteColumn) {
        copyTo(zzaInternal(), absoluteRow, absoluteColumn);
    }

    /**
     * Copies this range to specified location within specified worksheet.
     *
     * @param destinationWorksheet Destination worksheet.
     * @param absoluteRow          Absolute row index of the range top left cell.
     * @param absoluteColumn       Absolute column index of the range top left cell.
     */
    public final void copyTo(ExcelWorksheet destinationWorksheet, int absoluteRow, int absoluteColumn) {
        if (destinationWorksheet == null) throw new NullPointerException("destinationWorksheet");

        CellRange destinationRange;

        try {
            // Any failure while building the destination range, such as the copy running past the
            // sheet edge, is reported as an invalid destination argument.
            destinationRange = destinationWorksheet.getCells().getSubrangeAbsolute(absoluteRow, absoluteColumn, absoluteRow + getHeight() - 1, absoluteColumn + getWidth() - 1);
        } catch (RuntimeException ex) {
            throw new IllegalArgumentException("Destination range is incorrectly specified.");
        }

        // overlaps is true only on the same worksheet, so a copy to another sheet at the same
        // coordinates is allowed.
        if (overlaps(destinationRange))
            throw new IllegalArgumentException("Destination range can't overlap with source range.");
        if (destinationRange.isAnyCellMerged())
            throw new IllegalArgumentException("Destination range can't overlap with existing merged range.");

        // Every source cell moves by the same delta. For example, copying a range starting at B2
        // (1,1) to D5 (4,3) gives rowDelta 3 and columnDelta 2.
        int rowDelta = absoluteRow - firstRow;
        int columnDelta = absoluteColumn - firstColumn;

        // Each merged range is recorded once. After its first cell is met, every later cell of the
        // same merged range is skipped entirely, so only that first cell's style, value and
        // formula are copied.
        Map<CellRange, CellRange> mergedRanges = com.miretia.internal.core.collections.zze.zzaInternal(new com.miretia.internal.core.zza.zzc(), CellRange.class);
        Map<com.miretia.spreadsheet.internal.FormulaValue, Object> processedFormulaRanges = new HashMap<>();
        CellCalculationContext formulaContext = null;

        CellRangeIterator sourceIter = getReadIterator();
        while (sourceIter.hasNext()) {
            ExcelCell cell = sourceIter.next();

            // Merged range needs to be saved so that it can be applied to destination range later.
            CellRange mergedRange = cell.getMergedRange();
            if (mergedRange != null) {
                if (mergedRanges.containsKey(mergedRange))
                    continue;

                mergedRanges.put(mergedRange, mergedRange);
            }

            // The destination cell keeps the source cell's offset inside the range.
            ExcelCell newCell = destinationWorksheet.getRows().get(sourceIter.getCurrentRow() + rowDelta).getAllocatedCells().get(sourceIter.getCurrentColumn() + columnDelta);

            // Set the style.
            newCell.setStyle(cell.getStyle());


            // Set the value.
            Object rawValue = cell.zzbInternal();
            // Values of this internal type are converted against the destination workbook before
            // being stored. Every other value is stored as is.
            newCell.zzaInternal(rawValue instanceof com.miretia.spreadsheet.internal.zzc.zze ? ((com.miretia.spreadsheet.internal.zzc.zze) rawValue).zzaInternal(destinationWorksheet.getParent()) : rawValue);

            // Set the formula.
            String formula = cell.getFormula();
            if (formula != null) {
                newCell.setFormula(formula);

                // Cell formula is processed to adjust its references.
                if (destinationWorksheet.getParent().isAutomaticFormulaUpdate()) {
                    com.miretia.spreadsheet.internal.FormulaValue cellCalc = newCell.zzmInternal();
                    assert cellCalc != null;

                    // Process each formula object only once.
                    if (!processedFormulaRanges.containsKey(cellCalc)) {
                        // One formula context is created and then re-pointed at each new cell,
                        // instead of building a new context for every cell.
                        if (formulaContext == null)
                            formulaContext = new CellCalculationContext(newCell);
                        else
                            formulaContext.zzaInternal(newCell);
                        cellCalc.zzaInternal(formulaContext, (expression) -> {
                            if (expression.zzbInternal() == ExpressionType.REFERENCE) {
                                com.miretia.spreadsheet.internal.excelreference.zzf reference = ((com.miretia.spreadsheet.internal.calculationengine.zza.zzb) expression).zzaInternal();

                                // Adjust only references to the destination worksheet.
                                switch (reference.zzfInternal()) {
                                    case ABSTRACT_RANGE:
                                        com.miretia.spreadsheet.internal.excelreference.zza rangeReference = (com.miretia.spreadsheet.internal.excelreference.zza) reference;
                                        if (rangeReference.zzhInternal() == destinationWorksheet)
                                            return rangeReference.zzaInternal(newCell.getRow().getIndex() - cell.getRow().getIndex(), true) && rangeReference.zzbInternal(newCell.getColumn().getIndex() - cell.getColumn().getIndex(), true);
                                        break;
                                }
                            }

                            return false;
                        });

                        processedFormulaRanges.put(cellCalc, null);
                    }
                }
            }

            // Set the comment.
            if (cell.zzkInternal()) {
                ExcelComment newComment = newCell.getComment();
                ExcelComment oldComment = cell.getComment();

                newComment.setAuthor(oldComment.getAuthor());
                newComment.setVisible(oldComment.isVisible());
                newComment.setText(oldComment.getText());
            }

            // Set the hyperlink.
            if (cell.zzlInternal()) {
                SpreadsheetHyperlink oldHyperlink = cell.getHyperlink();
                SpreadsheetHyperlink newHyperlink = newCell.getHyperlink();

                newHyperlink.setExternal(oldHyperlink.isExternal());
                newHyperlink.setLocation(oldHyperlink.getLocation());
                newHyperlink.setToolTip(oldHyperlink.getToolTip());
            }
        }

        // Merging is done after all cells are copied, so the merged ranges land on cells that
        // already hold the copied data. Each merged range is shifted by the same deltas as the
        // cells.
        for (CellRange range : mergedRanges.values()) {
            zzan mergedRange = (zzan) range;
            destinationWorksheet.getCells().getSubrangeAbsolute(mergedRange.getFirstRowIndex() + rowDelta, mergedRange.getFirstColumnIndex() + columnDelta, mergedRange.getLastRowIndex() + rowDelta, mergedRange.getLastColumnIndex() + columnDelta).setMerged(true);
        }


        // Clone data validations.
        destinationRange.copyDataValidations(this);

        // Clone conditional formatting rules.
        destinationRange.copyConditionalFormatting(this);
    }

    /**
     * Copies this range to specified location within this worksheet.
     *
     * @param topLeftCell Reference of the top left cell.
     */
    public final void copyTo(String topLeftCell) {
        // The reference may name a cell on another worksheet. The copy goes to that cell's
        // worksheet, and anything other than a single cell is rejected.
        AbstractRange positionObj = zzaInternal().getRangeByReference(topLeftCell);
        if (!(positionObj instanceof ExcelCell))
            throw new IllegalArgumentException("TOP-left cell is incorrectly specified.");

        ExcelCell cell = (ExcelCell) positionObj;

        copyTo(cell.zzaInternal(), cell.getRow().getIndex(), cell.getColumn().getIndex());
    }

    /**
     * Copies this range to specified location within specified worksheet.
     *
     * @param destinationWorksheet Destination worksheet.
     * @param topLeftCell          Reference of the top left cell.
     */
    public final void copyTo(ExcelWorksheet destinationWorksheet, String topLeftCell) {
        // Here the position is parsed directly as a column name followed by a row name, without a
        // worksheet part.
        RowColumn rowColumn = positionToRowColumn(topLeftCell);

        copyTo(destinationWorksheet, rowColumn.getRow(), rowColumn.getColumn());
    }

    /**
     * Determines whether current range overlaps the specified range.
     *
     * @param range Range to test.
     * @return True if this range overlaps specified range; otherwise, False.
     */
    public final boolean overlaps(CellRange range) {
        if (range == null) throw new NullPointerException("range");

        // Ranges on different worksheets never overlap. On the same sheet, both the column spans
        // and the row spans must intersect.
        return zzaInternal() == range.zzaInternal() &&
                CellRange.rangesOverlap(firstColumn, lastColumn, range.firstColumn, range.lastColumn) &&
                CellRange.rangesOverlap(firstRow, lastRow, range.firstRow, range.lastRow);
    }

    public final RowColumn findText(String text) {
        return findText(text, false, false);
    }

    public final RowColumn findText(String text, boolean matchCase) {
        return findText(text, matchCase, false);
    }

    public final RowColumn findText(String text, boolean matchCase, boolean matchEntireCellContents) {
        if (text == null) throw new NullPointerException("text");

        CellRangeIterator iterator = getReadIterator();
        while (iterator.hasNext()) {
            ExcelCell cell = iterator.next();
            // Cells without a value are skipped. A match returns the absolute position of the
            // first hit in iteration order.
            Object value = cell.getValue();
            if (value == null)
                continue;

            String valueString = value.toString();
            if (valueString == null)
                continue;

            if (matchEntireCellContents) {
                if (zzaw.zzbInternal(valueString, text, !matchCase))
                    return RowColumn.of(iterator.getCurrentRow(), iterator.getCurrentColumn());
            } else {
                if (zzaw.zzaInternal(valueString, text, !matchCase) != -1)
                    return RowColumn.of(iterator.getCurrentRow(), iterator.getCurrentColumn());

            }
        }
        return null;
    }

    public final RowColumn findText(Pattern regex) {
        if (regex == null) throw new NullPointerException("regex");

        CellRangeIterator iterator = getReadIterator();
        while (iterator.hasNext()) {
            ExcelCell cell = iterator.next();
            // Only cells whose value type is not NULL are tested against the pattern. find()
            // accepts a match anywhere inside the text.
            if (cell.getValueType() != CellValueType.NULL) {
                String valueString = cell.getValue().toString();
                if (valueString != null && regex.matcher(valueString).find())
                    return RowColumn.of(iterator.getCurrentRow(), iterator.getCurrentColumn());
            }
        }
        return null;
    }

    @Override
    public void insert(InsertShiftDirection shift) {
        if (shift == InsertShiftDirection.DOWN)
            this.zzaInternal().getRows().zzgInternal(
                    this.getFirstRowIndex(),
                    this.getFirstColumnIndex(),
                    this.getWidth(),
                    this.getHeight());
        else
            this.zzaInternal().getColumns().zzgInternal(
                    this.getFirstRowIndex(),
                    this.getFirstColumnIndex(),
                    this.getWidth(),
                    this.getHeight());
    }

    @Override
    public void remove(RemoveShiftDirection shift) {
        if (shift == RemoveShiftDirection.UP)
            this.zzaInternal().getRows().zzhInternal(
                    this.getFirstRowIndex(),
                    this.getFirstColumnIndex(),
                    this.getWidth(),
                    this.getHeight());
        else
            this.zzaInternal().getColumns().zzhInternal(
                    this.getFirstRowIndex(),
                    this.getFirstColumnIndex(),
                    this.getWidth(),
                    this.getHeight());
    }

    @Override
    public boolean zzaInternal(Pattern regex, String value, String valueFormula, boolean suppressFormulaGeneration, boolean hasTokenValue) {
        boolean replaced = false;

        CellRangeIterator iterator = getReadIterator();
        while (iterator.hasNext()) {
            ExcelCell cell = iterator.next();
            CellRange mergedRange = cell.getMergedRange();

            // Replace value only for single cell or top left cell of merged range.
            if (mergedRange == null || (mergedRange.getFirstRowIndex() == cell.getRow().getIndex() && mergedRange.getFirstColumnIndex() == cell.getColumn().getIndex())) {
                boolean cellReplaced = cell.zzaInternal(regex, value, valueFormula, suppressFormulaGeneration, hasTokenValue);
                replaced = replaced || cellReplaced;
            }
        }
        return replaced;
    }


    @Override
    public void calculate() {
        CellCalculationContext.zzaInternal(getUsedCells(), (zzaInternal().getParent().getCalculationOptions()).getCalculationFlags().contains(CalculationFlags.ThrowCalculationException));
    }

    private void clearTables() {
        // Tables are walked backwards because they are removed by index, which keeps the indexes
        // not yet visited valid.
        for (int i = zzaInternal().getTables().size() - 1; i >= 0; i--)
            if (this.contains(zzaInternal().getTables().get(i).getRange()))
                zzaInternal().getTables().remove(i);
    }

    private void clearTableStyles() {
        for (Table table : zzaInternal().getTables())
            if (this.contains(table.getRange()))
                table.setBuiltInStyle(BuiltInTableStyleName.NONE);
    }

    private void clearTablesFor(EnumSet<ClearOptions> options) {
        // The CONTENT option removes whole tables that lie inside the range. The FORMAT option
        // only resets their built-in style.
        if (options.contains(ClearOptions.CONTENT))
            clearTables();

        if (options.contains(ClearOptions.FORMAT))
            clearTableStyles();
    }

    @Override
    protected void clearFormat() {
        clearTableStyles();
        super.clearFormat();
    }

    @Override
    public void zzaInternal(EnumSet<ClearOptions> options) {
        // The table lists are touched only when the worksheet has tables.
        if (zzaInternal().getTables().size() > 0)
            clearTablesFor(options);

        CellRangeIterator iterator = getReadIterator();
        while (iterator.hasNext()) {
            ExcelCell cell = iterator.next();
            CellRange range = cell.getMergedRange();
            if (range != null) {
                // Handle merged range only at top left cell.
                if (range.getFirstRowIndex() == cell.getRow().getIndex() && range.getFirstColumnIndex() == cell.getColumn().getIndex())
                    cell.zzaInternal(options);
            } else
                cell.zzaInternal(options);
        }
    }

    /**
     * Expands specified range "outwards" until all consecutive rows and columns that contain values are found.
     */
    public CellRange getCurrentRegion() {
        // Check special cases first.
        if (this.equals(zzaInternal().getCells()))
            return this;

        if (hasTable()) {
            Table table = findTable();
            // For a range inside a table: the whole table range becomes the whole sheet, the data
            // range becomes the whole table, and any part outside the data range becomes the whole
            // table. Otherwise the data range is returned.
            if (table.getRange().equals(this))
                return zzaInternal().getCells();
            else if (table.getDataRange().equals(this))
                return table.getRange();
            else if (!table.getDataRange().contains(this))
                return table.getRange();

            return table.getDataRange();
        }

        // Main logic.

        int firstRow = getFirstRowIndex(), lastRow = getLastRowIndex();
        int firstColumn = getFirstColumnIndex(), lastColumn = getLastColumnIndex();

        // The variable holds the first bordering cell that has a value and is not excluded by
        // zzxInternal. It is null when no bordering cell qualifies.
        ExcelCell emptyNeighbour = findNonEmptyNeighbour(firstRow, lastRow, firstColumn, lastColumn);
        if (emptyNeighbour == null) {
            // All neighbors are empty - return whole worksheet.
            return zzaInternal().getCells();
        }

        // At least one cell exists and has a value, find the whole range in which there are values.
        do {
            if (firstRow > emptyNeighbour.getRow().getIndex())
                firstRow = emptyNeighbour.getRow().getIndex();
            else if (lastRow < emptyNeighbour.getRow().getIndex())
                lastRow = emptyNeighbour.getRow().getIndex();

            if (firstColumn > emptyNeighbour.getColumn().getIndex())
                firstColumn = emptyNeighbour.getColumn().getIndex();
            else if (lastColumn < emptyNeighbour.getColumn().getIndex())
                lastColumn = emptyNeighbour.getColumn().getIndex();

            emptyNeighbour = findNonEmptyNeighbour(firstRow, lastRow, firstColumn, lastColumn);
        }
        while (emptyNeighbour != null);

        return zzaInternal().getCells().getSubrangeAbsolute(firstRow, firstColumn, lastRow, lastColumn);
    }

    private boolean hasTable() {
        return findTable() != null;
    }

    private Table findTable() {
        return com.miretia.internal.core.collections.zzj.zzeInternal(zzaInternal().getTables(), (table) -> table.getRange().contains(this));
    }

    private ExcelCell findNonEmptyNeighbour(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        ExcelCell cell;
        // Neighbours beyond the last worksheet row or column don't exist.
        int lastNeighbourColumn = Math.min(lastColumn + 1, 16383);

        // Each side is checked only when a row or column exists beyond it.
        if (firstRow > 0) {
            // Check top row.
            for (int columnIndex = Math.max(firstColumn - 1, 0); columnIndex <= lastNeighbourColumn; columnIndex++) {
                cell = zzaInternal().getCells().get(firstRow - 1, columnIndex);
                if (cell.getValue() != null && !cell.zzxInternal())
                    return cell;
            }
        }

        if (lastRow < 1048575) {
            // Check bottom row.
            for (int columnIndex = Math.max(firstColumn - 1, 0); columnIndex <= lastNeighbourColumn; columnIndex++) {
                cell = zzaInternal().getCells().get(lastRow + 1, columnIndex);
                if (cell.getValue() != null && !cell.zzxInternal())
                    return cell;
            }
        }

        if (firstColumn > 0) {
            // Check left column.
            for (int rowIndex = firstRow; rowIndex <= lastRow; rowIndex++) {
                cell = zzaInternal().getCells().get(rowIndex, firstColumn - 1);
                if (cell.getValue() != null && !cell.zzxInternal())
                    return cell;
            }
        }

        if (lastColumn < 16383) {
            // Check right column.
            for (int rowIndex = firstRow; rowIndex <= lastRow; rowIndex++) {
                cell = zzaInternal().getCells().get(rowIndex, lastColumn + 1);
                if (cell.getValue() != null && !cell.zzxInternal())
                    return cell;
            }
        }

        return null;
    }


    /**
     * Gets the reference string for this CellRange instance.
     *
     * @param absolute Specifies whether the worksheet name is included and all row and column portions are absolute.
     * @return The reference string for this CellRange instance.
     */
    @Override
    public String zzaInternal(boolean absolute) {
        return toReferenceString(absolute, absolute, absolute, absolute, absolute);
    }

    /**
     * Gets the reference string for this CellRange instance.
     *
     * @param includeWorksheetName Specifies whether worksheet name is included in the reference string.
     * @param firstRowAbsolute     Specifies whether first row portion is absolute.
     * @param firstColumnAbsolute  Specifies whether first column portion is absolute.
     * @param lastRowAbsolute      Specifies whether last row portion is absolute.
     * @param lastColumnAbsolute   Specifies whether last column portion is absolute.
     * @param quoteWorksheetName   Specifies whether worksheet name should be quoted.
     * @return The reference string for this CellRange instance.
     */
    public final String toReferenceString(boolean includeWorksheetName, boolean firstRowAbsolute, boolean firstColumnAbsolute, boolean lastRowAbsolute, boolean lastColumnAbsolute, boolean quoteWorksheetName) {
        String worksheetReference = ExcelWorksheet.quoteSheetName(this.zzaInternal().getName(), quoteWorksheetName);

        boolean singleCellReference = getWidth() == 1 && getHeight() == 1;
        // Full-row form is used only when the range spans all 16,384 columns but not all rows. A
        // range spanning the whole sheet matches neither full form and falls through to the
        // default "A1:XFD1048576" form.
        boolean fullRowsReference = getWidth() == 16384 && getHeight() != 1048576;
        // Full-column form, for example "A:C", is used when the range spans all 1,048,576 rows but
        // not every column.
        boolean fullColumnsReference = getWidth() != 16384 && getHeight() == 1048576;

        // A 1x1 range is written as a single cell such as "B3", with no colon.
        if (singleCellReference)
            return (includeWorksheetName ? worksheetReference + "!" : "") +
                    (firstColumnAbsolute ? "$" : "") + ExcelColumnCollection.columnIndexToName(firstColumn) +
                    (firstRowAbsolute ? "$" : "") + ExcelRowCollection.rowIndexToName(firstRow);
        else if (fullRowsReference)
            return (includeWorksheetName ? worksheetReference + "!" : "") +
                    (firstRowAbsolute ? "$" : "") + ExcelRowCollection.rowIndexToName(firstRow) + ":" +
                    (lastRowAbsolute ? "$" : "") + ExcelRowCollection.rowIndexToName(lastRow);
        else if (fullColumnsReference)
            return (includeWorksheetName ? worksheetReference + "!" : "") +
                    (firstColumnAbsolute ? "$" : "") + ExcelColumnCollection.columnIndexToName(firstColumn) + ":" +
                    (lastColumnAbsolute ? "$" : "") + ExcelColumnCollection.columnIndexToName(lastColumn);

        // Default.
        return (includeWorksheetName ? worksheetReference + "!" : "") +
                (firstColumnAbsolute ? "$" : "") + ExcelColumnCollection.columnIndexToName(firstColumn) +
                (firstRowAbsolute ? "$" : "") + ExcelRowCollection.rowIndexToName(firstRow) +
                ":" +
                (lastColumnAbsolute ? "$" : "") + ExcelColumnCollection.columnIndexToName(lastColumn) +
                (lastRowAbsolute ? "$" : "") + ExcelRowCollection.rowIndexToName(lastRow);
    }

    /**
     * Gets the reference string for this CellRange instance with unquoted worksheet name.
     *
     * @param includeWorksheetName Specifies whether worksheet name is included in the reference string.
     * @param firstRowAbsolute     Specifies whether first row portion is absolute.
     * @param firstColumnAbsolute  Specifies whether first column portion is absolute.
     * @param lastRowAbsolute      Specifies whether last row portion is absolute.
     * @param lastColumnAbsolute   Specifies whether last column portion is absolute.
     * @return The reference string for this CellRange instance.
     */
    public final String toReferenceString(boolean includeWorksheetName, boolean firstRowAbsolute, boolean firstColumnAbsolute, boolean lastRowAbsolute, boolean lastColumnAbsolute) {
        return toReferenceString(includeWorksheetName, firstRowAbsolute, firstColumnAbsolute, lastRowAbsolute, lastColumnAbsolute, false);
    }

    public final Iterable<ExcelCell> getUsedCells() {
        List<ExcelCell> cellList = com.miretia.internal.core.collections.zzn.zzaInternal();
        ExcelRowCollection rows = zzaInternal().getRows();

        int firstRow = this.firstRow;
        // Only rows already in the row collection are visited, so reading the used cells never
        // allocates new rows. The same holds for cells in a row.
        int nextRow = Math.min(rows.size() - 1, lastRow);
        while (firstRow <= nextRow) {
            ExcelRow row = rows.get(firstRow);
            // Rows and cells whose zzcInternal part is null are skipped and are not added to the
            // list.
            if (row.zzkInternal().zzcInternal() != null) {
                ExcelCellCollection cells = row.getAllocatedCells();

                int firstColumn = this.firstColumn;
                int nextColumn = Math.min(cells.size() - 1, lastColumn);
                while (firstColumn <= nextColumn) {
                    ExcelCell cell = cells.get(firstColumn);
                    if (cell.zzhInternal().zzcInternal() != null)
                        cellList.add(cell);

                    firstColumn = firstColumn + 1;
                }
            }

            firstRow = firstRow + 1;
        }

        return cellList;
    }

    /**
     * Shrinks this range so that merged ranges crossing its edges are left out.
     *
     * @param outChanged Receives whether the range was changed.
     * @return Shrunk range, this range if unchanged, or null if nothing remains.
     */
    public final CellRange expandToIncludeMergedCells(com.miretia.internal.core.zzad<Boolean> outChanged) {
        int firstColumn = this.firstColumn, firstRow = this.firstRow;
        int lastColumn = this.lastColumn, lastRow = this.lastRow;

        int column;
        ExcelRow rowObj;
        ExcelCell cell;
        ExcelCellCollection cells;
        CellRange mergedRange;

        // The out flag is reset first, so it reports only the changes made by this call.
        outChanged.zzaInternal(false);

        // Shrink top edge.
        rowObj = zzaInternal().getRows().get(this.firstRow);
        if (rowObj.zzkInternal().zzcInternal() != null) {
            cells = rowObj.getAllocatedCells();

            column = this.firstColumn;
            int nextColumn = Math.min(cells.size() - 1, this.lastColumn);
            while (column <= nextColumn) {
                cell = cells.get(column);

                if (cell.zzhInternal().zzcInternal() != null) {
                    mergedRange = cell.getMergedRange();
                    // A merged range that starts above the top row crosses the top edge, so the
                    // top edge moves below that merged range. Math.max keeps the lowest such edge
                    // when several ranges cross.
                    if (mergedRange != null && mergedRange.firstRow < this.firstRow) {
                        firstRow = Math.max(firstRow, mergedRange.lastRow + 1);
                        outChanged.zzaInternal(true);
                        // The scan jumps past the columns of that merged range, because they hold
                        // the same merged range.
                        column = mergedRange.lastColumn;
                    }
                }

                column = column + 1;
            }
        }

        // Shrink bottom edge.
        rowObj = zzaInternal().getRows().get(this.lastRow);
        if (rowObj.zzkInternal().zzcInternal() != null) {
            cells = rowObj.getAllocatedCells();

            column = this.firstColumn;
            int nextColumn = Math.min(cells.size() - 1, this.lastColumn);
            while (column <= nextColumn) {
                cell = cells.get(column);

                if (cell.zzhInternal().zzcInternal() != null) {
                    mergedRange = cell.getMergedRange();
                    // This mirrors the top-edge step: a merged range that ends below the bottom
                    // row pulls the bottom edge above its first row.
                    if (mergedRange != null && mergedRange.lastRow > this.lastRow) {
                        lastRow = Math.min(lastRow, mergedRange.firstRow - 1);
                        outChanged.zzaInternal(true);
                        column = mergedRange.lastColumn;
                    }
                }

                column = column + 1;
            }
        }

        // Shrink left edge.
        int rowIndex = this.firstRow;
        int nextRow = this.lastRow;
        while (rowIndex <= nextRow) {
            rowObj = zzaInternal().getRows().get(rowIndex);
            if (rowObj.zzkInternal().zzcInternal() != null) {
                // Only the cell in the original first column is checked on each row. The scan
                // skips the rows covered by any merged range it finds.
                cell = rowObj.getAllocatedCells().get(this.firstColumn);

                if (cell.zzhInternal().zzcInternal() != null) {
                    mergedRange = cell.getMergedRange();
                    if (mergedRange != null && mergedRange.firstColumn < this.firstColumn) {
                        firstColumn = Math.max(firstColumn, mergedRange.lastColumn + 1);
                        outChanged.zzaInternal(true);
                        rowIndex = mergedRange.lastRow;
                    }
                }
            }

            rowIndex = rowIndex + 1;
        }

        // Shrink right edge.
        int nextRowCopy = this.lastRow;
        for (int i = this.firstRow; i <= nextRowCopy; i++) {
            rowObj = zzaInternal().getRows().get(i);
            if (rowObj.zzkInternal().zzcInternal() != null) {
                cells = rowObj.getAllocatedCells();

                // Rows that never had the last column allocated are skipped, so no cell is
                // allocated there.
                if (cells.size() - 1 >= this.lastColumn) {
                    cell = cells.get(this.lastColumn);

                    if (cell.zzhInternal().zzcInternal() != null) {
                        mergedRange = cell.getMergedRange();
                        if (mergedRange != null && mergedRange.lastColumn > this.lastColumn) {
                            lastColumn = Math.min(lastColumn, mergedRange.firstColumn - 1);
                            outChanged.zzaInternal(true);
                            i = mergedRange.lastRow;
                        }
                    }
                }
            }
        }

        CellRange result;
        // If any edge moved, a new range is built. When the edges cross, nothing is left and the
        // result is null.
        if (outChanged.zzaInternal()) {
            result = (firstColumn <= lastColumn && firstRow <= lastRow) ? CellRange.create(zzaInternal(), firstRow, firstColumn, lastRow, lastColumn) : null;
        } else
            result = this;
        return result;
    }

    /**
     * Shrinks this range until no merged range crosses its edges.
     *
     * @return Shrunk range, this range if unchanged, or null if nothing remains.
     */
    public final CellRange expandToMergedRanges() {
        boolean isExpanded = false;

        // The bounds fields hold first column, first row, last column and last row, in the order
        // they are passed here and read back in 1119.
        zzb bounds = new zzb(firstColumn, firstRow, lastColumn, lastRow);
        // All merged ranges are checked to see if they overlap with current range.
        while (adjustBounds(zzaInternal().zzhInternal().zzaInternal(), bounds))
            isExpanded = true;

        CellRange result;
        // The result is this range when nothing changed, a new range when the bounds changed, or
        // null when the bounds crossed.
        result = isExpanded ? (bounds.zzaInternal <= bounds.zzcInternal && bounds.zzbInternal <= bounds.zzdInternal) ? CellRange.create(zzaInternal(), bounds.zzbInternal, bounds.zzaInternal, bounds.zzdInternal, bounds.zzcInternal) : null : this;
        return result;
    }


    private static boolean adjustBounds(Iterable<zzan> ranges, zzb bounds) {
        boolean isResultRangeChanged = false;

        for (zzan mergedRange : ranges) {
            // If merged range is fully inside this range, it has no effect on its expansion.
            // If it partially overlaps or is outside current range, current range can't be expanded with it, because it would break the current range.
            isResultRangeChanged = adjustBounds(mergedRange, bounds) || isResultRangeChanged;

            // If range shrinks to zero, there is no need to check other merged ranges.
            if (bounds.zzaInternal > bounds.zzcInternal || bounds.zzbInternal > bounds.zzdInternal)
                break;
        }

        return isResultRangeChanged;
    }

    private static boolean adjustBounds(CellRange mergedRange, zzb bounds) {
        // Handle top/bottom overlapping.
        if (mergedRange.firstColumn <= bounds.zzaInternal && mergedRange.lastColumn >= bounds.zzcInternal) {
            if (mergedRange.lastRow >= bounds.zzbInternal && mergedRange.firstRow < bounds.zzbInternal) {
                bounds.zzbInternal = mergedRange.lastRow + 1;
                return true;
            } else if (mergedRange.firstRow <= bounds.zzdInternal && mergedRange.lastRow > bounds.zzdInternal) {
                bounds.zzdInternal = mergedRange.firstRow - 1;
                return true;
            }
        }
        // Handle left/right overlapping.
        else if (mergedRange.firstRow <= bounds.zzbInternal && mergedRange.lastRow >= bounds.zzdInternal) {
            if (mergedRange.lastColumn >= bounds.zzaInternal && mergedRange.firstColumn < bounds.zzaInternal) {
                bounds.zzaInternal = mergedRange.lastColumn + 1;
                return true;
            } else if (mergedRange.firstColumn <= bounds.zzcInternal && mergedRange.lastColumn > bounds.zzcInternal) {
                bounds.zzcInternal = mergedRange.firstColumn - 1;
                return true;
            }
        }

        return false;
    }

    public final boolean contains(CellRange range) {

        // A range contains itself. The worksheet is not compared.
        return firstRow <= range.firstRow && firstColumn <= range.firstColumn && lastRow >= range.lastRow && lastColumn >= range.lastColumn;
    }

    public final CellRange intersect(CellRange range) {
        if (range == null)
            return null;

        int intersectFirstRow = Math.max(firstRow, range.firstRow);
        int intersectFirstColumn = Math.max(firstColumn, range.firstColumn);

        int intersectLastRow = Math.min(lastRow, range.lastRow);
        int intersectLastColumn = Math.min(lastColumn, range.lastColumn);

        if (intersectLastRow < intersectFirstRow || intersectLastColumn < intersectFirstColumn)
            return null;

        // When the other range covers this one completely, this same instance is returned instead
        // of a copy.
        if (intersectFirstRow == firstRow && intersectFirstColumn == firstColumn && intersectLastRow == lastRow && intersectLastColumn == lastColumn)
            return this;

        return CellRange.create(zzaInternal(), intersectFirstRow, intersectFirstColumn, intersectLastRow, intersectLastColumn);
    }

    private boolean hasMergedCell() {
        boolean hasMergedCell = false;

        CellRangeIterator iterator = getReadIterator();
        while (iterator.hasNext()) {
            CellRange range = iterator.next().getMergedRange();
            if (range != null) {
                hasMergedCell = true;
                break;
            }
        }

        return hasMergedCell;
    }

    public final boolean overlapsPartialMergedRange() {
        for (CellRange range : zzaInternal().zzhInternal().zzaInternal()) {
            // It is not necessary to fully overlaps current range, just that there is some overlapping.
            if (overlaps(range) && !contains(range))
                return true;
        }

        return false;
    }

    private zzan findMatchingMergedRange() {
        for (zzan mergedRange : zzaInternal().zzhInternal().zzaInternal()) {
            if (mergedRange.equals(this))
                return mergedRange;
        }

        return null;
    }

    public final boolean isOutside(int row, int column) {
        return row < this.firstRow || this.lastRow < row || column < this.firstColumn || this.lastColumn < column;
    }

    public final void checkRowColumn(int row, int column) {
        if (isOutside(row, column))
            throw new IllegalArgumentException("Row or column index is invalid or out of required range.");
    }

    public final boolean adjustRowsOnShift(int shiftRow, int shiftRowDirection, int firstColumn, int colunmCount) {
        // Range must overlap shifted columns.
        if (!CellRange.rangesOverlap(this.firstColumn, this.lastColumn, firstColumn, firstColumn + colunmCount - 1))
            return false;

        boolean isAdjusted;

        // When the range starts at or after the shift row, the whole range moves. When it only
        // straddles the shift row, just its end moves. For example, rows 5..9 with shift row 7 and
        // direction +2 become rows 5..11.
        if (getFirstRowIndex() >= shiftRow) {
            // Shift the whole range.
            shiftFirstRow(shiftRow, shiftRowDirection);
            shiftLastRow(shiftRow, shiftRowDirection);
            isAdjusted = true;
        } else if (getLastRowIndex() >= shiftRow) {
            // Shift only the last row.
            shiftLastRow(shiftRow, shiftRowDirection);
            isAdjusted = true;
        } else
            isAdjusted = false;

        return isAdjusted;
    }

    public final boolean adjustColumnsOnShift(int shiftColumn, int shiftColumnDirection, int firstRow, int rowCount) {
        // Range must overlap shifted rows.
        if (!CellRange.rangesOverlap(this.firstRow, this.lastRow, firstRow, firstRow + rowCount - 1))
            return false;

        boolean isAdjusted;

        if (getFirstColumnIndex() >= shiftColumn) {
            // Shift the whole range.
            shiftFirstColumn(shiftColumn, shiftColumnDirection);
            shiftLastColumn(shiftColumn, shiftColumnDirection);
            isAdjusted = true;
        } else if (getLastColumnIndex() >= shiftColumn) {
            // Shift only the last column.
            shiftLastColumn(shiftColumn, shiftColumnDirection);
            isAdjusted = true;
        } else
            isAdjusted = false;

        return isAdjusted;
    }

    public final void shiftFirstRow(int shiftRow, int shiftRowDirection) {
        // The new first row is kept between the shift row and the last sheet row, 1048575.
        firstRow = com.miretia.spreadsheet.internal.zzaw.zzaInternal(firstRow + shiftRowDirection, shiftRow, 1048575);
    }

    public final void shiftLastRow(int shiftRow, int shiftRowDirection) {
        // The new last row's lower limit is one above the shift row, so a range that ends before
        // the shift row stays in place.
        lastRow = com.miretia.spreadsheet.internal.zzaw.zzaInternal(lastRow + shiftRowDirection, shiftRow - 1, 1048575);
    }

    public final void shiftFirstColumn(int shiftColumn, int shiftColumnDirection) {
        firstColumn = com.miretia.spreadsheet.internal.zzaw.zzaInternal(firstColumn + shiftColumnDirection, shiftColumn, 16383);
    }

    public final void shiftLastColumn(int shiftColumn, int shiftColumnDirection) {
        lastColumn = com.miretia.spreadsheet.internal.zzaw.zzaInternal(lastColumn + shiftColumnDirection, shiftColumn - 1, 16383);
    }

    /**
     * Converts the specified reference to a RowColumn instance.
     *
     * @param rangeReference Range reference to be converted.
     * @return RowColumn instance that represents specified reference.
     * @throws IllegalArgumentException
     */
    public static RowColumn positionToRowColumn(String rangeReference) {
        zzar<RowColumn> result = CellRange.parsePosition(rangeReference);
        // A parse failure is turned into an IllegalArgumentException here. parsePosition instead
        // returns a failed result.
        if (!result.zzbInternal())
            throw new IllegalArgumentException("Position is not in format ColumnNameRowName.");

        return result.zzaInternal();
    }

    public static zzar<RowColumn> parsePosition(String rangeReference) {
        zzar<RowColumn> parseResult;

        // Split off the leading column letters.
        Optional<String> columnPart = findColumnPart(rangeReference);
        if (!columnPart.isPresent())
            return zzar.zzbInternal(RowColumn.of(-1, -1));

        Optional<Integer> columnInt = ExcelColumnCollection.zzbInternal(columnPart.get());
        // The row text is the rest of the reference after the column letters. For example, "AB12"
        // gives column part "AB" and row part "12".
        Optional<Integer> rowInt = ExcelRowCollection.zzbInternal(zzaw.zzbInternal(rangeReference, 0, columnPart.get().length()));

        // Get column and row indexes.
        if (columnInt.isPresent() && rowInt.isPresent()) {
            parseResult = zzar.zzaInternal(RowColumn.of(rowInt.get(), columnInt.get()));
        } else
            parseResult = zzar.zzbInternal(RowColumn.of(-1, -1));

        return parseResult;
    }

    public static Optional<String> findColumnPart(String rangeReference) {
        Optional<String> columnPart = Optional.empty();
        boolean letters = false, digits = false;
        // This holds the index of the first digit, or -1 while only letters have been seen.
        int hasDigit = -1;

        for (int i = 0; i < rangeReference.length(); i++) {
            if (hasDigit < 0) {
                // Column can have only uppercase letters.
                if (rangeReference.charAt(i) >= 'A' && rangeReference.charAt(i) <= 'Z')
                    letters = true;
                    // Letters may stop and digits may begin.
                else if (rangeReference.charAt(i) >= '0' && rangeReference.charAt(i) <= '9') {
                    digits = true;
                    hasDigit = i;
                }
                // Letters may stop and invalid characters may begin.
                else {
                    letters = false;
                    digits = false;
                    break;
                }
            } else {
                // Only digits may follow the first digit.
                if (rangeReference.charAt(i) >= '0' && rangeReference.charAt(i) <= '9')
                    digits = true;
                    // Digits may stop and invalid characters may begin.
                else {
                    letters = false;
                    digits = false;
                    break;
                }
            }
        }
        // Both letters and digits are required. "AB" alone or "12" alone yields an empty result,
        // and so does any other character such as ':' or '!'.
        if (letters && digits) {
            columnPart = Optional.of(rangeReference.substring(0, hasDigit));
        }

        return columnPart;
    }

    /**
     * Determines whether both positions are in format ColumnNameRowName.
     *
     * @param topLeftReference     Position of the top left cell.
     * @param bottomRightReference Position of the bottom right cell.
     * @return True if both positions are valid; otherwise, False.
     */
    public static boolean areValidPositions(String topLeftReference, String bottomRightReference) {
        return findColumnPart(topLeftReference).isPresent() && findColumnPart(bottomRightReference).isPresent();
    }

    /**
     * Converts specified row and column to their position reference.
     *
     * @param row    Zero-based row index.
     * @param column Zero-based column index.
     * @return The position reference for specified absolute row and column.
     */
    public static String rowColumnToPosition(int row, int column) {
        String rowColumn = ExcelColumnCollection.columnIndexToName(column) + ExcelRowCollection.rowIndexToName(row);

        return rowColumn;
    }

    /**
     * Determines whether two ranges overlap.
     *
     * @param firstRangeStart  Start index of the first range.
     * @param firstRangeEnd    End index of the first range.
     * @param secondRangeStart Start index of the second range.
     * @param secondRangeEnd   End index of the second range.
     * @return True if first range overlaps second range; otherwise, False.
     */
    public static boolean rangesOverlap(int firstRangeStart, int firstRangeEnd, int secondRangeStart, int secondRangeEnd) {
        // Both ends are inclusive. For example, 2..4 and 4..6 overlap at 4, while 2..4 and 5..6 do
        // not.
        return (firstRangeEnd >= secondRangeStart && secondRangeEnd >= firstRangeStart);
    }

    @Override
    public CellRange zzdInternal() {
        return this;
    }

    /**
     * Copies data validations from the source range to current range.
     * <p>
     * Data validations that don't intersect with source range are not copied.
     * If source and destination ranges are on the same worksheet, source data validations are reused instead of being copied.
     *
     * @param source Source range from which data validation is copied.
     */
    public void copyDataValidations(CellRange source) {
        copyDataValidations(source, 0);
    }

    /**
     * Copies shifted data validations from the source range to current range.
     * <p>
     * Data validations that don't intersect with source range are not copied.
     * If source and destination ranges are on the same worksheet, source data validations are reused instead of being copied.
     *
     * @param source   Source range from which data validation is copied.
     * @param rowShift Shift in rows.
     */
    public void copyDataValidations(CellRange source, int rowShift) {
        copyDataValidations(source, rowShift, 0);
    }

    /**
     * Copies shifted data validations from the source range to current range.
     * <p>
     * Data validations that don't intersect with source range are not copied.
     * If source and destination ranges are on the same worksheet, source data validations are reused instead of being copied.
     *
     * @param source      Source range from which data validation is copied.
     * @param rowShift    Shift in rows.
     * @param columnShift Shift in columns.
     */
    public void copyDataValidations(CellRange source, int rowShift, int columnShift) {
        // Check if source and destination ranges are in same worksheet.
        boolean sourceAndDestinationSameSheet = source.zzaInternal() == zzaInternal();

        for (DataValidation dataValidation : (Iterable<DataValidation>) source.zzaInternal().getDataValidations()) {
            CellRangeCollection intersectingCellRanges = CellRangeCollection.create();

            for (CellRange range : dataValidation.getCellRanges()) {
                // Only the part of each validation range that lies inside the source is carried
                // over.
                CellRange intersection = range.intersect(source);
                if (intersection == null)
                    continue;

                // The intersection keeps its offset from the source's top left corner, placed
                // relative to this range. The shift values grow its size. For example, an
                // intersection of height 2 with rowShift 3 gives height 5.
                int intersectionFirstRow = this.getFirstRowIndex() + (intersection.getFirstRowIndex() - source.getFirstRowIndex());
                int intersectionFirstColumn = this.getFirstColumnIndex() + (intersection.getFirstColumnIndex() - source.getFirstColumnIndex());
                int intersectionWidth = intersection.getWidth() + columnShift;
                int intersectionHeight = intersection.getHeight() + rowShift;

                intersectingCellRanges.addRange(new CellRange(zzaInternal(), intersectionFirstRow, intersectionFirstColumn, intersectionFirstRow + intersectionHeight - 1, intersectionFirstColumn + intersectionWidth - 1));
            }

            // If some cell ranges are in intersection.
            if (intersectingCellRanges.size() > 0) {
                DataValidation destinationDataValidation = null;
                if (sourceAndDestinationSameSheet) {
                    // Reuse same data validation if source and destination ranges are on same worksheet.
                    destinationDataValidation = dataValidation;
                } else {
                    // Copy data validation to other worksheet.
                    destinationDataValidation = new DataValidation(dataValidation, zzaInternal());
                    destinationDataValidation.getCellRanges().clear();
                    zzaInternal().getDataValidations().add(destinationDataValidation);
                }

                // Apply collected intersection cell ranges to the new or existing data validation.
                for (CellRange range : intersectingCellRanges)
                    destinationDataValidation.getCellRanges().addRange(range);
            }
        }
    }

    /**
     * Shift conditional formatting cell ranges from the source range to current range.
     *
     * @param source Range that is checked for conditional formatting.
     */
    public void copyConditionalFormatting(CellRange source) {
        copyConditionalFormatting(source, 0);
    }

    /**
     * Shift conditional formatting cell ranges from the source range to current range.
     *
     * @param source   Range that is checked for conditional formatting.
     * @param rowShift Shift in rows.
     */
    public void copyConditionalFormatting(CellRange source, int rowShift) {
        copyConditionalFormatting(source, rowShift, 0);
    }

    /**
     * Shift conditional formatting cell ranges from the source range to current range.
     *
     * @param source      Range that is checked for conditional formatting.
     * @param rowShift    Shift in rows.
     * @param columnShift Shift in columns.
     */
    public void copyConditionalFormatting(CellRange source, int rowShift, int columnShift) {
        // Check if source and destination ranges are in same worksheet.
        boolean sourceAndDestinationSameSheet = source.zzaInternal() == zzaInternal();

        for (ConditionalFormatRule conditionalFormatting : source.zzaInternal().getConditionalFormatting()) {
            com.miretia.spreadsheet.internal.excelreference.zzh collector = new com.miretia.spreadsheet.internal.excelreference.zzh();

            // Iterate references of conditional formatting and collect all ranges that are intersecting with specified range.
            for (com.miretia.spreadsheet.internal.excelreference.zzf reference : com.miretia.spreadsheet.internal.excelreference.zzh.zzaInternal(source.zzaInternal().getParent(), conditionalFormatting.getAppliesTo(), source.zzaInternal())) {
                switch (reference.zzfInternal()) {
                    case ABSTRACT_RANGE:
                        com.miretia.spreadsheet.internal.excelreference.zza rangeReference = (com.miretia.spreadsheet.internal.excelreference.zza) reference;
                        // Filter only actual ranges like CellRange and ExcelCell.
                        if (!(rangeReference.zzgInternal() instanceof AbstractRange))
                            continue;

                        CellRange rangeItems = null;
                        if (rangeReference.zzgInternal() instanceof CellRange)
                            rangeItems = (CellRange) rangeReference.zzgInternal();
                        else if (rangeReference.zzgInternal() instanceof ExcelCell)
                            rangeItems = ((ExcelCell) rangeReference.zzgInternal()).zzdInternal();

                        if (rangeItems == null)
                            continue;

                        // First determine if intersection is possible.
                        CellRange intersection = rangeItems.intersect(source);
                        if (intersection == null)
                            continue;

                        int intersectionFirstRow = this.getFirstRowIndex() + (intersection.getFirstRowIndex() - source.getFirstRowIndex());
                        int intersectionFirstColumn = this.getFirstColumnIndex() + (intersection.getFirstColumnIndex() - source.getFirstColumnIndex());
                        int intersectionWidth = intersection.getWidth() + columnShift;
                        int intersectionHeight = intersection.getHeight() + rowShift;

                        collector.zzaInternal(rangeReference.zzaInternal(new CellRange(zzaInternal(), intersectionFirstRow, intersectionFirstColumn, intersectionFirstRow + intersectionHeight - 1, intersectionFirstColumn + intersectionWidth - 1)));
                        break;
                    default:
                        break;
                }
            }

            // If some cell ranges are in intersection.
            if (collector.zzaInternal() > 0) {
                if (sourceAndDestinationSameSheet) {
                    // Merge collected intersections with current conditional formatting rule.
                    conditionalFormatting.setAppliesTo(conditionalFormatting.getAppliesTo() + " " + collector.zzaInternal(' '));
                } else {
                    // Copy conditional formatting to other worksheet.
                    ConditionalFormatRule newRule = ConditionalFormatRule.create(zzaInternal().getConditionalFormatting(), conditionalFormatting);
                    newRule.setAppliesTo(collector.zzaInternal(' '));
                    zzaInternal().getConditionalFormatting().add(newRule);
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        // Equality requires the exact same class, the same worksheet instance and the same four
        // bounds. hashCode uses the same fields.
        if (getClass() != obj.getClass())
            return false;
        final CellRange other = (CellRange) obj;

        return zzaInternal() == other.zzaInternal() && firstRow == other.firstRow && firstColumn == other.firstColumn && lastRow == other.lastRow && lastColumn == other.lastColumn;
    }

    @Override
    public int hashCode() {
        int result = zzas.zzaInternal(new Integer[]{zzaInternal().hashCode(), firstRow, firstColumn, lastRow, lastColumn});
        return result;
    }
}
