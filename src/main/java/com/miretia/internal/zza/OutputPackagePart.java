/*
 * A writable package part that links a part to its owning PackageWriter and to the archive entry
 * that receives its bytes.
 */
package com.miretia.internal.zza;

import java.io.OutputStream;

public final class OutputPackagePart extends zzab {
	private PackageWriter owner;
	private OutputEntry entry;

	public OutputPackagePart(PackageWriter owner, OutputEntry entry, String uri, String contentType, boolean compressionRequired) {
		super(uri, contentType, compressionRequired);
		this.owner = owner;
		this.entry = entry;
	}

	@Override protected zzj zzcInternal() {
		return this.owner;
	}

	/**
	 * Each call asks the entry for a stream.
	 */
	@Override protected OutputStream createOutputStream() {
		return this.entry.zzbInternal();
	}
}
