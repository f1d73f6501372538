/*
 * Exposes a zzb format with a getter and a setter, plus helpers that take a Function or a Consumer
 * of zzb.
 */
package com.miretia.spreadsheet.internal.styles;

import java.util.function.Consumer;
import java.util.function.Function;

public interface zzc extends zzae {
	zzb zzuInternal();

	void zzcInternal(zzb format);

	<TValue> TValue zzdInternal(Function<zzb, TValue> forValue);

	void zzdInternal(Consumer<zzb> action);
}
