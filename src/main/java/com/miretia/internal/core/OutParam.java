package com.miretia.internal.core;

public class OutParam<T>
{
    private boolean isSet = false;
    private T value;

    /**
     * Reading before any set throws, so callers must assign the out value first.
     */
    public final T getValue()
    {
        if (!isSet) throw new IllegalStateException("Value of out object was not set");
        return rawValue();
    }

    protected T rawValue()
    {
        return value;
    }

    public final void setValue(T value)
    {
        isSet = true;
        setRawValue(value);
    }
    /**
     * Clearing counts as setting, so the value then reads back as null instead of throwing.
     */
    public final void clear() { setValue(null); }
    protected void setRawValue(T value)
    {
        this.value = value;
    }

    public String toString() {
        // Shows a null value as an empty string.
        return getValue() == null ? "" : getValue().toString();
    }
}
