package com.miretia.spreadsheet;

import com.miretia.internal.core.collections.zzg;
import com.miretia.internal.core.zzaw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

/**
 * Represents a collection of cell ranges.
 */
public final class CellRangeCollection extends zzg<CellRange> {

    private CellRangeCollection() {
        // Private so that instances come from create or the copy constructor.
        super(new ArrayList<>());
    }

    /**
     * Makes a deep-copy of the items of the collection with the specified destination worksheet.
     */
    CellRangeCollection(final CellRangeCollection source, ExcelWorksheet destinationWorksheet) {
        super(new ArrayList<>());
        Iterator<CellRange> iterator = source.iterator();
        while (iterator.hasNext()) {
            CellRange range = iterator.next();
            // Each range is rebuilt at the same coordinates on the destination sheet, so the copy
            // does not reference the source sheet.
            addRange(copyRangeTo(range, destinationWorksheet));
        }
    }

    /**
     * Initializes a new instance of the {@link CellRangeCollection} class.
     */
    public static CellRangeCollection create() {
        return new CellRangeCollection();
    }

    /**
     * Creates a range with the same position as the source range in the destination worksheet.
     */
    private static CellRange copyRangeTo(final CellRange sourceRange, ExcelWorksheet destinationWorksheet) {

        CellRange copyRange = destinationWorksheet.getCells().getSubrangeAbsolute(sourceRange.getFirstRowIndex(), sourceRange.getFirstColumnIndex(), sourceRange.getLastRowIndex(), sourceRange.getLastColumnIndex());

        return copyRange;
    }

    /**
     * Adds a cell range with the specified destination worksheet and cell reference.
     *
     * @return The newly created cell range.
     */
    public CellRange add(ExcelWorksheet worksheet, String cellReference) {

        if (worksheet == null) {
            throw new NullPointerException("worksheet");
        }

        if (cellReference == null) {
            throw new NullPointerException("cellReference");
        }

        // Rejects a reference that the zzaw check flags as empty, after null has already been
        // rejected.
        if (zzaw.zzaInternal(cellReference) == true) {
            throw new IllegalArgumentException("cellReference value cannot be empty.");
        }

        CellRange cellRange = worksheet.getCells().getSubrange(cellReference);
        addRange(cellRange);
        return cellRange;
    }

    /**
     * Inserts a cell range into the collection at the specified index.
     */
    public void insertRange(int index, CellRange item) {

        if (item == null) {
            throw new NullPointerException("item");
        }

        super.add(index, item);
    }

    /**
     * Adds the specified cell range to the end of the collection.
     *
     * @return Returns <b>true</b> if this collection changed as a result of the call; otherwise, <b>false</b>.
     */
    public boolean addRange(CellRange item) {

        if(item == null) {
            throw new NullPointerException("item");
        }

        return super.add(item);
    }

    public boolean addAll(Collection c) {
        // Every element is checked before any is added, so a null element throws and leaves the
        // collection unchanged.
        c.forEach(Objects::requireNonNull);

        return super.addAll(c);
    }

    public boolean addAll(int index, Collection c) {
        c.forEach(Objects::requireNonNull);

        return super.addAll(index, c);
    }

    /**
     * Sets a cell range at the specified index.
     *
     * @return The previous cell range.
     */
    public CellRange setRange(int index, CellRange item) {

        if (item == null) {
            throw new NullPointerException("item");
        }

        return (CellRange) super.set(index, item);
    }

    /**
     * The untyped overrides route to the typed methods so that null checks apply; a non-CellRange
     * element throws ClassCastException.
     */
    public void add(int index, CellRange o) {
        insertRange(index, (CellRange)o);
    }

    public CellRange set(int index, CellRange o) {
        return setRange(index, (CellRange)o);
    }

    public boolean add(CellRange o) {
        return addRange((CellRange)o);
    }

}
