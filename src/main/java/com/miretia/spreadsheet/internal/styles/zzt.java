/*
 * Holds one optional fill value as a style layer, and bases its copying, equality and hashing on
 * that single field.
 */
package com.miretia.spreadsheet.internal.styles;

import java.util.Arrays;
import java.util.Optional;

/**
 * Layer class for Fill formatting style.
 */
public final class zzt extends zzad {

    private zzaj fill;

    public zzt() {
        super(zzt.class);
    }

    private zzt(zzt fillStyle) {
        super(zzt.class);
        // The source fill goes through the base zzbInternal before it is stored.
        this.fill = zzbInternal(fillStyle.fill);
    }

    public zzaj zzaInternal() {
        return fill;
    }

    public void zzaInternal(zzaj value) {
        // The base hook zzadInternal runs before the field is assigned, the same order the font
        // layer's setters use.
        zzadInternal();
        this.fill = value;
    }

    public Optional<ItemFillType> zzbInternal() {
        // Empty when no fill is set.
        return fill != null ? Optional.of(fill.zzaInternal()) : Optional.empty();
    }

    @Override
    protected void zzsInternal() {
        zzaInternal((zzac) fill);
    }

    public zzt copy() {
        return new zzt(this);
    }

    protected boolean equalsFill(zzt p) {
        return com.miretia.internal.core.zzas.zzaInternal(fill, p.fill);
    }

    @Override
    protected Iterable<Integer> zzjInternal() {
        // A single-element list, where a null fill contributes 0.
        return Arrays.asList(fill != null ? fill.hashCode() : 0);
    }

    @Override
    public String toString() {
        return com.miretia.internal.core.zzas.zzaInternal("ItemFillType", zzbInternal(), "Item", fill);
    }

    protected boolean zzaInternal(zzad other) {
        // Throws ClassCastException if other is not a zzt.
        return equalsFill((zzt) other);
    }

    @Override
    public zzad zzkInternal() {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
