/*
 * Models one chart data series: its name, legend flag, position and values, which come either from
 * a cell range reference read through the worksheet on each call or from an explicit list stored
 * by setValues. Display settings live in a zzd object holding a zzf. Each getter first reads the
 * series' own zzf, returns a fixed default when a zzd exists without a zzf, and otherwise defers
 * to the chart returned by zzh.zzaInternal(this). Each setter goes through getOrCreateData, writes
 * into the zzf and then passes a null List to the zzd. The parent ChartSeriesCollection supplies
 * parent and index, and delete and the zzg callbacks route back through it.
 */
package com.miretia.spreadsheet.charts;

import com.miretia.internal.core.collections.zzi;
import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.internal.charts.zzf;
import com.miretia.spreadsheet.internal.charts.zzg;
import com.miretia.spreadsheet.internal.charts.zzh;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * Represents a Chart data series.
 */
public class ChartSeries implements com.miretia.spreadsheet.internal.charts.zze, zzg {

    /**
     * Per-series settings object, null until getOrCreateData, the copy method or this setter
     * assigns one, and reset to null by zzgInternal(true) when the chart has no zzyInternal(). The
     * getters treat "non-null with a null zzbInternal()" differently from "null": the first yields
     * the getter's default, the second defers to the chart.
     */
    private com.miretia.spreadsheet.internal.charts.zzd zzaInternal;

    public com.miretia.spreadsheet.internal.charts.zzd zzaInternal() {
        return this.zzaInternal;
    }

    public void zzaInternal(com.miretia.spreadsheet.internal.charts.zzd value) {
        this.zzaInternal = value;
    }

    /**
     * Owning collection, set through zzaInternal(ChartSeriesCollection) or a_(zzg); null while
     * detached, in which case delete does nothing and zzfInternal() returns empty.
     */
    private ChartSeriesCollection parent;

    ChartSeriesCollection zzbInternal() {
        return this.parent;
    }

    final void zzaInternal(ChartSeriesCollection value) {
        this.parent = value;
    }

    /**
     * ChartSeriesCollection.removeSeries, remove and indexOf read this directly, so it must match
     * the series' real position in its collection.
     */
    private int index;

    /**
     * Gets the index of chart data series, specified as 0-based integer value, within chart series collection.
     * <p>
     * If <code>ChartSeries</code> is not added to <code>ChartSeriesCollection</code>, the Index property is equal to -1.
     */
    public final int getIndex() {
        return this.index;
    }

    final void zzaInternal(int value) {
        this.index = value;
    }

    private Object tag;

    /**
     * Gets an object that contains data related to the chart series.
     */
    public final Object zzdInternal() {
        return this.tag;
    }

    /**
     * Sets an object that contains data related to the chart series.
     */
    public final void zzaInternal(Object value) {
        this.tag = value;
    }

    /**
     * ChartSeriesCollection.zzjInternal keeps explicit indices as given and hands each series
     * without one the lowest unused index, in iteration order; for example, explicit 0 and 2 plus
     * two empty ones yields 1 and 3 for the empty ones.
     */
    private Optional<Integer> optionalIndex = java.util.Optional.empty();

    /**
     * Gets the index of this chart series within chart series collection, if it is specified.
     */
    public final Optional<Integer> zzeInternal() {
        return this.optionalIndex;
    }

    /**
     * Sets the index of this chart series within chart series collection, which can be left empty.
     */
    public final void zzaInternal(Optional<Integer> value) {
        this.optionalIndex = value;
    }

    private String name;

    /**
     * Gets the name of chart series.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Sets the name of chart series.
     */
    public final void setName(String value) {
        this.name = value;
    }

    private boolean legendEntryVisible;

    /**
     * Gets a value that indicates whether this chart series is visible in the legend.
     * <p>
     * Default value is <code>true</code>.
     */
    public final boolean isLegendEntryVisible() {
        return this.legendEntryVisible;
    }

