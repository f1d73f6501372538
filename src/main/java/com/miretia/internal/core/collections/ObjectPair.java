package com.miretia.internal.core.collections;

/**
 * Untyped pair whose fields can be reassigned by any caller.
 */
public class ObjectPair
{
    public Object key;
    public Object value;

    public ObjectPair(Object key, Object value)
    {
        this.key = key;
        this.value = value;
    }
}
