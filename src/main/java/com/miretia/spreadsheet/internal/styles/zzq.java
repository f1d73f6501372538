/*
 * Supplies style context for a row or column owner: the style collection comes from the owner's
 * workbook, the owner itself serves as the zzk holder, and the bordering style layer is taken from
 * the adjacent row or column.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CellStyleCollection;
import com.miretia.spreadsheet.ExcelColumnRowBase;
import com.miretia.spreadsheet.IndividualBorder;

public final class zzq extends zzo
{
    private ExcelColumnRowBase owner;

    public zzq(ExcelColumnRowBase owner)
    {
        this.owner = owner;
    }

    protected CellStyleCollection zzbInternal()
    {
        return owner.getWorksheet().getParent().getStyles();
    }

    protected zzk zzcInternal()
    {
        return owner;
    }

    protected zza zzaInternal()
    {
        CellRange range = owner.getCells();
        CellRange merged = owner.getWorksheet().zzhInternal().zzaInternal(range);

        // A merged range that contains the owner's cells takes precedence over the owner's own
        // range.
        return (merged != null ? merged : range).zzhInternal();
    }

    protected zzo zzgInternal(IndividualBorder border)
    {
        ExcelColumnRowBase neighbor = owner.getAdjacent(border);
        return neighbor != null ? neighbor.zzmInternal() : null;
    }
}
