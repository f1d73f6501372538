package com.miretia.spreadsheet.internal.styles;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Exposes a fill layer through a plain getter and setter and through function-based read and
 * update callbacks.
 */
public interface zzu extends zzae {
    zzt zzahInternal();

    void zzcInternal(zzt value);

    <TValue> TValue zzjInternal(Function<zzt, TValue> getFunc);

    void zzjInternal(Consumer<zzt> setFunc);
}
