/*
 * Presents the filters of one pivot table's row and column fields as a collection without keeping
 * a list of its own. Each filter is stored on its PivotField. get creates a filter on first
 * request and attaches it to the field. Iteration and size rebuild the list from the table's
 * fields on every call.
 */
package com.miretia.spreadsheet.pivottables;

import com.miretia.spreadsheet.internal.pivottables.PivotAreaType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PivotFilterCollection implements Iterable<PivotFilter> {

    // region PivotTableFilter

    private PivotTableFilter pivotTableFilter;

    public PivotTableFilter getPivotTableFilter() {
        return pivotTableFilter;
    }

    // endregion

    // region Constructor

    PivotFilterCollection(PivotTableFilter pivotTableFilter) {

        assert pivotTableFilter != null;
        this.pivotTableFilter = pivotTableFilter;
    }

    // endregion

    public int size() {

        // Counts by walking a freshly built iterator, so each call scans every field of the table.
        int size = 0;
        for (PivotFilter filter : this)
            size++;
        return size;
    }

    public PivotFilter get(PivotField pivotField) {

        // Compares by reference, so a field from any other pivot table is rejected.
        if (pivotField.getPivotTable() != getPivotTableFilter().getPivotTable())
            throw new IllegalArgumentException();

        final PivotAreaType pivotFieldAreaType = pivotField.getArea();
        if (pivotFieldAreaType != PivotAreaType.ROW && pivotFieldAreaType != PivotAreaType.COLUMN)
            throw new IllegalArgumentException();

        PivotFilter pivotFilter = pivotField.getPivotFilter();

        if (pivotFilter == null) {
            // Storing the new filter on the field makes later get calls and iteration return this
            // same object.
            pivotFilter = PivotFilter.create(pivotField);
            pivotField.setPivotFilter(pivotFilter);
        }

        return pivotFilter;
    }

    @Override
    public Iterator<PivotFilter> iterator() {

        List<PivotFilter> filters = new ArrayList<>();

        // A filter still attached to a field outside the row and column areas is skipped, not
        // listed.
        for (PivotField pivotField : getPivotTableFilter().getPivotTable().getPivotFields())
            if (pivotField.getPivotFilter() != null && (pivotField.getArea() == PivotAreaType.ROW || pivotField.getArea() == PivotAreaType.COLUMN))
                filters.add(pivotField.getPivotFilter());

        return filters.iterator();
    }
}
