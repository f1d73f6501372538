package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.sortfilter.SortOn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Predicate;

/**
 * Represents a collection of <see cref="SortLevel"/> objects - sorting criteria to be applied to a column or row.
 */
public final class SortLevelCollection implements Iterable<SortLevel> {

    /**
     * List order is priority order. Earlier levels are compared first.
     */
    private final ArrayList<SortLevel> levels = new ArrayList<>();

    public SortState getSortState() {
        return sortState;
    }

    private void setSortState(final SortState value) {
        sortState = value;
    }

    public boolean isApplied() {
        return applied;
    }

    private void setApplied(final boolean value) {
        applied = value;
    }

    public com.miretia.spreadsheet.internal.sortfilter.zzd getSortFilter() {
        return sortFilter;
    }

    private void setSortFilter(final com.miretia.spreadsheet.internal.sortfilter.zzd value) {
        sortFilter = value;
    }

    private SortState sortState;
    private boolean applied;
    private com.miretia.spreadsheet.internal.sortfilter.zzd sortFilter;

    SortLevelCollection(final SortState sort) {

        assert sort != null;

        setSortState(sort);
    }

    /**
     * Gets the number of <see cref="SortLevel"/> objects in the collection.
     */
    public int size() {
        return levels.size();
    }

    /**
     * Offset of the range along the axis that levels index. When sorting left to right, levels
     * name rows, so this is the first row.
     */
    private int getRangeStart() {
        return getSortState().isLeftToRight() ? getSortState().getRange().getFirstRowIndex() : getSortState().getRange().getFirstColumnIndex();
    }

    /**
     * Valid level indexes are 0 to this value minus 1. That is the height when sorting left to
     * right, otherwise the width.
     */
    private int getRangeLength() {
        return getSortState().isLeftToRight() ? getSortState().getRange().getHeight() : getSortState().getRange().getWidth();
    }

    /**
     * Gets the <see cref="SortLevel"/> at the specified index in the collection.
     *
     * @param index The index of the sort level to access in the collection.
     */
    public SortLevel get(final int index) {

        return levels.get(index);
    }

    /**
     * Returns the first sort level that handles the column or row at the index specified by its {@link SortLevel#getColumnRowIndex} property.
     *
     * @param columnRowIndex Index of the column or row.
     */
    public SortLevel getByColumnRowIndex(final int columnRowIndex) {

        return com.miretia.internal.core.collections.zzj.zzeInternal(levels, level -> level.getColumnRowIndex() == columnRowIndex);
    }

    /**
     * Inserts a new <see cref="SortLevel"/> at the specified index to sort values of the column or row at the specified index.
     *
     * @param index          The index at which the new sort level should be inserted.
     * @param columnRowIndex The index of the column or row to be sorted.
     */
    public SortLevel add(final int index, final int columnRowIndex) {
        return insertLevel(index, columnRowIndex, SortOn.VALUES);
    }

    /**
     * Inserts a new <see cref="SortLevel"/> at the specified index to sort according to the specified <paramref name="sortOn"/> criterion the column or row at the specified index.
     *
     * @param index          The index at which the new sort level should be inserted.
     * @param columnRowIndex The index of the column or row to be sorted.
     * @param sortOn         The criterion used to sort the column or row.
     */
    public SortLevel insertLevel(final int index, final int columnRowIndex, final SortOn sortOn) {

        // Both checks run before the level is created. A bad list index then throws from
        // ArrayList.add.
        checkIndex(columnRowIndex, "columnRowIndex");
        checkDuplicate(columnRowIndex, sortOn, "columnRowIndex");

        final SortLevel level = new SortLevel(this, columnRowIndex, sortOn);

        levels.add(index, level);

        return level;
    }

    /**
     * Adds a new <see cref="SortLevel"/> to sort values of the column or row at the specified index.
     *
     * @param columnRowIndex The index of the column or row to be sorted.
     */
    public SortLevel add(final int columnRowIndex) {
        return addLevel(columnRowIndex, SortOn.VALUES);
    }

    /**
     * Adds a new <see cref="SortLevel"/> for the sorting of the column or row at the specified index and according to the specified <paramref name="sortOn"/> criterion.
     *
     * @param columnRowIndex The index of the column or row to be sorted.
     * @param sortOn         The criterion used to sort the column or row.
     */
    public SortLevel addLevel(final int columnRowIndex, final SortOn sortOn) {
        return insertLevel(size(), columnRowIndex, sortOn);
    }

    /**
     * Removes the specified <paramref name="level"/> from the collection.
     *
     * @param level The sort level to remove from the collection.
     */
    public boolean remove(final SortLevel level) {

        // getParent() throws for a level that was already removed, so removing it a second time
        // throws instead of returning false.
        if (level != null && level.getParent() == this) {

            this.remove(levels.indexOf(level));
            return true;
        }

        return false;
    }

