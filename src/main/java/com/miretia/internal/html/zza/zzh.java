/*
 * Negates one selector: it matches exactly when inner does not, keeps inner's zzm value, and
 * prints as :not(inner).
 */
package com.miretia.internal.html.zza;

public final class zzh implements zzo {
    private zzo inner;

    public zzo zzbInternal() {
        return this.inner;
    }

    public zzh(zzo inner) {
        if (inner == null) {
            throw new NullPointerException("inner");
        }
        this.inner = inner;
    }

    public zzm zzaInternal() {
        return this.zzbInternal().zzaInternal();
    }

    public boolean zzaInternal(com.miretia.internal.html.zzn element) {
        return !this.zzbInternal().zzaInternal(element);
    }

    public String toString() {
        return ":not(" + this.zzbInternal().toString() + ")";
    }
}
