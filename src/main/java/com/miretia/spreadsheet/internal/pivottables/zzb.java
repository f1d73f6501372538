/*
 * Pivot cache source whose only state is the source type given at construction, which
 * getSourceType returns unchanged.
 */
package com.miretia.spreadsheet.internal.pivottables;

import com.miretia.spreadsheet.pivottables.PivotCacheSource;
import com.miretia.spreadsheet.pivottables.PivotCacheSourceType;

/**
 * Pivot cache source that only carries its source type.
 */
public final class zzb extends PivotCacheSource {

    private PivotCacheSourceType sourceType;

    /**
     * A null type is stored as is.
     */
    public zzb(PivotCacheSourceType sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public PivotCacheSourceType getSourceType() {
        return sourceType;
    }

}
