/*
 * Series collection owned by a LineChart that builds new LineChartSeries through the base class's
 * creation hook.
 */
package com.miretia.spreadsheet.charts;

/** Represents a series collection of LineChart. */
public final class LineChartSeriesCollection extends ChartSeriesCollectionGeneric {

    LineChartSeriesCollection(LineChart chart) {
        super(chart);
    }

    public LineChart getChart() {
        return (LineChart) super.zzaInternal();
    }

    protected LineChartSeries createSeries() {
        LineChartSeries series = new LineChartSeries();

        // Without a chart, or when its zzyInternal() is null, the new series keeps its constructor
        // defaults.
        if (this.getChart() != null && this.getChart().zzyInternal() != null) {
            series.zzaInternal(this.getChart().zzqInternal());
        }

        return series;
    }

    @Override
    protected final ChartSeries zzmInternal() {
        return this.createSeries();
    }

    @Override
    public ExcelChart zzaInternal() {
        return this.getChart();
    }
}
