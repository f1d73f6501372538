/*
 * Holds one sort criterion for a column or row, given as an offset within the sort range, and
 * lives inside a SortLevelCollection that checks the index and rejects a second level with the
 * same index and sortOn pair. Comparison goes through compare. It uses a user comparator when one
 * is set, otherwise compareByValues, which works only between the collection's beginSort and
 * endSort. On its first call in a sort, prepare caches per-offset cell values and a custom-list
 * lookup, and reset discards that state. After detach the parent is null, so any call that needs
 * getParent throws.
 */
package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.sortfilter.CellValueTypeCode;
import com.miretia.spreadsheet.internal.sortfilter.SortOn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Represents a single sort criterion for a column or row.
 *
 */
public final class SortLevel implements com.miretia.spreadsheet.internal.styles.zzk {

    /**
     * getCustomList returns this same list, so edits made through it change the order; prepare
     * reads it only once per sort, when the lookup index is built.
     */
    private final ArrayList<String> customList = new ArrayList<>();

    public boolean isDescending() {
        return descending;
    }

    public void setDescending(final boolean value) {
        descending = value;
    }

    public SortOn getSortOn() {
        return sortOn;
    }

    public void setSortOn(final SortOn value) {

        // Skipping an unchanged value keeps the level from colliding with itself in
        // checkDuplicate; the check uses the current columnRowIndex and is skipped for a detached
        // level.
        if (value != sortOn) {

            if (parent != null) {
                parent.checkDuplicate(columnRowIndex, value, "value");
            }

            sortOn = value;
        }
    }

    private com.miretia.spreadsheet.internal.styles.zzi styleData;

    public com.miretia.spreadsheet.internal.styles.zzi getStyleData() {
        return styleData;
    }

    public void setStyleData(final com.miretia.spreadsheet.internal.styles.zzi value) {
        styleData = value;
    }

    private SpreadsheetIcon icon = SpreadsheetIcon.createEmpty();

    public SpreadsheetIcon getIcon() {
        return icon;
    }

    public void setIcon(final SpreadsheetIcon value) {
        icon = value;
    }

    private boolean applied;

    public boolean isApplied() {
        return applied;
    }

    private void setApplied(boolean value) {
        applied = value;
    }

    private SortOn sortOn = SortOn.VALUES;
    private boolean descending;
    // Column or row index, according to the LeftToRight property.
    private int columnRowIndex = -1;
    private SortLevelCollection parent;
    private CellStyle cellStyle;

    /**
     * Does no index or duplicate check; insertLevel runs checkIndex and checkDuplicate before
     * calling this.
     */
    SortLevel(final SortLevelCollection parent, final int columnRowIndex, final SortOn sortOn) {

        assert parent != null;

        this.parent = parent;
        this.columnRowIndex = columnRowIndex;
        this.sortOn = sortOn;
    }

    /**
     * The copy takes the custom list, comparator, direction, icon and style data, with the style
     * data passed through the style collection reached from the new parent's range; the cached
     * cell style and any per-sort state are not copied.
     */
    SortLevel(final SortLevelCollection parent, final SortLevel level) {

        this(parent, level.getColumnRowIndex(), level.getSortOn());

        customList.addAll(level.customList);
        comparator = level.comparator;
        setDescending(level.isDescending());

        setStyleData(parent.getSortState().getRange().zzaInternal().getParent().getStyles().zzbInternal(level.getStyleData(), true));
        setIcon(level.getIcon());
    }

    /**
     * Gets the index of the column or row on which the sorting criterion is applied.
     */
    public int getColumnRowIndex() {
        return columnRowIndex;
    }

    /**
     * Sets the index of the column or row on which the sorting criterion is applied.
     *
     * @param value The new index of the column or row on which the sorting criterion is applied.
     */
    public void setColumnRowIndex(final int value) {

        // Property value unchanged - no need to do anything.
        if (value == columnRowIndex)
            return;

        // getParent throws for a detached level; checkIndex then rejects values outside 0 to
        // length minus one, e.g. 0 to 4 for a range five columns wide when not sorting left to
        // right.
        getParent().checkIndex(value, "value");
        parent.checkDuplicate(value, sortOn, "value");
        columnRowIndex = value;
    }

    /**
     * Gets the collection that specifies the custom sort order for the column or row.
     */
    public List<String> getCustomList() {
        return customList;
    }

    private com.miretia.internal.core.collections.zzt<String> customListIndex;

