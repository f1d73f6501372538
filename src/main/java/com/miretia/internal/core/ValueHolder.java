package com.miretia.internal.core;

/**
 * An out value that can be read before it is set: get then returns null instead of throwing.
 */
public class ValueHolder<T> extends zzad<T> {

    public T get() {
        return zzbInternal();
    }

    public void set(T value) {
        zzaInternal(value);
    }

    public void clear() {
        zzcInternal();
    }
}
