/*
 * Declares get and set of a zzi value plus a boolean query.
 */
package com.miretia.spreadsheet.internal.styles;

public interface zzk extends zzaf {
    zzi zzabInternal();

    void zzbInternal(zzi value);

    boolean zzacInternal();
}
