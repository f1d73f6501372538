/*
 * A read-side archive entry that reports a ZipEntry's name and sizes and returns the stream given
 * at construction.
 */
package com.miretia.internal.zza;

import java.io.InputStream;
import java.util.zip.ZipEntry;

final class ZipPackageEntry implements zzaf {
	public ZipPackageEntry(ZipEntry entry, InputStream stream) {
		this.entry = entry;
		this.stream = stream;
	}

	private ZipEntry entry;

	@Override
	public long getCompressedSize() {
		return entry.getCompressedSize();
	}

	@Override
	public String zzaInternal() {
		return entry.getName();
	}

	@Override
	public long getSize() {
		return entry.getSize();
	}

	@Override
	public InputStream zzdInternal() {
		// Every call returns the same stream object, not a new one.
		return stream;
	}

	private InputStream stream;

	@Override
	public String toString() {
		return zzaInternal();
	}
}
