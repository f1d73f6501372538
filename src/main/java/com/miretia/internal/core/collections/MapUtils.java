/*
 * Builds a HashMap from key-value pairs, and pair() is the shorthand factory for its arguments.
 */
package com.miretia.internal.core.collections;

import java.util.HashMap;

public class MapUtils
{
    private MapUtils()
    {
    }

    public static <TKey, TValue> HashMap<TKey, TValue> toMap(Pair<TKey, TValue>... pairs)
    {
        HashMap<TKey, TValue> map = new HashMap<>();

        for(Pair<TKey, TValue> pair : pairs)
        {
            // A repeated key keeps its last pair's value, and no pairs gives an empty map.
            map.put(pair.key, pair.value);
        }

        return map;
    }

    public static <TKey, TValue> Pair<TKey, TValue> pair(TKey key, TValue value)
    {
        return new Pair<>(key, value);
    }
}