    private Comparator<ExcelCell> comparator;

    public Comparator<ExcelCell> getComparator() {
        // Never returns null: with no comparator set it hands out compareByValues, which has the
        // same preconditions as compare.
        return comparator != null ? comparator : this::compareByValues;
    }

    public void setComparator(final Comparator<ExcelCell> value) {
        comparator = value;
    }

    /**
     * Represents the style used when formatting the column or row cells to which this sort level is applied.
     */
    public CellStyle getCellStyle() {

        if (cellStyle == null) {
            // Created on first use and cached, so later calls return the same style object tied to
            // this level.
            cellStyle = CellStyle.zzaInternal(new com.miretia.spreadsheet.internal.styles.zzr(this.getParent().getSortState().getRange().zzaInternal().getParent().getStyles(), this));
        }

        return cellStyle;
    }

    /**
     * Represents the collection of sort levels where the current sort level is contained.
     */
    public SortLevelCollection getParent() {
        if (parent == null) {
            throw new IllegalStateException("Sort level is removed from the sort state and cannot be used anymore. Add new sort level instead.");
        }
        return parent;
    }

    /**
     * Sets the custom sort order for the column or row.
     *
     * @param items The new custom sort order for the column or row.
     */
    public void setCustomList(final Iterable<String> items) {
        customList.clear();
        if (items != null) {
            // A null argument leaves the list empty, which turns custom ordering off.
            customList.addAll(com.miretia.internal.core.collections.zzn.zzaInternal(items));
        }
    }

    /**
     * Sets the custom sort order for the column or row.
     *
     * @param items The new custom sort order for the column or row.
     */
    public void setCustomList(final String... items) {
        setCustomList(Arrays.asList(items));
    }

