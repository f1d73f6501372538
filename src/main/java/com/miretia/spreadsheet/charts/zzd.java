/*
 * Package-private contract adding one String method and one boolean method to zzg.
 */
package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.internal.charts.zzg;

interface zzd extends zzg {

    String zzmInternal();

    boolean c_();
}
