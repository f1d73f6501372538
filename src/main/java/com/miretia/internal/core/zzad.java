/*
 * Holds a result set by a callee: reading before any set throws IllegalStateException, and
 * zzcInternal counts as setting to null. Subclasses may override the protected accessors to change
 * how the value is stored. toString also throws when the value is unset.
 */
package com.miretia.internal.core;

public class zzad<T>
{
    private boolean isSet = false;
    private T value;

    public final T zzaInternal()
    {
        if (!isSet) throw new IllegalStateException("Value of out object was not set");
        return zzbInternal();
    }

    protected T zzbInternal()
    {
        return value;
    }

    public final void zzaInternal(T value)
    {
        isSet = true;
        zzbInternal(value);
    }
    public final void zzcInternal() { zzaInternal(null); }
    protected void zzbInternal(T value)
    {
        this.value = value;
    }

    public String toString() {
        return zzaInternal() == null ? "" : zzaInternal().toString();
    }
}
