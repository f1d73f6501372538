package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.sortfilter.zza;
import com.miretia.spreadsheet.internal.zzac;
import com.miretia.spreadsheet.internal.zzo;
import com.miretia.spreadsheet.internal.zzp;
import com.miretia.spreadsheet.internal.zzt;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Provides indexed access to the collection of cells in a worksheet row.
 *
 * @see ExcelCell
 */
public final class ExcelCellCollection extends ExcelRowColumnCellCollectionBase implements Iterable<ExcelCell> {

    ExcelRow row;
    private int cachedRowsVersion = -1;
    private ArrayList<zzp> cells;

    ExcelCellCollection(ExcelRow row) {
        super(row.getWorksheet());
        this.row = row;
    }

    /**
     * Gets the cell at a specified index in the collection.
     */
    public ExcelCell get(int index) {
        return ExcelCell.zzaInternal(row, index);
    }

    /**
     * Gets the total number of cells in the row.
     * <p>This returns the actual number of cells in the row, regardless of whether they are empty or not.</p>
     */
    public final int size() {
        ArrayList<zzp> cachedCells = zzaInternal();
        return cachedCells != null ? cachedCells.size() : 0;
    }

    /**
     * Gets collection of cached cells.
     */
    public ArrayList<zzp> zzaInternal() {
        // The cached list is reloaded only when the rows version has grown since the last fetch. A
        // starting value of -1 forces the first call to fetch.
        int newVer = getWorksheet().getRows().zzfInternal();
        if (cachedRowsVersion < newVer) {//we need to re-fetch these
            zzt cellHolder = (zzt) row.zzkInternal().zzcInternal();
            // This may be null when the row holds no cell storage; callers must check for null or
            // use getOrCreateCellList.
            cells = cellHolder != null ? ((zzac) cellHolder).zzgInternal() : null;
            cachedRowsVersion = newVer;
        }

        return cells;
    }

    /**
     * Sets collection of cached cells.
     */
    private void setCellList(ArrayList<zzp> cellList) {
        cells = cellList;
        cachedRowsVersion = getWorksheet().getRows().zzfInternal();
    }

    private void releaseCell(ArrayList<zzp> cells, int index) {
        zzp cell = cells.get(index);
        if (cell != null) {
            boolean isTopLeft = true;
            CellRange range = cell.zzcInternal();
            if (range != null) {
                // A merged cell shares its range across many slots, so clearing only at the
                // range's top-left corner avoids clearing the same merged cell more than once.
                isTopLeft = range.getFirstRowIndex() == row.getIndex() && range.getFirstColumnIndex() == index;
            }
            // Only the top-left cell of a merged range is cleared
            if (isTopLeft)
                cell.zzaInternal(getWorksheet(), ClearOptions.all());
        }
    }

    /**
     * Removes all cells from the row.
     */
    public void zzbInternal() {
        ArrayList<zzp> cells = zzaInternal();
        if (cells != null) {
            for (int index = 0; index < cells.size(); index++) {
                releaseCell(cells, index);
            }

            cells.clear();
        }
    }

    /**
     * Removes the cell at a specified column index from the row.
     *
     * @param index The zero-based index of the cell to remove.
     */
    public void zzaInternal(int index) {
        ArrayList<zzp> cells = zzaInternal();
        if (cells != null) {
            // An index out of range is ignored and does not throw.
            if (index >= 0 && index < cells.size()) {
                releaseCell(cells, index);
                cells.remove(index);
            }
        }
    }

    public void zzaInternal(int index, int count, ExcelCell copyDataFrom, boolean isHtmlSheet) {
        ArrayList<zzp> cells = getOrCreateCellList();
        ensureCapacity(index);
        // Inserts happen only when index is inside the existing list. ensureCapacity pads it to
        // index + 1 slots, so this holds whenever the list is not null. Inserting shifts the later
        // cells right by count.
        if (cells.size() > index) {
            for (int i = 0; i < count; i++) {
                zzp cell = null;

                // With no source, or a source with no stored cell, a null slot is inserted. For
                // HTML sheets only the style is carried over, not the content.
                if (copyDataFrom != null && copyDataFrom.zzhInternal().zzcInternal() != null) {
                    zzp sourceCell = (zzp) copyDataFrom.zzhInternal().zzcInternal();

                    if (!isHtmlSheet) {
                        cell = sourceCell.zzaInternal(getWorksheet(), copyDataFrom.zzaInternal());
                    } else {
                        cell = new zzo();
                        cell.zzaInternal(getWorksheet().getParent().getStyles().zzaInternal(sourceCell.zzbInternal(), true));
                    }
                }
                cells.add(index, cell);
            }
        }
    }

