/*
 * Walks a rectangular cell range row by row with increasing column, returning cells from the
 * sheet's row collection. When onlyAllocated is set, the last row and each row's last column are
 * clamped to the allocated extent. hasNext() calls next() ahead and keeps the result in nextCell,
 * so both share one cursor.
 */
package com.miretia.spreadsheet;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CellRangeIterator implements Iterator<ExcelCell> {

    private CellRange range;
    private boolean onlyAllocated;

    private ExcelRowCollection rows;

    private int currentRow;
    private int currentColumn;
    private int lastRow;
    public int getCurrentRow() {
        return currentRow;
    }
    public int getCurrentColumn() {
        return currentColumn;
    }

    CellRangeIterator(CellRange parent, boolean onlyAllocated) {
        range = parent;
        this.onlyAllocated = onlyAllocated;

        rows = range.zzaInternal().getRows();
        // With onlyAllocated, rows past rows.size() - 1 are skipped: a range ending at row 9 over
        // 5 allocated rows stops at row 4.
        lastRow = this.onlyAllocated ? Math.min(rows.size() - 1, range.getLastRowIndex()) : range.getLastRowIndex();

        reset();
    }

    public CellRange getParent() {
        return range;
    }

    public void reset() {
        currentRow = range.getFirstRowIndex();
        nextCell = null;
        // The column starts one before the first column because next() increments it before
        // reading.
        currentColumn = range.getFirstColumnIndex() - 1;
    }

    // Cell fetched ahead by hasNext() and handed out by the following next().
    private ExcelCell nextCell = null;

    @Override
    public ExcelCell next() {

        if (nextCell != null) {
            ExcelCell temp = nextCell;
            nextCell = null;
            return temp;
        }

        while (true) {
            if (currentRow > lastRow)
                throw new NoSuchElementException("Iterator reached its end");

            int lastColumn;
            // This is recomputed for each row, since rows can differ in allocated cell count.
            if (onlyAllocated)
                lastColumn = Math.min(rows.get(currentRow).getAllocatedCells().size() - 1, range.getLastColumnIndex());
            else
                lastColumn = range.getLastColumnIndex();

            currentColumn++;
            if (currentColumn <= lastColumn) {
                return currentCell();
            }

            // When the row is exhausted, the column is rewound and the loop moves on, so empty
            // rows are passed over.
            currentColumn = range.getFirstColumnIndex() - 1;
            currentRow++;
        }

    }

    private ExcelCell currentCell() {
        if (range.isOutside(currentRow, currentColumn))
            throw new IllegalStateException("Iterator is not pointing to valid cell.");

        return rows.get(currentRow).getAllocatedCells().get(currentColumn);
    }

    @Override
    public boolean hasNext() {
        if (nextCell != null) return true;
        try {
            // Either exception thrown by next() is reported as no further element.
            nextCell = next();
            return true;
        } catch (java.util.NoSuchElementException ex) {
            return false;
        } catch (java.lang.IllegalStateException ex) {
            return false;
        }
    }

}
