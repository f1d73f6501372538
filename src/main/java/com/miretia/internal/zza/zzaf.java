/*
 * Entry contract with compressed and uncompressed sizes, plus a string accessor and an input
 * stream accessor.
 */
package com.miretia.internal.zza;

import java.io.InputStream;

public interface zzaf {
	String zzaInternal();
	long getCompressedSize();
	long getSize();
	InputStream zzdInternal();
}
