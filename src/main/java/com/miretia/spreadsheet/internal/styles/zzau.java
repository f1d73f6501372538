/*
 * Declares reading and replacing a zzas value, plus the boolean query zzaaInternal.
 */
package com.miretia.spreadsheet.internal.styles;

public interface zzau extends zzaf {

    zzas zzzInternal();

    void zzbInternal(zzas value);

    boolean zzaaInternal();

}
