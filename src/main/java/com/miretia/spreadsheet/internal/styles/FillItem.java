package com.miretia.spreadsheet.internal.styles;

/**
 * Base type for the fill variants. Its package-private constructor keeps subclasses inside this
 * package.
 */
public abstract class FillItem extends zzad<FillItem>
{
    FillItem()
    {
        super(FillItem.class);
    }

    public abstract ItemFillType getItemFillType();
}
