/*
 * Keeps items sorted by the comparator, with natural order as the default, using binary search for
 * every lookup and insert. Each insert goes to the search position, so equal items end up
 * adjacent. Searches rely on the order being kept, so an item must not be changed in a way that
 * alters its position while it is stored.
 */
package com.miretia.internal.core.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class zzu<T extends Comparable> implements Iterable<T>
{
    private List<T> items;
    private Comparator<T> comparator;

    public zzu()
    {
        this(Comparator.naturalOrder());
    }

    public zzu(int initialCapacity)
    {
        this(initialCapacity, Comparator.naturalOrder());
    }

    public zzu(Comparator<T> comparator)
    {
        this.items = new ArrayList<T>();
        this.comparator = comparator;
    }

    public zzu(int initialCapacity, Comparator<T> comparator)
    {
        this.items = new ArrayList<T>(initialCapacity);
        this.comparator = comparator;
    }

    public int indexOf(T obj)
    {
        // When there are duplicates, binary search may return any one of the equal positions, not
        // necessarily the first.
        int index = Collections.binarySearch(items, obj, comparator);

        return (index >= 0) ? index : -1;
    }

    public T zzaInternal(int index)
    {
        return this.items.get(index);
    }

    /**
     * The new item is placed by its order rather than at index, so it can end up at a different
     * position.
     */
    public void replace(int index, T obj)
    {
        this.items.remove(index);
        this.zzbInternal(obj);
    }

    public void zzbInternal(T obj)
    {
        // A negative search result encodes the insertion point as -(point + 1).
        int index = Collections.binarySearch(this.items, obj, comparator);
        // For [2, 5, 8], inserting 6 makes the search return -3, and -(-3 + 1) = 2 gives [2, 5, 6,
        // 8].
        this.items.add(index >= 0 ? index : -(index + 1), obj);
    }

    public void clear()
    {
        this.items.clear();
    }

    public boolean contains(T obj)
    {
        return Collections.binarySearch(this.items, obj, comparator) >= 0;
    }

    public int zzbInternal()
    {
        return this.items.size();
    }

    /**
     * Removes a single occurrence even when equal items repeat.
     */
    public boolean remove(T obj)
    {
        int index = Collections.binarySearch(this.items, obj, comparator);

        if(index >= 0)
        {
            this.items.remove(index);

            return true;
        }

        return false;
    }

    @Override
    public Iterator<T> iterator()
    {
        return items.iterator();
    }
}
