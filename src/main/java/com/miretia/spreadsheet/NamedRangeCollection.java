package com.miretia.spreadsheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * Represents collection of named ranges.
 */
public final class NamedRangeCollection implements Iterable<NamedRange> {
    /**
     * These built-in names are stored as ordinary defined names scoped to this worksheet. The
     * matching setters replace any existing one.
     */
    public static final String PRINT_AREA = "_xlnm.Print_Area";
    public static final String PRINT_TITLES = "_xlnm.Print_Titles";
    public static final String FILTER_DATABASE = "_xlnm._FilterDatabase";

    /**
     * The owner worksheet of this collection.
     */
    private ExcelWorksheet scope;

    /**
     * Collection of named ranges.
     */
    private DefinedNameCollection definedNames;

    /**
     * Initializes a new collection for the given worksheet over the given defined names.
     */
    NamedRangeCollection(ExcelWorksheet owner, DefinedNameCollection definedNames) {
        assert owner != null;
        assert definedNames != null;

        scope = owner;
        this.definedNames = definedNames;
    }

    /**
     * Gets the number of NamedRanges in the collection.
     *
     * @return The number of NamedRange items in the collection.
     */
    public int size() {
        // Counts only the names that toNamedRange accepts, so the result can be lower than the
        // number of defined names in scope. Each call walks the whole scope.
        int result = 0;
        for (DefinedName definedName : definedNames.zzaInternal(scope)) {
            if (toNamedRange(definedName).isPresent()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Returns item from collection that is at const value index.
     *
     * @param index Index in the collection.
     * @return Item at the specified index.
     */
    public NamedRange get(int index) {
        // The index counts only accepted names, which keeps it aligned with iteration order. Each
        // call is a linear walk.
        int position = 0;
        for (DefinedName definedName : definedNames.zzaInternal(scope)) {
            Optional<NamedRange> namedRange = toNamedRange(definedName);
            if (!namedRange.isPresent()) {
                continue;
            }

            if (position < index) {
                position++;
                continue;
            }

            if (position == index) {
                return namedRange.get();
            }

            // Reached only when the index is negative, because position never passes a
            // non-negative index without returning.
            if (position > index) {
                break;
            }
        }

        throw new IndexOutOfBoundsException("index");
    }

    /**
     * Gets the item with the specified name.
     *
     * @param name Name of named range.
     * @return Item with the specified name.
     */
    public NamedRange get(String name) {
        // Matching ignores case, and the first accepted match wins. A matching name that
        // toNamedRange rejects is skipped. A null name never matches, so the method returns null.
        for (DefinedName definedName : definedNames.zzaInternal(scope)) {
            if (definedName.getName().equalsIgnoreCase(name)) {
                Optional<NamedRange> namedRange = toNamedRange(definedName);
                if (namedRange.isPresent()) {
                    return namedRange.get();
                }
            }
        }

        return null;
    }

    /**
     * Returns index of item with the specified name.
     *
     * @param name Name of named range.
     * @return Index of item with specified name from collection.
     */
    public int indexOf(String name) {
        return definedNames.zzcInternal(name, scope);
    }

    /**
     * Inserts item at specified name into collection.
     *
     * @param name  Name of named range.
     * @param value Value of named range.
     */
    public void add(String name, CellRange value) {
        // The range is cast to AbstractRange, so a CellRange of any other type throws
        // ClassCastException.
        DefinedName definedName = new DefinedName(name, scope);
        definedName.appendRange((AbstractRange) value);
        definedNames.add(definedName);
    }

    /**
     * Inserts item at specified name into collection.
     *
     * @param name        Name of named range.
     * @param value       Value of named range.
     * @param isGlobalRef Specifies if named range can be used anywhere in the workbook or only in worksheet scope.
     */
    public void add(String name, CellRange value, boolean isGlobalRef) {
        // When isGlobalRef is true, the workbook owns the name instead of this worksheet.
        DefinedName definedName = new DefinedName(name, isGlobalRef ? scope.getParent() : scope);
        definedName.appendRange((AbstractRange) value);
        definedNames.add(definedName);
    }

    /**
     * Sets the range of worksheet cells that will be selected as a print area.
     *
     * @param value Specifies the range of worksheet cells that the print area consists of.
     */
    public void setPrintArea(CellRange value) {
        // The old print area is removed first, so passing null clears it.
        DefinedName printArea = definedNames.zzaInternal(PRINT_AREA, scope);
        if (printArea != null) {
            definedNames.zzbInternal(printArea);
        }

        if (value != null) {
            add(PRINT_AREA, value);
        }
    }

    /**
     * Sets the range of worksheet cells that will be selected as a print area.
     *
     * @param ranges Specifies the ranges of worksheet cells that the print area consists of.
     */
    public void setPrintArea(CellRange... ranges) {
        setPrintArea(Arrays.asList(ranges));
    }

    /**
     * Sets the range of worksheet cells that will be selected as a print area.
     *
     * @param ranges Specifies the ranges of worksheet cells that the print area consists of.
     */
    public void setPrintArea(Iterable<CellRange> ranges) {
        // A null iterable only clears the print area. Null elements are skipped. All remaining
        // ranges go into one defined name, and an empty iterable still adds a print area with no
        // ranges.
        DefinedName printArea = definedNames.zzaInternal(PRINT_AREA, scope);
        if (printArea != null) {
            definedNames.zzbInternal(printArea);
        }

        if (ranges != null) {
            DefinedName definedName = new DefinedName(PRINT_AREA, scope);

            for (CellRange range : ranges) {
                if (range != null) {
                    definedName.appendRange((AbstractRange) range);
                }
            }

            definedNames.add(definedName);
        }
    }

    /**
     * Used to specify which rows to repeat at the top of every printed page.
     *
     * @param value              Specifies the first row of the area that will be repeated at the top of every printed
     *                           page.
     * @param numberOfConstValue Specifies the number of rows that will be repeated
     *                           at the top of every printed page.
     */
    public void setPrintTitles(ExcelRow value, int numberOfConstValue) {
        setPrintTitles(value, numberOfConstValue, null, 0);
    }

    /**
     * Used to specify which columns to repeat at the left of every printed page.
     *
     * @param value              Specifies the first column of the area that will be repeated at the left of every
     *                           printed page.
     * @param numberOfConstValue Specifies the number of columns that will be repeated at the left of every printed
     *                           page.
     */
    public void setPrintTitles(ExcelColumn value, int numberOfConstValue) {
        setPrintTitles(null, 0, value, numberOfConstValue);
    }

    /**
     * Used to specify which columns to repeat at the left of every printed page
     * and which rows to repeat at the top of every printed page.
     *
     * @param startRow        Specifies the first row of the area that will be repeated at the top of every printed
     *                        page.
     * @param numberOfRows    Specifies the number of rows that will be repeated at the top of every printed page.
     * @param startColumn     Specifies the first column of the area that will be repeated at the left of every printed
     *                        page.
     * @param numberOfColumns Specifies the number of columns that will be repeated at the left of every printed page.
     */
    public void setPrintTitles(ExcelColumnRowBase startRow, int numberOfRows, ExcelColumnRowBase startColumn,
                               int numberOfColumns) {
        // Counts become last-index offsets. Starting at row 4 with 3 rows gives rows 4 to 6. A
        // count of 0 or less drops that part.
        --numberOfRows;
        if (numberOfRows < 0) {
            startRow = null;
        }

        --numberOfColumns;
        if (numberOfColumns < 0) {
            startColumn = null;
        }

        ArrayList<CellRange> ranges = new ArrayList<>();

        if (startRow != null) {
            // Rows span up to the last column index.
            CellRange range = CellRange.create(startRow.getWorksheet(),
                    startRow.getIndex(), 0, startRow.getIndex() + numberOfRows, 16383);
            ranges.add(range);
        }

        if (startColumn != null) {
            // Columns span up to the last row index.
            CellRange range = CellRange.create(startColumn.getWorksheet(),
                    0, startColumn.getIndex(), 1048575, startColumn.getIndex() + numberOfColumns);
            ranges.add(range);
        }

        // Old titles are removed only after the new ranges are built. When both counts are 0 or
        // less, the titles are simply cleared.
        DefinedName printTitles = definedNames.zzaInternal(PRINT_TITLES, scope);
        if (printTitles != null) {
            definedNames.zzbInternal(printTitles);
        }

        if (!ranges.isEmpty()) {
            DefinedName definedName = new DefinedName(PRINT_TITLES, scope);

            for (CellRange range : ranges) {
                definedName.appendRange((AbstractRange) range);
            }

            definedNames.add(definedName);
        }
    }

    /**
     * Removes all items from NamedRangeCollection.
     */
    public void clear() {
        // Clears only names scoped to this worksheet.
        definedNames.zzcInternal(scope);
    }

    /**
     * Sets the range of worksheet cells that contains the filter database.
     *
     * @param value Specifies the range of worksheet cells that contains the filter database.
     */
    public void setFilterDatabase(CellRange value) {
        // Follows the same replace-or-clear pattern as setPrintArea.
        DefinedName filterDatabase = definedNames.zzaInternal(FILTER_DATABASE, scope);
        if (filterDatabase != null) {
            definedNames.zzbInternal(filterDatabase);
        }

        if (value != null) {
            add(FILTER_DATABASE, value);
        }
    }

    /**
     * Wraps the defined name if it has a range and belongs to this worksheet.
     *
     * @param definedName The defined name to wrap.
     * @return The named range, or empty if it doesn't belong to this collection.
     */
    private Optional<NamedRange> toNamedRange(DefinedName definedName) {
        // Rejects names without a range. A name local to this worksheet is accepted whatever sheet
        // it points to. Any other name is accepted only if its range is on this worksheet.
        NamedRange namedRange = NamedRange.of(definedName);
        if (namedRange.getRange() == null) {
            return Optional.empty();
        }

        // Check where named range is used.
        if (definedName.getLocalSheetIndex() == scope.getIndex()) {
            // Named range is local to this worksheet.
        } else if (namedRange.getRange().zzaInternal() != scope) {
            // Named range references cell range from sheets other than named range owner sheet.
            return Optional.empty();
        }

        return Optional.of(namedRange);
    }

    /**
     * Returns iterator over all items in collection.
     *
     * @return Iterator over collection.
     */
    @Override
    public Iterator<NamedRange> iterator() {
        // Items are gathered eagerly when iterator() is called, so names added to the scope later
        // do not appear through this iterator.
        List<NamedRange> result = com.miretia.internal.core.collections.zzn.zzaInternal();

        for (DefinedName definedName : definedNames.zzaInternal(scope)) {
            Optional<NamedRange> namedRange = toNamedRange(definedName);
            if (namedRange.isPresent()) {
                result.add(namedRange.get());
            }
        }

        return result.iterator();
    }
}
