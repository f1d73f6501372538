/*
 * Base class for the preserved-data holders: it keeps an ordered list of packaging zzd parts,
 * ignores null or duplicate additions, and reports whether any part is kept.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

import com.miretia.internal.core.zzaw;

import java.util.ArrayList;

// Keeps information about preserved custom parts.
public abstract class zze {

    private final ArrayList<com.miretia.internal.openxml.io.packaging.zzd> parts = new ArrayList<com.miretia.internal.openxml.io.packaging.zzd>();
    /**
     * Returns the internal list itself, so callers see parts added later.
     */
    public final Iterable<com.miretia.internal.openxml.io.packaging.zzd> zzgInternal() {
        return parts;
    }

    // Expose functions.

    public final boolean hasParts() {
        return !parts.isEmpty();
    }

    public final void zzaInternal(com.miretia.internal.openxml.io.packaging.zzd part) {
        // A null part is ignored rather than rejected, and the list is left unchanged.
        if (part == null)
            return;

        // Skip duplicate part.
        if (com.miretia.internal.core.collections.zzj.zzeInternal(parts, x -> zzaw.zzaInternal(x.zzaInternal(), part.zzaInternal())) == null)
            parts.add(part);
    }
}
