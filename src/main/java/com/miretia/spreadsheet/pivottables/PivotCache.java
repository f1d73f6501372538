/*
 * Holds a list of cache field objects and notifies registered handlers whenever a field is added
 * or removed. The cache belongs to a PivotCacheCollection, which supplies the file used to resolve
 * references and which drops the cache once its last handler is removed. changeWorksheetSource
 * rebuilds the cache from a new worksheet reference through PivotCacheUpdater. It then resets the
 * items of every pivot table in the file that uses this cache, flags a Preservable tag as dirty
 * and finally stores the new source.
 */
package com.miretia.spreadsheet.pivottables;

import com.miretia.internal.core.collections.zzs;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.internal.excelreference.zzf;
import com.miretia.spreadsheet.internal.openxml.preservation.Preservable;

import java.util.ArrayList;
import java.util.List;

public final class PivotCache {


    /**
     * Backing list for the fields; changes made through addCacheField and removeCacheField also
     * raise an event.
     */
    private final ArrayList<com.miretia.spreadsheet.internal.pivottables.zzc> cacheFields = new ArrayList<>();

    private PivotCacheSource cacheSource;

    public PivotCacheSource getCacheSource() {
        return this.cacheSource;
    }

    private void setCacheSource(final PivotCacheSource cacheSource) {
        this.cacheSource = cacheSource;
    }

    private PivotCacheCollection parentCollection;

    public PivotCacheCollection getParentCollection() {
        return this.parentCollection;
    }

    public void setParentCollection(final PivotCacheCollection parentCollection) {
        this.parentCollection = parentCollection;
    }

    /**
     * Wrapper over cacheFields, built on the first call to getCacheFields and reused afterwards.
     */
    private zzs<com.miretia.spreadsheet.internal.pivottables.zzc> cacheFieldCollection;

    /**
     * Arbitrary object attached to the cache; markPreservedDirty acts on it only when it is a
     * Preservable.
     */
    private Object tag;

    public Object getTag() {
        return this.tag;
    }

    public void setTag(final Object tag) {
        this.tag = tag;
    }

    private PivotCache(final PivotCacheCollection parentCollection, final PivotCacheSource cacheSource) {
        setParentCollection(parentCollection);
        setCacheSource(cacheSource);
    }

    /**
     * The only way to build a cache from outside, since the constructor is private.
     */
    public static PivotCache create(final PivotCacheCollection parentCollection, final PivotCacheSource cacheSource) {
        return new PivotCache(parentCollection, cacheSource);
    }

    public zzs<com.miretia.spreadsheet.internal.pivottables.zzc> getCacheFields() {
        if (cacheFieldCollection == null) {
            cacheFieldCollection = new zzs<>(cacheFields);
        }

        return cacheFieldCollection;
    }

    public void changeWorksheetSource(final String reference) {
        // The reference is resolved against the parent collection's file; a result with no cell
        // range is rejected before the cache is touched.
        final WorksheetSource source = WorksheetSource.create(zzf.zzaInternal(getParentCollection().getFile(), reference));
        if (source.getCellRange() == null) {
            throw new java.lang.IllegalArgumentException("Reference must refer either to a cell range or a named range.");
        }

        // The updater runs against the new source while getCacheSource still returns the old one,
        // because the field is replaced only at the end.
        final PivotCacheUpdater updater = new PivotCacheUpdater(this);
        updater.setSource(source);
        updater.update(source);

        for (final ExcelWorksheet ws : getParentCollection().getFile().getWorksheets()) {
            for (final PivotTable pt : ws.getPivotTables()) {
                // Identity comparison: only tables holding this very cache object have their items
                // reset.
                if (pt.getPivotCache() == this) {
                    for (final PivotField field : pt.getPivotFields()) {
                        field.getPivotItems().reset();
                    }
                }
            }
        }

        markPreservedDirty();
        setCacheSource(source);
    }

    /**
     * The field is appended before the event, so handlers already see it in the list.
     */
    public void addCacheField(final com.miretia.spreadsheet.internal.pivottables.zzc cacheField) {
        cacheFields.add(cacheField);
        raiseCacheFieldChanged(new com.miretia.internal.core.collections.zzc(com.miretia.internal.core.collections.CollectionChangeAction.ADD, cacheField));
    }

    public void removeCacheField(final com.miretia.spreadsheet.internal.pivottables.zzc cacheField) {
        cacheFields.remove(cacheField);
        raiseCacheFieldChanged(new com.miretia.internal.core.collections.zzc(com.miretia.internal.core.collections.CollectionChangeAction.REMOVE, cacheField));
    }

    /**
     * handlerCount is kept apart from the list size and falls by one on every removeChangeHandler
     * call; for example two adds and two removes bring it to zero.
     */
    private List<com.miretia.internal.core.collections.zzd> changeHandlers = com.miretia.internal.core.collections.zzn.zzaInternal();
    private int handlerCount = 0;

    public void addChangeHandler(final com.miretia.internal.core.collections.zzd handler) {
        changeHandlers.add(handler);
        handlerCount++;
    }

    public void removeChangeHandler(final com.miretia.internal.core.collections.zzd handler) {
        changeHandlers.remove(handler);
        handlerCount--;
        // The cache is dropped from its collection once nothing listens to it any more.
        if (handlerCount == 0) {
            getParentCollection().removeCache(this);
        }
    }

    /**
     * Handlers run in registration order, each given this cache and the event.
     */
    private void raiseCacheFieldChanged(final com.miretia.internal.core.collections.zzc e) {
        for (final com.miretia.internal.core.collections.zzd handler : changeHandlers) {
            handler.invoke(this, e);
        }
    }

    private void markPreservedDirty() {
        if (getTag() instanceof Preservable) {
            ((Preservable) getTag()).setDirty(true);
        }
    }
}
