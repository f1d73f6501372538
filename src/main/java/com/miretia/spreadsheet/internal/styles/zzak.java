/*
 * Supplies a workbook's cell style collection and a base style that falls back to the collection's
 * zzfInternal style until one is set explicitly. A null workbook uses
 * CellStyleCollection.zzeInternal instead, and an empty collection gets zziInternal called before
 * it is stored.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.CellStyleCollection;
import com.miretia.spreadsheet.ExcelFile;

public final class zzak extends zza implements zzk {
    private CellStyleCollection styles;
    private zzi baseStyle;

    public zzak(ExcelFile book) {
        this(book != null ? book.getStyles() : CellStyleCollection.zzeInternal());
    }

    private zzak(CellStyleCollection styles) {
        if (styles.size() == 0)
            styles.zziInternal();
        this.styles = styles;
    }

    @Override
    protected CellStyleCollection zzbInternal() {
        return styles;
    }

    @Override
    protected zzk zzcInternal() {
        return this;
    }

    @Override
    public zzi zzabInternal() {
        return (baseStyle != null) ? baseStyle : styles.zzfInternal();
    }

    @Override
    public void zzbInternal(zzi style) {
        baseStyle = style;
    }

    @Override
    public boolean zzacInternal() {
        // True until a non-null base style is set; setting null makes it true again.
        return baseStyle == null;
    }
}
