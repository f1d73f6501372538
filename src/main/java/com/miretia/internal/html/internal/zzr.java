/*
 * Steps through a non-empty string the same way the stream reader steps through its input, with -1
 * as the current value once the end is passed.
 */
package com.miretia.internal.html.internal;

import com.miretia.internal.core.zzaw;

public final class zzr extends zza {

    private String text;

    public zzr(String inner) {
        if (zzaw.zzaInternal(inner)) {
            throw new IllegalArgumentException("Inner string cannot be null or empty.");
        }
        zzbInternal(inner.charAt(0));
        text = inner;
    }

    @Override
    public boolean zzcInternal() {
        if (zzbInternal() >= 0) {
            zzaInternal(zzaInternal() + 1);
            if (zzaInternal() < text.length()) {
                zzbInternal(text.charAt(zzaInternal()));
                return true;
            }
            // Once -1 is stored, later calls return false without moving the counter.
            zzbInternal(-1);
        }
        return false;
    }
}
