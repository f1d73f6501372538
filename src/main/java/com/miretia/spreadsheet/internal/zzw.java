/*
 * Generic contract: an int getter plus two TData getters and a setter.
 */
package com.miretia.spreadsheet.internal;

public interface zzw<TData> {

    int zzyInternal();

    TData zzaeInternal();

    void zzcInternal(TData value);

    TData zzadInternal();
}
