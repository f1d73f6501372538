/*
 * Wraps a list in an unmodifiable view before passing it to zzg. The Iterable constructor copies
 * first; the List and array constructors keep a view, so later changes the caller makes still show
 * through.
 */
package com.miretia.internal.core.collections;

import java.util.Collections;
import java.util.List;

public class zzs<E> extends zzg<E>
{
    public zzs(List<E> l)
    {
        super(Collections.unmodifiableList(l));
    }

    public zzs(Iterable<E> input)
    {
        super(Collections.unmodifiableList(zzn.zzaInternal(input)));
    }

    public zzs(E[] items)
    {
        this(zzn.zzaInternal(items));
    }
}