    /**
     * Sets a value that indicates whether this chart series is visible in the legend.
     */
    public final void setLegendEntryVisible(boolean value) {
        this.legendEntryVisible = value;
    }

    /**
     * @hidden
     */
    ChartSeries() {
        // Picks the int overload, because an exact primitive match wins over boxing to the Object
        // overload; -1 marks a series outside any collection.
        this.zzaInternal(-1);
        this.setLegendEntryVisible(true);
    }

    /**
     * @hidden
     */
    public final Optional<ChartType> zzfInternal() {
        // Both links are tested: a detached series has no parent, and the parent's chart is
        // checked as well.
        if (this.zzbInternal() != null && this.zzbInternal().zzaInternal() != null) {
            return Optional.of(this.zzbInternal().zzaInternal().getChartType());
        }

        return Optional.empty();
    }

    /**
     * @hidden
     */
    public final String getDisplayName() {
        String name = this.zzhInternal();
        // When the zzaw check fires on zzhInternal()'s result, a generated name is used instead,
        // so an unnamed series at index 2 shows as "Series3" and a detached one at index -1 as
        // "Series0".
        return zzaw.zzaInternal(name) ? this.zziInternal() : name;
    }

    private ChartDataLabels dataLabels;

    /**
     * Gets an object that provides formatting options for the data labels associated with chart series.
     */
    public final ChartDataLabels getDataLabels() {
        // Created on first access and then reused, so repeated calls return the same
        // ChartDataLabels bound to this series.
        if (this.dataLabels == null) {
            this.dataLabels = new ChartDataLabels(this);
        }

        return this.dataLabels;
    }

    final boolean zzgInternal() {
        return zzaw.zzaInternal(this.zzhInternal());
    }

    final String zzhInternal() {
        // Combines the plain name with the worksheet from zzh.zzbInternal(this); both zzgInternal
        // and getDisplayName use this result rather than getName().
        return com.miretia.spreadsheet.internal.zzaw.zzaInternal(this.getName(), zzh.zzbInternal(this));
    }

    final String zziInternal() {
        // Index plus one; for example, index 0 gives "Series1".
        return "Series" + (this.getIndex() + 1);
    }

    private String valuesReference;

    /**
     * Gets the cell range reference defining values of chart series.
     */
    public final String getValuesReference() {
        return this.valuesReference;
    }

    /**
     * Sets the cell range reference defining values of chart series.
     */
    public final void setValuesReference(String value) {
        this.valuesReference = value;
        // Dropping the explicit values makes getValues read the new range from cells; setValues
        // relies on this to discard its old list.
        this.cachedValues = null;
    }

    final String zzjInternal() {
        // Only the first cell of the range counts; an empty range, or a series without a
        // worksheet, gives the empty string.
        Iterator<ExcelCell> iterator = this.getValueCells().iterator();
        if (iterator.hasNext()) {
            return iterator.next().getStyle().zzaInternal();
        }

        return "";
    }

    /**
     * Explicit values from setValues; while non-null they take priority over valuesReference in
     * getValues.
     */
    private zzs<Object> cachedValues;

    /**
     * Gets values of the chart series.
     * <p>
     * If values are specified by a cell range reference, they are read from the cells of the parent <code>ExcelWorksheet</code>;
     * without a parent <code>ExcelWorksheet</code> no values are returned.
     */
    public final Iterable getValues() {
        if (this.cachedValues != null) {
            return this.cachedValues;
        } else {
            // The loaded list is not stored, so every call walks the range again and picks up
            // later cell edits.
            return new zzi<Object>(this.loadValues());
        }
    }

    public final boolean zzkInternal() {
        // When the zzaw check fires on the reference, the answer comes from zzj.zzbInternal over
        // the current values; otherwise it is true.
        return zzaw.zzaInternal(this.valuesReference)
                ? zzj.zzbInternal(this.getValues())
                : true;
    }

