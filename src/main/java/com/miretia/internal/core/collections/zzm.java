/*
 * Supplies the base class zzl with each item's key by applying a function given at construction.
 * The three-argument constructor passes a null comparator on to zzl.
 */
package com.miretia.internal.core.collections;

import java.util.Comparator;
import java.util.function.Function;

public class zzm<TKey, TItem> extends zzl<TKey, TItem>
{
    private Function<TItem, TKey> keyFunction;
    private Class<TItem> itemClass;

    public zzm(Function<TItem, TKey> keyFunction, Class<TKey> keyClass, Class<TItem> itemClass)
    {
        this(keyFunction, null, keyClass, itemClass);
    }

    public zzm(Function<TItem, TKey> keyFunction, Comparator<TKey> comparator, Class<TKey> keyClass, Class<TItem> itemClass)
    {
        super(comparator, keyClass, itemClass);

        // The assert runs only when assertions are enabled; otherwise a null function is stored
        // and zzdInternal throws NullPointerException on first use.
        assert(keyFunction != null);

        this.itemClass = itemClass;
        this.keyFunction = keyFunction;
    }

    @Override
    protected TKey zzdInternal(TItem tItem)
    {
        return keyFunction.apply(tItem);
    }
}