    /**
     * Returns a string that represents the current object using default culture.
     */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "ColumnRowIndex = %1$s, %2$s", this.getColumnRowIndex(), this.getDescription());
    }

    public String getDescription() {
        if (!getCustomList().isEmpty()) {
            return String.format(Locale.ROOT, "Descending = %1$s, CustomList.Count = %2$s", this.isDescending(), this.getCustomList().size());
        } else {
            return String.format(Locale.ROOT, "Descending = %1$s", this.isDescending());
        }
    }

    /**
     * Resetting the index to -1 means a detached level never matches getByColumnRowIndex or
     * checkDuplicate for a valid index.
     */
    public void detach() {
        parent = null;
        columnRowIndex = -1;
    }

    public int compare(final ExcelCell comparer, final ExcelCell compare) {

        return comparator != null ? comparator.compare(comparer, compare) : this.compareByValues(comparer, compare);
    }

    private int compareByValues(final ExcelCell comparer, final ExcelCell compare) {

        // The parent's sort filter exists only after beginSort, and compareCells depends on it.
        if (!getParent().isApplied())
            throw new IllegalStateException("Comparison can only be made by applying sort.");

        if (!this.isApplied()) {
            this.prepare();
        }

        // byValues is false when sortOn is FONT_COLOR, CELL_COLOR or CELL_ICON, so such a level
        // reports equality and leaves the decision to the next level or to the original order.
        return byValues ? this.compareCells(comparer, compare) : 0;
    }

    private boolean byValues;
    private boolean leftToRight;
    private int firstIndex;
    private com.miretia.spreadsheet.internal.sortfilter.zzc[] cachedValues;

    private int compareCells(final ExcelCell comparer, final ExcelCell compare) {

        final com.miretia.spreadsheet.internal.sortfilter.zzc comparerValue = getCachedValue(comparer);
        final com.miretia.spreadsheet.internal.sortfilter.zzc compareValue = getCachedValue(compare);

        // Blanks go after every non-blank, and these early returns come before the descending
        // negation, so blanks stay at the end in both directions.
        if (comparerValue.zzaInternal() == CellValueTypeCode.BLANK) {
            return compareValue.zzaInternal() == CellValueTypeCode.BLANK ? 0 : 1;
        }

        if (compareValue.zzaInternal() == CellValueTypeCode.BLANK) {
            return comparerValue.zzaInternal() == CellValueTypeCode.BLANK ? 0 : -1;
        }

        int result = 0;

        // Listed values sort by their position in the list and come before unlisted ones, while
        // two unlisted values fall through to the filter comparison. With the list Low, Mid, High,
        // comparing High to Low gives 2 - 0 = 2, so High sorts after Low.
        if (customListIndex != null) {

            int comparerIndex = -1;
            int compareIndex = -1;

            if (comparerValue.zzaInternal() == CellValueTypeCode.NUMBER
                    || comparerValue.zzaInternal() == CellValueTypeCode.STRING) {
                // Only number and string cells are looked up, and by formatted text, so a number
                // matches an entry written as it is displayed.
                comparerIndex = customListIndex.indexOf(comparer.getFormattedValue());
            }

            if (compareValue.zzaInternal() == CellValueTypeCode.NUMBER
                    || compareValue.zzaInternal() == CellValueTypeCode.STRING) {
                compareIndex = customListIndex.indexOf(compare.getFormattedValue());
            }

            if (comparerIndex >= 0 && compareIndex >= 0) {
                result = comparerIndex - compareIndex;
            } else if (comparerIndex >= 0) {
                result = -1;
            } else if (compareIndex >= 0) {
                result = 1;
            } else {
                result = 0;
            }
        }

        if (result == 0) {
            // Also breaks ties between equal custom-list positions, which can only arise when both
            // values are unlisted.
            result = getParent().getSortFilter().zzaInternal(comparerValue, compareValue);
        }

        if (isDescending()) {
            result = -result;
        }

        return result;
    }

    private com.miretia.spreadsheet.internal.sortfilter.zzc getCachedValue(final ExcelCell cell) {

        // Turns the absolute column or row index into a slot in the cache. For example, if the
        // range starts at column 3, a cell in column 5 uses slot 2.
        final int index = (leftToRight ? cell.getColumn().getIndex() : cell.getRow().getIndex()) - firstIndex;
        com.miretia.spreadsheet.internal.sortfilter.zzc value = cachedValues[index];

        // Each cell's value is read once per sort and reused across the many comparisons the sort
        // makes.
        if (value == null) {
            cachedValues[index] =
                    value = cell.zzvInternal();
        }

        return value;
    }

    private void prepare() {

        if (!this.isApplied()) {

            // The condition is fixed when the sort begins; a comparator set later during the same
            // sort does not change it.
            byValues = this.comparator == null && sortOn == SortOn.VALUES;

            if (byValues) {

                // The lookup uses the sort filter's string comparer, so case sensitivity in custom
                // lists follows SortState.isCaseSensitive.
                this.customListIndex =
                        createCustomListIndex(this.customList, getParent().getSortFilter().zzaInternal());

                final CellRange range = getParent().getSortState().getRange();
                leftToRight = getParent().getSortState().isLeftToRight();
                firstIndex = leftToRight ? range.getFirstColumnIndex() : range.getFirstRowIndex();
                // One slot for each column (left to right) or each row of the range, matching the
                // offsets computed in getCachedValue.
                cachedValues = new com.miretia.spreadsheet.internal.sortfilter.zzc[leftToRight ? range.getWidth() : range.getHeight()];
            }

            // Marked applied even when no caching was done, so prepare does its work only once per
            // sort.
            this.setApplied(true);
        }
    }

    /**
     * endSort calls this so that the next sort rebuilds the cache from the current range and
     * custom list.
     */
    public void reset() {
        if (this.isApplied()) {

            if (byValues) {

                byValues = false;
                customListIndex = null;
                leftToRight = false;
                firstIndex = 0;
                cachedValues = null;
            }

            this.setApplied(false);
        }
    }

    private static com.miretia.internal.core.collections.zzt<String> createCustomListIndex(final List<String> customList, final Comparator<String> comparer) {

        // With an empty list, null makes compareCells skip custom ordering entirely.
        if (customList.size() <= 0)
            return null;

        final com.miretia.internal.core.collections.zzt<String> index =
                new com.miretia.internal.core.collections.zzt<>(comparer, String.class);

        for (final String text : customList) {
            // Repeated entries are skipped, as are entries for which the check returns true; if
            // none remain, null is returned and custom ordering is off.
            if (!com.miretia.spreadsheet.internal.zzaw.zzaInternal(text) && !index.contains(text)) {
                index.add(text);
            }
        }

        return index.size() > 0 ? index : null;
    }

    public com.miretia.spreadsheet.internal.styles.zzi zzabInternal() {
        return this.getStyleData();
    }

    public void zzbInternal(final com.miretia.spreadsheet.internal.styles.zzi styleData) {
        this.setStyleData(styleData);
    }

    public boolean zzacInternal() {
        throw new UnsupportedOperationException();
    }
}
