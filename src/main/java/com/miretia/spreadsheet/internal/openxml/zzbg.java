package com.miretia.spreadsheet.internal.openxml;

import com.miretia.spreadsheet.pivottables.PivotCache;

/**
 * A pivot cache written to the package: the cache, the cache id the workbook and its pivot tables
 * refer to it by, and the name of its definition part.
 */
public final class zzbg {

    private final PivotCache pivotCache;
    private final int cacheId;
    private final String partName;

    /**
     * Stores the values as given, without null or range checks; the fields cannot change
     * afterwards.
     */
    public zzbg(PivotCache pivotCache, int cacheId, String partName) {
        this.pivotCache = pivotCache;
        this.cacheId = cacheId;
        this.partName = partName;
    }

    public PivotCache zzaInternal() {
        return pivotCache;
    }

    public int zzbInternal() {
        return cacheId;
    }

    public String zzcInternal() {
        return partName;
    }
}
