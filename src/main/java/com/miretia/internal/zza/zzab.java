/*
 * Abstract zzk whose zzjInternal returns a fresh stream from createOutputStream, which subclasses
 * implement.
 */
package com.miretia.internal.zza;

import java.io.OutputStream;

public abstract class zzab extends zzk {
	protected zzab(String name, String contentType, boolean compressionRequired) {
		super(name, contentType, compressionRequired);
	}

	public final OutputStream zzjInternal() {
		return createOutputStream();
	}

	protected abstract OutputStream createOutputStream();
}
