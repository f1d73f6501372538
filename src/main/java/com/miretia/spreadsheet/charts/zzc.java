/*
 * Generic series collection, used by PieChart, that creates plain ChartSeries objects and applies
 * the chart's zzqInternal() result when zzyInternal() is present.
 */
package com.miretia.spreadsheet.charts;

final class zzc extends ChartSeriesCollectionGeneric<ChartSeries> {

    zzc(ExcelChart chart) {
        super(chart);
    }

    @Override
    protected ChartSeries zzmInternal() {
        ChartSeries series = new ChartSeries();

        if (this.zzaInternal() != null && this.zzaInternal().zzyInternal() != null) {
            series.zzaInternal(this.zzaInternal().zzqInternal());
        }

        return series;
    }
}