    /**
     * Returns an enumerator that iterates through the collection.
     */
    @Override
    public Iterator<ExcelCell> iterator() {
        return cellIterable().iterator();
    }

    private Iterable<ExcelCell> cellIterable() {
        return () -> new zzm(this);
    }


    /**
     * Gets the rightmost cell from the row with a non-null <tt>Value</tt>.
     * In the case that all cells are empty this returns <tt>null</tt>.
     */
    public ExcelCell zzcInternal() {
        ExcelCell resultCell = null;
        ExcelCell cell;

        // Scans from the right so the first non-null value found is the rightmost one.
        for (int i = size() - 1; i >= 0; i--) {
            cell = get(i);
            if (cell.getValue() != null) {
                resultCell = cell;
                break;
            }
        }

        return resultCell;
    }

    public zzp zzbInternal(int index) {
        zzp cellInfo = null;
        ArrayList<zzp> cells = zzaInternal();
        if (cells != null) {
            // A negative index is not guarded here, and ArrayList.get will throw for it.
            if (index < cells.size()) {
                cellInfo = cells.get(index);
            }
        }

        return cellInfo;
    }


    public void zzaInternal(int index, zzp item) {
        ArrayList<zzp> cells = getOrCreateCellList();
        ensureCapacity(index);

        cells.set(index, item);

        // Invalidate row index.
        getWorksheet().zzaInternal(getWorksheet().zzbInternal() + 1);
    }

    public int zzdInternal() {
        int count = size();

        // Trailing null slots are not counted, so the result is one past the last stored cell.
        while (count > 0 && zzbInternal(count - 1) == null)
            count--;

        return count;
    }


    public void zzaInternal(zza data) {
        ArrayList<zzp> cells = getOrCreateCellList();

        int startIndex = data.zzbInternal();
        int dataCount = data.zzaInternal();

        if (dataCount > 0) {
            // The last index written is startIndex + dataCount - 1, so the list must reach that
            // slot.
            ensureCapacity(startIndex + dataCount - 1);

            for (int i = 0; i < dataCount; i++) {
                cells.set(startIndex + i, data.zzaInternal(i));
            }
        }

        // oldCount is the number of occupied slots from startIndex onward, limited by
        // data.zzcInternal(). For example, startIndex 2, 7 used slots and a limit of 10 gives
        // min(5, 10) = 5.
        int oldCount = Math.min(Math.max(zzdInternal() - startIndex, 0), data.zzcInternal());

        if (oldCount > dataCount) {
            // When the stale slots run to the end of the list they are removed; otherwise they are
            // set to null so the cells after them keep their column positions.
            if (startIndex + oldCount == cells.size()) {
                cells.subList(startIndex + dataCount, startIndex + oldCount).clear();
            } else {
                for (int i = dataCount; i < oldCount; i++) {
                    cells.set(startIndex + i, null);
                }
            }
        }

        // Invalidate row index.
        getWorksheet().zzaInternal(getWorksheet().zzbInternal() + 1);
    }

    private ArrayList<zzp> getOrCreateCellList() {
        ArrayList<zzp> cells = zzaInternal();
        if (cells == null) {
            cells = ((zzac) row.zzkInternal().zzdInternal()).zzgInternal();
            setCellList(cells);
        }

        return cells;
    }

    private void ensureCapacity(int index) {
        ArrayList<zzp> cells = zzaInternal();

        if (cells != null && index > cells.size() - 1) {
            ExcelColumnCollection.zzbInternal(index);
            // Pads with nulls until the list reaches index + 1. For example, a size of 3 and an
            // index of 5 add 3 nulls.
            int increaseLengthBy = index - (cells.size() - 1);

            for (int i = 0; i < increaseLengthBy; i++) {
                cells.add(null);
            }
        }
    }

}
