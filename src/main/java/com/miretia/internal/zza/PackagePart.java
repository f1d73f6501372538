package com.miretia.internal.zza;

import java.io.InputStream;

/**
 * Read-side part whose content comes directly from its archive entry.
 */
public final class PackagePart extends zzv {
	private ReadablePackage owner;
	private zzaf entry;

	public PackagePart(ReadablePackage owner, zzaf entry, String uri, String contentType, boolean compressionRequired) {
		super(uri, contentType, compressionRequired);
		this.owner = owner;
		this.entry = entry;
	}

	@Override protected zzj zzcInternal() {
		return this.owner;
	}

	@Override protected InputStream createStream() {
		// Returns the entry's shared stream, which is not reopened on each call.
		return this.entry.zzdInternal();
	}
}
