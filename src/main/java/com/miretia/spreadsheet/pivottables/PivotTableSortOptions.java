/*
 * Holds fixed sort settings: a descending flag, an optional data field and a read-only list of
 * pivot items. Both constructors are private, so instances come only from the two create
 * factories. The one-argument form leaves the data field null and the item list empty.
 */
package com.miretia.spreadsheet.pivottables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PivotTableSortOptions
{
    private final boolean descending;

    public boolean isDescending()
    {
        return this.descending;
    }

    private final PivotField dataField;

    public PivotField getDataField()
    {
        return this.dataField;
    }

    private final List<PivotItem> pivotItems;

    public List<PivotItem> getPivotItems()
    {
        return this.pivotItems;
    }

    private PivotTableSortOptions(final boolean descending)
    {
        this(descending, null, new ArrayList<PivotItem>());
    }

    /**
     * Instantiates a new {@code PivotTableSortOptions} object.
     * <p>
     * @param descending Specifies whether to sort in descending order.
     * <p>
     * @return A new {@code PivotTableSortOptions} object.
     */
    public static PivotTableSortOptions create(final boolean descending)
    {
        return new PivotTableSortOptions(descending);
    }

    private PivotTableSortOptions(final boolean descending, final PivotField dataField, final List<PivotItem> pivotItems)
    {
        this.descending = descending;
        this.dataField = dataField;
        // A null list becomes an empty one. The wrap is an unmodifiableList view, so getPivotItems
        // rejects changes yet still shows later changes made to the caller's list.
        this.pivotItems = Collections.unmodifiableList(pivotItems != null ? pivotItems : new ArrayList<PivotItem>());
    }

    public static PivotTableSortOptions create(final boolean descending, final PivotField dataField, final List<PivotItem> pivotItems)
    {
        return new PivotTableSortOptions(descending, dataField, pivotItems);
    }
}
