/*
 * Lazily creates one PivotTablePreservation per zzc key and returns that same instance on later
 * lookups of an equal key; its constructor already fills both records.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

import java.util.HashMap;

// Keeps all pivot table preservation data mapped to corresponding pivot table object.
public final class PivotTablePreservationMap {

    private final HashMap<com.miretia.spreadsheet.internal.pivottables.zzc, PivotTablePreservation> entries = new HashMap<com.miretia.spreadsheet.internal.pivottables.zzc, PivotTablePreservation>();

    public PivotTablePreservation zzaInternal(com.miretia.spreadsheet.internal.pivottables.zzc key) {
        // An absent key first gets a new instance, so the result is never null.
        if (!entries.containsKey(key))
            entries.put(key, new PivotTablePreservation());

        return entries.get(key);
    }

    public PivotTablePreservationMap() {
        super();
    }
}