    final int zzlInternal() {
        return zzj.zzcInternal(this.getValues());
    }

    /**
     * @hidden
     */
    public final Iterable<Optional<Double>> zzmInternal() {

        ExcelChart excelChart = zzh.zzaInternal(this);
        // Without a chart the flag stays false, so dates are converted with the non-1904 base.
        boolean is1904DateSystem = excelChart == null ? false : excelChart.zzabInternal();

        java.util.List<Optional<Double>> convertedValues = zzn.zzaInternal();
        // Produces one entry per value, in order, so the Nth result belongs to the Nth value;
        // values that fail the zzcInternal check and are not LocalDateTime become empty rather
        // than being skipped.
        for (Object value : this.getValues()) {
            if (com.miretia.spreadsheet.internal.zzaw.zzcInternal(value)) {
                convertedValues.add(Optional.of(com.miretia.internal.core.zzc.zzbInternal(value)));
            } else if (value instanceof LocalDateTime) {
                convertedValues.add(Optional.of(com.miretia.spreadsheet.internal.zzaw.zzaInternal((LocalDateTime) value, is1904DateSystem)));
            } else {
                convertedValues.add(Optional.empty());
            }
        }

        return convertedValues;
    }

    private Iterable<Object> loadValues() {
        java.util.List<Object> values = zzn.zzaInternal();
        for (ExcelCell cell : this.getValueCells()) {
            values.add(cell.getValue());
        }

        return values;
    }

    private Iterable<ExcelCell> getValueCells() {
        // References are resolved against the worksheet reachable from this series; with none, an
        // empty iterable from zzj comes back, so a detached series yields no reference-based
        // values.
        ExcelWorksheet worksheet = zzh.zzbInternal(this);
        if (worksheet == null) {
            return zzj.zzaInternal();
        } else {
            return worksheet.getCellsByReference(this.getValuesReference());
        }
    }

    /**
     * Sets values of the chart series and clears the values reference.
     *
     * @hidden
     */
    public final void setValues(Iterable values) {
        if (values == null) {
            // Throws before any state changes, so a null argument leaves the old reference and
            // values in place.
            throw new NullPointerException("values");
        }

        // Must run before the assignment below: setValuesReference nulls cachedValues, so
        // reversing the order would discard the new values.
        this.setValuesReference(null);
        this.cachedValues = new zzs<Object>(zzj.zzfInternal(values));
    }

    /**
     * Sets values of the chart series and clears the values reference.
     */
    public final void setValues(Object... values) {
        // Forwards to the Iterable overload, so it shares that overload's null check and its
        // clearing of the reference.
        this.setValues(zzn.zzaInternal(values));
    }

    /**
     * Immediately removes this chart series from its parent chart series collection.
     */
    public final void delete() {
        if (this.zzbInternal() != null) {
            // Removal goes through the collection by this series' index, so getIndex must be
            // current; a detached series is left unchanged.
            this.zzbInternal().removeSeries(this);
        }
    }

    void zzaInternal(ChartSeries source) {
        // Copies name, values, settings, reference, legend flag and tag from source; index,
        // parent, optional index and data labels keep this series' own state.
        this.setName(source.getName());

        // Assigns the same zzs object, so both series share one values container afterwards.
        this.cachedValues = source.cachedValues;
        this.zzaInternal(source.zzaInternal() != null ? source.zzaInternal().zzdInternal() : null);
        // Set on the field rather than through setValuesReference, because the setter would null
        // the cachedValues just copied.
        this.valuesReference = source.valuesReference;

        this.setLegendEntryVisible(source.isLegendEntryVisible());
        // source.zzdInternal() returns Object, so this resolves to the tag setter.
        this.zzaInternal(source.zzdInternal());
    }

    /**
     * @hidden
     */
    @Override()
    public String toString() {
        return this.getDisplayName();
    }

