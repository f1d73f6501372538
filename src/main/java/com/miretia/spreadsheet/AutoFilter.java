package com.miretia.spreadsheet;

import com.miretia.internal.core.collections.zzj;
import com.miretia.spreadsheet.internal.sortfilter.SortOn;
import com.miretia.spreadsheet.internal.sortfilter.zzg;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Represents the auto filter.
 */
public final class AutoFilter {

    private CellRange range;
    private FilterColumnCollection columns;
    private SortState sort;
    private boolean filtered;
    private String title;

    /**
     * Gets the range.
     */
    public CellRange getRange() {
        return range;
    }

    private void setRange(CellRange value) {
        range = value;
    }

    /**
     * Gets the columns.
     */
    public FilterColumnCollection getColumns() {
        return columns;
    }

    private void setColumns(FilterColumnCollection value) {
        columns = value;
    }

    /**
     * Gets the sort.
     */
    public SortState getSort() {
        return sort;
    }

    /**
     * Sets the sort.
     */
    public void setSort(SortState value) {
        sort = value;
    }

    /**
     * Gets the filtered.
     */
    public boolean isFiltered() {
        return filtered;
    }

    /**
     * Sets the filtered.
     */
    public void setFiltered(boolean value) {
        filtered = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    private AutoFilter(CellRange range) {
        // The sort range skips the first row, which is treated as the header; a single-row range
        // is sorted as a whole since there is no data row to isolate.
        this(range, SortState.create(range.getHeight() > 1 ?
                range.getSubrangeRelative(1, 0, range.getWidth(), range.getHeight() - 1) : range, false));
        // Runs after the delegated constructor so that the column collection already exists when
        // buttons are hidden.
        hideButtonsOfMergedColumns();
    }

    /**
     * The copy rebinds range and sort to the destination worksheet, then clones each column so
     * that later edits on either filter do not reach the other.
     */
    private AutoFilter(ExcelWorksheet destinationWorksheet, final AutoFilter source) {
        this(CellRange.create(destinationWorksheet, source.getRange()),
                SortState.copyTo(destinationWorksheet, source.getSort()));

        // Columns are re-added at their original index, so sparse column sets keep their positions
        // in the copy.
        for (FilterColumn column : source.getColumns().getExistingColumns()) {
            getColumns().setColumn(column.getIndex(), new FilterColumn(getColumns(), column));
        }

        setFiltered(source.isFiltered());
        setTitle(source.getTitle());
    }

    /**
     * Initializes a new instance of the {@link AutoFilter} class.
     *
     * @param range The range of auto filter source.
     */
    public static AutoFilter create(CellRange range) {
        return new AutoFilter(range);
    }

    /**
     * Initializes a new instance of the {@link AutoFilter} class.
     *
     * @param destinationWorksheet The destination worksheet for the copy of the source auto filter.
     * @param source               The source auto filter.
     */
    public static AutoFilter copy(ExcelWorksheet destinationWorksheet, final AutoFilter source) {
        return new AutoFilter(destinationWorksheet, source);
    }

    /**
     * Initializes a new instance of the {@link AutoFilter} class.
     *
     * @param range The range.
     * @param sort  The sort.
     */
    private AutoFilter(CellRange range, SortState sort) {
        // Only a plain CellRange is accepted; subclasses are rejected when assertions are enabled.
        assert range != null;
        assert range.getClass() == CellRange.class;

        setRange(range);
        setColumns(new FilterColumnCollection(this));
        setSort(sort);
    }

    /**
     * Adds a values filter.
     *
     * @param columnIndex                   Index of the column.
     * @param values A collection of filtered values.
     */
    public AutoFilter byValues(int columnIndex, final Iterable values) {
        return filterByValues(columnIndex, zzj.zzfInternal(values));
    }

    /**
     * Adds a values filter.
     *
     * @param columnIndex                   Index of the column.
     * @param values A collection of filtered values.
     */
    public AutoFilter byValues(int columnIndex, Object... values) {
        return byValues(columnIndex, Arrays.asList(values));
    }

    /**
     * Sets top 10 filter to the specified column
     *
     * @param columnIndex  Index of the column.
     * @param isAbove     <b>true</b> if values above top n values should be displayed; <b>false</b> if values below bottom n values should be displayed.
     * @param isPercentage <b>true</b> if n should be considered a percentage; <b>false</b> n should be a not a percentage.
     * @param value        The value.
     */
    public AutoFilter byTop10(int columnIndex, boolean isAbove, boolean isPercentage, double value) {
        // Each filter setter on a column replaces its filter object, so the three values below are
        // written into the new filter.
        Top10Filter top10Filter = getColumns().get(columnIndex).setTop10Filter();

        top10Filter.setTop(isAbove);
        top10Filter.setPercent(isPercentage);
        top10Filter.setValue(value);
        return this;
    }

    /**
     * Adds a custom filter for the specified column using the specified operator and specified value.
     *
     * @param columnIndex Index of the column.
     * @param operator Operator of the custom filter.
     * @param value The value.
     */
    public AutoFilter byCustom(int columnIndex, FilterOperator operator, Object value) {
        // No second condition is given, so the second operator and value are placeholders and are
        // never stored.
        return filterByCustom(columnIndex, operator, value, Optional.empty(), FilterOperator.EQUAL, null);
    }

    /**
     * Adds a dual custom filter for the specified column using the specified operators, values and 'And'property.
     *
     * @param columnIndex Index of the column.
     * @param operator Operator of the custom filter.
     * @param value The value.
     * @param isAnd A value indicating how the filters are logically related to each other (<b>true</b> &#8212; logical
     *             AND operation between the filters, <b>false</b> &#8212; logical OR operation between the filters).
     * @param operator2 Second operator of the custom filter.
     * @param value2 Second value.
     */
    public AutoFilter byCustom(int columnIndex, FilterOperator operator, Object value, boolean isAnd, FilterOperator operator2, Object value2) {
        return filterByCustom(columnIndex, operator, value, Optional.of(isAnd), operator2, value2);
    }

    /**
     * Adds a dynamic filter for the specified column.
     *
     * @param columnIndex                   Index of the column.
     * @param dynamicFilterType The type of the dynamic filter.
     */
    public AutoFilter byDynamic(int columnIndex, DynamicFilterType dynamicFilterType) {
        DynamicFilter dynamicFilter = getColumns().get(columnIndex).setDynamicFilter();

        dynamicFilter.setDynamicFilterType(dynamicFilterType);
        return this;
    }

    /**
     * Adds a predicate filter
     *
     * @param columnIndex                   Index of the column.
     * @param predicate The predicate a cell has to match.
     */
    public AutoFilter byPredicate(int columnIndex, Predicate<ExcelCell> predicate) {
        getColumns().get(columnIndex).setMatch(predicate);
        return this;
    }

    /**
     * Filters the column by fill pattern (cell color).
     *
     * @param columnIndex Index of the column.
     * @param fillPattern The fill pattern.
     */
    public AutoFilter filterByFillPattern(int columnIndex, ExcelFillPattern fillPattern) {
        // The false flag selects fill matching; filterByFontColor passes true for font matching,
        // so the flag must agree with the style part being set.
        zzg internalFilterColumn = getColumns().get(columnIndex).setColorFilter();

        internalFilterColumn.zzaInternal(false);
        internalFilterColumn.zzgInternal().setFillPattern(fillPattern);
        return this;
    }

    /**
     * Filters the column by font color.
     *
     * @param columnIndex Index of the column.
     * @param fontColor The color of the font.
     */
    public AutoFilter filterByFontColor(int columnIndex, SpreadsheetColor fontColor) {
        zzg internalFilterColumn = getColumns().get(columnIndex).setColorFilter();

        internalFilterColumn.zzaInternal(true);
        internalFilterColumn.zzgInternal().getFont().setColor(fontColor);
        return this;
    }

    /**
     * Filters the column by icon.
     *
     * @param columnIndex Index of the column.
     * @param icon The icon.
     */
    public AutoFilter filterByIcon(int columnIndex, SpreadsheetIcon icon) {
        getColumns().get(columnIndex).setIconFilter().zzaInternal(icon);
        return this;
    }

    /**
     * Adds a sort filter for the specified column.
     *
     * @param columnIndex Index of the column.
     */
    public AutoFilter sortBy(int columnIndex) {
        return sortBy(columnIndex, (Iterable<String>) null);
    }

    /**
     * Adds a sort filter for the specified column.
     *
     * @param columnIndex Index of the column.
     * @param customList A list of custom sort values.
     */
    public AutoFilter sortBy(int columnIndex, final Iterable<String> customList) {
        return sortBy(columnIndex, false, customList);
    }

    /**
     * Adds a sort filter for the specified column.
     *
     * @param columnIndex Index of the column.
     * @param customList A list of custom sort values.
     */
    public AutoFilter sortBy(int columnIndex, String... customList) {
        return sortBy(columnIndex, Arrays.asList(customList));
    }

    /**
     * Adds a sort filter for the specified column.
     *
     * @param columnIndex Index of the column.
     * @param descending a value indicating whether to sort in descending order.
     */
    public AutoFilter sortBy(int columnIndex, boolean descending) {
        return sortBy(columnIndex, descending, (Iterable<String>) null);
    }

    /**
     * Adds a sort filter for the specified column.
     *
     * @param columnIndex Index of the column.
     * @param descending Whether to sort in descending order.
     * @param customList A list of custom sort values.
     */
    public AutoFilter sortBy(int columnIndex, boolean descending, final Iterable<String> customList) {
        // Each call appends a new sort level, so repeated calls on one column stack levels rather
        // than replacing one.
        SortLevel level = getColumns().get(columnIndex).addSort();
        // Ascending is left as the level's existing value; only a descending request writes the
        // flag.
        if (descending) {
            level.setDescending(true);
        }
        if (customList != null) {
            level.setCustomList(customList);
        }
        return this;
    }

    /**
     * Adds a sort filter for the specified column.
     *
     * @param columnIndex Index of the column.
     * @param descending Whether to sort in descending order.
     * @param customList A list of custom sort values.
     */
    public AutoFilter sortBy(int columnIndex, boolean descending, String... customList) {
        return sortBy(columnIndex, descending, Arrays.asList(customList));
    }

    /**
     * Adds a sort filter for the specified column.
     *
     * @param columnIndex Index of the column.
     * @param comparison A comparison to sort by.
     */
    public AutoFilter sortBy(int columnIndex, Comparator<ExcelCell> comparison) {
        getColumns().get(columnIndex).addSort().setComparator(comparison);
        return this;
    }

    /**
     * Adds a sort by font color for the specified column.
     *
     * @param columnIndex Index of the column.
     * @param fontColor The font color.
     */
    public AutoFilter sortByFontColor(int columnIndex, SpreadsheetColor fontColor) {
        return sortByFontColor(columnIndex, fontColor, false);
    }

    /**
     * Adds a sort by font color for the specified column.
     *
     * @param columnIndex Index of the column.
     * @param fontColor The font color.
     * @param descending Whether to sort in descending order.
     */
    public AutoFilter sortByFontColor(int columnIndex, SpreadsheetColor fontColor, boolean descending) {
        SortLevel level = getColumns().get(columnIndex).addSort();

        // The sort target must be set before the style is written, because the same style slot is
        // read as font, fill or icon according to it.
        level.setSortOn(SortOn.FONT_COLOR);
        level.getCellStyle().getFont().setColor(fontColor);
        if (descending) {
            level.setDescending(true);
        }
        return this;
    }

    /**
     * Adds a sort by cell color for the specified column.
     *
     * @param columnIndex Index of the column.
     * @param fillPattern The fill pattern.
     */
    public AutoFilter sortByCellColor(int columnIndex, ExcelFillPattern fillPattern) {
        return sortByCellColor(columnIndex, fillPattern, false);
    }

    /**
     * Adds a sort by cell color for the specified column.
     *
     * @param columnIndex Index of the column.
     * @param fillPattern The fill pattern.
     * @param descending Whether to sort in descending order.
     */
    public AutoFilter sortByCellColor(int columnIndex, ExcelFillPattern fillPattern, boolean descending) {
        SortLevel level = getColumns().get(columnIndex).addSort();

        level.setSortOn(SortOn.CELL_COLOR);
        level.getCellStyle().setFillPattern(fillPattern);
        if (descending) {
            level.setDescending(true);
        }
        return this;
    }

    /**
     * Adds a sort by icon filter for the specified column.
     *
     * @param columnIndex Index of the column.
     * @param icon The icon.
     */
    public AutoFilter sortByIcon(int columnIndex, SpreadsheetIcon icon) {
        return sortByIcon(columnIndex, icon, false);
    }

    /**
     * Adds a sort by icon filter for the specified column.
     *
     * @param columnIndex Index of the column.
     * @param icon The icon.
     * @param descending Whether to sort in descending order.
     */
    public AutoFilter sortByIcon(int columnIndex, SpreadsheetIcon icon, boolean descending) {
        SortLevel level = getColumns().get(columnIndex).addSort();

        level.setSortOn(SortOn.CELL_ICON);
        level.setIcon(icon);
        if (descending) {
            level.setDescending(true);
        }
        return this;
    }

    /**
     * Applies sort and filter to the underlying range.
     */
    public void apply() {
        apply(true);
    }

    /**
     * Applies sort and filter to the underlying range.
     *
     * @param sort Whether to sort.
     */
    public void apply(boolean sort) {
        // The flag is set first so that showAll can later undo this pass even if filtering stops
        // partway.
        setFiltered(true);
        // The collection is prepared before rows are evaluated and finished after, so every row is
        // tested against one consistent state.
        getColumns().apply();

        int startRow = getRange().getFirstRowIndex();
        int maxRow = getRange().getLastRowIndex();
        ExcelRowCollection rows = getRange().zzaInternal().getRows();

        // First row is header
        for (int i = startRow + 1; i <= maxRow; i++) {
            ExcelRow row = rows.get(i);
            // A row stays visible only when it matches every column's filter, and an earlier
            // hidden state is overwritten.
            row.setHidden(!getColumns().matches(row));
        }
        getColumns().unapply();
        // Sorting runs after hiding, so hidden rows are still inside the sort range.
        if (sort) {
            getSort().apply();
        }
    }

    /**
     * Shows all rows of the range.
     */
    public void showAll() {
        // Does nothing unless apply has run since the last showAll; rows hidden by other means
        // stay hidden then.
        if (isFiltered()) {
            setFiltered(false);
            int startRow = getRange().getFirstRowIndex();
            int maxRow = getRange().getLastRowIndex();
            ExcelRowCollection rows = getRange().zzaInternal().getRows();

            // Unlike apply, this loop includes the header row.
            for (int i = startRow; i <= maxRow; i++) {
                ExcelRow row = rows.get(i);
                row.setHidden(false);
            }
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "Range = %1$s, Columns.Count = %2$s, Sort = {%3$s}", getRange(), getColumns().size(), getSort());
    }

    /**
     * Only the last column of each merged header block keeps its filter button; the rest of that
     * block's columns have it turned off.
     */
    private void hideButtonsOfMergedColumns() {
        for (int i = 0; i < getRange().getWidth(); i++) {
            CellRange mergedRange = getRange().get(0, i).getMergedRange();
            if (mergedRange != null) {
                int lastColumn = mergedRange.getLastColumnIndex();

                // Compares absolute sheet column indexes with the merge end. Example: a merge over
                // absolute columns 2 to 4 at relative column 0 hides buttons for relative 0 and 1,
                // then the loop's own i++ moves past relative 2.
                while (getRange().get(0, i).getColumn().getIndex() < lastColumn) {
                    getColumns().get(i).setShowButton(false);
                    i++;
                }
            }
        }
    }

    /**
     * Adds a values filter.
     *
     * @param columnIndex                   Index of the column.
     * @param values A collection of filtered values.
     */
    private AutoFilter filterByValues(int columnIndex, final Iterable<Object> values) {
        ValuesFilter valuesFilter = getColumns().get(columnIndex).setValuesFilter();

        valuesFilter.setValues(values);
        return this;
    }

    /**
     * Adds a custom filter for the specified column using the specified operator and specified value.
     *
     * @param columnIndex Index of the column.
     * @param operator Operator of the custom filter.
     * @param value The value.
     * @param isAnd A value indicating how the filters are logically related to each other (<b>true</b> &#8212; logical
     *             AND operation between the filters, <b>false</b> &#8212; logical OR operation between the filters, empty &#8212; no second value).
     * @param operator2 Second operator of the custom filter.
     * @param value2 Second value.
     */
    private AutoFilter filterByCustom(int columnIndex, FilterOperator operator, Object value, Optional<Boolean> isAnd, FilterOperator operator2, Object value2) {
        CustomFilter filter = getColumns().get(columnIndex).setCustomFilter();

        filter.setOperator(operator);
        filter.setValue(value);

        // When isAnd is empty the second condition is left untouched, so an earlier second
        // condition may remain on a reused filter.
        if (isAnd.isPresent()) {
            filter.setAnd(isAnd);
            filter.setOperator2(operator2);
            filter.setValue2(value2);
        }
        return this;
    }
}
