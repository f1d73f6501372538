/*
 * Wraps a style collection and a zzk holder, using a new StyleHolder when none is given, and
 * answers a missing style with the collection's zzgInternal result.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.CellStyleCollection;

public final class zzr extends zza implements zzk
{
    private CellStyleCollection styles;

    private zzk delegate;

    public zzr(CellStyleCollection styles, zzk delegate)
    {
        this.styles = styles;

        if (delegate != null)
        {
            this.delegate = delegate;
        }
        else
        {
            this.delegate = new StyleHolder();
        }
    }

    public boolean zzeInternal()
    {
        return true;
    }

    protected CellStyleCollection zzbInternal()
    {
        return styles;
    }

    protected zzk zzcInternal()
    {
        return this;
    }

    public zzi zzabInternal()
    {
        zzi style = delegate.zzabInternal();
        // The delegate's own style wins, and null falls back to the collection.
        return style != null ? style : styles.zzgInternal();
    }

    public void zzbInternal(zzi style)
    {
        delegate.zzbInternal(style);
    }

    public boolean zzacInternal()
    {
        // True only while the delegate holds no style of its own, even though zzabInternal still
        // returns the fallback style.
        return delegate.zzabInternal() == null;
    }
}
