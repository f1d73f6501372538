/*
 * Mutable key and value pair, both held as Object without type checks.
 */
package com.miretia.internal.core.collections;

public class zzq
{
    public Object zzaInternal;
    public Object value;

    public zzq(Object key, Object value)
    {
        this.zzaInternal = key;
        this.value = value;
    }
}
