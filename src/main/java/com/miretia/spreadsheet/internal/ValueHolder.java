package com.miretia.spreadsheet.internal;

/**
 * Holds a value together with a count and a default value.
 */
public interface ValueHolder<TData> {

    int getCount();

    TData getValue();

    void setValue(TData value);

    TData getDefaultValue();
}
