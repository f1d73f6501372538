package com.miretia.internal.core.collections;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;

/**
 * List that also indexes its items by value, so indexOf and contains are lookups rather than
 * scans. Items are matched by equals and hashCode, or by the comparator when one is given; the
 * index of a value is the position of its first occurrence.
 */
public class zzt<T> extends AbstractList<T> implements RandomAccess {

    /**
     * items holds the order. indexes maps each value to its first position and has to be rebuilt
     * whenever positions shift.
     */
    private final List<T> items;
    private final Map<T, Integer> indexes;
    private final Comparator<T> comparator;
    private final Class<T> type;

    public zzt() {
        this(null, null);
    }

    public zzt(Comparator<T> comparator, Class<T> type) {
        this.items = new ArrayList<T>();
        this.indexes = comparator == null ? new HashMap<T, Integer>() : zze.zzaInternal(comparator, type);
        this.comparator = comparator;
        this.type = type;
    }

    /**
     * Copies the items in order; a source of this class also passes on its comparator.
     */
    public zzt(Collection<? extends T> source) {
        this(comparatorOf(source), typeOf(source));
        // AbstractList.addAll appends through add(int, T) one item at a time, so each item gets
        // its index entry.
        this.addAll(source);
    }

    private static <T> Comparator<T> comparatorOf(Collection<? extends T> source) {
        return source instanceof zzt ? ((zzt<T>) source).comparator : null;
    }

    private static <T> Class<T> typeOf(Collection<? extends T> source) {
        return source instanceof zzt ? ((zzt<T>) source).type : null;
    }

    /**
     * Returns the index of the item, adding it at the end first when no equal item is present.
     */
    public int zzaInternal(T item) {
        // An equal item already present keeps its first index and nothing is added.
        Integer index = this.indexes.get(item);

        if (index != null) {
            return index;
        }

        this.add(item);

        return this.items.size() - 1;
    }

    @Override
    public T get(int index) {
        return this.items.get(index);
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public void add(int index, T item) {
        this.items.add(index, item);
        // modCount lets iterators from AbstractList fail fast when the list changes under them.
        this.modCount++;

        // Appending keeps every earlier position, so only the new item needs an entry.
        if (index == this.items.size() - 1) {
            // putIfAbsent keeps the earlier position when an equal item is already present.
            this.indexes.putIfAbsent(item, index);
        } else {
            // Inserting in the middle shifts later positions, so the whole map is rebuilt in a
            // full pass.
            this.reindex();
        }
    }

    @Override
    public T set(int index, T item) {
        // set is not a structural change, so modCount stays. The map is still rebuilt because the
        // replaced value may have been a first occurrence.
        T previous = this.items.set(index, item);
        this.reindex();

        return previous;
    }

    @Override
    public T remove(int index) {
        T item = this.items.remove(index);
        this.modCount++;
        this.reindex();

        return item;
    }

    @Override
    public void clear() {
        // Both are cleared directly, so no rebuild pass is needed.
        this.items.clear();
        this.indexes.clear();
        this.modCount++;
    }

    @Override
    public int indexOf(Object o) {
        // A comparator only accepts its own type, so any other object is simply not found.
        if (this.type != null && o != null && !this.type.isInstance(o)) {
            return -1;
        }

        // With duplicates this is the first position, matching List.indexOf.
        Integer index = this.indexes.get(o);

        return index != null ? index : -1;
    }

    @Override
    public boolean contains(Object o) {
        return this.indexOf(o) >= 0;
    }

    /**
     * The forward pass with putIfAbsent keeps the lowest index for equal items.
     */
    private void reindex() {
        this.indexes.clear();

        for (int i = 0; i < this.items.size(); i++) {
            this.indexes.putIfAbsent(this.items.get(i), i);
        }
    }
}
