package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.sortfilter.SortOn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Stores information about the way data is sorted in a worksheet.
 *
 */
public final class SortState {

    public CellRange getRange() {
        return range;
    }

    private void setRange(final CellRange value) {
        range = value;
    }

    public SortLevelCollection getLevels() {
        return levels;
    }

    private void setLevels(final SortLevelCollection value) {
        levels = value;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(final boolean value) {
        caseSensitive = value;
    }

    public String getDataRef() {
        return dataRef;
    }

    public void setDataRef(final String value) {
        dataRef = value;
    }

    public String getDataRef2() {
        return dataRef2;
    }

    public void setDataRef2(final String value) {
        dataRef2 = value;
    }

    private CellRange range;
    private SortLevelCollection levels;
    private boolean caseSensitive;
    private String dataRef;
    private String dataRef2;

    private SortState(final CellRange source) {

        // Only a plain CellRange is accepted. The exact class is compared, so subclasses are
        // rejected.
        assert source != null && source.getClass() == CellRange.class;

        setRange(source);
        setLevels(new SortLevelCollection(this));
    }

    private SortState(final CellRange source, final boolean supportsColumnOrientation) {

        this(source);

        // Whether left-to-right sorting is allowed is fixed at creation. Only copyTo carries it
        // over.
        this.allowsLeftToRight = supportsColumnOrientation;
    }

    private SortState(final ExcelWorksheet worksheet, final SortState source) {

        // The range is rebuilt for the target worksheet.
        this(CellRange.create(worksheet, source.getRange()), source.allowsLeftToRight);

        // The field is assigned directly, bypassing setLeftToRight. That skips the permission
        // check and the pruning of levels.
        this.leftToRight = source.leftToRight;
        this.setCaseSensitive(source.isCaseSensitive());
        this.setDataRef(source.getDataRef());
        this.setDataRef2(source.getDataRef2());

        for (final SortLevel level : source.getLevels()) {
            // Levels are attached without checks because the source already validated them.
            this.getLevels().attach(new SortLevel(this.getLevels(), level));
        }
    }

    /**
     * Creates and returns a new sort state for the specified range.
     *
     * @param range             The range on which the sorting is performed.
     * @param supportsOrderLtr <c>true</c> if the <see cref="LeftToRight"/> property of the sort state can be set to <c>true</c>; otherwise, <c>false</c>.
     */
    public static SortState create(final CellRange range, final boolean supportsOrderLtr) {
        return new SortState(range, supportsOrderLtr);
    }

    /**
     * Creates a deep copy of a specified sort state in the specified worksheet and returns it.
     *
     * @param worksheet  The worksheet for which the new instance is created.
     * @param sortState The sort state to be cloned.
     */
    public static SortState copyTo(final ExcelWorksheet worksheet, final SortState sortState) {
        return new SortState(worksheet, sortState);
    }

    private boolean leftToRight;
    private boolean allowsLeftToRight;

    /**
     * Gets or sets a value indicating whether to sort data in left to right order.
     */
    public boolean isLeftToRight() {
        return leftToRight;
    }

    public void setLeftToRight(final boolean value) {

        if (value == leftToRight)
            return;

        // Only switching to left to right can be refused. Switching back is always allowed.
        if (value && !allowsLeftToRight) {
            throw new IllegalStateException("Sorting columns is not supported for the current sort state.");
        }

        leftToRight = value;
        // Levels whose index no longer fits are removed. For example, in a range 5 wide and 3
        // tall, a level at index 4 is dropped when switching to left to right.
        getLevels().removeInvalidLevels();
    }

    /**
     * Indicates whether the sort state contains only default settings.
     */
    public boolean isDefault() {

        // Default means top-to-bottom, no levels, case-insensitive, and both data references
        // empty.
        return !leftToRight && getLevels().size() <= 0 && !isCaseSensitive()
                && com.miretia.internal.core.zzaw.zzaInternal(getDataRef())
                && com.miretia.internal.core.zzaw.zzaInternal(getDataRef2());
    }

    /**
     * Sorts the data by the specified column or row.
     *
     * @param columnRowIndex Index of the column or row.
     */
    public SortState by(final int columnRowIndex) {
        return by(columnRowIndex, (Iterable<String>) null);
    }

    /**
     * Sorts the data by the specified column or row, in the specified custom order.
     *
     * @param columnRowIndex Index of the column or row.
     * @param customList         A collection that specifies the custom sort order.
     */
    public SortState by(final int columnRowIndex, final Iterable<String> customList) {
        return by(columnRowIndex, false, customList);
    }

    /**
     * Sorts the data by the specified column or row, in the specified custom order.
     *
     * @param columnRowIndex Index of the column or row.
     * @param customList         A collection that specifies the custom sort order.
     */
    public SortState by(final int columnRowIndex, final String... customList) {
        return by(columnRowIndex, Arrays.asList(customList));
    }

    /**
     * Sorts the data by the specified column or row, in the specified descending value order.
     *
     * @param columnRowIndex            Index of the column or row.
     * @param descending True to sort in the descending order; false to sort in the ascending order.
     */
    public SortState by(final int columnRowIndex, final boolean descending) {
        return by(columnRowIndex, descending, (Iterable<String>) null);
    }

    /**
     * Sorts the data by the specified column or row, in the specified descending value order and the custom order.
     *
     * @param columnRowIndex            Index of the column or row.
     * @param descending True to sort in the descending order; false to sort in the ascending order.
     * @param customList            A collection that specifies the custom sort order. Pass {@code null} to use order of values instead of custom order.
     */
    public SortState by(final int columnRowIndex, final boolean descending, final Iterable<String> customList) {

        // addLevel throws if this column or row already has a values level.
        final SortLevel sortLevel = levels.addLevel(columnRowIndex, SortOn.VALUES);

        if (descending) {
            sortLevel.setDescending(true);
        }

        // A null custom list leaves the new level with no custom order.
        if (customList != null) {
            sortLevel.setCustomList(customList);
        }

        return this;
    }

    /**
     * Sorts the data by the specified column or row, in the specified descending value order and the custom order.
     *
     * @param columnRowIndex            Index of the column or row.
     * @param descending True to sort in the descending order; false to sort in the ascending order.
     * @param customList            A collection that specifies the custom sort order.
     */
    public SortState by(final int columnRowIndex, final boolean descending, final String... customList) {
        return by(columnRowIndex, descending, Arrays.asList(customList));
    }

    /**
     * Sorts the data by the specified column or row, by using the specified comparer.
     *
     * @param columnRowIndex Index of the column or row.
     * @param comparer           The comparer to be used for comparison.
     */
    public SortState by(final int columnRowIndex, final Comparator<ExcelCell> comparer) {

        // A comparator level still counts as a values level, so it blocks a second values level on
        // the same column or row.
        levels.addLevel(columnRowIndex, SortOn.VALUES).setComparator(comparer);
        return this;
    }

    /**
     * Sorts the data by the specified column or row, by font color.
     *
     * @param columnRowIndex Index of the column or row.
     * @param fontColor          The font color.
     */
    public SortState byFontColor(final int columnRowIndex, final SpreadsheetColor fontColor) {

        return byFontColor(columnRowIndex, fontColor, false);
    }

    /**
     * Sorts the data by the specified column or row, by font color.
     *
     * @param columnRowIndex    Index of the column or row.
     * @param fontColor             The font color.
     * @param onTop True to place the specified color on top, and other values on the bottom; false to place the specified color on the bottom, and other values on the top.
     */
    public SortState byFontColor(final int columnRowIndex, final SpreadsheetColor fontColor, final boolean onTop) {

        final SortLevel sortLevel = levels.addLevel(columnRowIndex, SortOn.FONT_COLOR);

        // The target colour is kept in the level's cell style. onTop is stored as the descending
        // flag.
        sortLevel.getCellStyle().getFont().setColor(fontColor);

        if (onTop) {
            sortLevel.setDescending(true);
        }

        return this;
    }

    /**
     * Sorts the data by the specified column or row, by cell color.
     *
     * @param columnRowIndex Index of the column or row.
     * @param fillPattern        The fill pattern containing background color.
     */
    public SortState byCellColor(final int columnRowIndex, final ExcelFillPattern fillPattern) {

        return byCellColor(columnRowIndex, fillPattern, false);
    }

    /**
     * Sorts the data by the specified column or row, by cell color.
     *
     * @param columnRowIndex    Index of the column or row.
     * @param fillPattern           The fill pattern containing background color.
     * @param onTop True to place the specified color on top, and other values on the bottom; false to place the specified color on the bottom, and other values on the top.
     */
    public SortState byCellColor(final int columnRowIndex, final ExcelFillPattern fillPattern, final boolean onTop) {

        final SortLevel sortLevel = levels.addLevel(columnRowIndex, SortOn.CELL_COLOR);

        // The fill pattern is kept in the level's cell style. onTop is stored as the descending
        // flag.
        sortLevel.getCellStyle().setFillPattern(fillPattern);

        if (onTop) {
            sortLevel.setDescending(true);
        }

        return this;
    }

    /**
     * Sorts the data by the specified column or row, by cell icon.
     *
     * @param columnRowIndex Index of the column or row.
     * @param icon               The cell icon.
     */
    public SortState byCellIcon(final int columnRowIndex, final SpreadsheetIcon icon) {

        return byCellIcon(columnRowIndex, icon, false);
    }

    /**
     * Sorts the data by the specified column or row, by cell icon.
     *
     * @param columnRowIndex    Index of the column or row.
     * @param icon                  The cell icon.
     * @param onTop True to place the specified color on top, and other values on the bottom; false to place the specified color on the bottom, and other values on the top.
     */
    public SortState byCellIcon(final int columnRowIndex, final SpreadsheetIcon icon, final boolean onTop) {

        final SortLevel sortLevel = levels.addLevel(columnRowIndex, SortOn.CELL_ICON);

        // onTop is stored as the descending flag.
        sortLevel.setIcon(icon);

        if (onTop) {
            sortLevel.setDescending(true);
        }

        return this;
    }

    /**
     * Sorts the cells in the range.
     */
    public void apply() {

        // With no levels nothing happens, and the merged-cell check below is not reached either.
        if (getLevels().size() <= 0)
            return;

        // Get column or row to be sorted.
        final ArrayList<ExcelColumnRowBase> bases =
                new ArrayList<>(com.miretia.internal.core.collections.zzn.zzaInternal(getRange().getRowsOrColumns(leftToRight, true)));

        if (bases.size() <= 0)
            return;

        // Checked after the empty check, so an empty range with merged cells does not throw.
        if (getRange().isAnyCellMerged())
            throw new IllegalStateException("Sort range contains merged cells.");

        // Sort the column(s)/row(s).
        final ExcelColumnRowBase[] basesCopy = bases.toArray(new ExcelColumnRowBase[0]);
        sortBases(bases);

        // Cells are moved across the axis each base spans. That is rows when sorting left to
        // right, otherwise columns.
        int startIndex, lengthIndex;

        if (leftToRight) {
            startIndex = getRange().getFirstRowIndex();
            lengthIndex = getRange().getHeight();
        } else {
            startIndex = getRange().getFirstColumnIndex();
            lengthIndex = getRange().getWidth();
        }

        // Keyed by original index. A stored entry holds a base's cells, captured before that base
        // is overwritten. A null entry marks a base whose cells were already read live, so they
        // need no saving later. For example, if A,B,C becomes C,A,B: at i=0, A is saved and C is
        // read live and marked. At i=1, B is saved and A comes from the map. At i=2, C needs no
        // save and B comes from the map.
        final HashMap<Integer, com.miretia.spreadsheet.internal.sortfilter.zza> trackDictionary = new HashMap<>();

        for (int i = 0; i < bases.size(); i++) {

            final ExcelColumnRowBase baseOrig = basesCopy[i];
            final ExcelColumnRowBase baseNew = bases.get(i);

            // Bases that keep their position are left untouched.
            if (baseOrig.getIndex() != baseNew.getIndex()) {

                if (!trackDictionary.containsKey(baseOrig.getIndex())) {
                    trackDictionary.put(baseOrig.getIndex(),
                            baseOrig.createSortRange(startIndex, lengthIndex).zzdInternal());
                }

                final com.miretia.spreadsheet.internal.sortfilter.zza origCells;

                if (trackDictionary.containsKey(baseNew.getIndex())) {

                    origCells = trackDictionary.get(baseNew.getIndex());
                    trackDictionary.remove(baseNew.getIndex());
                } else {

                    origCells = baseNew.createSortRange(startIndex, lengthIndex);
                    trackDictionary.put(baseNew.getIndex(), null);
                }

                baseOrig.applySort(origCells);
            }
        }
    }

    /**
     * Sorts the elements in the entire list of the base instances of the table columns or rows by using the comparer of each sort level in the current <see cref="Levels"/> collection.
     *
     * @param bases List of the base instances of the table columns or rows.
     */
    public void sortBases(final ArrayList<ExcelColumnRowBase> bases) {

        // beginSort and endSort bracket the sort. Value comparisons outside this pair throw.
        getLevels().beginSort();
        bases.sort(getLevels()::compare);
        getLevels().endSort();
    }

    /**
     * Returns a string that represents the current object using default culture.
     */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "Range = %1$s, LeftToRight = %2$s, CaseSensitive = %3$s, Levels.Count = %4$s",
                this.getRange(), this.isLeftToRight(), this.isCaseSensitive(), this.getLevels().size());
    }
}
