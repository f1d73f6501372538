package com.miretia.spreadsheet.internal.styles;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.zzas;
import com.miretia.spreadsheet.FillPatternStyle;

import java.util.List;
import java.util.Optional;

/**
 * A pattern fill made of an optional pattern style plus optional foreground and background
 * colours.
 */
public final class PatternFill extends zzaj {
    private Optional<FillPatternStyle> patternStyle = Optional.empty();
    private Optional<zzm> foregroundColor = Optional.empty();
    private Optional<zzm> backgroundColor = Optional.empty();

    public PatternFill() {
    }

    /**
     * Defensive copy (with immutable properties).
     */
    private PatternFill(PatternFill other) {
        // The fields hold Optionals, so a copy shares them; it does not duplicate the colours
        // inside.
        this.patternStyle = other.patternStyle;
        this.foregroundColor = other.foregroundColor;
        this.backgroundColor = other.backgroundColor;
    }

    @Override
    public ItemFillType zzaInternal() {
        return ItemFillType.PATTERN;
    }

    public Optional<FillPatternStyle> getPatternStyle() {
        return patternStyle;
    }

    public void setPatternStyle(Optional<FillPatternStyle> style) {
        zzadInternal();
        this.patternStyle = style;
    }

    public Optional<zzm> getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Optional<zzm> color) {
        zzadInternal();
        this.foregroundColor = color;
    }

    public Optional<zzm> getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Optional<zzm> color) {
        zzadInternal();
        backgroundColor = color;
    }

    public void setSolidColor(Optional<zzm> solidFillColor) {
        // Goes through setPatternStyle, so zzadInternal runs once, then sets the foreground colour
        // directly. The background is left unchanged.
        setPatternStyle(Optional.of(FillPatternStyle.SOLID));
        foregroundColor = solidFillColor;
    }

    public void setAll(Optional<FillPatternStyle> patternStyle, Optional<zzm> foregroundColor,
                       Optional<zzm> backgroundColor) {
        // Only the pattern setter calls zzadInternal; the colour fields are assigned afterwards
        // without a second call.
        this.setPatternStyle(patternStyle);
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
    }

    public zzaj copy() {
        return new PatternFill(this);
    }

    @Override
    protected boolean zzaInternal(zzaj other) {
        // Any fill that is not a PatternFill compares unequal.
        return equalsPattern((other instanceof PatternFill) ? (PatternFill) other : null);
    }

    private boolean equalsPattern(PatternFill other) {
        if (other == null)
            return false;

        // Equality needs all three Optionals to match, so an empty colour differs from any present
        // one.
        return patternStyle.equals(other.patternStyle) && foregroundColor.equals(other.foregroundColor)
                && backgroundColor.equals(other.backgroundColor);
    }

    protected List<Integer> hashParts() {
        List<Integer> hashCodeParts = zzn.zzaInternal();
        // The hash uses the same three fields as equality, so equal fills hash alike.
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
    public zzad zzkInternal() {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
