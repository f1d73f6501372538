/*
 * Abstract zzj root that creates its OutputPartCollection on first use and exposes it both as its
 * zzl and through getAllParts. getAllParts puts this root first and then every part.
 */
package com.miretia.internal.zza;

import java.util.List;

public abstract class zzaa extends zzj {
	protected zzaa(String name) {
		super(name);
	}

	public final OutputPartCollection zzhInternal() {
		// Created lazily, so the collection exists only after a first call.
		if(parts == null)
			parts = new OutputPartCollection(this);

		return parts;
	}
	private OutputPartCollection parts;

	// Used internally.
	abstract zzab createPart(String uri, String contentType, boolean compressionRequired);

	// Builds a new list on each call (prefer calling getParts directly).
	public final Iterable<zzg> getAllParts() {
		List<zzg> result = com.miretia.internal.core.collections.zzn.zzaInternal();
		result.add(this);
		result.addAll(zzhInternal());
		return result;
	}

	@Override
	public zzy zzaInternal(zzg part) {
		return new zzy(part);
	}

	@Override
	public zzl zzgInternal() {
		return zzhInternal();
	}
}
