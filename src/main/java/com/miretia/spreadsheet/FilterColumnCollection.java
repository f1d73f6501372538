package com.miretia.spreadsheet;

import com.miretia.internal.core.collections.zzn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a collection of auto filter columns.
 */
public final class FilterColumnCollection implements Iterable<FilterColumn>
{
    /**
     * Slots stay null until first requested through get, so untouched columns cost nothing.
     */
    private FilterColumn[] columns;

    /**
     * Gets the <b>AutoFilter</b> object associated with the collection.
     */
    public AutoFilter getAutoFilter()
    {
        return autoFilter;
    }

    private void setAutoFilter(AutoFilter autoFilter) {
        this.autoFilter = autoFilter;
    }
    private AutoFilter autoFilter;

    /**
     * Gets a value indicating whether the autofilter is applied.
     */
    public boolean isApplied()
    {
        return applied;
    }

    private void setApplied(boolean applied) {
        this.applied = applied;
    }
    private boolean applied;

    /**
     * Only applicable filter columns in the collection.
     */
    private List<FilterColumn> appliedColumns;

    FilterColumnCollection(AutoFilter autoFilter)
    {
        assert autoFilter != null;
        this.setAutoFilter(autoFilter);
        // The array size is fixed at creation from the range width; later range changes do not
        // resize it.
        this.columns = new FilterColumn[autoFilter.getRange().getWidth()];
    }

    /**
     * Gets number of all filter columns.
     */
    public int size()
    {
        return columns.length;
    }

    /**
     * Gets the filter column at the corresponding index.
     *
     * @param index
     *      Index of the filter column.
     */
    public FilterColumn get(int index)
    {
        FilterColumn column = columns[index];
        if (column == null) {
            // Creates the column on demand, so get never returns null for an index in range.
            columns[index] = column = new FilterColumn(this, index);
        }
        return column;
    }

    public void setColumn(int index, FilterColumn column)
    {
        assert column != null;
        // The slot and the column index must agree, because matching uses the column's own index
        // to locate cells.
        assert column.getIndex() == index;
        columns[index] = column;
    }

    /**
     * Returns an iterator for traversing the filter columns within the collection.
     */
    @Override
    public Iterator<FilterColumn> iterator()
    {
        List<FilterColumn> list = zzn.zzaInternal();
        // Iteration calls get, so it creates every column that does not exist yet.
        for (int i = 0; i < size(); i++)
            list.add(get(i));

        return list.iterator();
    }

    /**
     * Valid only after apply, since appliedColumns is null otherwise; a row matches when every
     * applied column accepts its cell.
     */
    public boolean matches(ExcelRow row)
    {
        int columnOffset = getAutoFilter().getRange().getFirstColumnIndex();
        CellRange cells = row.getCells();

        for (FilterColumn column : appliedColumns) {
            // Column indexes are relative to the range, so the range's first column index is
            // added, e.g. 2 + 1 gives sheet column 3.
            if (!column.matches(cells.get(columnOffset + column.getIndex()))) {
                return false;
            }
        }

        return true;
    }

    public void apply() {
        if (!isApplied()) {
            appliedColumns = new ArrayList<>();

            for (int i = 0; i < this.columns.length; i++) {
                FilterColumn column = this.columns[i];
                // Only columns that already exist and have a filter or custom match take part; the
                // list is fixed until unapply.
                if (column != null && column.hasCriteria()) {
                    appliedColumns.add(column);
                }
            }

            setApplied(true);
        }
    }

    public void unapply() {
        if (isApplied()) {
            for (FilterColumn column : appliedColumns) {
                if (!column.isApplied()) {
                    // Some columns never become applied (e.g. custom match), so later ones may
                    // still be applied and must be checked too.
                    continue;
                }
                column.unapply();
            }
            appliedColumns = null;
            setApplied(false);
        }
    }

    /**
     * Unlike iterator, this never creates missing columns.
     */
    public Iterable<FilterColumn> getExistingColumns() {
        List<FilterColumn> filterColumns = zzn.zzaInternal();

        for (int i = 0; i < this.columns.length; i++) {
            FilterColumn column = this.columns[i];
            if (column != null) {
                filterColumns.add(column);
            }
        }
        return filterColumns;
    }
}
