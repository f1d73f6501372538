/*
 * List of items that also keeps a map from each item's key to the item, where the subclass's
 * zzdInternal method reads the key from an item. add, set, both removes, clear and the iterator's
 * remove update the list and the map together. Adding an item whose key is already in the map
 * throws IllegalArgumentException. zzfInternal, zzgInternal and removeByKey find items by key
 * through the map, which comes from zze when a comparator is given and is a HashMap otherwise.
 */
package com.miretia.internal.core.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public abstract class zzl<TKey, TValue> implements List<TValue>
{
    protected final Class<TValue> itemClass;
    protected final Class<TKey> keyClass;
    protected final List<TValue> items;
    /**
     * Key-to-item index kept beside items. This field and the abstract key method share the name
     * zzdInternal; written with parentheses, the name means the method.
     */
    protected final Map<TKey, TValue> zzdInternal;
    /**
     * May be null, in which case the map is a HashMap relying on the keys' equals and hashCode.
     */
    protected final Comparator<TKey> comparator;

    protected abstract TKey zzdInternal(TValue value);

    public zzl(Class<TKey> keyClass, Class<TValue> itemClass)
    {
        this(null, keyClass, itemClass);
    }

    public zzl(Comparator<TKey> comparator, Class<TKey> keyClass, Class<TValue> itemClass)
    {
        if(comparator == null)
        {
            this.zzdInternal = new HashMap<TKey, TValue>();
        }
        else
        {
            this.zzdInternal = zze.zzaInternal(comparator, keyClass);
        }

        this.comparator = comparator;
        this.items = zzn.zzaInternal();
        this.itemClass = itemClass;
        this.keyClass = keyClass;
    }

    protected TKey keyOfObject(Object value)
    {
        return (TKey)this.zzdInternal(itemClass.cast(value));
    }

    @Override
    public int size()
    {
        return this.items.size();
    }

    @Override
    public boolean isEmpty()
    {
        return this.items.isEmpty();
    }

    @Override
    public boolean contains(Object o)
    {
        return this.items.contains(o);
    }

    @Override
    public Iterator<TValue> iterator()
    {
        final Iterator<TValue> inner = this.items.iterator();

        return new Iterator<TValue>()
        {
            private TValue last;

            @Override
            public boolean hasNext()
            {
                return inner.hasNext();
            }

            @Override
            public TValue next()
            {
                last = inner.next();
                return last;
            }

            @Override
            public void remove()
            {
                // Removes from the list first, then drops the map entry under the key of the value
                // that next returned last.
                inner.remove();
                zzdInternal.remove(zzdInternal(last));
            }
        };
    }

    @Override
    public Object[] toArray()
    {
        return this.items.toArray();
    }

    @Override
    public <T> T[] toArray(T[] ts)
    {
        return this.items.toArray(ts);
    }

    @Override
    public boolean add(TValue value)
    {
        TKey key = this.zzdInternal(value);

        // The duplicate check comes before any change, so a rejected item leaves both the list and
        // the map unchanged.
        if(zzdInternal.containsKey(key))
        {
            throw new IllegalArgumentException("An item with the same key has already been added.");
        }

        this.items.add(value);
        this.zzdInternal.put(key, value);

        return true;
    }

    @Override
    public boolean remove(Object o)
    {
        // List removal goes by equals. Only when something was removed is the key of o computed
        // and its entry dropped, so an absent object never reaches the cast in keyOfObject.
        boolean result = this.items.remove(o);

        if(result)
        {
            this.zzdInternal.remove(keyOfObject(o));
        }

        return result;
    }

    @Override
    public boolean containsAll(Collection<?> collection)
    {
        return items.containsAll(collection);
    }

    @Override
    public boolean addAll(Collection<? extends TValue> collection)
    {
        for(TValue item : collection)
        {
            add(item);
        }

        // Returns true whatever happens. A duplicate key stops the loop with
        // IllegalArgumentException after the earlier items are already added.
        return true;
    }

    @Override
    public boolean addAll(int i, Collection<? extends TValue> collection)
    {
        // Inserts at i, i+1 and so on, keeping the collection's order; i = 2 with items a, b puts
        // a at 2 and b at 3.
        for(TValue item : collection)
        {
            add(i++, item);
        }

        return true;
    }

    @Override
    public boolean removeAll(Collection<?> collection)
    {
        for(Object item : collection)
        {
            remove(item);
        }

        return true;
    }

    @Override
    public boolean retainAll(Collection<?> collection)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear()
    {
        this.items.clear();
        this.zzdInternal.clear();
    }

    @Override
    public TValue get(int i)
    {
        return this.items.get(i);
    }

    @Override
    public TValue set(int i, TValue value)
    {
        // The key is checked before the list slot is replaced, so a duplicate key leaves the list
        // and map untouched.
        TKey key = zzdInternal(value);

        // The key may already be in the map only when it belongs, by reference, to the item now at
        // slot i. With items a(k1), b(k2), set(0, c(k1)) passes because map[k1] is a, while set(1,
        // c(k1)) throws.
        if(zzdInternal.containsKey(key) && zzdInternal.get(key) != items.get(i))
        {
            throw new IllegalArgumentException("An item with the same key has already been added.");
        }

        TValue item = items.set(i, value);

        // The old item's key is removed before the new entry is put, so when both keys are equal
        // the new entry survives.
        zzdInternal.remove(zzdInternal(item));

        zzdInternal.put(key, value);

        return item;
    }

    @Override
    public void add(int i, TValue value)
    {
        TKey key = zzdInternal(value);

        if(zzdInternal.containsKey(key))
        {
            throw new IllegalArgumentException("An item with the same key has already been added.");
        }


        // If i is outside 0..size(), items.add throws before the put, so the map stays untouched.
        this.items.add(i, value);
        this.zzdInternal.put(key, value);
    }

    @Override
    public TValue remove(int i)
    {
        TValue value = this.items.remove(i);

        zzdInternal.remove(zzdInternal(value));

        return value;
    }

    @Override
    public int indexOf(Object o)
    {
        return this.items.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o)
    {
        return this.items.lastIndexOf(o);
    }

    @Override
    public ListIterator<TValue> listIterator()
    {
        // Changes made through these list iterators and through subList reach only the item list,
        // not the key map.
        return this.items.listIterator();
    }

    @Override
    public ListIterator<TValue> listIterator(int i)
    {
        return this.items.listIterator(i);
    }

    @Override
    public List<TValue> subList(int i, int i2)
    {
        return this.items.subList(i, i2);
    }

    public boolean zzfInternal(TKey key)
    {
        return this.zzdInternal.containsKey(key);
    }

    public TValue zzgInternal(TKey key)
    {
        return this.zzdInternal.get(key);
    }

    /**
     * Moves item's map entry to newKey without changing the item or its slot. contains goes by
     * equals, while the newKey check compares by reference, so an item may take back the key it
     * already holds.
     */
    public void zzaInternal(TValue item, TKey newKey)
    {
        if(!this.contains(item))
        {
            throw new IllegalArgumentException("Item is not contained in the list");
        }

        TKey oldKey = this.zzdInternal(item);

        // The new key is checked before the old key is removed, so a duplicate new key leaves the
        // map entry in place.
        if(zzdInternal.containsKey(newKey) && zzdInternal.get(newKey) != item)
        {
            throw new IllegalArgumentException("An item with the same key has already been added.");
        }
        zzdInternal.remove(oldKey);
        zzdInternal.put(newKey, item);
    }

    public void removeByKey(TKey key)
    {
        // An unknown key is ignored without error.
        if(!this.zzdInternal.containsKey(key))
        {
            return;
        }

        TValue item = this.zzdInternal.get(key);
        // Drops the first list element that equals the mapped item.
        this.items.remove(item);
        this.zzdInternal.remove(key);
    }
}
