/*
 * Declares operations to read, replace, compute from, and act on a TData value.
 */
package com.miretia.spreadsheet.internal;

import java.util.function.Consumer;
import java.util.function.Function;

public interface zzak<TData> {
    TData zzcInternal();
    void zzbInternal(TData newData);
    <TValue> TValue zzaInternal(Function<TData, TValue> source, boolean finalizeSave);
    void zzaInternal(Consumer<TData> action);
}
