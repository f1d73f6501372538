/*
 * Declares get and set of a zzi value, plus reading it through a function and updating it through
 * a consumer.
 */
package com.miretia.spreadsheet.internal.styles;

import java.util.function.Consumer;
import java.util.function.Function;

public interface zzj extends zzae {
    zzi zzadInternal();

    void zzeInternal(zzi value);

    <TValue> TValue zzgInternal(Function<zzi, TValue> getter);

    void zzgInternal(Consumer<zzi> updater);
}
