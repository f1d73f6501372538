/*
 * Keeps the pivot caches of one ExcelFile in insertion order and creates new ones from worksheet
 * references. addWorksheetSource resolves the reference against the file, createCache builds and
 * initializes the cache through PivotCacheUpdater, and only then is the cache appended to the
 * list.
 */
package com.miretia.spreadsheet.pivottables;

import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.internal.excelreference.zzf;

import java.util.ArrayList;
import java.util.List;

public final class PivotCacheCollection
        implements Iterable<PivotCache> {


    private final List<PivotCache> caches = new ArrayList<>();

    private ExcelFile file;

    public ExcelFile getFile() {
        return this.file;
    }

    private void setFile(final ExcelFile file) {
        this.file = file;
    }

    private PivotCacheCollection(final ExcelFile file) {
        setFile(file);
    }

    public static PivotCacheCollection create(final ExcelFile file) {
        return new PivotCacheCollection(file);
    }

    /**
     * Delegates to ArrayList.get, so an index outside 0 to size() - 1 throws
     * IndexOutOfBoundsException.
     */
    public PivotCache get(final int cacheIndex) {
        return caches.get(cacheIndex);
    }

    public int size() {
        return caches.size();
    }

    public PivotCache addWorksheetSource(final String reference) {
        final WorksheetSource source = WorksheetSource.create(zzf.zzaInternal(getFile(), reference));
        if (source.getCellRange() == null) {
            throw new java.lang.IllegalArgumentException("Reference must refer either to a cell range or a named range.");
        }

        return createCache(source);
    }

    public PivotCache createCache(final PivotCacheSource cacheSource) {
        // The assertion runs only when assertions are enabled; otherwise any source type reaches
        // the updater.
        assert cacheSource.getSourceType() == PivotCacheSourceType.WORKSHEET : "Cache source type is not supported.";

        final PivotCache cache = PivotCache.create(this, cacheSource);
        // Initialization runs before addCache, so the list never holds a cache that has not been
        // through initialize.
        new PivotCacheUpdater(cache).initialize();
        addCache(cache);
        return cache;
    }

    public void addCache(final PivotCache cache) {
        caches.add(cache);
    }

    /**
     * Removes the first element equal to the argument; an absent cache leaves the list unchanged.
     */
    public void removeCache(final PivotCache cache) {
        caches.remove(cache);
    }

    public boolean containsCache(final PivotCache cache) {
        return caches.contains(cache);
    }

    @Override
    public java.util.Iterator<PivotCache> iterator() {
        return caches.iterator();
    }
}
