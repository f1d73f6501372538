/*
 * Tracks the cell style of one ODS element against a CellStyleCollection. It is built either from
 * an existing zzi, whose collection it adopts, or from a collection alone with no style of its
 * own; setStyle replaces the style until zzaInternal() freezes it. Readers get the own style or,
 * when none is set, the collection's zzfInternal() style, and zzacInternal reports that fallback
 * case.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.CellStyleCollection;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzk;

/**
 * Abstraction over {@link CellStyleCollection} that deals directly with {@link zzi} instances.
 */
public final class zzaa extends com.miretia.spreadsheet.internal.styles.zza implements zzk
{
    public void zzaInternal()
    {
        assert !frozen : "Internal error. Cannot freeze already frozen ODS style handler.";

        // Passes the current style, which is null when none was set, through the collection's
        // zzaInternal() and keeps the result; the frozen flag is checked only by asserts.
        cellStyle = styles.zzaInternal().zzaInternal(cellStyle);
        frozen = true;
    }

    private CellStyleCollection styles;

    private zzi cellStyle;

    private boolean frozen;

    public zzaa(zzi style)
    {
        assert style != null && style.zzpInternal() != null && style.zzpInternal().zzgInternal() != null;

        styles = style.zzpInternal().zzgInternal();
        cellStyle = style;
    }

    public zzaa(CellStyleCollection styles)
    {
        assert styles != null;
        this.styles = styles;
    }

    @Override
    protected CellStyleCollection zzbInternal()
    {
        return styles;
    }

    @Override
    protected zzk zzcInternal()
    {
        return this;
    }

    public zzi zzgInternal()
    {
        return cellStyle != null ? cellStyle : styles.zzfInternal();
    }

    public void setStyle(zzi value)
    {
        assert !frozen : "Internal error. Cannot change frozen ODS style handler.";

        cellStyle = value;
    }

    public boolean zzhInternal()
    {
        return cellStyle != null;
    }

    @Override
    public zzi zzabInternal()
    {
        return zzgInternal();
    }

    @Override
    public void zzbInternal(zzi value)
    {
        setStyle(value);
    }

    @Override
    public boolean zzacInternal()
    {
        return !zzhInternal();
    }
}
