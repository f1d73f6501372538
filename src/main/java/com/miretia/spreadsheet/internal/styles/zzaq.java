/*
 * Holds a pattern fill: an optional pattern style plus optional foreground and background colors,
 * each kept as an Optional that is empty when unset. Every setter goes through zzadInternal before
 * changing a field, and the combined setters reach it through the pattern setter. Equality, the
 * hash parts from zzjInternal and toString all use the same three fields. copy, zzkInternal and
 * clone each build a new instance through the private copy constructor.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzas;
import com.miretia.spreadsheet.FillPatternStyle;

import java.util.List;
import java.util.Optional;

public final class zzaq extends zzaj {
    private Optional<FillPatternStyle> patternStyle = Optional.empty();
    private Optional<zzm> foregroundColor = Optional.empty();
    private Optional<zzm> backgroundColor = Optional.empty();

    public zzaq() {
    }

    /**
     * Defensive copy (with immutable properties).
     */
    private zzaq(zzaq other) {
        this.patternStyle = other.patternStyle;
        this.foregroundColor = other.foregroundColor;
        this.backgroundColor = other.backgroundColor;
    }

    @Override
    public ItemFillType zzaInternal() {
        return ItemFillType.PATTERN;
    }

    public Optional<FillPatternStyle> zzbInternal() {
        return patternStyle;
    }

    public void zzaInternal(Optional<FillPatternStyle> style) {
        zzadInternal();
        this.patternStyle = style;
    }

    public Optional<zzm> zzcInternal() {
        return foregroundColor;
    }

    public void zzbInternal(Optional<zzm> color) {
        zzadInternal();
        this.foregroundColor = color;
    }

    public Optional<zzm> zzdInternal() {
        return backgroundColor;
    }

    public void zzcInternal(Optional<zzm> color) {
        zzadInternal();
        backgroundColor = color;
    }

    /**
     * Sets the pattern to SOLID through the pattern setter, so zzadInternal runs once, then
     * assigns the foreground directly; the background keeps whatever it held before.
     */
    public void zzdInternal(Optional<zzm> solidFillColor) {
        zzaInternal(Optional.of(FillPatternStyle.SOLID));
        foregroundColor = solidFillColor;
    }

    /**
     * Only the pattern goes through its setter; the two colors are assigned directly, so
     * zzadInternal runs once for all three changes.
     */
    public void zzaInternal(Optional<FillPatternStyle> patternStyle, Optional<zzm> foregroundColor,
                       Optional<zzm> backgroundColor) {
        this.zzaInternal(patternStyle);
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
    }

    public zzaj copy() {
        return new zzaq(this);
    }

    @Override
    protected boolean zzaInternal(zzaj other) {
        // Any other zzaj subtype becomes null here, and equalsPattern answers null with false.
        return equalsPattern((other instanceof zzaq) ? (zzaq) other : null);
    }

    private boolean equalsPattern(zzaq other) {
        if (other == null)
            return false;

        return patternStyle.equals(other.patternStyle) && foregroundColor.equals(other.foregroundColor)
                && backgroundColor.equals(other.backgroundColor);
    }

    /**
     * Collects one hash per field, in the same order that equalsPattern compares them, so equal
     * fills yield equal part lists.
     */
    protected List<Integer> hashParts() {
        List<Integer> hashCodeParts = zzn.zzaInternal();
        hashCodeParts.add(patternStyle.hashCode());
        hashCodeParts.add(foregroundColor.hashCode());
        hashCodeParts.add(backgroundColor.hashCode());
        return hashCodeParts;
    }

    @Override
    public String toString() {
        return zzas.zzaInternal("PatternType", patternStyle, "ForegroundColor", foregroundColor, "BackgroundColor",
                backgroundColor);
    }

    @Override
    protected Iterable zzjInternal() {
        return hashParts();
    }

    @Override
    public zzaj zzkInternal() {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
