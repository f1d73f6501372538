/*
 * Extends zzae with getting, setting, reading through a function and updating through a consumer
 * of a zzal.
 */
package com.miretia.spreadsheet.internal.styles;

import java.util.function.Consumer;
import java.util.function.Function;

public interface zzam extends zzae {

    zzal zzaoInternal();

    void zzcInternal(zzal numberFormat);

    <TValue> TValue zzoInternal(Function<zzal, TValue> function);

    void zzoInternal(Consumer<zzal> updateFunction);
}
