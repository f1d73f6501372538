/*
 * Base type for cache data sources, each reporting its kind through getSourceType.
 */
package com.miretia.spreadsheet.pivottables;

public abstract class PivotCacheSource {
    public abstract PivotCacheSourceType getSourceType();
}
