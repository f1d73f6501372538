/*
 * Holds one zzi value that callers store with zzbInternal and read back with zzabInternal;
 * zzacInternal always throws.
 */
package com.miretia.spreadsheet.internal.styles;

final class StyleHolder implements zzk
{
    /**
     * Stays null until zzbInternal is first called, so zzabInternal can return null before that.
     */
    private zzi style;

    public zzi zzabInternal()
    {
        return style;
    }

    public void zzbInternal(zzi style)
    {
        this.style = style;
    }

    public boolean zzacInternal()
    {
        throw new UnsupportedOperationException();
    }
}
