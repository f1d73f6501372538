package com.miretia.internal.html.zza;

/**
 * Pseudo-class or pseudo-element selector that is not supported, such as ":hover" or
 * "::first-line". It matches no element, so its rules never apply.
 */
public final class zzn implements zzo {
    private String text;

    public zzn(String text) {
        this.text = text;
    }

    /**
     * Weighs as one pseudo-class, like a supported one, even though it never matches.
     */
    public zzm zzaInternal() {
        return zzm.zzcInternal;
    }

    public boolean zzaInternal(com.miretia.internal.html.zzn element) {
        return false;
    }

    public String toString() {
        return this.text;
    }
}
