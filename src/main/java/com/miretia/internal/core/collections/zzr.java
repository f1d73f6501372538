/*
 * Maps keys to values by storing each pair as a zzq item in zzl, with the pair's first field
 * serving as the item key.
 */
package com.miretia.internal.core.collections;

import java.util.Comparator;

// Similar to KeyedList, but it stores each key-value pair in an ObjectPair.

public class zzr<TKey, TValue> extends zzl<TKey , zzq>
{
    public zzr(Comparator<TKey> comparator, Class<TKey> classKey)
    {
        super(comparator, classKey, zzq.class);
    }

    /**
     * Returns null when the key is absent; zzbInternal never stores a null value, so null always
     * means absent.
     */
    public TValue zzaInternal(TKey key)
    {
        TValue value = null;

        if(this.zzfInternal(key))
        {
            zzq pair = this.zzgInternal(key);

            value = (TValue)pair.value;
        }

        return value;
    }

    /**
     * Drops any existing entry for the key first, so a key has at most one pair, and a null value
     * only removes the entry.
     */
    public void zzbInternal(TKey key, TValue value)
    {
        this.removeByKey(key);

        if(value != null)
        {
            this.add(new zzq(key, value));
        }
    }

    public TKey zzaInternal(int i)
    {
        zzq item = this.get(i);

        // The cast throws ClassCastException when the stored key is not of keyClass.
        return keyClass.cast(item.zzaInternal);
    }

    @Override
    protected TKey zzdInternal(zzq item)
    {
        return keyClass.cast(item.zzaInternal);
    }
}
