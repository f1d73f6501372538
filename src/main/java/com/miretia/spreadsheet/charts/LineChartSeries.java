/*
 * Holds one line-chart series and its marker, built lazily with a type that follows the owning
 * chart's marker setting. Copying from another line series duplicates its marker, and removing the
 * marker swaps in a fresh one of type NONE.
 */
package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.internal.charts.zzg;

/** Represents a series of data in LineChart. */
public final class LineChartSeries extends ChartSeries {

    private Marker marker;

    LineChartSeries() {
    }

    LineChartSeriesCollection getSeriesCollection() {
        return (LineChartSeriesCollection) super.zzbInternal();
    }

    /** Marker. */
    public Marker getMarker() {
        // A null marker, whether never set or cleared by setMarker(null), is rebuilt here, so this
        // getter never returns null.
        if (this.marker == null) {
            this.marker = this.createDefaultMarker();
        }

        return this.marker;
    }

    /** Marker. */
    public void setMarker(Marker value) {
        assert value == null || value.getSeries() == null;

        this.marker = value;
        if (this.marker != null) {
            this.marker.setSeries(this);
        }
    }

    private Marker createDefaultMarker() {
        LineChart chart = this.getSeriesCollection() != null ? this.getSeriesCollection().getChart() : null;
        // The first series reads the chart's stored flag because isShowMarkers reads series 0's
        // marker, which would call back into this method and recurse without end.
        boolean markersShown = chart != null ? (this.getIndex() == 0 ? chart.showMarkers : chart.isShowMarkers()) : false;
        Marker marker = Marker.create();
        marker.setSeries(this);
        marker.setMarkerType(markersShown ? MarkerType.AUTO : MarkerType.NONE);
        return marker;
    }

    @Override
    void zzaInternal(ChartSeries series) {
        super.zzaInternal(series);

        if (series.zzfInternal().isPresent() && series.zzfInternal().get() == ChartType.LINE) {
            // copy() returns a marker with no series attached, so it passes the assertion in
            // setMarker.
            this.setMarker(((LineChartSeries) series).getMarker().copy());
        }
    }

    @Override
    public void zzcInternal(zzg child) {
        if (child == this.marker) {
            // Delete marker and restore it to default state. This way
            // object can be reused.
            this.setMarker(null);
            this.getMarker().setMarkerType(MarkerType.NONE);
        }
    }

    @Override
    ChartSeriesCollection zzbInternal() {
        return this.getSeriesCollection();
    }

}