    /**
     * Removes the first sort level that handles the column or row at the specified index.
     *
     * @param columnRowIndex Index of the column or row.
     */
    public boolean removeByColumnRowIndex(final int columnRowIndex) {

        return this.remove(getByColumnRowIndex(columnRowIndex));
    }

    /**
     * Removes the sort level at the specified index from the collection.
     *
     * @param index The index of the sort level to remove from the collection.
     */
    public void remove(final int index) {
        final SortLevel level = levels.get(index);
        levels.remove(index);
        // The level is detached after leaving the list, so later use of it fails fast.
        level.detach();
    }

    /**
     * Moves the sort level at the specified index to a new position in the collection.
     *
     * @param oldIndex The index of the sort level to be moved.
     * @param newIndex  The index of the position where the sort level should be moved.
     */
    public void move(final int oldIndex, final int newIndex) {

        // newIndex refers to positions after removal. For example, with three levels, move(0, 2)
        // puts the first level last.
        final SortLevel sortLevel = get(oldIndex);
        levels.remove(oldIndex);
        levels.add(newIndex, sortLevel);
    }

    /**
     * Removes all sort levels from the collection.
     */
    public void clear() {

        // Every level is detached before the list is emptied, so none of them stays usable.
        for (final SortLevel level : this) {
            level.detach();
        }

        levels.clear();
    }

    /**
     * Returns an enumerator that iterates through the collection of sort levels.
     */
    public Iterator<SortLevel> iterator() {
        return levels.iterator();
    }

    public int compare(final ExcelColumnRowBase comparer, final ExcelColumnRowBase compare) {

        final int rangeOffset = getRangeStart();
        final CellRange comparerCells = comparer.getCells();
        final CellRange compareCells = compare.getCells();

        for (SortLevel level : this) {

            // Level indexes are relative to the range. For example, if the range starts at column
            // 2, level index 1 reads the cell at column 3.
            final int columnRowIndex = rangeOffset + level.getColumnRowIndex();
            final int result = level.compare(comparerCells.get(columnRowIndex), compareCells.get(columnRowIndex));

            if (result != 0)
                return result;
        }

        // When every level ties, the original index decides, which keeps equal rows or columns in
        // their original order.
        return comparer.getIndex() - compare.getIndex();
    }

    /**
     * Begins the process of sorting. This is the first method that should be called before sorting.
     */
    public void beginSort() {

        // Repeated calls keep the first filter. Case sensitivity is fixed for the whole sort.
        if (!this.isApplied()) {

            setSortFilter(new com.miretia.spreadsheet.internal.sortfilter.zzd(getSortState().isCaseSensitive() ? com.miretia.internal.core.zza.zzd.zzaInternal : com.miretia.internal.core.zza.zzd.zzbInternal));
            this.setApplied(true);
        }
    }

    /**
     * Marks the end of sorting. This is the last method that should be called after sorting.
     */
    public void endSort() {
        if (this.isApplied()) {

            setSortFilter(null);

            for (final SortLevel level : this) {

                // A level with a comparator never becomes applied, so later levels are still checked.
                if (!level.isApplied())
                    continue;

                level.reset();
            }

            this.setApplied(false);
        }
    }

    /**
     * Called after the orientation changes, because the valid index range switches between width
     * and height.
     */
    public void removeInvalidLevels() {

        final int length = getRangeLength();
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).getColumnRowIndex() >= length) {
                this.remove(i);
                // Stepping back makes the element that shifted into slot i get checked too.
                i -= 1;
            }
        }
    }

    /**
     * This performs no index or duplicate checks. It is only for levels copied from an already
     * valid sort state.
     */
    public void attach(final SortLevel sortLevel) {

        levels.add(sortLevel);
    }

    public void checkIndex(final int index, final String name) {
        if (index < 0 || index >= getRangeLength()) {
            throw new IndexOutOfBoundsException("Parameter " + name + " has invalid value: '" + index + "'. Value is either negative or not less than CellRange.Width (or CellRange.Height, if SortState.LeftToRight is true) of the SortState.Range.");
        }
    }

    public void checkDuplicate(final int columnRowIndex, final SortOn sortOn, final String name) {
        // One column or row can have several levels, but only one per SortOn kind.
        if (com.miretia.internal.core.collections.zzj.zzcInternal(levels, (Predicate<SortLevel>) level -> level.getColumnRowIndex() == columnRowIndex && level.getSortOn() == sortOn)
        ) {
            throw new IllegalArgumentException("Column/row at index " + columnRowIndex + " is being sorted by " + sortOn + " more than once. Delete the duplicate sort criteria and try again. Parameter: " + name);
        }
    }
}
