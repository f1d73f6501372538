package com.miretia.internal.core.collections;

import java.util.Comparator;

// Similar to KeyedList, but it stores each key-value pair in an ObjectPair.

public class KeyedValueList<TKey, TValue> extends KeyedList<TKey , ObjectPair>
{
    public KeyedValueList(Comparator<TKey> comparator, Class<TKey> classKey)
    {
        super(comparator, classKey, ObjectPair.class);
    }

    public TValue getValue(TKey key)
    {
        TValue value = null;

        if(this.containsKey(key))
        {
            ObjectPair pair = this.getByKey(key);

            value = (TValue)pair.value;
        }

        return value;
    }

    /**
     * A null value only removes the key, so getValue then returns null exactly as for a missing
     * key.
     */
    public void put(TKey key, TValue value)
    {
        this.removeByKey(key);

        if(value != null)
        {
            this.add(new ObjectPair(key, value));
        }
    }

    public TKey keyAt(int i)
    {
        ObjectPair item = this.get(i);

        // Casts the stored key, so a key of another type throws ClassCastException here.
        return keyClass.cast(item.key);
    }

    @Override
    protected TKey keyOf(ObjectPair item)
    {
        return keyClass.cast(item.key);
    }
}
