/*
 * Manages the rows of one worksheet. It converts between row names and zero-based indexes,
 * validates indexes against a fixed limit of 1048576 rows, and inserts, copies and removes whole
 * rows or row-wise blocks of cells. Rows are stored in the list returned by zziInternal(), where a
 * null entry stands for a row with no stored data. Row operations first validate their arguments
 * and check tables, then shift the storage. The overridden zz methods each bring one kind of
 * dependent object in step with a shift described by an item index, a signed item count and a
 * column span: merged ranges, defined names, formulas, page breaks, tables, data validations,
 * conditional formatting and drawing anchors.
 */
package com.miretia.spreadsheet;

import com.miretia.internal.calculationengine.expressions.ExpressionType;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzar;
import com.miretia.internal.core.zzo;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRule;
import com.miretia.spreadsheet.conditionalformatting.ConditionalFormatRuleCollection;
import com.miretia.spreadsheet.conditionalformatting.FormulaCondition;
import com.miretia.spreadsheet.internal.calculationengine.zza.zzb;
import com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext;
import com.miretia.spreadsheet.internal.excelreference.ExcelReferenceType;
import com.miretia.spreadsheet.internal.excelreference.zza;
import com.miretia.spreadsheet.internal.excelreference.zzf;
import com.miretia.spreadsheet.internal.excelreference.zzh;
import com.miretia.spreadsheet.internal.excelreference.zzj;
import com.miretia.spreadsheet.internal.zzac;
import com.miretia.spreadsheet.internal.zzan;
import com.miretia.spreadsheet.internal.zzao;
import com.miretia.spreadsheet.internal.zzaw;
import com.miretia.spreadsheet.internal.zzp;
import com.miretia.spreadsheet.internal.zzt;
import com.miretia.spreadsheet.tables.Table;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * Represents a collection of rows in a worksheet.
 */
public final class ExcelRowCollection extends ExcelRowColumnCollectionBaseGeneric<ExcelRow>
{
    /**
     * Creates a collection bound to the given worksheet without copying any row data.
     */
    ExcelRowCollection(ExcelWorksheet worksheet)
    {
        super(worksheet);
    }

    /**
     * Builds a collection for newWorksheet from the state of source. Each stored row is copied
     * with a zzac constructor that receives both worksheets, and null slots are kept as null, so
     * every copied row keeps the index it had in source.
     */
    ExcelRowCollection(ExcelWorksheet newWorksheet, ExcelRowCollection source)
    {
        super(newWorksheet);

        zzcInternal(source.zzdInternal());

        for (zzt rowItem : source.zziInternal())
        {
            zzac row = (zzac) rowItem;
            // Appending in the source's order preserves row positions, because the new list starts
            // from whatever the base constructor and zzcInternal left in it.
            zziInternal().add(row != null ? new zzac(getWorksheet(), source.getWorksheet(), row) : null);
        }
    }

    /**
     * The maximum number of rows in a worksheet.
     *
     * @return The value of 1048576.
     */
    @Override
    public int zzaInternal()
    {
        // A fixed 2^20 rows. The static zzbInternal(int) accepts indexes 0 to 1048575 to match
        // this, and zzgInternal rejects insert heights of this size or larger.
        return 1048576;
    }

    @Override
    public ExcelRow get(int index)
    {
        // The index is checked only against the fixed limit and not against size(), so any index
        // from 0 to 1048575 yields a row object, while -1 or 1048576 throws
        // IndexOutOfBoundsException.
        zzbInternal(index);
        return ExcelRow.create(getWorksheet(), index);
    }

    @Override
    protected Iterable<ExcelRow> zzbInternal()
    {
        // Each call to iterator() builds a new zzy over this collection, so the returned Iterable
        // can be traversed more than once.
        return () -> new zzy(this);
    }

    /**
     * Removes row at the specified index.
     *
     * @param rowIndex Zero-based index of the row.
     */
    public void remove(int rowIndex)
    {
        // Delegates with a count of one, so the same argument checks and table rules apply.
        remove(rowIndex, 1);
    }

    /**
     * Removes the specified number of rows starting at the specified row index.
     *
     * @param rowIndex Zero-based index of the first row to be removed.
     * @param rowCount The number of rows to remove.
     */
    public void remove(int rowIndex, int rowCount)
    {
        // Only negative values are rejected here; rowIndex is not compared with the row limit in
        // this method.
        if (rowIndex < 0)
        {
            throw new IndexOutOfBoundsException("Illegal rowIndex argument: " + rowIndex
                + ". Must be greater or equal to 0.");
        }
        else if (rowCount < 0)
        {
            throw new IndexOutOfBoundsException("Illegal rowCount argument: " + rowCount
                + ". Must be greater or equal to 0.");
        }
        // Table checks run before anything changes, so an exception about a table's header row or
        // about removing all of its data rows leaves the sheet untouched. The returned tables are
        // those whose totals row falls in the removed span, and they are kept for the step after
        // the shift.
        Iterable<Table> tablesToRemove = getTablesToRemove(rowIndex, rowIndex + rowCount - 1);
        for (int i = 0; i < rowCount; i++)
        {
            int rIndex = rowIndex + i;
            // Rows at or beyond size() have no stored entry, so only existing rows get zzbInternal
            // called on their allocated cells before the shift.
            if (rIndex < size())
            {
                get(rIndex).getAllocatedCells().zzbInternal();
            }
        }
        // Internal row removal.
        zzcInternal(rowIndex, rowCount);

        // These tables lost their totals row in the removal, so each one gets
        // updateTotalsRow(false, true) only after the rows are gone.
        for (Table tableToRemove : tablesToRemove)
        {
            tableToRemove.updateTotalsRow(false, true);
        }
    }

    /**
     * Inserts an empty row at the specified index.
     *
     * @param rowIndex Zero-based index where row should be inserted.
     */
    public void insertEmpty(int rowIndex)
    {
        insertEmpty(rowIndex, 1);
    }

