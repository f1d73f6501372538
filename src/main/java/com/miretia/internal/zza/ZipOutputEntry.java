/*
 * Wraps a ZipEntry and the stream it is written to, and reports the entry's name.
 */
package com.miretia.internal.zza;

import java.io.OutputStream;
import java.util.zip.ZipEntry;

final class ZipOutputEntry implements OutputEntry {
	ZipEntry entry;
	OutputStream stream;

	public ZipOutputEntry(ZipEntry entry, OutputStream stream) {
		this.entry = entry;
		this.stream = stream;
	}

	@Override
	public String getName() {
		return this.entry.getName();
	}

	@Override
	public OutputStream zzbInternal() {
		// Each call returns a new zzk wrapper around the same shared stream.
		return new com.miretia.internal.core.zzb.zzk(stream, true);
	}

	@Override
	public String toString() {
		return getName();
	}
}
