/*
 * Closeable source of zzaf entries, which can be iterated together or looked up by name.
 */
package com.miretia.internal.zza;

import java.io.Closeable;

public interface zzah extends Closeable {
	Iterable<zzaf> zzaInternal();
	zzaf zzaInternal(String name);
}