    /**
     * Inserts the specified number of empty rows starting at the specified row index.
     *
     * @param rowIndex Zero-based index of the first new row.
     * @param rowCount Total number of empty rows to be inserted.
     */
    public void insertEmpty(int rowIndex, int rowCount)
    {
        // The upper bound of rowIndex is checked later, when zzaInternal(int, int, ExcelRow) calls
        // the zzaInternal(int) override.
        if (rowIndex < 0)
        {
            throw new IndexOutOfBoundsException("Illegal rowIndex argument: " + rowIndex
                + ". Must be greater or equal to 0.");
        }
        else if (rowCount < 0)
        {
            throw new IndexOutOfBoundsException("Illegal rowCount argument: " + rowCount
                + ". Must be greater or equal to 0.");
        }

        // A null source row tells the shared insert routine to leave the new slots empty and to
        // skip the copy steps.
        zzaInternal(rowIndex, rowCount, null);
    }

    /**
     * Inserts a copy of the source row at the specified index.
     *
     * @param rowIndex  Zero-based index where row should be inserted.
     * @param sourceRow Row that should be copied.
     */
    public void insertCopy(int rowIndex, ExcelRow sourceRow)
    {
        // Delegates with a count of one.
        insertCopy(rowIndex, 1, sourceRow);
    }

    /**
     * Inserts the specified number of copies of the source row starting at the specified row index.
     *
     * @param rowIndex  Zero-based index of the first new row.
     * @param rowCount  Total number of rows to be inserted.
     * @param sourceRow Row that should be copied.
     */
    public void insertCopy(int rowIndex, int rowCount, ExcelRow sourceRow)
    {
        if (rowIndex < 0)
        {
            throw new IndexOutOfBoundsException("Illegal rowIndex argument: " + rowIndex
                + ". Must be greater or equal to 0.");
        }
        else if (rowCount < 0)
        {
            throw new IndexOutOfBoundsException("Illegal rowCount argument: " + rowCount
                + ". Must be greater or equal to 0.");
        }

        // Passing a null sourceRow here gives the same result as insertEmpty.
        zzaInternal(rowIndex, rowCount, sourceRow);
    }

    @Override
    protected void zzaInternal(int index)
    {
        // Rejects indexes outside 0 to 1048575 before the base class handles the index.
        zzbInternal(index);

        super.zzaInternal(index);
    }

    @Override
    protected int zzaInternal(String indexString)
    {
        // Lets the base class accept row names wherever it accepts indexes, using the one-based to
        // zero-based conversion in rowNameToIndex.
        return rowNameToIndex(indexString);
    }

    @Override
    protected void zzaInternal(int itemIndex, int itemCount, int minimumSecondaryItemIndex, int secondaryItemCount)
    {
        // The merged-range set is rebuilt rather than edited in place. Each range is shifted with
        // adjustRowsOnShift, ranges whose height falls below 1 (all of their rows removed) are
        // left out, and the new zzao then replaces the worksheet's set.
        zzao mergedRanges = getWorksheet().zzhInternal();

        zzao temp = new zzao();
        for (zzan mergedRange : mergedRanges.zzaInternal())
        {
            mergedRange.adjustRowsOnShift(itemIndex, itemCount, minimumSecondaryItemIndex, secondaryItemCount);

            if (mergedRange.getHeight() >= 1)
            {
                temp.zzaInternal(mergedRange);
            }
        }

        getWorksheet().zzaInternal(temp);
    }

