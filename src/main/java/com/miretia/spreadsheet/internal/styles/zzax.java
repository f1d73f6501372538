/*
 * Compares zzbc borders for zzav.mergeOptional, ordering by zzaInternal().getValue(), then by
 * color resolved through owner.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.SpreadsheetColor;

import java.util.Comparator;

class zzax implements Comparator<zzbc> {
    final zzav owner;

    zzax(zzav owner) {
        this.owner = owner;
    }

    @Override
    public int compare(zzbc a, zzbc b) {
        int result = a.zzaInternal().getValue() - b.zzaInternal().getValue();
        if (result != 0) return result;
        // Colors resolve via owner.zzfInternal() before their ARGB values are compared.
        result = SpreadsheetColor.create(a.zzbInternal(), owner.zzfInternal(), true).toArgb()
                - SpreadsheetColor.create(b.zzbInternal(), owner.zzfInternal(), true).toArgb();
        return result;
    }
}
