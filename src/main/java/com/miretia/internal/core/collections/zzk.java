/*
 * Presents an iterator of a subtype as an iterator of its supertype by passing hasNext and next
 * through. remove is not forwarded, so the default Iterator.remove throws
 * UnsupportedOperationException.
 */
package com.miretia.internal.core.collections;

import java.util.Iterator;

public class zzk<TParent extends TChild, TChild> implements Iterator<TChild> {

    private Iterator<TParent> source;

    public zzk(Iterator<TParent> source) {
        this.source = source;
    }

    @Override
    public boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public TChild next() {
        return this.source.next();
    }
}
