package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.internal.charts.zzg;

interface ChartElement extends zzg {

    String zzmInternal();

    boolean c_();
}
