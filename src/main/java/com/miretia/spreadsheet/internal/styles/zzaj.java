/*
 * Abstract base for fill kinds; each subclass reports its ItemFillType.
 */
package com.miretia.spreadsheet.internal.styles;

public abstract class zzaj extends zzad<zzaj>
{
    zzaj()
    {
        super(zzaj.class);
    }

    public abstract ItemFillType zzaInternal();
}
