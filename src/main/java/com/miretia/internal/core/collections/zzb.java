/*
 * Base iterator that pulls values one at a time from the subclass's zzaInternal, which marks the
 * end by calling zzbInternal. hasNext fetches and buffers one value ahead, so repeated hasNext
 * calls do not advance. next hands out that buffered value, or fetches one directly when hasNext
 * was not called first.
 */
package com.miretia.internal.core.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class zzb<T> implements Iterator<T> {

    private T nextValue;
    private boolean hasBuffered = false;
    private boolean active = true;
    private boolean needsAdvance = true;

    @Override
    public boolean hasNext() {
        if (!this.active) {
            return false;
        }
        if (!this.needsAdvance) {
            return true;
        }
        this.nextValue = this.zzaInternal();
        this.hasBuffered = true;
        this.needsAdvance = false;
        // False when zzaInternal called zzbInternal during this fetch; the buffered value is then
        // never returned.
        return this.active;
    }

    protected abstract T zzaInternal();

    protected void zzbInternal() {
        this.active = false;
    }

    @Override
    public T next() {
        if (!this.active) {
            throw new NoSuchElementException();
        }
        this.needsAdvance = true;
        if (this.hasBuffered) {
            this.hasBuffered = false;
            return this.nextValue;
        }
        T value = this.zzaInternal();
        if (!this.active) {
            throw new NoSuchElementException();
        }
        return value;
    }

}
