/*
 * Declares reading, replacing, mapping to a result and consumer-based updating of a zzas value.
 */
package com.miretia.spreadsheet.internal.styles;

import java.util.function.Consumer;
import java.util.function.Function;

public interface zzat extends zzae {

    zzas zzasInternal();

    void zzcInternal(zzas value);

    <TValue> TValue zzrInternal(Function<zzas, TValue> mapper);

    void zzrInternal(Consumer<zzas> updater);

}
