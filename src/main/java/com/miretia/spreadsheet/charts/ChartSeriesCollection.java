package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.internal.charts.zzg;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Represents a collection of chart data series.
 * <p>
 * Series can be accessed by index, enumerated by iterating through the collection, added by using <code>Add</code> methods and deleted one by one or using <code>Clear</code> method.
 */
public abstract class ChartSeriesCollection implements zzg {

    private ExcelChart chart;

    /**
     * Gets the parent chart.
     */
    public ExcelChart zzaInternal() {
        return this.chart;
    }

    private void setChart(ExcelChart value) {
        this.chart = value;
    }

    ChartSeriesCollection(ExcelChart chart) {
        // Every collection is bound to exactly one chart for its lifetime; a_ refuses to change it
        // later.
        assert chart != null;
        this.setChart(chart);
    }

    /**
     * Gets the total number of series in the collection.
     */
    protected abstract int zzbInternal();

    /**
     * Gets the series specified by zero-based index.
     *
     * @param index zero-based index of the series to get.
     */
    protected abstract ChartSeries zzaInternal(int index);

    /**
     * Gets the series specified by zero-based index.
     *
     * @param index zero-based index of the series to get.
     */
    public ChartSeries get(int index) {
        return this.zzaInternal(index);
    }

    protected abstract ChartSeries zzdInternal();

    public ChartSeries zzeInternal() {
        return this.zzdInternal();
    }

    /**
     * Adds a new series to the <code>ChartSeriesCollection</code>.
     *
     * @return added series
     */
    protected abstract ChartSeries zzfInternal();

    /**
     * Adds a new series to the <code>ChartSeriesCollection</code>.
     *
     * @return added series
     * @see #add(String, String)
     * @see #add(String, Iterable)
     * @see #add(String, Object[])
     */
    public ChartSeries add() {
        return this.zzfInternal();
    }

    /**
     * Adds a new series to this <code>ChartSeriesCollection</code>, specifying series name and values as a string cell range reference.
     *
     * @param valuesReference specifying series values as a string cell range reference.
     * @return added series
     * @see #add(String, String)
     * @see #add(String, Iterable)
     * @see #add(String, Object[])
     * @see ChartSeries#setValuesReference(String)
     */
    protected abstract ChartSeries zzaInternal(String name, String valuesReference);

    /**
     * Adds a new series to the this <code>ChartSeriesCollection</code>, specifying series name and values as a string cell range reference.
     *
     * @param valuesReference specifying series values as a string cell range reference.
     * @return added series
     * @see #add(String, String)
     * @see #add(String, Iterable)
     * @see #add(String, Object[])
     * @see ChartSeries#setValuesReference(String)
     */
    public ChartSeries add(String name, String valuesReference) {
        return this.zzaInternal(name, valuesReference);
    }

    /**
     * Adds a new series to this <code>ChartSeriesCollection</code>, specifying series name and values as an iterable collection of objects.
     *
     * @param values specifying series values as an iterable collection of objects.
     * @return added series
     * @param name specifying series name.
     * @see #add(String, String)
     * @see #add(String, Iterable)
     * @see #add(String, Object[])
     * @see ChartSeries#setValues(Object[])
     */
    protected abstract ChartSeries zzaInternal(String name, Iterable values);

    /**
     * Adds a new series to the this <code>ChartSeriesCollection</code>, specifying series name and values as an iterable collection of objects.
     *
     * @param values specifying series values as an iterable collection of objects.
     * @return added series
     * @see #add(String, String)
     * @see #add(String, Iterable)
     * @see #add(String, Object[])
     * @see ChartSeries#setValues(Object[])
     */
    public ChartSeries add(String name, Iterable values) {
        return this.zzaInternal(name, values);
    }

