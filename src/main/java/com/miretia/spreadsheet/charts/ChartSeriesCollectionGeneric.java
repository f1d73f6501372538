/*
 * Keeps an ordered list of chart series in which each series also stores its own position and a
 * back-reference to this collection. Inserting, removing and moving shift the stored positions of
 * the series after the changed spot, so each stored index keeps matching the list position. New
 * series are made by the abstract factory zzmInternal and attached by appending at the end. The
 * java.util.List add, add-at-index and set paths throw UnsupportedOperationException, and the
 * protected one-line methods forward to the public ones.
 */
package com.miretia.spreadsheet.charts;

import com.miretia.internal.core.collections.zzk;
import com.miretia.internal.core.collections.zzn;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class ChartSeriesCollectionGeneric<T extends ChartSeries>
        extends ChartSeriesCollection implements List {

    /**
     * Backing list; the index stored in each series must equal its position here.
     */
    private final List<T> seriesList = zzn.<T>zzaInternal();

    /**
     * Factory for a fresh series of the concrete type; every add overload starts from its result.
     */
    protected abstract T zzmInternal();

    ChartSeriesCollectionGeneric(ExcelChart chart) {
        super(chart);
    }

    public final int size() {
        return seriesList.size();
    }

    protected final int zzbInternal() {
        return size();
    }

    protected List zzkInternal() {
        return seriesList;
    }

    public final T get(int index) {
        return seriesList.get(index);
    }

    protected final ChartSeries zzaInternal(int index) {
        return get(index);
    }

    public final T zzeInternal() {
        return zzmInternal();
    }

    protected final ChartSeries zzdInternal() {
        return zzeInternal();
    }

    // isMove: the series already belongs to this collection and is only being repositioned.
    private T insert(int index, T series, boolean isMove) {
        // A new series must not yet have an owner, while a moved series must already be owned by
        // this collection.
        assert (series != null
                && (isMove ? series.zzbInternal() == this : series.zzbInternal() == null));

        // Series at or after index get their stored index raised by one before the insert; for
        // example, inserting at 1 into three series renumbers the old 1 and 2 to 2 and 3.
        for (int ii = (int) index; ii < size(); ++ii) {
            get(ii).zzaInternal(get(ii).getIndex() + 1);
        }
        seriesList.add(index, series);
        series.zzaInternal(index);
        // A moved series keeps its owner, because removeAt with isMove left it attached.
        if (!isMove) {
            series.zzaInternal(this);
        }

        return series;
    }

    private T append(T series) {
        return insert(size(), series, false);
    }

    public final T add() {
        return append(zzmInternal());
    }

    protected final ChartSeries zzfInternal() {
        return add();
    }

    public final T add(String name, String valuesReference) {
        ChartSeries s = zzmInternal();
        s.setName(name);
        s.setValuesReference(valuesReference);
        return append((T) s);
    }

    protected final ChartSeries zzaInternal(String name, String valuesReference) {
        return add(name, valuesReference);
    }

    public final T add(String name, Iterable values) {
        ChartSeries s = zzmInternal();
        s.setName(name);
        s.setValues(values);
        return append((T) s);
    }

    protected final ChartSeries zzaInternal(String name, Iterable values) {
        return add(name, values);
    }

    /**
     * The varargs array is wrapped as a list and passed to the Iterable overload.
     */
    public final T add(String name, Object... values) {
        return add(name, Arrays.asList(values));
    }

    public final void zzaInternal(ChartSeries series) {
        append((T) series);
    }

    public final void zzbInternal(ChartSeries influencedSeries) {
        // The new series receives influencedSeries through its zzaInternal before it is appended.
        ChartSeries s = zzmInternal();
        s.zzaInternal(influencedSeries);
        append((T) s);
    }

    // isMove: the series stays attached to this collection because it is reinserted afterwards.
    private void removeAt(int index, boolean isMove) {
        ChartSeries s = get(index);
        // Only a real removal detaches the series and sets its index to -1; a move leaves both for
        // insert to overwrite.
        if (!isMove) {
            s.zzaInternal((ChartSeriesCollection) null);
            s.zzaInternal(-1);
        }
        seriesList.remove(index);
        // Later series shift down by one; removing index 0 from [a, b, c] renumbers b from 1 to 0
        // and c from 2 to 1.
        for (int ii = (int) index; ii < size(); ++ii) {
            get(ii).zzaInternal(get(ii).getIndex() - 1);
        }
    }

    public final void zzcInternal(int index) {
        removeAt(index, false);
    }

    protected final void zzbInternal(int index) {
        zzcInternal(index);
    }

    public final void clear() {
        // Each series from zziInternal is detached before the list is emptied, so none keeps a
        // stale owner or index.
        for (ChartSeries s : zziInternal()) {
            s.zzaInternal((ChartSeriesCollection) null);
            s.zzaInternal(-1);
        }
        seriesList.clear();
    }

    protected final void zzgInternal() {
        clear();
    }

    public final void move(int fromIndex, int toIndex) {
        // toIndex counts positions after the removal: moving 0 to 2 in [a, b, c] gives [b, c] and
        // then [b, c, a], so toIndex may be at most size minus one.
        ChartSeries seriesToMove = get(fromIndex);
        removeAt(fromIndex, true);
        insert(toIndex, (T) seriesToMove, true);
    }

    protected final void zzaInternal(int fromIndex, int toIndex) {
        move(fromIndex, toIndex);
    }

    public final Iterator<T> iterator() {
        return seriesList.iterator();
    }

    protected final Iterator<ChartSeries> zzhInternal() {
        return new zzk<>(iterator());
    }

    public final boolean zzdInternal(T o) {
        throw new UnsupportedOperationException("Use one of Add overloads.");
    }

    public T zzaInternal(int index, T series) {
        throw new UnsupportedOperationException("Use one of Add overloads.");
    }

    public void zzbInternal(int index, T series) {
        throw new UnsupportedOperationException("Use one of Add overloads.");
    }

    /**
     * Returns the series as it was at index before removal detached it and renumbered the rest.
     */
    public T zzdInternal(int index) {
        ChartSeries s = get(index);
        this.zzcInternal(index);
        return (T) s;
    }

    public Object[] toArray(Object[] a) {
        return seriesList.toArray(a);
    }

    public Object remove(int index) {
        return zzdInternal(index);
    }

    /**
     * Routes the List insert to zzbInternal, which always throws.
     */
    public void add(int index, Object element) {
        zzbInternal(index, (T) element);
    }

    public Object set(int index, Object element) {
        return zzaInternal(index, (T) element);
    }

    public boolean add(Object series) {
        return zzdInternal((T) series);
    }
}
