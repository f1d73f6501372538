package com.miretia.spreadsheet.charts;

import com.miretia.internal.core.collections.zzn;
import com.miretia.spreadsheet.internal.charts.zzg;
import com.miretia.spreadsheet.internal.charts.zzh;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/** Represents a line chart. */
public final class LineChart extends ExcelChart {

    private ChartGrouping grouping = ChartGrouping.STANDARD;
    private ChartAxes axes;
    boolean showMarkers;
    private LineChartSeriesCollection seriesCollection;
    private static final DataLabelPosition[] SUPPORTED_LABEL_POSITIONS = new DataLabelPosition[] {
            DataLabelPosition.CENTER, DataLabelPosition.LEFT, DataLabelPosition.RIGHT, DataLabelPosition.TOP, DataLabelPosition.BOTTOM };

    // Don't specify explicitly showMarkers, marker type for all point should be
    // same. Instead base value on first marker.
    /** Draw markers at data points of the chart on the worksheet. */
    public boolean isShowMarkers() {
        // With at least one series, the first series' marker decides the answer and the stored
        // flag is ignored; the flag only counts for an empty chart.
        return getSeries().size() > 0 ? ((LineChartSeries) getSeries().get(0)).getMarker().getMarkerType() != MarkerType.NONE : showMarkers;
    }

    /** Draw markers at data points of the chart on the worksheet. */
    public void setShowMarkers(boolean value) {
        // The flag is stored so that series added later get a matching default marker.
        this.showMarkers = value;
        for (Iterator iterator = getSeries().iterator(); iterator.hasNext();) {
            LineChartSeries s = (LineChartSeries) iterator.next();
            if (this.showMarkers) {
                // A marker that already has a visible type keeps it; only NONE is raised to AUTO.
                if (s.getMarker().getMarkerType() == MarkerType.NONE) {
                    s.getMarker().setMarkerType(MarkerType.AUTO);
                }
            } else {
                // Turning markers off overwrites every type, custom shapes included, so they are
                // not restored if markers are turned back on.
                s.getMarker().setMarkerType(MarkerType.NONE);
            }
        }
    }

    /** Gets the collection of series in this chart. */
    @Override
    public LineChartSeriesCollection getSeries() {
        return this.seriesCollection;
    }

    private void setSeries(LineChartSeriesCollection value) {
        this.seriesCollection = value;
    }

    private LineChart() {
        this.setSeries(new LineChartSeriesCollection(this));
    }

    /** Creates new LineChart. */
    public static LineChart create() {
        return new LineChart();
    }

    @Override
    protected final ChartSeriesCollection zziInternal() {
        return this.getSeries();
    }

    /** Chart type. */
    @Override
    public final ChartType getChartType() {
        return ChartType.LINE;
    }

    /** Chart grouping. */
    public ChartGrouping getGrouping() {
        return this.grouping;
    }

    /** Chart grouping. */
    public void setGrouping(ChartGrouping value) {
        // Clustered grouping is rejected here; the internal setter below skips it silently
        // instead.
        if (value == ChartGrouping.CLUSTERED) {
            throw new IllegalArgumentException("Line chart doesn't support clustered grouping.");
        }
        this.grouping = value;
    }

    /** Returns the group of axes that belong to this chart. */
    public ChartAxes getAxes() {
        if (this.axes != null) {
            return this.axes;
        }

        // The axes are created on first access, so this getter never returns null.
        return this.axes = zzh.zzaInternal(this, this.axes, new ChartAxes());
    }

    /** Sets the group of axes that belong to this chart. */
    private void setAxes(ChartAxes value) {
        this.axes = zzh.zzaInternal(this, this.axes, value);
    }

    @Override
    public Optional<ChartGrouping> zzjInternal() {
        return Optional.of(this.getGrouping());
    }

    @Override
    void zzaInternal(Optional<ChartGrouping> value) {
        // An empty or clustered value leaves the grouping unchanged, with no exception.
        if (value.isPresent() && value.get() != ChartGrouping.CLUSTERED) {
            this.setGrouping(value.get());
        }
    }

    @Override
    public ChartAxes zzkInternal() {
        return this.getAxes();
    }

    @Override
    public void zzaInternal(ChartAxes value) {
        // Null is ignored, so the axes can't be cleared this way.
        if (value != null) {
            this.setAxes(value);
        }
    }

    @Override
    protected EmptyCellDisplayMode zzlInternal() {
        // Standard lines leave gaps for empty cells; stacked groupings plot empty cells as zero.
        return this.getGrouping() == ChartGrouping.STANDARD ? EmptyCellDisplayMode.GAPS : EmptyCellDisplayMode.ZERO;
    }

    @Override
    protected String zzalInternal() {
        // The name gains " with Markers" whenever the first series' marker type is not NONE.
        return super.zzalInternal() + (this.isShowMarkers() ? " with Markers" : "");
    }

    @Override
    void zzaInternal(zzg child) {
        // Removing the axes resets them in place rather than dropping them, so the field keeps a
        // usable object.
        if (child == this.axes) {
            // Don't delete object, just set to default state. This way
            // object can be reused.
            this.axes = zzh.zzcInternal(this.axes);
            // The reset axes start hidden.
            this.getAxes().setVisible(false); // Set default visible state for line chart.
            return;
        }

        super.zzaInternal(child);
    }

    @Override
    protected void zzaInternal(ExcelChart chart) {
        super.zzaInternal(chart);
        if (chart.getChartType() == ChartType.LINE) {
            // Only the stored flag is copied; the markers of the series come across with each
            // copied series.
            this.showMarkers = ((LineChart) chart).showMarkers;
        }
    }

    @Override
    protected List<DataLabelPosition> zznInternal() {
        return zzn.zzaInternal(LineChart.SUPPORTED_LABEL_POSITIONS);
    }

    @Override
    protected DataLabelPosition zzoInternal() {
        // Labels are placed to the right of points unless a position is set.
        return DataLabelPosition.RIGHT;
    }
}
