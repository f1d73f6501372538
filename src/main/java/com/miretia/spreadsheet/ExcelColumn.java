package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.zzav;
import com.miretia.spreadsheet.internal.zzp;
import com.miretia.spreadsheet.internal.zzs;
import com.miretia.spreadsheet.internal.zzt;
import com.miretia.spreadsheet.internal.numberformatparser.zzj;
import com.miretia.spreadsheet.internal.zzc.zzc;
import com.miretia.spreadsheet.internal.zzc.zze;

/**
 * Represents a column of a cell grid.
 */
public final class ExcelColumn extends ExcelColumnRowBase {
    private ExcelColumn(final ExcelWorksheet worksheet, final int index) {
        super(worksheet, index);
    }

    public static ExcelColumn create(ExcelWorksheet worksheet, int index) {
        return new ExcelColumn(worksheet, index);
    }

    @Override
    public ExcelRowColumnCollectionBase getCollection() {
        return getWorksheet().getColumns();
    }

    /**
     * Gets the width of the column, in character-width units of 1/256th part of a character.
     *
     * @return Width.
     */
    public int getWidth() {
        // Without a stored property object the worksheet's default column width is returned.
        return zzkInternal().zzaInternal(p -> p != null ? ((zzs) p).zzaInternal(getWorksheet()) : getWorksheet().getDefaultColumnWidth(), false);
    }

    /**
     * Sets the width of the column, in character-width units of 1/256th part of a character.
     *
     * @param value Value of width.
     */
    public void setWidth(int value) {
        zzkInternal().zzaInternal(p -> ((zzs) p).zzaInternal(value));
    }

    /**
     * Gets whether the column has default width.
     *
     * @return True if column has default width; otherwise, false.
     */
    public boolean isDefaultWidth() {
        final zzs p = (zzs) zzkInternal().zzcInternal();
        return p == null || p.zzaInternal();
    }

    /**
     * Gets whether the column is hidden or has no width.
     *
     * @return True if column is effectively hidden; otherwise, false.
     */
    @Override
    public boolean isEffectivelyHidden() {
        return isHidden() || getSize() <= 0;
    }

    @Override
    public int getSize() {
        return getWidth();
    }

    @Override
    public void setSize(int value) {
        setWidth(value);
    }

    /**
     * Columns always report a custom size, so setCustomSize below has nothing to store.
     */
    @Override
    public boolean hasCustomSize() {
        return true;
    }

    @Override
    public void setCustomSize(boolean value) {
    }

    @Override
    public LengthUnit getSizeUnit() {
        return LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART;
    }

    @Override
    public long getExtentEmu() {
        return LengthUnitConverter.toEmu(getSize(), LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART);
    }

    @Override
    protected CellRange createCells() {
        // The range always spans rows 0 through 1048575, the full row count of a worksheet grid,
        // so every row of this column is covered regardless of how many rows are in use.
        return CellRange.create(getWorksheet(), 0, getIndex(), 1048575, getIndex());
    }

    // Measures the widest single-column cell and sets the column width to fit it.
    private void autoFit(double scaleFactor, ExcelRow thisRow,
                         ExcelRow nextUsedRow, boolean ignoreBottomRows) {

        final ExcelFile ef = getWorksheet().getParent();
        final zzj parser = new zzj(ef.isUse1904DateSystem());
        final CellRangeIterator rangeIterator = getCells().getReadIterator();
        int filterRowIndex = getFilteredRowIndex();

        int maxWidth = -1;
        while (rangeIterator.hasNext()) {
            final ExcelCell cell = rangeIterator.next();
            final CellRange mergedRange = cell.getMergedRange();

            // Cells merged across more than one column are skipped, because their text is shared
            // with neighbouring columns and must not widen this one alone.
            if (mergedRange != null && mergedRange.getWidth() > 1) continue;

            // When only a block of rows is measured, rows above thisRow are skipped and iteration
            // stops after nextUsedRow, relying on the iterator going down in row order.
            if (ignoreBottomRows) {
                if (rangeIterator.getCurrentRow() < thisRow.getIndex()) {
                    continue;
                }
                if (rangeIterator.getCurrentRow() > nextUsedRow.getIndex()) {
                    break;
                }
            }

            final Object cellValue = cell.getValue();
            if (cellValue != null) {
                final CellStyle cellStyle = cell.getStyle();
                int cellWidth = 0;

                final Object object = cell.zzbInternal();
                if (object instanceof zze) {
                    final zze richText = (zze) object;
                    for (final zzc textRun : richText) {
                        // With a rotation of plus or minus 90 degrees the text runs vertically, so
                        // the measured height rather than the width is what occupies the column.
                        cellWidth += Math.abs(cellStyle.getRotation()) != 90
                                ? zzav.zzaInternal(textRun.zzaInternal(), textRun.zzcInternal() ? textRun.zzbInternal() : cellStyle.getFont()).getWidth()
                                : zzav.zzaInternal(textRun.zzaInternal(), textRun.zzcInternal() ? textRun.zzbInternal() : cellStyle.getFont()).getHeight();
                    }
                } else {
                    final String valueString = parser.zzaInternal(cell);

                    // Cells whose formatted text the check rejects add nothing and are left out of
                    // the maximum.
                    if (zzaw.zzaInternal(valueString))
                        continue;

                    cellWidth += (int) (Math.abs(cellStyle.getRotation()) != 90
                            ? zzav.zzaInternal(valueString, cellStyle.getFont()).getWidth()
                            : zzav.zzaInternal(valueString, cellStyle.getFont()).getHeight());
                }

                // Only the first row of an active filter range covering this column gets the extra
                // padding.
                if (filterRowIndex != -1 && filterRowIndex == rangeIterator.getCurrentRow()) {
                    cellWidth += getAlignmentPadding(cell.getStyle().getHorizontalAlignment(), cell.getValueType());
                }

                if (cellWidth > maxWidth) {
                    maxWidth = cellWidth;
                }
            }
        }

        // maxWidth stays -1 when no cell contributed, and 0 when every measured width was zero; in
        // both cases the width is left unchanged.
        if (maxWidth > 0) {
            // The widest measurement is scaled and rounded before conversion; for example 120
            // times a scale of 1.1 gives 132.
            double calcWidth = maxWidth * scaleFactor;
            calcWidth = Math.round(calcWidth);

            // The conversion uses the workbook's Normal style font, since column width units are
            // relative to that font's character width.
            setWidth(zzav.zzaInternal((int) calcWidth, ef.getStyles().getNormal().getFont()));
        }
    }

