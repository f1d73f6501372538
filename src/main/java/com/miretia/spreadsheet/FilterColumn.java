package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.sortfilter.SortOn;

import java.util.Locale;
import java.util.function.Predicate;

/**
 * Represents a filter column which may or may not have a filter.
 */
public final class FilterColumn
{
    /**
     * When null, matching falls back to the filter criteria; a non-null value overrides the filter
     * in matches and hasCriteria.
     */
    private Predicate<ExcelCell> match;

    /**
     * Gets the zero-based index of the filter column.
     */
    public int getIndex()
    {
        return index;
    }

    private void setIndex(int value) {
        index = value;
    }
    private int index;

    /**
     * Gets an object that contains filter data.
     */
    public Filter getFilter()
    {
        return filter;
    }

    private void setFilter(Filter value) {
        this.filter = value;
    }
    private Filter filter;

    /**
     * Gets or sets a value indicating whether the <b>AutoFilter</b> button for the field is hidden.
     */
    public boolean isHiddenAutoButton()
    {
        return hiddenAutoButton;
    }

    public void setHiddenAutoButton(boolean value) {
        this.hiddenAutoButton = value;
    }
    private boolean hiddenAutoButton;

    /**
     * Gets or sets whether the <b>AutoFilter</b> button is visible on the worksheet.
     */
    public boolean isShowButton()
    {
        return showButton;
    }

    public void setShowButton(boolean value) {
        this.showButton = value;
    }
    private boolean showButton;

    /**
     * Gets the parent collection of the filter column item.
     */
    public FilterColumnCollection getParent()
    {
        return parent;
    }

    public void setParent(FilterColumnCollection value) {
        this.parent = value;
    }
    private FilterColumnCollection parent;

    /**
     * Gets the name of the field being filtered
     */
    public String getName()
    {
        return name;
    }

    public void setName(String value) {
        name = value;
    }
    private String name;

    /**
     * Gets a value indicating whether the filter is applied.
     */
    public boolean isApplied()
    {
        return applied;
    }

    private void setApplied(boolean value) {
        this.applied = value;
    }
    private boolean applied;

    FilterColumn(FilterColumnCollection parent, int index)
    {
        // Every column must belong to a collection, since sort, refresh and matching all reach the
        // auto filter through the parent.
        assert parent != null;
        this.setParent(parent);
        this.setIndex(index);
        // New columns show the AutoFilter button unless told otherwise.
        this.setShowButton(true);
    }

    FilterColumn(FilterColumnCollection parent, FilterColumn source)
    {
        // The copy keeps the source index but takes the new parent, and it starts unapplied
        // because applied is not copied.
        this(parent, source.getIndex());

        match = source.match;
        setHiddenAutoButton(source.isHiddenAutoButton());
        setShowButton(source.isShowButton());
        setName(source.getName());

        if (source.getFilter() != null)
        {
            // The source filter is not shared; a copy is bound to this column so the two columns
            // filter independently.
            setFilter(source.getFilter().copy(this));
            getFilter().zzbInternal(this);
        }
    }

    /**
     * Gets boolean match function which should return true if the cell value matches given criteria, otherwise false.
     * Default implementation creates match function based on filter criteria.
     */
    public Predicate<ExcelCell> getMatch()
    {
        // Returns a bound method reference when no custom match is set, so the getter never
        // returns null.
        return match != null ? match : this::matchByFilter;
    }

    /**
     * Sets custom boolean match function which should return true if the cell value matches given criteria, otherwise false.
     */
    public void setMatch(Predicate<ExcelCell> value)
    {
        match = value;
    }

    /**
     * Gets the sort level which corresponds to this filter.
     */
    public SortLevel getSort()
    {
        // Returns whatever the sort collection holds for this index, which may be null when the
        // column has no sort level.
        return (getParent().getAutoFilter().getSort().getLevels().getByColumnRowIndex(getIndex()));
    }

    /**
     * Returns a value indicating whether the filter column contains a predicate.
     */
    public boolean hasCriteria()
    {
        return match != null || getFilter() != null;
    }

    public boolean isAutoButtonVisible()
    {
        // The button is visible only with no filter set, not hidden, shown, and with a name
        // accepted by the zzaw check.
        return getFilter() == null && !isHiddenAutoButton() && isShowButton() && zzaw.zzaInternal(getName());
    }

    /**
     * Changes existing or adds new <b>FilterValues</b> filter to the filter column.
     */
    public ValuesFilter setValuesFilter()
    {
        return createFilter(ValuesFilter.class);
    }

    /**
     * Changes existing or adds new <b>Top10Filter</b> filter to the filter column.
     */
    public Top10Filter setTop10Filter()
    {
        return createFilter(Top10Filter.class);
    }

