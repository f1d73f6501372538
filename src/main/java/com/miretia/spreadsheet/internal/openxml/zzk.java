/*
 * Holds an applies-to string and a pivot flag as a value object. equals, hashCode and
 * equalsGeneric all compare both fields, and toString renders them under Locale.ROOT so the text
 * does not change with the default locale.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzaw;

import java.util.Locale;

final class zzk implements com.miretia.internal.core.zzk {

    private String appliesTo;
    private boolean pivot;

    public zzk(String theAppliesTo, boolean thePivot) {
        appliesTo = theAppliesTo;
        pivot = thePivot;
    }

    public String zzaInternal() {
        return appliesTo;
    }

    public boolean zzbInternal() {
        return pivot;
    }

    /**
     * Compares appliesTo through zzaw.zzaInternal rather than String.equals, and pivot by value;
     * other must be non-null because its field is read directly.
     */
    public boolean isEqualTo(zzk other) {
        return zzaw.zzaInternal(appliesTo, other.appliesTo)
                && pivot == other.pivot;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof zzk
                && isEqualTo((zzk) obj);
    }

    @Override
    public int hashCode() {
        return zzas.zzaInternal(new Integer[]{appliesTo.hashCode(), Boolean.valueOf(pivot).hashCode()});
    }

    @Override
    public String toString() {
        String format = "AppliesTo = %1$s, Pivot = %2$s";

        return String.format(Locale.ROOT, format, appliesTo, pivot);
    }

    @Override
    public boolean equalsGeneric(Object o) {
        return isEqualTo((zzk) o);
    }
}
