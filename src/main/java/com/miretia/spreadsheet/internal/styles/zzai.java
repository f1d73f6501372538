/*
 * Gradient stop pairing a position with a zzm color; it has no setters, compares by exact position
 * and by color equals, and hashes both through zzas.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzk;

public final class zzai implements zzk
{
    private double position;
    private zzm color;

    public zzai(double position, zzm color)
    {
        this.position = position;
        this.color = color;
    }

    public double zzaInternal()
    {
        return position;
    }

    public zzm zzbInternal()
    {
        return color;
    }

    public boolean isEqualTo(zzai other)
    {
        // Requires a non-null color on this stop; positions must match exactly, so 0.5 and
        // 0.50000001 differ.
        return position == other.position && color.equals(other.color);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof zzai)
            return isEqualTo((zzai)obj);
        else
            return false;
    }

    @Override
    public int hashCode()
    {
        return zzas.zzaInternal(new Integer[] { new Double(position).hashCode(), color.hashCode() });
    }

    @Override
    public String toString()
    {
        return zzas.zzaInternal("Position", position,
            "Color", color);
    }

    @Override
    public boolean equalsGeneric(Object other) {
        // Casts without a type check, so a non-zzai argument throws ClassCastException where
        // equals would return false.
        return this.isEqualTo((zzai)other);
    }
}
