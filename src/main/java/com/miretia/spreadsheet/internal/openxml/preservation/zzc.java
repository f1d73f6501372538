/*
 * Holds a chart, a name and a zzj stream together; the three fields are assigned only in the
 * constructor and have getters but no setters.
 */
package com.miretia.spreadsheet.internal.openxml.preservation;

import com.miretia.spreadsheet.charts.ExcelChart;

public final class zzc {

    private ExcelChart chart;
    public ExcelChart zzaInternal() {
        return this.chart;
    }

    private String name;
    public String zzbInternal() {
        return this.name;
    }

    private com.miretia.internal.core.zzb.zzj stream;
    public com.miretia.internal.core.zzb.zzj zzcInternal() {
        return this.stream;
    }

    /**
     * Arguments are stored as given, with no null checks.
     */
    public zzc(ExcelChart chart, String name, com.miretia.internal.core.zzb.zzj stream) {
        this.chart = chart;
        this.name = name;
        this.stream = stream;
    }
}
