/*
 * Closeable sink that creates named output entries, each marked as compressed or not.
 */
package com.miretia.internal.zza;

import java.io.Closeable;

public interface zzan extends Closeable {
	OutputEntry zzaInternal(String name, boolean compressionRequired);
}
