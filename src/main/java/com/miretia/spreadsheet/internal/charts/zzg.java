/*
 * zzh reads zzcInternal as a node's parent and sets it via a_.
 */
package com.miretia.spreadsheet.internal.charts;

public interface zzg {

    zzg zzcInternal();

    void a_(zzg value);

    void zzbInternal(zzg node);
}