    /**
     * Adds a new series to the this <code>ChartSeriesCollection</code>, specifying series name and values as objects.
     *
     * @param values specifying series values as objects.
     * @return added series
     * @see #add(String, String)
     * @see #add(String, Iterable)
     * @see #add(String, Object[])
     * @see ChartSeries#setValues(Object[])
     */
    public ChartSeries add(String name, Object... values) {
        // The array is wrapped by Arrays.asList rather than copied, and a null array reference
        // causes a NullPointerException there.
        return this.add(name, Arrays.asList(values));
    }

    /**
     * Adds the specified series to the <code>ChartSeriesCollection</code>.
     *
     * @param item to add to the collection.
     * @see #add(String, String)
     * @see #add(String, Iterable)
     * @see #add(String, Object[])
     * @see ChartSeries#delete()
     */
    public abstract void zzaInternal(ChartSeries item);

    abstract void zzbInternal(ChartSeries item);

    /**
     * Removes the series at the specified index of the <code>ChartSeriesCollection</code>.
     *
     * @param index zero-based index of the series to remove.
     */
    protected abstract void zzbInternal(int index);

    /**
     * Removes the series at the specified index of the <code>ChartSeriesCollection</code>.
     *
     * @param index zero-based index of the series to remove.
     */
    public void zzcInternal(int index) {
        this.zzbInternal(index);
    }

    /**
     * Removes the series at the specified index of the <code>ChartSeriesCollection</code> and returns the removed series.
     *
     * @param index zero-based index of the series to remove.
     * @return The removed series.
     */
    public ChartSeries zzdInternal(int index) {
        // The series is fetched before deletion because removal shifts indices and may detach it.
        ChartSeries item = this.get(index);
        this.zzcInternal(index);
        return item;
    }

    /**
     * Removes all series from the <code>ChartSeriesCollection</code>.
     */
    protected abstract void zzgInternal();

    /**
     * Removes all series from the <code>ChartSeriesCollection</code>.
     */
    public void clear() {
        this.zzgInternal();
    }

    /**
     * Moves the series at the specified index to a new index within the <code>ChartSeriesCollection</code>.
     *
     * @param oldIndex specifying old zero-based index of the series to move.
     * @param newIndex specifying new zero-based index where to move the series.
     */
    protected abstract void zzaInternal(int oldIndex, int newIndex);

    /**
     * Moves the series at the specified index to a new index within the <code>ChartSeriesCollection</code>.
     *
     * @param oldIndex specifying old zero-based index of the series to move.
     * @param newIndex specifying new zero-based index where to move the series.
     */
    public void move(int oldIndex, int newIndex) {
        this.zzaInternal(oldIndex, newIndex);
    }

    /**
     * Creates series iterator.
     */
    protected abstract Iterator<ChartSeries> zzhInternal();

    /**
     * Gets an enumerable collection of all series.
     */
    public final Iterable<ChartSeries> zziInternal() {
        // Each iteration of the returned Iterable starts a fresh iterator from createIterator.
        return this::zzlInternal;
    }

    /**
     * @hidden
     */
    public final Map<ChartSeries, Integer> zzjInternal() {
        // Series with an explicitly stored index keep it; if two share the same index, the later
        // one in iteration order wins the map slot.
        Map<Integer, ChartSeries> indexToSeries = new HashMap<>();
        for (ChartSeries series : zziInternal()) {
            if (series.zzeInternal().isPresent()) {
                indexToSeries.put(series.zzeInternal().get(), series);
            }
        }
        int lastIndex = -1;
        // The remaining series receive the lowest unused indices in iteration order, skipping
        // taken ones: with 0 and 2 taken, unindexed series get 1, then 3.
        for (ChartSeries series : zziInternal()) {
            if (!series.zzeInternal().isPresent()) {
                lastIndex = nextFreeIndex(indexToSeries.keySet(), lastIndex);
                indexToSeries.put(lastIndex, series);
            }
        }

        // The result is ordered by the comparator zzb.zzaInternal rather than by hash, giving a
        // stable iteration order over series.
        Map<ChartSeries, Integer> seriesToIndex = new TreeMap<>(SeriesIndexComparator.INSTANCE);
        for (Map.Entry<Integer, ChartSeries> entry : indexToSeries.entrySet()) {
            seriesToIndex.put(entry.getValue(), entry.getKey());
        }
        return seriesToIndex;
    }

