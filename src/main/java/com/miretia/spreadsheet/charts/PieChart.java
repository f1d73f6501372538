/*
 * Pie chart variant with no axes and no grouping, so those getters return null or empty and their
 * setters ignore input. It offers four data-label positions with BEST_FIT as the default and keeps
 * its series in a zzc collection. The zzpInternal and zzqInternal overrides adjust the objects
 * built by the base class before returning them.
 */
package com.miretia.spreadsheet.charts;

import com.miretia.internal.core.collections.zzn;

import java.util.List;
import java.util.Optional;

/** Represents a pie chart. */
public final class PieChart extends ExcelChart {

    private zzc seriesCollection = new zzc(this);
    private static final DataLabelPosition[] SUPPORTED_LABEL_POSITIONS = new DataLabelPosition[] {
            DataLabelPosition.CENTER, DataLabelPosition.INSIDE_END, DataLabelPosition.OUTSIDE_END, DataLabelPosition.BEST_FIT };

    private PieChart() {
    }

    /** Creates new PieChart. */
    public static PieChart create() {
        return new PieChart();
    }

    @Override
    protected final ChartSeriesCollection zziInternal() {
        return this.seriesCollection;
    }

    /** Chart type. */
    @Override
    public final ChartType getChartType() {
        return ChartType.PIE;
    }

    @Override
    ChartAxes zzkInternal() {
        // Null rather than an empty axes object, so callers of this hook get no axes to work with.
        return null;
    }

    @Override
    void zzaInternal(ChartAxes value) {
    }

    @Override
    public Optional<ChartGrouping> zzjInternal() {
        return Optional.empty();
    }

    @Override
    void zzaInternal(Optional<ChartGrouping> value) {
    }

    @Override
    protected EmptyCellDisplayMode zzlInternal() {
        return EmptyCellDisplayMode.GAPS;
    }

    @Override
    protected boolean zzakInternal() {
        // False for a chart with no series; otherwise only the first series' zzgInternal()
        // decides.
        return !getSeries().isEmpty() && getSeries().get(0).zzgInternal() == false;
    }

    @Override
    protected List<DataLabelPosition> zznInternal() {
        return zzn.zzaInternal(PieChart.SUPPORTED_LABEL_POSITIONS);
    }

    @Override
    protected DataLabelPosition zzoInternal() {
        return DataLabelPosition.BEST_FIT;
    }

    @Override
    protected String zzanInternal() {
        // Yields the line break only when zzyInternal() exists and all five optional flags are
        // present and true; one absent or false flag falls back to the base result.
        return zzyInternal() != null && zzyInternal().zzbInternal().zziInternal().isPresent() && ((Boolean) zzyInternal().zzbInternal().zziInternal().get()).booleanValue() &&
                zzyInternal().zzbInternal().zzjInternal().isPresent() && ((Boolean) zzyInternal().zzbInternal().zzjInternal().get()).booleanValue() && zzyInternal().zzbInternal().zzkInternal().isPresent() &&
                ((Boolean) zzyInternal().zzbInternal().zzkInternal().get()).booleanValue() && zzyInternal().zzbInternal().zzlInternal().isPresent() && ((Boolean) zzyInternal().zzbInternal().zzlInternal().get()).booleanValue() &&
                zzyInternal().zzbInternal().zzmInternal().isPresent() && ((Boolean) zzyInternal().zzbInternal().zzmInternal().get()).booleanValue() ? "\r\n" : super.zzanInternal();
    }

    @Override
    public com.miretia.spreadsheet.internal.charts.zzd zzpInternal() {
        com.miretia.spreadsheet.internal.charts.zzd result = super.zzpInternal();
        // Forces this flag to true on top of whatever the base class set.
        result.zzbInternal().zziInternal(Optional.of(true));
        return result;
    }

    @Override
    com.miretia.spreadsheet.internal.charts.zzd zzqInternal() {
        com.miretia.spreadsheet.internal.charts.zzd result = super.zzqInternal();

        // Both defaults apply only when no zzyInternal() object exists or its zzaInternal() value
        // is absent, so an explicit value there suppresses them.
        if (this.zzyInternal() == null || !this.zzyInternal().zzbInternal().zzaInternal().isPresent()) {
            result.zzbInternal().zziInternal(Optional.of(true));
        }

        // Default line formatting for data label leader lines.
        if (this.zzyInternal() == null || !this.zzyInternal().zzbInternal().zzaInternal().isPresent()) {
            result.zzbInternal().zzaInternal(
                    "<c:leaderLines><c:spPr><a:ln w=\"9525\" cap=\"flat\" cmpd=\"sng\" algn=\"ctr\"><a:solidFill><a:schemeClr val=\"tx1\"><a:lumMod val=\"35000\"/><a:lumOff val=\"65000\"/></a:schemeClr></a:solidFill><a:round/></a:ln><a:effectLst/></c:spPr></c:leaderLines>");
        }

        // Unlike the two blocks above, this fragment is attached unconditionally.
        result.zzaInternal(
                "<c:extLst><c:ext uri=\"{CE6537A1-D6FC-4f65-9D91-7224C49458BB}\" xmlns:c15=\"http://schemas.microsoft.com/office/drawing/2012/chart\"/></c:extLst>");

        return result;
    }

}
