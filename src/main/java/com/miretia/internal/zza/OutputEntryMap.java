/*
 * Maps ZipOutputEntry objects by their entry names, compared without regard to case.
 */
package com.miretia.internal.zza;

import com.miretia.internal.core.collections.zza;

final class OutputEntryMap extends zza {
	@SuppressWarnings("unchecked")
	public OutputEntryMap() {
		super(String.CASE_INSENSITIVE_ORDER, String.class, ZipOutputEntry.class);
	}

	protected String keyOf(ZipOutputEntry wrapper) {
		return wrapper.getName();
	}

	/**
	 * The base class calls this to get each stored entry's key.
	 */
	@Override
	protected Object zzdInternal(Object entry) {
		return this.keyOf((ZipOutputEntry)entry);
	}
}
