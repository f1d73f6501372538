/*
 * Holds a color as a type, an int value and a tint, with shared instances for the default EMPTY
 * state and for AUTO; equality and hashing both round the tint to six decimal places so they stay
 * consistent.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzk;

public final class zzm implements zzk {

    /**
     * Built by the private constructor, so it keeps type EMPTY with zero value and tint.
     */
    public static final zzm zzaInternal = new zzm();
    public static final zzm zzbInternal = new zzm(ColorType.AUTO, 0, 0.0);

    private ColorType colorType = ColorType.EMPTY;

    private int value;

    private double tint;

    private zzm() {
    }

    public zzm(ColorType colorType, int value, double tint) {
        // With assertions enabled, EMPTY and AUTO require value 0 and EMPTY also requires tint 0.
        assert colorType != ColorType.EMPTY && colorType != ColorType.AUTO || value == 0;
        assert colorType != ColorType.EMPTY || tint == 0;

        this.colorType = colorType;
        this.value = value;
        this.tint = tint;
    }

    public ColorType zzaInternal() {
        return colorType;
    }

    public int zzbInternal() {
        return value;
    }

    public double zzcInternal() {
        return tint;
    }

    public boolean zzdInternal() {
        return colorType == ColorType.EMPTY;
    }

    /**
     * Example: tints 0.1234564 and 0.1234561 both become 0.123456, so otherwise equal colors
     * compare equal.
     */
    public boolean zzaInternal(zzm value) {
        // Tints are compared after rounding to six decimal places.
        return colorType == value.colorType
                && this.value == value.value
                && Math.round(tint * Math.pow(10, 6)) / Math.pow(10, 6) == Math.round(value.tint * Math.pow(10, 6)) / Math.pow(10, 6);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof zzm ? zzaInternal((zzm) other) : false;
    }

    @Override
    public int hashCode() {
        // The hash uses the tint rounded to six decimal places, matching isEqualTo.
        return zzas.zzaInternal(colorType.hashCode(), new Integer(value).hashCode(), new Double(Math.round(tint * Math.pow(10, 6)) / Math.pow(10, 6)).hashCode());
    }

    @Override
    public String toString() {
        return zzas.zzaInternal("ColorType", colorType, "Value", value, "Tint", tint);
    }

    @Override
    public boolean equalsGeneric(Object other) {
        // Casts without a type check, so a non-zzm argument throws ClassCastException where equals
        // returns false.
        return zzaInternal((zzm) other);
    }
}
