/*
 * Holds one key and value, which MapUtils reads directly through package access.
 */
package com.miretia.internal.core.collections;

public class Pair<TKey, TValue>
{
    TKey key;
    TValue value;

    public Pair(TKey key, TValue value)
    {
        this.key = key;
        this.value = value;
    }
}
