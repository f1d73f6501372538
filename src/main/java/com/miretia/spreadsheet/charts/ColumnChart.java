/*
 * A column chart with its own series collection, a grouping that defaults to clustered and refuses
 * standard, and axes created on first read. Axes are stored through zzh.zzaInternal, which
 * receives the chart, the old axes and the new ones. When the axes child is removed, the result of
 * zzh.zzcInternal is read back through getAxes and hidden, so the chart keeps an axes object.
 */
package com.miretia.spreadsheet.charts;

import com.miretia.internal.core.collections.zzn;
import com.miretia.spreadsheet.internal.charts.zzg;
import com.miretia.spreadsheet.internal.charts.zzh;

import java.util.List;
import java.util.Optional;

public final class ColumnChart extends ExcelChart {

    private zzc seriesCollection;
    private ChartGrouping grouping = ChartGrouping.CLUSTERED;
    private ChartAxes axes;

    private ColumnChart() {
        seriesCollection = new zzc(this);
    }

    public static ColumnChart create() {
        return new ColumnChart();
    }

    protected ChartSeriesCollection zziInternal() {
        return seriesCollection;
    }

    
    public ChartType getChartType() {
        return ChartType.COLUMN;
    }

    public ChartGrouping getGrouping() {
        return grouping;
    }

    public void setGrouping(ChartGrouping value) {
        // Standard grouping is rejected for column charts.
        if (value == ChartGrouping.STANDARD) {
            throw new IllegalArgumentException("Column chart doesn't support standard grouping.");
        }
        grouping = value;
    }

    public ChartAxes getAxes() {
        // Axes are created and attached on first read.
        return axes != null ? axes
                : (axes = zzh.zzaInternal(this, axes, new ChartAxes()));
    }

    private void setAxes(ChartAxes value) {
        axes = zzh.zzaInternal(this, axes, value);
    }

    @Override
    public Optional<ChartGrouping> zzjInternal() {
        return Optional.of(getGrouping());
    }

    @Override
    void zzaInternal(Optional<ChartGrouping> value) {
        // Unlike setGrouping, this path skips empty and standard values without throwing.
        if (value.isPresent() && value.get() != ChartGrouping.STANDARD) {
            setGrouping(value.get());
        }
    }

    @Override
    ChartAxes zzkInternal() {
        return getAxes();
    }

    @Override
    void zzaInternal(ChartAxes value) {
        // Null axes are ignored, so the current axes stay.
        if (value != null) {
            setAxes(value);
        }
    }

    @Override
    protected EmptyCellDisplayMode zzlInternal() {
        return EmptyCellDisplayMode.GAPS;
    }

    public void zzaInternal(zzg child) {
        if (child == axes) {
            // getAxes creates new axes if zzh.zzcInternal left none, then the axes are hidden.
            axes = zzh.zzcInternal(axes);
            getAxes().setVisible(false);
        } else {
            super.zzaInternal(child);
        }
    }

    @Override
    protected List<DataLabelPosition> zznInternal() {
        // Column charts offer the same data label positions as bar charts.
        return zzn.zzaInternal(BarChart.LABEL_POSITIONS);
    }
}
