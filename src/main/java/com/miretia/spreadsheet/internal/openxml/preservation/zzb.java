/*
 * Collects what is kept from a chart part beyond the model: two zzc records that each pair a chart
 * with a name and a stream, four element containers for related chart data, and the custom parts
 * inherited from zze. The containers are created once in the constructor, and callers fill them in
 * place through the getters.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

// Keeps information about preserved data of the chart part.
public final class zzb extends zze {

    // Represents empty paragraph in a text.
    public static final String EMPTY_PARAGRAPH_XML =
        "<a:p xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">" +
            "<a:pPr><a:defRPr/></a:pPr>" +
            "<a:endParaRPr/>" +
        "</a:p>";

    // Main chart part data.

    private zzc chart;
    /**
     * Null until zzaInternal(zzc) is called; nothing in this class sets it.
     */
    public zzc zzaInternal() {
        return this.chart;
    }

    public void zzaInternal(zzc value) {
        this.chart = value;
    }

    private zzc chartPart;
    /**
     * Like the first record, this one stays null until its setter runs.
     */
    public zzc zzbInternal() {
        return this.chartPart;
    }

    public void zzbInternal(zzc value) {
        this.chartPart = value;
    }

    // Chart additional data.

    private com.miretia.internal.openxml.zza.zzc chartData;
    public com.miretia.internal.openxml.zza.zzc zzcInternal() {
        return this.chartData;
    }

    /**
     * The four container setters are private and called only from the constructor, so these
     * getters never return null.
     */
    private void setChartData(com.miretia.internal.openxml.zza.zzc value) {
        this.chartData = value;
    }

    private com.miretia.internal.openxml.zza.zzc chartStyle;
    public com.miretia.internal.openxml.zza.zzc zzdInternal() {
        return this.chartStyle;
    }

    private void setChartStyle(com.miretia.internal.openxml.zza.zzc value) {
        this.chartStyle = value;
    }

    private com.miretia.internal.openxml.zza.zzc chartColors;
    public com.miretia.internal.openxml.zza.zzc zzeInternal() {
        return this.chartColors;
    }

    private void setChartColors(com.miretia.internal.openxml.zza.zzc value) {
        this.chartColors = value;
    }

    private com.miretia.internal.openxml.zza.zzc chartExtra;
    public com.miretia.internal.openxml.zza.zzc zzfInternal() {
        return this.chartExtra;
    }

    private void setChartExtra(com.miretia.internal.openxml.zza.zzc value) {
        this.chartExtra = value;
    }

    // Constructors.

    public zzb() {
        super();

        // Each container gets its own instance, so content added through one getter never shows up
        // under another.
        this.setChartData(new com.miretia.internal.openxml.zza.zzc());
        this.setChartStyle(new com.miretia.internal.openxml.zza.zzc());
        this.setChartColors(new com.miretia.internal.openxml.zza.zzc());
        this.setChartExtra(new com.miretia.internal.openxml.zza.zzc());
    }
}