    private static int nextFreeIndex(Collection<Integer> usedIndices, int lastAssignedIndex) {
        int index = lastAssignedIndex;
        // Always advances at least once, so the returned index is strictly greater than
        // lastAssignedIndex and absent from usedIndices.
        do {
            index++;
        } while (usedIndices.contains(index));
        return index;
    }

    /**
     * @hidden
     */
    final void removeSeries(ChartSeries series) {
        // Removal goes by the series' stored index, so that index must match its actual position
        // in this collection.
        assert series != null && series.zzbInternal() == this;
        this.zzcInternal(series.getIndex());
    }

    protected abstract List zzkInternal();

    /**
     * @hidden
     */
    public Iterator<ChartSeries> zzlInternal() {
        return this.zzhInternal();
    }

    /**
     * @hidden
     */
    public int size() {
        return this.zzbInternal();
    }

    /**
     * @hidden
     */
    public boolean isEmpty() {
        return this.size() == 0;
    }

    /**
     * @hidden
     */
    public boolean contains(Object value) {
        if (!(value instanceof ChartSeries)) {
            return false;
        }

        ChartSeries series = (ChartSeries) value;
        // Membership is decided by the parent link rather than by scanning, so a detached series
        // is never contained.
        return series.zzbInternal() == this;
    }

    /**
     * @hidden
     */
    public int indexOf(Object value) {
        if (!(value instanceof ChartSeries)) {
            return -1;
        }

        ChartSeries series = (ChartSeries) value;
        if (series.zzbInternal() != this) {
            return -1;
        }

        // The index stored on the series is returned without consulting the backing list, so it
        // relies on indices being kept in sync.
        return series.getIndex();
    }

    /**
     * @hidden
     */
    public int lastIndexOf(Object value) {
        return this.zzkInternal().lastIndexOf(value);
    }

    /**
     * @hidden
     */
    public ListIterator listIterator() {
        return this.zzkInternal().listIterator();
    }

    /**
     * @hidden
     */
    public ListIterator listIterator(int index) {
        return this.zzkInternal().listIterator(index);
    }

    /**
     * @hidden
     */
    public List subList(int fromIndex, int toIndex) {
        return this.zzkInternal().subList(fromIndex, toIndex);
    }

    /**
     * @hidden
     */
    public Object[] toArray() {
        return this.zzkInternal().toArray();
    }

    /**
     * @hidden
     */
    public boolean remove(Object value) {
        if (!(value instanceof ChartSeries)) {
            return false;
        }

        ChartSeries series = (ChartSeries) value;
        if (series.zzbInternal() != this) {
            return false;
        }

        this.zzcInternal(series.getIndex());
        return true;
    }

    /**
     * @hidden
     */
    public boolean addAll(Collection c) {
        // Bulk additions are refused; series must be created through the add methods so each gets
        // its parent and index.
        throw new UnsupportedOperationException("Use one of Add overloads.");
    }

    /**
     * @hidden
     */
    public boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException("Use one of Add overloads.");
    }

    /**
     * @hidden
     */
    public boolean retainAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    /**
     * @hidden
     */
    public boolean removeAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    /**
     * @hidden
     */
    public boolean containsAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    /**
     * @hidden
     */
    @Override()
    public zzg zzcInternal() {
        return this.zzaInternal();
    }

    /**
     * @hidden
     */
    @Override()
    public void a_(zzg value) {
        assert false : "Chart series collection parent can only be set in constructor.";
    }

    /**
     * @hidden
     */
    @Override()
    public final void zzbInternal(zzg obj) {
        this.removeSeries((ChartSeries) obj);
    }
}
