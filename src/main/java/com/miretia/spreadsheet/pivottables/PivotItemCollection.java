package com.miretia.spreadsheet.pivottables;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.pivottables.PivotFieldType;
import com.miretia.spreadsheet.internal.pivottables.zzd;
import com.miretia.spreadsheet.internal.pivottables.zze;
import com.miretia.spreadsheet.internal.pivottables.zzh;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the field's items in display order; the list order is what move, add and sort change.
 */
public class PivotItemCollection implements Iterable<PivotItem> {

    // region Properties

    // region Items

    private final List<PivotItem> items = new ArrayList<>();

    // endregion

    // region PivotField

    /**
     * Gets the PivotField to which this collection belongs.
     */
    private PivotField pivotField;

    public final PivotField getPivotField() {
        return pivotField;
    }

    private void setPivotField(PivotField value) {
        pivotField = value;
    }

    // endregion

    // endregion

    // region Constructor

    PivotItemCollection(PivotField pivotField) {
        setPivotField(pivotField);
    }

    // endregion

    /**
     * Gets the item at the specified index.
     */
    public final PivotItem get(int index) {
        return items.get(index);
    }

    /**
     * Gets the item with the specified name.
     */
    public final PivotItem get(String itemName) {

        // Returns the first match by name, or null when none exists; duplicate names therefore
        // hide later items.
        for (PivotItem item : items)
            if (zzaw.zzaInternal(item.getName(), itemName))
                return item;

        return null;
    }

    /**
     * Gets the number of items in the item collection.
     */
    public final int size() {
        return items.size();
    }

    /**
     * Searches for the specified item and returns the zero-based index of the first occurrence within the item collection.
     */
    public final int indexOf(PivotItem item) {
        return items.indexOf(item);
    }

    /**
     * Determines whether an item is in the item collection.
     */
    public final boolean contains(PivotItem item) {
        return items.contains(item);
    }

    /**
     * Adds a new calculated item to the item collection.
     */
    public final PivotItem addCalculated(String itemName, String formula) {

        // Calculated items may only be added when the cache comes from a worksheet.
        PivotTable.ensureWorksheetSource(getPivotField().getPivotTable());

        if (zzaw.zzaInternal(itemName))
            throw new IllegalArgumentException("itemName can't be null or empty.");

        if (zzaw.zzaInternal(formula))
            throw new IllegalArgumentException("formula can't be null or empty.");

        // Names must be unique, otherwise the lookup by name below could return an older item.
        if (get(itemName) != null)
            throw new IllegalArgumentException("Item with the specified name already exists.");

        zzd calculatedItem = new zzd(getPivotField().getCacheField(), zze.zzaInternal(itemName));
        calculatedItem.zzaInternal(formula);
        // The item is added to the cache field, not to this list; the cache is expected to add the
        // matching pivot item here, which the lookup below then finds.
        getPivotField().getCacheField().zzaInternal(calculatedItem);
        return get(itemName);
    }

    /**
     * Deletes a calculated item that has the specified name.
     */
    public final void removeCalculated(String itemName) {

        PivotTable.ensureWorksheetSource(getPivotField().getPivotTable());

        if (zzaw.zzaInternal(itemName))
            throw new IllegalArgumentException("itemName can't be null or empty.");

        PivotItem item = get(itemName);

        if (item == null)
            throw new IllegalArgumentException("Item with the specified name doesn't exist.");

        if (!item.isCalculated())
            throw new IllegalArgumentException("Item with the specified name is not a calculated item.");

        // Removal goes through the cache field as well, so the pivot item leaves this list as a
        // result of that call.
        getPivotField().getCacheField().zzbInternal(item.getCacheItem());
    }

    /**
     * Moves one item to another position.
     */
    public final void move(int oldIndex, int newIndex) {

        // Both indexes are checked against the count before removal, so newIndex may be the last
        // index: with 3 items, move(0, 2) puts the first item at the end.
        if (oldIndex < 0 || oldIndex >= items.size())
            throw new IndexOutOfBoundsException("oldIndex is less than 0 or is equal to or greater than item count.");
        if (newIndex < 0 || newIndex >= items.size())
            throw new IndexOutOfBoundsException("newIndex is less than 0 or is equal to or greater than item count.");

        PivotItem item = items.get(oldIndex);
        // Removes by equality, so if the same item occurs twice the first occurrence is taken out.
        remove(item);
        add(newIndex, item);
    }

    /**
     * Adds the specified item to the end of the item collection.
     */
    public final void add(PivotItem item) {
        items.add(item);
    }

    /**
     * Adds the specified item to the item collection at the given index.
     */
    public final void add(int i, PivotItem item) {
        items.add(i, item);
    }

    /**
     * Removes the specified item from the item collection.
     */
    public final void remove(PivotItem item) {
        items.remove(item);
    }

    /**
     * Removes all objects from the item collection.
     */
    public final void clear() {
        items.clear();
    }

    /**
     * Sorts the items by their cache values.
     */
    public final void sort() {
        // Orders by the cache item values, which must be mutually comparable or the sort throws.
        items.sort(Comparator.comparing(i -> i.getCacheItem().zzaInternal()));
    }

    /**
     * Replaces the items with new ones, one for each item of the field's cache field in cache
     * order, so that no item is left from source data that has changed. Only normal fields have
     * items of their own, so the collection of any other field is left empty.
     */
    final void reset() {
        items.clear();

        if (getPivotField().getFieldType() == PivotFieldType.NORMAL_FIELD && getPivotField().getCacheField() != null)
            zzh.zzaInternal(getPivotField(), getPivotField().getCacheField());
    }

    @Override
    public final Iterator<PivotItem> iterator() {
        return items.iterator();
    }
}
