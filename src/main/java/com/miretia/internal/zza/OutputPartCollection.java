/*
 * Creates output parts through its owner and adds them to this collection, reusing or renumbering
 * them by URI. When reuse is on, names are numbered per base name with a counter map that ignores
 * case. When reuse is off, a new part is created under the given URI, which must not already be
 * present.
 */
package com.miretia.internal.zza;

import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

public class OutputPartCollection extends zzl<zzab> {
	private zzaa owner;

	private Map<String, Integer> counts;

	public OutputPartCollection(zzaa owner) {
		super(zzab.class);
		assert owner != null;
		this.owner = owner;
		this.counts = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
	}

	public zzab zzaInternal(String uri, String contentType, boolean compressionRequired, boolean reuse) {
		return zzaInternal(uri, contentType, compressionRequired, reuse, false);
	}

	public zzab zzaInternal(String uri, String contentType, boolean compressionRequired, boolean reuse, boolean incrementOnConflictOnly) {
		// The parsed parts keep the caller's original name, so the suffix checks below test the
		// original URI even after uri has been replaced.
		PartNameParts parts = PartNameUtil.parse(uri);

		if(reuse) {
			// Rename with the next index for this prefix if applicable or requested.
			if(parts.hasNumericSuffix() || incrementOnConflictOnly)
				uri = parts.getBaseName() + nextIndex(parts.getBaseName()) + parts.getExtension();

			// Unless applicable for renaming, reuse the part if it already exists.
			if(!parts.hasNumericSuffix()) {
				Optional<zzab> existingPart = zzbInternal(uri);

				if (existingPart.isPresent()) {
					return existingPart.get();
				}
			}

			// This is reached when the URI was renumbered, or when no part with that URI exists
			// yet.
			zzab part = owner.createPart(uri, contentType, compressionRequired);
			this.zzaInternal(part);
			return part;
		}
		else {
			// Must not exist already.
			assert !contains(uri);
			zzab outputPart = owner.createPart(uri, contentType, compressionRequired);
			this.zzaInternal(outputPart);
			return outputPart;
		}
	}

	/**
	 * Counts start at 1 for each prefix and go up by one per call; for example, two calls for
	 * "slide" return 1 and then 2. Prefix keys ignore case.
	 */
	private int nextIndex(String prefix) {
		int result;
		if(counts.containsKey(prefix))
			counts.put(prefix, result = counts.get(prefix) + 1);
		else
			counts.put(prefix, result = 1);
		return result;
	}
}
