package com.miretia.spreadsheet.internal.sortfilter;

import com.miretia.spreadsheet.DateTimeGroup;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Represent a special collection of values for a values filter.
 * <p>
 * Only {@code null}, {@link String} and {@link DateTimeGroup} values are accepted.
 */
public final class zzj extends com.miretia.internal.core.collections.zzg<Object> implements Collection<Object> {

    /**
     * Creates a new instance of the {@link FilterValues} class.
     */
    public zzj() {
        super(new ArrayList<Object>());
    }

    /**
     * Null passes the check, so null can be stored as a filter value.
     */
    private static void validate(Object value) {
        if (value == null || value instanceof String || value instanceof DateTimeGroup)
            return;

        // Thrown before the underlying list is touched, so a rejected value leaves the collection
        // unchanged.
        throw new UnsupportedOperationException("Values filter supports only null, string and DateTimeGroup values.");

    }

    @Override
    public void add(int index, Object element) {
        validate(element);
        super.add(index, element);
    }

    @Override
    public boolean add(Object o) {
        validate(o);
        return super.add(o);
    }

    /**
     * Adds all of the elements in the specified collection to this collection.
     *
     * @param c Collection containing elements to be added to this collection.
     * @return {@code true} if this collection changed as a result of the call.
     */
    @Override
    public boolean addAll(Collection<?> c) {
        // The whole collection is checked before any element is added, so a bad element leaves
        // this collection unchanged.
        c.forEach(zzj::validate);
        return super.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<?> c) {
        // The same check of every element first as addAll(Collection), applied at the given index.
        c.forEach(zzj::validate);
        return super.addAll(index, c);
    }

    @Override
    public Object set(int index, Object element) {
        validate(element);
        // The new element is checked; the element it replaces is returned as is.
        return super.set(index, element);
    }

    /**
     * Adds one element at a time, so unlike addAll, a bad element midway leaves the earlier ones
     * added.
     */
    public void zzaInternal(Iterable<Object> values) {
        // A null source is ignored; each element still goes through the checked add.
        if (values != null) {
            for (Object obj : values) {
                add(obj);
            }
        }
    }
}
