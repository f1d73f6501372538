/*
 * Get, set and flag accessors that zzaf's dispatch calls for zzal.class.
 */
package com.miretia.spreadsheet.internal.styles;

public interface zzan extends zzaf {

    zzal zzvInternal();

    void zzbInternal(zzal format);

    boolean zzwInternal();
}