    /**
     * Changes existing or adds new <b>CustomFilter</b> filter to the filter column.
     */
    public CustomFilter setCustomFilter()
    {
        return createFilter(CustomFilter.class);
    }

    /**
     * Changes existing or adds new <b>DynamicFilter</b> filter to the filter column.
     */
    public DynamicFilter setDynamicFilter()
    {
        return createFilter(DynamicFilter.class);
    }

    /**
     * Changes existing or adds new color filter to the filter column.
     */
    public com.miretia.spreadsheet.internal.sortfilter.zzg setColorFilter()
    {
        return createFilter(com.miretia.spreadsheet.internal.sortfilter.zzg.class);
    }

    /**
     * Changes existing or adds new icon filter to the filter column.
     */
    public com.miretia.spreadsheet.internal.sortfilter.zzk setIconFilter()
    {
        return createFilter(com.miretia.spreadsheet.internal.sortfilter.zzk.class);
    }

    /**
     * Changes existing or adds new sort level to the autofilter sort.
     */
    public SortLevel setSort()
    {
        SortLevelCollection levels = getParent().getAutoFilter().getSort().getLevels();
        // Clearing first makes this column the only sort level, whereas addSort keeps the others.
        levels.clear();

        return levels.addLevel(getIndex(), SortOn.VALUES);
    }

    /**
     * Adds new sort level to the autofilter sort.
     */
    public SortLevel addSort()
    {
        SortLevelCollection levels = getParent().getAutoFilter().getSort().getLevels();
        // If there exists a SortLevel on same index remove it.
        levels.removeByColumnRowIndex(getIndex());

        // Removing first means a column never has two sort levels.
        return levels.addLevel(getIndex(), SortOn.VALUES);
    }

    /**
     * Clears existing filter.
     */
    public void clearFilter() {
        if (getFilter() != null) {
            // The old filter is detached from this column before being dropped.
            getFilter().zzbInternal(null);
        }
        setFilter((Filter) null);
        // A custom match is cleared too, so afterwards hasCriteria is false.
        setMatch(null);

        // The worksheet filter is refreshed only if this auto filter is the worksheet's active
        // one.
        refreshWorksheetFilter();
    }

    /**
     * Clears existing sort.
     */
    public void clearSort() {
        getParent().getAutoFilter().getSort().getLevels().removeByColumnRowIndex(getIndex());
    }

    @Override
    public String toString() {
        // Sort prints as null when the column has no sort level.
        return String.format(Locale.ROOT, "Index = %1$s, Filter = {%2$s}, Sort = {%3$s}", getIndex(), getFilter(), (getSort() != null ? getSort().getDescription() : null));
    }

    /**
     * Returns a value indicating if the specified cell satisfies the filter criteria.
     */
    public boolean matches(ExcelCell cell)
    {
        // A custom match bypasses the applied-state checks that matchByFilter enforces.
        return match != null ? match.test(cell) : matchByFilter(cell);
    }

    private boolean matchByFilter(ExcelCell cell) {
        // The collection must be applied first; otherwise matching fails instead of silently using
        // stale state.
        if (!getParent().isApplied()) {
            // Apply method should be called before matching.
            throw new IllegalStateException("Match can only be made by applying filter.");
        }

        // Lazy apply FilterColumn.
        if (!isApplied()) {
            applyFilter();
        }

        // A column with no filter matches every cell.
        return getFilter() == null || getFilter().matches(cell);
    }

    private void applyFilter() {
        // Applying twice does nothing, so the filter's preparation step runs only once per apply
        // cycle.
        if (!isApplied()) {
            if (getFilter() != null) {
                getFilter().zzaInternal();
            }
            setApplied(true);
        }
    }

    public void unapply() {
        if (isApplied()) {
            if (getFilter() != null) {
                getFilter().zzbInternal();
            }
            setApplied(false);
        }
    }

    /**
     * Any existing filter is replaced, even one of the same type, and it is detached from this
     * column first.
     */
    private <TFilter extends Filter> TFilter createFilter(Class<TFilter> filterType) {
        if (getFilter() != null) {
            getFilter().zzbInternal(null);
        }

        Filter f = Filter.create(filterType);
        setFilter(f);
        f.zzbInternal(this);
        refreshWorksheetFilter();
        // The cast is unchecked; it relies on Filter.zzaInternal creating an instance of the
        // requested type.
        return (TFilter) f;
    }

    private void refreshWorksheetFilter() {
        AutoFilter af = getParent().getAutoFilter();

        ExcelWorksheet ws = af.getRange().zzaInternal();
        // Other auto filters on the same sheet do not trigger a refresh.
        if (ws.getFilter() == af) {
            ws.updateFilterMode();
        }
    }
}