    @Override
    protected void zzbInternal(int itemIndex, int itemCount, int minimumSecondaryItemIndex, int secondaryItemCount)
    {
        // Defined names belong to the workbook, so every name is scanned. A reference is shifted
        // only if it is an abstract range that targets this worksheet and passes isRangeInColumns.
        // Other reference types fall through the switch unchanged.
        ExcelFile workbook = getWorksheet().getParent();
        for (DefinedName definedName : workbook.getDefinedNames())
        {
            zzh references = definedName.zzaInternal();
            for (int i = 0; i < references.zzaInternal(); i++)
            {
                zzf reference = references.zzaInternal(i);
                switch (reference.zzfInternal())
                {
                    case ABSTRACT_RANGE:
                        zza abstractRange = (zza) reference;
                        if (abstractRange.zzhInternal() == getWorksheet() && isRangeInColumns(abstractRange, minimumSecondaryItemIndex, secondaryItemCount))
                        {
                            abstractRange.zzaInternal(itemIndex, itemCount, minimumSecondaryItemIndex, secondaryItemCount);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void zzcInternal(int itemIndex, int itemCount, int minimumSecondaryItemIndex, int secondaryItemCount)
    {
        // Formulas in every worksheet of the workbook are scanned, because a formula on any sheet
        // can refer to this one. The map serves as a set of FormulaValue objects already visited,
        // so a formula object reached from several cells is rewritten only once.
        CellCalculationContext context = null;

        HashMap<com.miretia.spreadsheet.internal.FormulaValue, Object> formulas = new HashMap<>();
        for (ExcelWorksheet worksheet : getWorksheet().getWorksheetCollection())
        {
            for (ExcelCell cell : worksheet.getCells().getUsedCells())
            {
                com.miretia.spreadsheet.internal.FormulaValue formula = cell.zzmInternal();
                if ( formula != null && !formulas.containsKey(formula))
                {
                    // A single context is created from the first formula cell and then reused for
                    // each later cell through its zzbInternal and zzaInternal calls, rather than
                    // built anew per cell.
                    if (context == null)
                    {
                        context = new CellCalculationContext(cell);
                    }
                    else
                    {
                        context.zzbInternal(cell);
                        context.zzaInternal(cell);
                    }

                    // The callback returns a boolean for each reference expression. Abstract
                    // ranges on this sheet return the result of their own shift. Table references
                    // on this sheet return whether the table overlaps the affected block. That
                    // block starts one row above itemIndex and spans the columns clipped to the
                    // sheet width. For example, itemIndex 5, itemCount -2, columns 0 to 2 and
                    // width 10 give rows 4 to 6 and columns 0 to 2. Any other expression returns
                    // false.
                    formula.zzaInternal(context, expression ->
                    {
                        if (expression.zzbInternal() == ExpressionType.REFERENCE)
                        {
                            final zzf reference = ((zzb)expression).zzaInternal();
                            switch (reference.zzfInternal())
                            {
                                case ABSTRACT_RANGE:
                                    zza abstractRange = (zza) reference;
                                    if (abstractRange.zzhInternal() == getWorksheet())
                                    {
                                        return abstractRange.zzaInternal(itemIndex, itemCount, minimumSecondaryItemIndex, secondaryItemCount);
                                    }
                                    break;
                                case TABLE:
                                    zzj tableReference = (zzj)reference;
                                    if (tableReference.zzcInternal().zzaInternal() == getWorksheet())
                                    {
                                        return tableReference.zzcInternal().overlaps(
                                            getWorksheet().getCells().getSubrangeAbsolute(
                                                Math.max(0, itemIndex - 1),
                                                minimumSecondaryItemIndex,
                                                itemIndex + Math.abs(itemCount) - 1,
                                                Math.min(minimumSecondaryItemIndex + secondaryItemCount, getWorksheet().getCells().getWidth()) - 1));
                                    }
                                    break;
                            }
                        }
                        return false;
                    });

                    // The formula is recorded only after it has been rewritten, so later cells
                    // that share this FormulaValue skip it.
                    formulas.put(formula, null);
                }
            }
        }
    }

    @Override
    protected void zzaInternal(int start, int end)
    {
        // Builds a new page-break collection that keeps only the breaks for which
        // zzaInternal(start, end) returns true, then assigns it to the worksheet field directly.
        HorizontalPageBreakCollection horizontalPageBreaks = getWorksheet().horizontalPageBreaks;
        HorizontalPageBreakCollection updatedPageBreaks = new HorizontalPageBreakCollection();

        for (HorizontalPageBreak pageBreak : (Iterable<HorizontalPageBreak>) horizontalPageBreaks)
        {
            if (pageBreak.zzaInternal(start, end))
            {
                updatedPageBreaks.add(pageBreak);
            }
        }

        getWorksheet().horizontalPageBreaks = updatedPageBreaks;
    }

    @Override
    protected void zzdInternal(int itemIndex, int itemCount, int minimumSecondaryItemIndex, int secondaryItemCount)
    {
        // A non-negative count lets every table adjust itself. A negative count means rows were
        // removed: tables that zzaw.zzbInternal matches against the removed span (first row,
        // height, itemIndex, -itemCount) are deleted, and the rest are adjusted.
        if (itemCount >= 0)
        {
            for (Table table : getWorksheet().getTables())
            {
                table.onCellsRemoved(itemIndex, itemCount, minimumSecondaryItemIndex, secondaryItemCount);
            }
        }
        else
        {
            // Walks backwards so that remove(i) does not shift tables that have not yet been
            // visited.
            for (int i = getWorksheet().getTables().size() - 1; i >= 0; i--)
            {
                Table table = getWorksheet().getTables().get(i);
                if (zzaw.zzbInternal(table.getRange().getFirstRowIndex(), table.getRange().getHeight(), itemIndex, -itemCount))
                {
                    getWorksheet().getTables().remove(i);
                }
                else
                {
                    table.onCellsRemoved(
                        itemIndex,
                        itemCount,
                        minimumSecondaryItemIndex,
                        secondaryItemCount);
                }
            }
        }
    }

    @Override
    protected void zzeInternal(int itemIndex, int itemCount, int minimumSecondaryItemIndex, int secondaryItemCount)
    {
        // Returns early when there are no validations. Otherwise a new collection is filled
        // instead of the old one being edited, and three settings of the old collection are
        // carried over before any validation is added.
        DataValidationCollection dataValidations = getWorksheet().getDataValidations();
        if (dataValidations.size() == 0)
        {
            return;
        }

        DataValidationCollection updatedDataValidations = DataValidationCollection.zzdInternal();
        updatedDataValidations.zzaInternal(dataValidations.zzaInternal());
        updatedDataValidations.zzaInternal(dataValidations.zzbInternal());
        updatedDataValidations.zzbInternal(dataValidations.zzcInternal());

        for (DataValidation dataValidation : (Iterable<DataValidation>) dataValidations)
        {
            // Iterates backwards because ranges may be removed. Merged ranges, full-column ranges
            // and ranges that end above itemIndex are not shifted. Any range whose height becomes
            // 0 is dropped, and a validation left with no ranges is not copied into the new
            // collection.
            for (int i = dataValidation.getCellRanges().size() - 1; i >= 0; i--)
            {
                CellRange dataValidationRange = dataValidation.getCellRanges().get(i);

                if (!dataValidationRange.isMerged())
                {
                    if (!dataValidationRange.isFullColumns() && dataValidationRange.getLastRowIndex() >= itemIndex)
                    {
                        dataValidationRange.adjustRowsOnShift(itemIndex, itemCount, minimumSecondaryItemIndex, secondaryItemCount);
                    }
                }

                if (dataValidationRange.getHeight() == 0)
                {
                    dataValidation.getCellRanges().remove(i);
                }
            }

            if (dataValidation.getCellRanges().size() > 0)
            {
                updatedDataValidations.add(dataValidation);
            }
        }

        // The rebuilt collection replaces the worksheet's validations as a whole.
        getWorksheet().setDataValidations(updatedDataValidations);
    }

    @Override
    protected void zzfInternal(int itemIndex, int itemCount, int minimumSecondaryItemIndex, int secondaryItemCount)
    {
        ConditionalFormatRuleCollection conditionalFormatting = getWorksheet().getConditionalFormatting();
        if (conditionalFormatting.size() == 0)
        {
            return;
        }

        // One context, taken from the sheet's first cell, is shared by every rule's formula
        // rewrite.
        CellCalculationContext context = new CellCalculationContext(getWorksheet().getCells().get(0));

        // Runs from the last rule down, so that conditionalFormatting.remove(i) does not disturb
        // rules still to be visited.
        for (int i = conditionalFormatting.size() - 1; i >= 0; i--)
        {
            ConditionalFormatRule conditionalFormatRule = conditionalFormatting.get(i);

            // The rule's applies-to text is parsed into references that are resolved against this
            // workbook and worksheet.
            zzh references = zzh.zzaInternal(
                getWorksheet().getParent(), conditionalFormatRule.getAppliesTo(), getWorksheet());

            // The reference cell before the shift is compared with the one after it to measure a
            // column shift. For example, column 2 before and column 4 after give columnShift 2. If
            // no cell is found after the shift, the old cell is used and the shift is 0.
            ExcelCell referenceCell = zzaInternal(references);

            boolean updated = false;

            for (int j = references.zzaInternal() - 1; j >= 0; j--)
            {
                zzf reference = references.zzaInternal(j);
                switch (reference.zzfInternal())
                {
                    case ABSTRACT_RANGE:
                        zza abstractRange = (zza) reference;

                        // A rule is marked updated only when its range's shift reports true. Among
                        // those references, any whose target is now an ExcelWorksheet is removed
                        // from the list.
                        if (abstractRange.zzaInternal(itemIndex, itemCount, minimumSecondaryItemIndex, secondaryItemCount))
                        {
                            updated = true;

                            if (abstractRange.zzgInternal() instanceof ExcelWorksheet)
                            {
                                references.zzbInternal(j);
                            }
                        }
                        break;
                }
            }

            ExcelCell adjustedReferenceCell = zzaInternal(references);
            if (adjustedReferenceCell == null)
            {
                adjustedReferenceCell = referenceCell;
            }

            int columnShift = referenceCell != null && adjustedReferenceCell != null
                ? adjustedReferenceCell.getColumn().getIndex() - referenceCell.getColumn().getIndex()
                : 0;

            if (conditionalFormatRule.getCondition() instanceof FormulaCondition)
            {
                FormulaCondition condition = (FormulaCondition)conditionalFormatRule.getCondition();
                String formulaStr = condition.getFormula();

                // The stored formula has no leading "=", but the parser is given one. For example,
                // "A1>0" is parsed as "=A1>0", and the prefix is stripped again before the result
                // is stored back.
                if (!formulaStr.startsWith("="))
                {
                    formulaStr = "=" + formulaStr;
                }

                com.miretia.spreadsheet.internal.FormulaValue formula = new com.miretia.spreadsheet.internal.FormulaValue(getWorksheet(), formulaStr);

                formula.zzaInternal(context, expression ->
                {
                    if (expression.zzbInternal() == ExpressionType.REFERENCE)
                    {
                        final zzf reference = ((zzb)expression).zzaInternal();
                        switch (reference.zzfInternal())
                        {
                            case ABSTRACT_RANGE:
                                zza abstractRange = (zza) reference;
                                if (abstractRange.zzhInternal() == getWorksheet())
                                {
                                    // Depending on zzaInternal(abstractRange, true), a reference
                                    // either takes the same row shift as the cells or is moved by
                                    // columnShift, so that relative formulas follow their anchor
                                    // cell.
                                    return zzaInternal(abstractRange, true)
                                        ? abstractRange.zzaInternal(itemIndex, itemCount, minimumSecondaryItemIndex, secondaryItemCount)
                                        : abstractRange.zzaInternal(columnShift, true);
                                }
                                break;
                        }
                    }
                    return false;
                });

                String formulaStrNew = formula.zzbInternal();
                // The condition is written back only when the string comparison reports that
                // rewriting changed the text, so rules that did not change keep their exact
                // formula text.
                if (!com.miretia.internal.core.zzaw.zzaInternal(formulaStr, formulaStrNew))
                {
                    if (formulaStrNew.startsWith("="))
                    {
                        formulaStrNew = formulaStrNew.substring(1);
                    }

                    condition.setFormula(formulaStrNew);
                }
            }

            // An updated rule gets its remaining references joined with spaces as its new
            // applies-to text. If no references remain, the whole rule is removed.
            if (updated)
            {
                if (references.zzaInternal() > 0)
                {
                    conditionalFormatRule.setAppliesTo(references.zzaInternal(' '));
                }
                else
                {
                    conditionalFormatting.remove(i);
                }
            }
        }
    }

    @Override
    public zzar<ExcelRowColumnCollectionBaseGeneric.DrawingPositionIndexes> zzaInternal(ExcelDrawingPosition position, int itemIndex, int itemCount)
    {
        // Packs the anchor's from and to row indexes and offsets for the caller. The choice
        // between zzar.zzaInternal and zzar.zzbInternal depends on zzaw.zzbInternal over the
        // anchor's column span. For example, from column 2 to column 4 gives start 2 and width 3.
        AnchorCell from = position.getFrom();
        AnchorCell to = position.getTo();

        DrawingPositionIndexes positionIndexes = DrawingPositionIndexes.zzaInternal(
            from.getRow().getIndex(),
            from.getRowOffset(),
            to.getRow().getIndex(),
            to.getRowOffset());

        return zzaw.zzbInternal(from.getColumn().getIndex(), to.getColumn().getIndex() - from.getColumn().getIndex() + 1, itemIndex, itemCount)
            ? zzar.zzaInternal(positionIndexes)
            : zzar.zzbInternal(positionIndexes);
    }

    @Override
    public void zzaInternal(ExcelDrawingPosition position, int fromItemIndex, long fromOffset, int toItemIndex, long toOffset)
    {
        AnchorCell from = position.getFrom();
        AnchorCell to = position.getTo();

        // Each get call validates its index against the row limit. An invalid toItemIndex throws
        // only after the from anchor has already been set.
        from.setRow(get(fromItemIndex));
        from.setRowOffset(fromOffset);

        to.setRow(get(toItemIndex));
        to.setRowOffset(toOffset);
    }

    /**
     * Shared insert routine for empty and copied rows. The source row's single-row merges are
     * captured before anything moves, because the insertion can push the source row down.
     */
    public void zzaInternal(int rowIndex, int rowCount, ExcelRow sourceRow)
    {
        Iterable<CellRange> mergedRanges = getMergedRanges(sourceRow);

        // Validates rowIndex through the override, which throws for indexes outside 0 to 1048575.
        zzaInternal(rowIndex);

        // Runs the base-class shift for rowCount rows before any slots are added to the row list.
        zzdInternal(rowIndex, rowCount);
        List<ExcelRow> temp = new ArrayList<>();

        // Inserts rowCount null slots at rowIndex, pushing the existing rows down. temp collects
        // row objects for rowIndex through rowIndex+rowCount-1, in descending order.
        for (int i = rowCount - 1; i >= 0; i--)
        {
            zziInternal().add(rowIndex, null);
            temp.add(ExcelRow.create(getWorksheet(), rowIndex + i));
        }

        for (int i = rowCount - 1; i >= 0; i--)
        {
            // When the source has stored data, each new slot gets its own zzac copy of it;
            // otherwise the slots stay null, meaning empty rows.
            if (sourceRow != null && sourceRow.zzkInternal().zzcInternal() != null)
            {
                zziInternal().set(
                    rowIndex + i,
                    new zzac(getWorksheet(), sourceRow.getWorksheet(), (zzac)sourceRow.zzkInternal().zzcInternal()));
            }
        }

        // Merged ranges that span the insertion point are enlarged, so that inserting inside a
        // merge does not split it.
        adjustMergedRangesForInsert(rowIndex, rowCount);

        // When the source row is on this sheet at or below the insertion point, the insertion has
        // pushed it down. For example, source row 10 with 3 rows inserted at row 4 gives 13. A
        // source on another sheet or above rowIndex keeps its index, and a null source gives an
        // unused 0.
        int sourceRowIndex = sourceRow != null
            ? sourceRow.getIndex()
            + ((sourceRow.getWorksheet() == getWorksheet() && rowIndex <= sourceRow.getIndex()) ? rowCount : 0)
            : 0;

        if (sourceRow != null)
        {
            // Formulas copied into the new rows are re-based relative to the source row's current
            // position.
            adjustFormulasForInsert(rowIndex, rowCount, sourceRowIndex);
        }

        // Recreates each captured single-row merge, over the same columns, on every new row.
        mergeRanges(mergedRanges, temp);

        if (sourceRow != null)
        {
            // Data validations and conditional formats are copied from the source row, looked up
            // at its shifted index, onto the cells of the new rows, with rowCount passed along.
            CellRange sourceCells = sourceRow.getWorksheet().getRows().get(sourceRowIndex).getCells();

            CellRange subrange = get(rowIndex).getCells();

            subrange.copyDataValidations(sourceCells, rowCount);

            subrange.copyConditionalFormatting(sourceCells, rowCount);
        }

        zzdInternal(zzfInternal() + 1);
    }

    /**
     * Makes newly shifted-in cells inherit validation from the row above. Each validation range
     * that overlaps row rowIndex-1 within the column span gains a range over the new rows, clipped
     * to both column spans. For example, a validation on columns 1 to 5 and an insert of 2 rows on
     * columns 3 to 8 at row 10 adds rows 10 to 11, columns 3 to 5. Row 0 has no row above, so
     * nothing is extended.
     */
    private void extendDataValidations(int rowIndex, int rowCount, int columnIndex, int columnCount)
    {
        if (rowIndex == 0)
        {
            return;
        }

        CellRange dataValidationRange, sourceRowRange = new CellRange(getWorksheet(), rowIndex - 1, columnIndex, rowIndex - 1, columnIndex + columnCount - 1);
        for (DataValidation dataValidation : (Iterable<DataValidation>) getWorksheet().getDataValidations())
        {
            // Takes a snapshot array because addRange changes the list while it is being scanned.
            Object[] ranges = dataValidation.getCellRanges().toArray();
            for (int i = 0, length = ranges.length; i < length; i++)
            {
                dataValidationRange = (CellRange)ranges[i];

                if (dataValidationRange.overlaps(sourceRowRange))
                {
                    dataValidation.getCellRanges().addRange(
                        new CellRange(
                            getWorksheet(),
                            rowIndex,
                            Math.max(columnIndex, dataValidationRange.getFirstColumnIndex()),
                            rowIndex + rowCount - 1,
                            Math.min(columnIndex + columnCount - 1, dataValidationRange.getLastColumnIndex())));
                }
            }
        }
    }

    /**
     * Does for conditional formatting what extendDataValidations does for validations. An
     * overlapping rule gets the clipped range name appended to its applies-to text after a space.
     * Only abstract-range references whose target is an AbstractRange with a non-null cell range
     * are considered.
     */
    private void extendConditionalFormatting(int rowIndex, int rowCount, int columnIndex, int columnCount)
    {
        if (rowIndex == 0)
        {
            return;
        }

        CellRange dataValidationRange, sourceRowRange = new CellRange(getWorksheet(), rowIndex - 1, columnIndex, rowIndex - 1, columnIndex + columnCount - 1);
        for (ConditionalFormatRule conditionalFormatRule : getWorksheet().getConditionalFormatting())
        {
            for (zzf reference : zzh.zzaInternal(getWorksheet().getParent(), conditionalFormatRule.getAppliesTo(), getWorksheet()))
            {
                if (reference.zzfInternal() == ExcelReferenceType.ABSTRACT_RANGE)
                {
                    Object target = reference.zzgInternal();
                    if (target instanceof AbstractRange)
                    {
                        dataValidationRange = ((AbstractRange)target).zzdInternal();
                        if (dataValidationRange != null && dataValidationRange.overlaps(sourceRowRange))
                        {
                            conditionalFormatRule.setAppliesTo(
                                conditionalFormatRule.getAppliesTo()
                                + ' '
                                + new CellRange(
                                    getWorksheet(),
                                    rowIndex,
                                    Math.max(columnIndex, dataValidationRange.getFirstColumnIndex()),
                                    rowIndex + rowCount - 1,
                                    Math.min(columnIndex + columnCount - 1, dataValidationRange.getLastColumnIndex())).getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Called before any data moves. It throws IllegalStateException if a merged range or table
     * that reaches row rowIndex or below is matched by zzaw.zzaInternal against the column span,
     * so such a call fails without partial changes.
     */
    private void checkMergedRangesAndTables(int rowIndex, int columnIndex, int columnCount)
    {
        for (zzan mergedRange : getWorksheet().zzhInternal().zzaInternal())
        {
            if (mergedRange.getLastRowIndex() >= rowIndex
                && zzaw.zzaInternal(
                mergedRange.getFirstColumnIndex(),
                mergedRange.getWidth(),
                columnIndex,
                columnCount))
            {
                throw new IllegalStateException("Cannot split merged range.");
            }
        }

        for (Table table : getWorksheet().getTables())
        {
            if (table.getRange().getLastRowIndex() >= rowIndex
                && zzaw.zzaInternal(
                    table.getRange().getFirstColumnIndex(),
                    table.getRange().getWidth(),
                    columnIndex,
                    columnCount))
            {
                throw new IllegalStateException("Cannot split table.");
            }
        }
    }

    /**
     * Sorts the tables that the removed rows overlap, excluding those that zzaw.zzbInternal
     * matches for the whole span. Removing a header row throws an exception, and so does a span
     * that zzaw.zzbInternal matches against the data range ("all rows"). A table whose totals row
     * is in the span is collected for updating after the removal.
     */
    private Iterable<Table> getTablesToRemove(int firstRowIndex, int lastRowIndex)
    {
        List<Table> tablesToRemove = new ArrayList<>();
        for (Table table : getWorksheet().getTables())
        {
            if (CellRange.rangesOverlap(
                firstRowIndex,
                lastRowIndex,
                table.getRange().getFirstRowIndex(),
                table.getRange().getLastRowIndex())
                && !zzaw.zzbInternal(
                    table.getRange().getFirstRowIndex(),
                    table.getRange().getHeight(),
                    firstRowIndex,
                    lastRowIndex - firstRowIndex + 1))
            {
                if (CellRange.rangesOverlap(
                    firstRowIndex,
                    lastRowIndex,
                    table.getRange().getFirstRowIndex(),
                    table.getRange().getFirstRowIndex()))
                {
                    throw new IllegalStateException("Cannot remove header row on table '" + table.getName() + "'.");
                }
                else if (zzaw.zzbInternal(
                    table.getDataRange().getFirstRowIndex(),
                    table.getDataRange().getHeight(),
                    firstRowIndex,
                    lastRowIndex - firstRowIndex + 1))
                {
                    throw new IllegalStateException("Cannot remove all rows on table '" + table.getName() + "'.");
                }
                else if (table.hasTotalsRow() && CellRange.rangesOverlap(
                    firstRowIndex,
                    lastRowIndex,
                    table.getRange().getLastRowIndex(),
                    table.getRange().getLastRowIndex()))
                {
                    tablesToRemove.add(table);
                }
            }
        }
        return tablesToRemove;
    }

    /**
     * Inserts a range of empty cells into the worksheet and shifts other cells down.
     */
    public void zzgInternal(int rowIndex, int columnIndex, int columnCount, int rowCount)
    {
        // Validates the row and column indexes first, and rejects any height equal to or above
        // 1048576 with a message that formats the limit through zzo.
        zzbInternal(rowIndex);

        ExcelColumnCollection.zzbInternal(columnIndex);

        if (rowCount >= zzaInternal())
        {
            throw new IllegalArgumentException("Insert height exceeds the row limit ("
                + zzo.zzaInternal(zzaInternal(), Locale.ROOT) + ").");
        }

        // Fails before any cell moves if a merged range or table would be split.
        checkMergedRangesAndTables(rowIndex, columnIndex, columnCount);

        // Appends null slots so that the list has room to push cells down. The number added is
        // rowCount minus the rows from rowIndex onward that the predicate rejects, and nothing is
        // added when that is zero or negative. Null rows always satisfy the predicate.
        for (int i = rowCount - (zziInternal().size() - rowIndex - zzaw.zzaInternal(zziInternal(), rowIndex, zziInternal().size() - rowIndex, item -> item == null || zzaw.zzaInternal(((zzac)item).zzgInternal(), columnIndex, columnCount)));
             i > 0;
             i--)
        {
            zziInternal().add(null);
        }
        // Works from the bottom up, so each target row is written before its own cells are read as
        // a source. Pairs where both rows are null are skipped, and a missing target is allocated
        // as a new zzac.
        for (int i = zziInternal().size() - rowCount - 1; i >= rowIndex; i--)
        {
            if (zziInternal().get(i) != null || zziInternal().get(i + rowCount) != null)
            {
                zzac row = (zzac)zziInternal().get(i);
                zzac targetRow = (zzac)zziInternal().get(i + rowCount);

                if (targetRow == null)
                {
                    zziInternal().set(i + rowCount, targetRow = new zzac());
                }

                if (row == null)
                {
                    zzaw.zzbInternal(targetRow.zzgInternal(), columnIndex, columnCount);
                }
                else
                {
                    zzaw.zzaInternal(row.zzgInternal(), targetRow.zzgInternal(), columnIndex, columnCount);
                }
            }
        }

        // The row directly above the insertion point, or null when rowIndex is 0 or lies past the
        // stored rows.
        zzac startRow = rowIndex > 0 && rowIndex - 1 < zziInternal().size()
            ? (zzac)zziInternal().get(rowIndex - 1)
            : null;

        if (startRow != null)
        {
            int i, rightmostColumnIndex = -1;
            // Works on a copy of the row above, with comment, content and hyperlink cleared in the
            // span, so the new cells receive what remains after those clear options rather than
            // the values. rightmostColumnIndex records the last non-null cell in the span, or
            // stays -1.
            zzac temp = new zzac(getWorksheet(), getWorksheet(), startRow);

            for (i = 0; i < columnCount && columnIndex + i < temp.zzgInternal().size(); i++)
            {
                zzp cell = (zzp)temp.zzgInternal().get(columnIndex + i);
                if (cell != null)
                {
                    cell.zzaInternal(getWorksheet(), EnumSet.of(ClearOptions.COMMENT, ClearOptions.CONTENT, ClearOptions.HYPERLINK));
                    rightmostColumnIndex = columnIndex + i;
                }
            }

            if (rightmostColumnIndex >= 0)
            {
                // Each new row is padded with nulls up to rightmostColumnIndex and then filled
                // with a fresh zzp copy per cell, so no two rows share a cell object. Columns past
                // rightmostColumnIndex are left unchanged.
                for (i = 0; i < rowCount && rowIndex + i < zziInternal().size(); i++)
                {
                    zzac row = (zzac)zziInternal().get(rowIndex + i);
                    if (row == null)
                    {
                        zziInternal().set(rowIndex + i, row = new zzac());
                    }

                    while (row.zzgInternal().size() <= rightmostColumnIndex)
                    {
                        row.zzgInternal().add(null);
                    }

                    for (int j = columnIndex; j <= rightmostColumnIndex; j++)
                    {
                        row.zzgInternal().set(j, temp.zzgInternal().get(j) == null
                            ? null
                            : ((zzp)temp.zzgInternal().get(j)).zzaInternal(getWorksheet(), getWorksheet()));
                    }
                }
            }
        }
        else
        {
            // With no row above, the span in each stored new row is passed to zzaw.zzbInternal
            // instead of being filled from a template.
            for (int i = 0; i < rowCount && rowIndex + i < zziInternal().size(); i++)
            {
                if (zziInternal().get(rowIndex + i) != null)
                {
                    zzaw.zzbInternal(((zzac)zziInternal().get(rowIndex + i)).zzgInternal(), columnIndex, columnCount);
                }
            }
        }

        // A positive count tells the shared shift handler that cells were inserted. zzhInternal
        // passes a negative count for deletion.
        zziInternal(rowIndex, rowCount, columnIndex, columnCount);

        // Runs after the shift so that rowIndex-1 still refers to the unchanged row above.
        extendDataValidations(rowIndex, rowCount, columnIndex, columnCount);
        extendConditionalFormatting(rowIndex, rowCount, columnIndex, columnCount);
    }

    /**
     * Deletes a range of cells in the worksheet and shifts other cells up to fill the space.
     */
    public void zzhInternal(int rowIndex, int columnIndex, int columnCount, int rowCount)
    {
        // Validates indexes and rejects any merged range or table split before rows are changed.
        zzbInternal(rowIndex);

        ExcelColumnCollection.zzbInternal(columnIndex);

        checkMergedRangesAndTables(rowIndex, columnIndex, columnCount);

        zzac additionalRow;
        // Works from the top down: row i receives the span from row i+rowCount, which is read
        // before it is overwritten. For example, rowIndex 2 and rowCount 3 move row 5's span into
        // row 2. Missing target rows are allocated only when the row below has data or the target
        // exists.
        for (int i = rowIndex; i < zziInternal().size() - rowCount; i++)
        {
            additionalRow = (zzac)zziInternal().get(i + rowCount);
            zzac row = (zzac)zziInternal().get(i);

            if (additionalRow != null || row != null)
            {
                if (row == null)
                {
                    zziInternal().set(i, row = new zzac());
                }

                if (additionalRow == null)
                {
                    zzaw.zzbInternal(row.zzgInternal(), columnIndex, columnCount);
                }
                else
                {
                    zzaw.zzaInternal(additionalRow.zzgInternal(), row.zzgInternal(), columnIndex, columnCount);
                }
            }
        }

        // The last rows are cleared in the span because their contents have moved up. The loop
        // is capped at the rows from the removed block to the end.
        for (int i = Math.min(rowCount, zziInternal().size() - rowIndex); i > 0; i--)
        {
            // Index size()-i covers the last min(rowCount, size()-rowIndex) rows. For example,
            // size 10, rowIndex 8 and rowCount 5 give min(5, 2) = 2, so rows 8 and 9 are
            // processed.
            zzac row = (zzac)zziInternal().get(zziInternal().size() - i);
            if (row != null)
            {
                zzaw.zzbInternal(row.zzgInternal(), columnIndex, columnCount);
            }
        }

        // The negated count tells the shared handler that cells were removed.
        zziInternal(rowIndex, -rowCount, columnIndex, columnCount);
    }

    /**
     * Only merged ranges that start above the first inserted row and end at or below
     * sourceRowIndex+insertRowCount are passed to zzgInternal. For example, a merge over rows 3 to
     * 10 with 2 rows inserted at row 5 qualifies, because 3 < 5 and 10 >= 7.
     */
    private void adjustMergedRangesForInsert(int sourceRowIndex, int insertRowCount)
    {
        for (zzan mergedRange : getWorksheet().zzhInternal().zzaInternal())
        {
            if (mergedRange.getFirstRowIndex() < sourceRowIndex && mergedRange.getLastRowIndex() >= sourceRowIndex + insertRowCount)
            {
                mergedRange.zzgInternal(sourceRowIndex, insertRowCount);
            }
        }
    }

    /**
     * Rewrites formulas in the used cells of the inserted block, rows sourceRowIndex through
     * sourceRowIndex+insertRowCount-1 and columns 0 to 16383. Each same-sheet abstract-range
     * reference receives the distance from newRowIndex to its cell's row. For example, a cell on
     * row 4 copied from row 13 passes -9. Shared formulas are visited once, as in zzcInternal.
     */
    private void adjustFormulasForInsert(int sourceRowIndex, int insertRowCount, int newRowIndex)
    {
        CellCalculationContext context = null;

        HashMap<com.miretia.spreadsheet.internal.FormulaValue, Object> formulas = new HashMap<>();
        for (ExcelCell cell : getWorksheet().getCells().getSubrangeAbsolute(
            sourceRowIndex, 0, sourceRowIndex + insertRowCount - 1, 16383).getUsedCells())
        {
            com.miretia.spreadsheet.internal.FormulaValue formula = cell.zzmInternal();
            if (formula != null && !formulas.containsKey(formula))
            {
                if (context == null)
                {
                    context = new CellCalculationContext(cell);
                }
                else
                {
                    context.zzaInternal(cell);
                }

                formula.zzaInternal(context, expression ->
                {
                    if (expression.zzbInternal() == ExpressionType.REFERENCE)
                    {
                        final zzf reference = ((zzb)expression).zzaInternal();
                        switch (reference.zzfInternal())
                        {
                            case ABSTRACT_RANGE:
                                zza abstractRange = (zza) reference;
                                if (abstractRange.zzhInternal() == getWorksheet())
                                {
                                    return abstractRange.zzaInternal(cell.getRow().getIndex() - newRowIndex, true);
                                }
                                break;
                        }
                    }
                    return false;
                });

                formulas.put(formula, null);
            }
        }
    }

    /**
     * Converts a row name to a zero-based row index.
     *
     * @param rowName Name of the row.
     * @return A zero-based index of the row.
     */
    public static int rowNameToIndex(String rowName)
    {
        // Names are one-based, so the parsed number is reduced by one to give the zero-based
        // index.
        return zzag.zznInternal(rowName, Locale.ROOT) - 1;
    }

    /**
     * Tries to parse a row name into a zero-based row index.
     *
     * @param rowName Name of the row.
     * @return A zero-based index of the row.
     */
    public static Optional<Integer> zzbInternal(String rowName)
    {
        // The zzag.zzmInternal check decides whether the name is parsed, and an empty Optional is
        // returned otherwise.
        if (zzag.zzmInternal(rowName, Locale.ROOT))
        {
            return Optional.of(zzag.zznInternal(rowName, Locale.ROOT) - 1);
        }
        else
        {
            return Optional.empty();
        }
    }

    /**
     * Converts a zero-based row index to a row name.
     *
     * @param rowIndex A zero-based index of the row.
     * @return Name of the row.
     */
    public static String rowIndexToName(int rowIndex)
    {
        // Adds one to return to the one-based name and formats with Locale.ROOT, so the result
        // does not depend on the default locale.
        return zzo.zzaInternal(rowIndex + 1, Locale.ROOT);
    }

    /**
     * Throws an exception if the specified row index is out of the valid range.
     *
     * @param rowIndex Zero-based row index.
     */
    public static void zzbInternal(int rowIndex)
    {
        // Allows 0 to 1048575. The limit is written as a literal here because this static method
        // cannot call the instance zzaInternal().
        if (rowIndex < 0)
        {
            throw new IndexOutOfBoundsException("Illegal index argument: " + rowIndex
                + ". Row index can't be negative.");
        }

        int maxRowIndex = 1048576 - 1;
        if (rowIndex > maxRowIndex)
        {
            throw new IndexOutOfBoundsException("Illegal index argument: " + rowIndex
                + ". Row index can't be larger than maximum row index ("
                + maxRowIndex + ").");
        }
    }

    private static Iterable<CellRange> getMergedRanges(ExcelRow sourceRow)
    {
        // The map serves as a set of CellRange keys. Only merges confined to the source row are
        // captured, meaning both their first and last row equal its index, and several cells of
        // one merge add it once. Multi-row merges are skipped.
        Map<CellRange, Object> mergedRanges = com.miretia.internal.core.collections.zze.zzaInternal(
            new com.miretia.internal.core.zza.zzc(),
            CellRange.class);

        if (sourceRow != null)
        {
            CellRange mergedRange;
            for (ExcelCell cell : sourceRow.getAllocatedCells())
            {
                mergedRange = cell.getMergedRange();
                if (mergedRange != null && mergedRange.getFirstRowIndex() == sourceRow.getIndex()
                    && mergedRange.getLastRowIndex() == sourceRow.getIndex())
                {
                    mergedRanges.put(mergedRange, null);
                }
            }
        }

        // Returns the keys, which are empty when sourceRow is null, so mergeRanges then does
        // nothing.
        return mergedRanges.keySet();
    }

    private static void mergeRanges(Iterable<CellRange> mergedRanges,
                                    List<ExcelRow> countRows)
    {
        // For every new row and every captured range, merges that row's cells across the range's
        // columns.
        for (ExcelRow row : countRows)
        {
            for (CellRange mergedRange : mergedRanges)
            {
                row.getCells().getSubrangeAbsolute(
                    row.getIndex(),
                    mergedRange.getFirstColumnIndex(),
                    row.getIndex(),
                    mergedRange.getLastColumnIndex()).setMerged(true);
            }
        }
    }

    private static boolean isRangeInColumns(zza abstractRange, int columnIndex, int columnCount)
    {
        // Targets that are not a CellRange always pass. Cell ranges pass when zzaw.zzbInternal
        // matches their first column and width against the given column span.
        Object target = abstractRange.zzgInternal();
        CellRange range = target instanceof CellRange ? (CellRange)target : null;
        return range == null || zzaw.zzbInternal(range.getFirstColumnIndex(), range.getWidth(), columnIndex, columnCount);
    }
}
