/*
 * Holds the hidden flag, outline level, collapsed flag and style that subclasses share, each
 * behind its own getter and setter. The copy constructor copies the three plain values and gets
 * the style through the destination worksheet's parent styles collection.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzk;

public abstract class zzt implements zzk {

    private zzi style;

    public final zzi zzbInternal() {
        return style;
    }

    public final void zzaInternal(zzi value) {
        style = value;
    }

    public zzt() {
    }

    // Copies source column format base to a new column using destination worksheet.
    public zzt(ExcelWorksheet destinationWs, zzt source) {
        this.hidden = source.hidden;
        this.outlineLevel = source.outlineLevel;
        this.collapsed = source.collapsed;
        // The style is not copied as a field; it is whatever the destination's styles call returns
        // for the source style and true.
        zzaInternal(destinationWs.getParent().getStyles().zzaInternal(source.zzbInternal(), true));
    }

    private boolean hidden;

    public final boolean zzeInternal() {
        return hidden;
    }

    public final void zzbInternal(boolean value) {
        hidden = value;
    }

    private int outlineLevel;

    public final int zzdInternal() {
        return outlineLevel;
    }

    public final void zzbInternal(int value) {
        outlineLevel = value;
    }

    private boolean collapsed;

    public final boolean zzcInternal() {
        return collapsed;
    }

    public final void zzaInternal(boolean value) {
        collapsed = value;
    }

    /**
     * Sets the style to null, so zzbInternal then returns null.
     */
    public final void zzfInternal() {
        zzaInternal((zzi) null);
    }

    /**
     * Overridable wrappers that pass straight through to the final style accessors.
     */
    public zzi zzabInternal() {
        return zzbInternal();
    }

    public void zzbInternal(zzi value) {
        zzaInternal(value);
    }

    /**
     * Throws IllegalStateException on every call unless a subclass overrides it.
     */
    public boolean zzacInternal() {
        throw new IllegalStateException();
    }

}