    /**
     * Returns the first row of the worksheet filter when its range includes this column, or -1
     * when there is no filter or the column is outside it.
     */
    private int getFilteredRowIndex() {
        final CellRange filterRange = getWorksheet().getFilter() != null ? getWorksheet().getFilter().getRange() : null;

        if (filterRange != null && filterRange.getFirstColumnIndex() <= getIndex() &&
                filterRange.getLastColumnIndex() >= getIndex())
        {
            return filterRange.getFirstRowIndex();
        }

        return -1;
    }

    // Extra width added to cells in the filter header row.
    private static int getAlignmentPadding(HorizontalAlignmentStyle style, CellValueType valueType) {
        // Left-aligned cells, and general-aligned strings, which align left, get 16 units;
        // centered cells and general-aligned booleans get 32; all others get none.
        if (style == HorizontalAlignmentStyle.LEFT ||
                (style == HorizontalAlignmentStyle.GENERAL && valueType == CellValueType.STRING))
            return 16;
        if (style == HorizontalAlignmentStyle.CENTER ||
                (style == HorizontalAlignmentStyle.GENERAL && valueType == CellValueType.BOOL))
            return 32;
        return 0;
    }

    /**
     * Gets the width of the column.
     *
     * @param unit Units in which to return width.
     * @return Width.
     */
    public double getWidth(LengthUnit unit) {
        return getSizeIn(unit);
    }

    /**
     * Sets the width of the column, converting it to an integer value in the column's size unit.
     *
     * @param value  Value of width.
     * @param unit  Units in which value is represented.
     */
    public void setWidth(double value, LengthUnit unit) {
        setSizeIn(value, unit);
    }

    @Override
    public final zzt newProperty() {
        final zzs property = new zzs();
        property.zzaInternal(getWorksheet().getParent().getStyles().zzfInternal());
        return property;
    }

    @Override
    public String getReference(boolean includeDollarSign) {
        return (includeDollarSign ? "$" : "") + ExcelColumnCollection.columnIndexToName(getIndex());
    }

    @Override
    public ExcelColumnRowBase getAdjacent(IndividualBorder relativeTo) {
        final int index = getIndex();

        switch (relativeTo) {
            case LEFT:
                // Returns null at index 0 and at 16383, the last column of the grid; TOP and
                // BOTTOM have no adjacent column and also give null.
                return index <= 0 ? null : ExcelColumn.create(getWorksheet(), index - 1);
            case RIGHT:
                return index >= 16383 ? null : ExcelColumn.create(getWorksheet(), index + 1);
            default:
                return null;
        }
    }

    @Override
    public int getUsedRowCount() {
        int usedRows = getWorksheet().getRows().size();

        // Walks up from the last row of the row collection until a cell in this column has the
        // checked item set; the result is 0 when none does.
        while (usedRows > 0 && getCells().get(usedRows - 1).zzhInternal().zzcInternal() == null)
        {
            usedRows--;
        }

        return usedRows;
    }

    @Override
    public com.miretia.spreadsheet.internal.sortfilter.zza createSortRange(int rowCount, int colCount) {
        return new zzo(this, rowCount, colCount);
    }

    @Override
    public void applySort(com.miretia.spreadsheet.internal.sortfilter.zza sortItems) {
        final CellRange range = getCells();

        final int startRow = sortItems.zzbInternal();
        final int rowLength = sortItems.zzaInternal();

        // The sorted items are written into rows starting at startRow, one per item.
        for (int i = 0; i < rowLength; i++) {
            range.get(startRow + i).zzhInternal().zzbInternal(sortItems.zzaInternal(i));
        }

        // Rows the sort range covers but that received no item are cleared, limited to rows up to
        // the used row count so untouched rows past the data are never written.
        int maxLength = Math.max(getUsedRowCount() - startRow, 0);
        maxLength = Math.min(maxLength, sortItems.zzcInternal());

        if (maxLength > rowLength) {
            for (int i = rowLength; i < maxLength; i++) {
                range.get(startRow + i).zzhInternal().zzbInternal((zzp) null);
            }
        }

        // Refreshes the worksheet after the cells have been rewritten, once all writes are done.
        getWorksheet().zzaInternal(getWorksheet().zzbInternal());
    }

    /**
     * Gets the cell at the specified position within the current column.
     *
     * @param index Relative index of the cell.
     * @return <i>n</i>-th cell.
     */
    public final ExcelCell getCell(int index) {
        return getCells().get(index);
    }

    /**
     * Gets the cell with the specified name within the current column.
     *
     * @param name Relative name of the cell.
     * @return Named cell.
     */
    public final ExcelCell getCell(String name) {
        return getCells().get(name);
    }
}
