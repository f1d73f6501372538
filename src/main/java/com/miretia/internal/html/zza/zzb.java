/*
 * Tests an element against a step and offset using the position its zzc reports; toString returns
 * the text given at construction.
 */
package com.miretia.internal.html.zza;

public final class zzb implements zzo {
    private String text;
    private int step;
    private int offset;
    private zzc index;

    public zzb(String text, int step, int offset, zzc index) {
        this.text = text;
        this.step = step;
        this.offset = offset;
        this.index = index;
    }

    public zzm zzaInternal() {
        return zzm.zzcInternal;
    }

    public boolean zzaInternal(com.miretia.internal.html.zzn element) {
        int i = this.index.invoke(element);
        if (i < 0)
            return false;
        // Matches positions offset + k * step for k >= 0
        int w = i - this.offset;
        if (w == 0)
            return true;
        // With step 2 and offset 1, position 3 gives w = 2 with a matching sign and 2 % 2 = 0, so
        // it matches. With step 0 the sign test fails for any nonzero w, so the modulo never runs.
        return Integer.signum(w) == Integer.signum(this.step) && w % this.step == 0;
    }

    public String toString() {
        return this.text;
    }
}
