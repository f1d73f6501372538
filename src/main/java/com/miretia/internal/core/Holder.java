package com.miretia.internal.core;

/**
 * An out value read and written through getValue and setValue; reading before any set throws.
 */
public class Holder<T> extends zzad<T> {

    public T getValue() {
        return zzaInternal();
    }

    public void setValue(T value) {
        zzaInternal(value);
    }
}
