package com.miretia.spreadsheet.internal.styles;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Exposes a font layer through a plain getter and setter and through function-based read and
 * update callbacks.
 */
public interface zzx extends zzae {
    zzw zzdInternal();

    void zzaInternal(zzw value);

    <TValue> TValue zzaInternal(Function<zzw, TValue> getFunc);

    void zzaInternal(Consumer<zzw> setFunc);
}
