package com.miretia.internal.zza;

import com.miretia.internal.core.collections.zza;

/**
 * Entry map keyed by entry name, case-insensitively.
 */
final class PackageEntryMap extends zza {

	@SuppressWarnings("unchecked")
	public PackageEntryMap() {
		super(String.CASE_INSENSITIVE_ORDER, String.class, zzaf.class);
	}

	protected String keyOf(zzaf wrapper) {
		return wrapper.zzaInternal();
	}

	@Override
	protected Object zzdInternal(Object entry) {
		return this.keyOf((zzaf)entry);
	}
}
