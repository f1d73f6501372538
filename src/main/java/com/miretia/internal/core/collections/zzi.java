/*
 * Wraps an Iterable and rejects null at construction. count walks the whole source on every call
 * instead of asking for a size.
 */
package com.miretia.internal.core.collections;

import java.util.Iterator;

public class zzi<T> implements Iterable<T> {

    private final Iterable<T> source;

    public zzi(Iterable<T> source) {
        if (source == null) {
            throw new NullPointerException("source");
        }
        this.source = source;
    }

    public int count() {
        int count = 0;
        for (final T ignored : this.source) {
            count++;
        }
        return count;
    }

    public Iterator<T> iterator() {
        return this.source.iterator();
    }

}
