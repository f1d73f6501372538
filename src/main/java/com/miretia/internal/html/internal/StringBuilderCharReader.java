/*
 * Steps through a StringBuilder char by char, holding the current char via zzbInternal and the
 * index via zzaInternal; -1 marks the end.
 */
package com.miretia.internal.html.internal;

public final class StringBuilderCharReader extends zza {

    private StringBuilder builder;

    public StringBuilderCharReader(StringBuilder inner) {
        if (inner == null) {
            throw new NullPointerException("inner");
        }
        zzbInternal(inner.charAt(0));
        builder = inner;
    }

    @Override
    public boolean zzcInternal() {
        // Once at -1, further calls return false without advancing.
        if (zzbInternal() >= 0) {
            zzaInternal(zzaInternal() + 1);
            if (zzaInternal() < builder.length()) {
                zzbInternal(builder.charAt(zzaInternal()));
                return true;
            }
            zzbInternal(-1);
        }
        return false;
    }
}