    /**
     * @hidden
     */
    void zzcInternal(zzg obj) {
        // With assertions disabled this does nothing; zzbInternal(zzg) lands here.
        assert false : "Chart series doesn't contain any removable child.";
    }

    /**
     * @hidden
     */
    boolean isShowDataLabels() {
        // Unlike f_, which reads the same zziInternal flag, this has no chart fallback once a zzd
        // exists: an empty flag or a missing zzf gives false, and only a series without a zzd asks
        // the chart's zzamInternal().
        if (this.zzaInternal() != null) {
            return this.zzaInternal().zzbInternal() != null &&
                    this.zzaInternal().zzbInternal().zziInternal().isPresent() &&
                    this.zzaInternal().zzbInternal().zziInternal().get();
        } else {
            return zzh.zzaInternal(this) != null &&
                    zzh.zzaInternal(this).zzamInternal();
        }
    }

    private com.miretia.spreadsheet.internal.charts.zze getFallbackSeries() {
        // The chart from zzh.zzaInternal(this) supplies inherited settings; when it is null, each
        // getter returns its default.
        return zzh.zzaInternal(this);
    }

    private boolean useFirstValueFormat() {
        // Own flag first, then false for a zzd without a zzf. With no chart the default is true,
        // unlike the other flags, so such a series takes its format from its first value cell;
        // otherwise the chart decides.
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() != null &&
                this.zzaInternal().zzbInternal().zzdInternal().isPresent()) {
            return this.zzaInternal().zzbInternal().zzdInternal().get();
        }
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() == null) {
            return false;
        }
        if (this.getFallbackSeries() == null) {
            return true;
        }
        return this.getFallbackSeries().zzwInternal();
    }

    private com.miretia.spreadsheet.internal.charts.zzd getOrCreateData() {
        // With no zzd yet, the series takes the object chart.zzqInternal() returns, or, without a
        // chart, builds an empty zzd holding a new zzf.
        if (this.zzaInternal() == null) {
            ExcelChart chart = zzh.zzaInternal(this);
            if (chart != null) {
                this.zzaInternal(chart.zzqInternal());
            } else {
                this.zzaInternal(new com.miretia.spreadsheet.internal.charts.zzd());
                this.zzaInternal().zzaInternal(new zzf());
            }
        } else if (this.zzaInternal().zzbInternal() == null) {
            // A zzd without a zzf gets the chart's zzf, or a new one when there is no chart, so
            // callers can write into zzbInternal() of the result.
            ExcelChart chart = zzh.zzaInternal(this);
            if (chart != null) {
                this.zzaInternal().zzaInternal(chart.zzqInternal().zzbInternal());
            } else {
                this.zzaInternal().zzaInternal(new zzf());
            }
        }
        return this.zzaInternal();
    }

    /**
     * @hidden
     */
    @Override()
    public zzg zzcInternal() {
        return this.zzbInternal();
    }

    /**
     * @hidden
     */
    @Override()
    public void a_(zzg value) {
        // Casts to ChartSeriesCollection, so any other zzg implementation throws
        // ClassCastException.
        this.zzaInternal((ChartSeriesCollection) value);
    }

    /**
     * @hidden
     */
    @Override()
    public final void zzbInternal(zzg obj) {
        this.zzcInternal(obj);
    }

    /**
     * @hidden
     */
    @Override()
    public boolean d_() {
        // Three-step lookup shared with e_, f_, g_ and h_: the own value if set, false when a zzd
        // has no zzf, then the chart's value, or false without a chart.
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() != null &&
                this.zzaInternal().zzbInternal().zzkInternal().isPresent()) {
            return this.zzaInternal().zzbInternal().zzkInternal().get();
        }
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() == null) {
            return false;
        }
        if (this.getFallbackSeries() == null) {
            return false;
        }
        return this.getFallbackSeries().d_();
    }

    /**
     * @hidden
     */
    @Override()
    public void zzaInternal(boolean value) {
        // getOrCreateData makes sure the zzd and zzf exist before the write; the List on the zzd
        // is then set to null, a step each setter here repeats after changing a value.
        this.getOrCreateData().zzbInternal().zzfInternal(Optional.of(value));
        this.zzaInternal().zzaInternal((List) null);
    }

    /**
     * @hidden
     */
    @Override()
    public boolean e_() {
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() != null &&
                this.zzaInternal().zzbInternal().zzjInternal().isPresent()) {
            return this.zzaInternal().zzbInternal().zzjInternal().get();
        }
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() == null) {
            return false;
        }
        if (this.getFallbackSeries() == null) {
            return false;
        }
        return this.getFallbackSeries().e_();
    }

    /**
     * @hidden
     */
    @Override()
    public void zzbInternal(boolean value) {
        this.getOrCreateData().zzbInternal().zzeInternal(Optional.of(value));
        this.zzaInternal().zzaInternal((List) null);
    }

    /**
     * @hidden
     */
    @Override()
    public boolean f_() {
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() != null &&
                this.zzaInternal().zzbInternal().zziInternal().isPresent()) {
            return this.zzaInternal().zzbInternal().zziInternal().get();
        }
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() == null) {
            return false;
        }
        if (this.getFallbackSeries() == null) {
            return false;
        }
        return this.getFallbackSeries().f_();
    }

    /**
     * @hidden
     */
    @Override()
    public void zzcInternal(boolean value) {
        this.getOrCreateData().zzbInternal().zzdInternal(Optional.of(value));
        this.zzaInternal().zzaInternal((List) null);
    }

    /**
     * @hidden
     */
    @Override()
    public boolean g_() {
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() != null &&
                this.zzaInternal().zzbInternal().zzaInternal().isPresent()) {
            return this.zzaInternal().zzbInternal().zzaInternal().get();
        }
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() == null) {
            return false;
        }
        if (this.getFallbackSeries() == null) {
            return false;
        }
        return this.getFallbackSeries().g_();
    }

    /**
     * @hidden
     */
    @Override()
    public void zzdInternal(boolean value) {
        this.getOrCreateData().zzbInternal().zziInternal(Optional.of(value));
        this.zzaInternal().zzaInternal((List) null);
    }

    /**
     * @hidden
     */
    @Override()
    public boolean h_() {
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() != null &&
                this.zzaInternal().zzbInternal().zzhInternal().isPresent()) {
            return this.zzaInternal().zzbInternal().zzhInternal().get();
        }
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() == null) {
            return false;
        }
        if (this.getFallbackSeries() == null) {
            return false;
        }
        return this.getFallbackSeries().h_();
    }

    /**
     * @hidden
     */
    @Override()
    public void zzeInternal(boolean value) {
        this.getOrCreateData().zzbInternal().zzcInternal(Optional.of(value));
        this.zzaInternal().zzaInternal((List) null);
    }

    /**
     * @hidden
     */
    @Override()
    public String i_() {
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() != null &&
                this.zzaInternal().zzbInternal().zznInternal() != null) {
            return this.zzaInternal().zzbInternal().zznInternal();
        }
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() == null) {
            return "";
        }
        // A null from the chart is mapped to the empty string, the same default used when a zzd
        // has no zzf.
        if (this.getFallbackSeries() == null ||
                this.getFallbackSeries().i_() == null) {
            return "";
        }
        return this.getFallbackSeries().i_();
    }

    /**
     * @hidden
     */
    @Override()
    public void a_(String value) {
        // Null, and values caught by the zzaw check, are rejected before getOrCreateData runs, so
        // a rejected call creates no zzd.
        if (value == null) {
            throw new NullPointerException("value");
        }
        if (zzaw.zzaInternal(value)) {
            throw new IllegalArgumentException("Value cannot be empty.");
        }
        this.getOrCreateData().zzbInternal().zzfInternal(value);
        this.zzaInternal().zzaInternal((List) null);
    }

    /**
     * @hidden
     */
    @Override()
    public DataLabelPosition j_() {
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() != null &&
                this.zzaInternal().zzbInternal().zzgInternal().isPresent()) {
            return this.zzaInternal().zzbInternal().zzgInternal().get();
        }
        if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() == null) {
            // NONE is the default both for a zzd without a zzf and for a series with no chart.
            return DataLabelPosition.NONE;
        }
        if (this.getFallbackSeries() == null) {
            return DataLabelPosition.NONE;
        }
        return this.getFallbackSeries().j_();
    }

    /**
     * @hidden
     */
    @Override()
    public void zzaInternal(DataLabelPosition value) {
        this.getOrCreateData().zzbInternal().zzbInternal(Optional.of(value));
        this.zzaInternal().zzaInternal((List) null);
    }

    /**
     * @hidden
     */
    @Override()
    public String zzvInternal() {
        String value;
        // The first-cell format wins over a stored string whenever useFirstValueFormat is true;
        // the zzaw check on the chosen value then decides whether "General" is returned instead.
        if (this.useFirstValueFormat()) {
            value = this.zzjInternal();
        } else if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() != null &&
                this.zzaInternal().zzbInternal().zzcInternal() != null) {
            value = this.zzaInternal().zzbInternal().zzcInternal();
        } else if (this.zzaInternal() != null &&
                this.zzaInternal().zzbInternal() == null) {
            value = "";
        } else {
            if (this.getFallbackSeries() != null &&
                    this.getFallbackSeries().zzvInternal() != null) {
                value = this.getFallbackSeries().zzvInternal();
            } else {
                value = "";
            }
        }
        return zzaw.zzaInternal(value) ? "General" : value;
    }

    /**
     * @hidden
     */
    @Override()
    public void zzbInternal(String value) {
        this.getOrCreateData().zzbInternal().zzcInternal(value);
        // Besides storing the string, this writes false through zzf.zzaInternal(Optional), the
        // same call zzfInternal(boolean) makes.
        this.zzaInternal().zzbInternal().zzaInternal(Optional.of(false));
        this.zzaInternal().zzaInternal((List) null);
    }

    /**
     * @hidden
     */
    @Override()
    public boolean zzwInternal() {
        return this.useFirstValueFormat();
    }

    /**
     * @hidden
     */
    @Override()
    public void zzfInternal(boolean value) {
        this.getOrCreateData().zzbInternal().zzaInternal(Optional.of(value));
        this.zzaInternal().zzaInternal((List) null);
    }

    /**
     * @hidden
     */
    @Override()
    public boolean zzxInternal() {
        // With no zzd the chart decides: true when there is no chart or its zzyInternal() is null.
        // With a zzd, true only when the zzd has no zzf.
        if (this.zzaInternal() == null) {
            ExcelChart chart = zzh.zzaInternal(this);
            return chart == null || chart.zzyInternal() == null;
        } else {
            return this.zzaInternal().zzbInternal() == null;
        }
    }

    /**
     * @hidden
     */
    @Override()
    public void zzgInternal(boolean value) {
        // False is ignored. For true, a series whose chart is absent or has no zzyInternal() drops
        // its zzd entirely; otherwise an existing zzd keeps itself but loses its zzf and List. In
        // both of these cases zzxInternal then reports true.
        if (value) {
            ExcelChart chart = zzh.zzaInternal(this);
            if (chart == null || chart.zzyInternal() == null) {
                this.zzaInternal((com.miretia.spreadsheet.internal.charts.zzd) null);
            } else if (this.zzaInternal() != null) {
                this.zzaInternal().zzaInternal((zzf) null);
                this.zzaInternal().zzaInternal((List) null);
            }
        }
    }
}
