/*
 * Lazily creates one zzc record per PivotField and returns that same record on later lookups of an
 * equal key, so callers can fill it across several calls.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

import com.miretia.spreadsheet.pivottables.PivotField;

import java.util.HashMap;

// Keeps all pivot field preservation data mapped to corresponding pivot field object.
public final class PivotFieldPreservationMap {

    private final HashMap<PivotField, com.miretia.internal.openxml.zza.zzc> entries = new HashMap<PivotField, com.miretia.internal.openxml.zza.zzc>();

    public com.miretia.internal.openxml.zza.zzc zzaInternal(PivotField key) {
        // An absent key first gets a fresh record, so the result is never null.
        if (!entries.containsKey(key))
            entries.put(key, new com.miretia.internal.openxml.zza.zzc());

        return entries.get(key);
    }

    public PivotFieldPreservationMap() {
        super();
    }
}
