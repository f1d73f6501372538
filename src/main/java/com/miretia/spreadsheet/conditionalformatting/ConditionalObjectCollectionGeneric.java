/*
 * Backs the conditional collections with an ArrayList whose slots may stay null until first read;
 * get fills a slot by calling newItem with its index. Subclasses supply newItem and copyItem. Both
 * iterators walk a list built by calling get for every index, so iterating creates all missing
 * items.
 */
package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.internal.core.collections.zzn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ConditionalObjectCollectionGeneric<T extends ConditionalObject> extends ConditionalObjectCollection
        implements Iterable<T> {

    private ArrayList<T> objects;

    public ConditionalObjectCollectionGeneric(int size) {
        this.allocate(size);
    }

    public ConditionalObjectCollectionGeneric(ConditionalObjectCollectionGeneric<T> oldCollection) {
        this(oldCollection.size());

        // Only the items already created in the source are copied, each into its own index;
        // untouched slots stay null and are created fresh on later access.
        for (ConditionalObject item : oldCollection.objects) {
            if (item != null)
                this.objects.set(item.getIndex(), copyItem((T) item));
        }
    }

    @Override
    public final int size() {
        return this.objects.size();
    }

    @Override
    protected final int sizeInternal() {
        return this.size();
    }

    // Items are created lazily on first access.
    @Override
    public final T get(int index) {
        T item = this.objects.get(index);

        if (item == null)
            this.objects.set(index, item = newItem(index));

        return (T) item;
    }

    @Override
    public final Iterator<T> iterator() {
        List<T> list = zzn.zzaInternal();

        for (int i = 0; i < this.size(); i++)
            list.add(this.get(i));

        return list.iterator();
    }

    protected abstract T newItem(int index); // must override in subclasses

    protected abstract T copyItem(T item); // must override in subclasses

    @Override
    protected final ConditionalObject getObject(int i) {
        return this.get(i);
    }

    // needed for iteration over ConditionalObjectCollectionGeneric subclass
    @Override
    protected final Iterator<ConditionalObject> createIterator() {
        List<ConditionalObject> list = zzn.zzaInternal();

        for (int i = 0; i < this.size(); i++)
            list.add(this.get(i));

        return list.iterator();
    }

    // Replaces the backing list with one of the given length.
    protected final void allocate(int length) {
        // Drops every existing item; with length 0 the list is empty and size() becomes 0.
        this.objects = length == 0 ? new ArrayList<T>() : zzn.zzaInternal(length);
    }

}
