package com.miretia.internal.core.collections;

import java.util.Collections;
import java.util.List;

/**
 * The wrapper rejects writes, but the List constructor still reflects later changes to the source
 * list.
 */
public class ReadOnlyList<E> extends zzg<E>
{
    public ReadOnlyList(List<E> l)
    {
        super(Collections.unmodifiableList(l));
    }

    public ReadOnlyList(Iterable<E> input)
    {
        super(Collections.unmodifiableList(ListUtils.toList(input)));
    }

    public ReadOnlyList(E[] items)
    {
        this(ListUtils.asList(items));
    }
}
