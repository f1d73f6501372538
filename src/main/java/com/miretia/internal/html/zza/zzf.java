/*
 * Combines two selectors on one element: a match needs both left and right to match, with left
 * checked first and short-circuiting. The zzm value merges both sides through zzm.zzaInternal.
 * toString joins the two texts with nothing between, for example [a]:first-child.
 */
package com.miretia.internal.html.zza;

public class zzf implements zzo {
    private zzo left;

    public final zzo zzbInternal() {
        return this.left;
    }

    private zzo right;

    public final zzo zzcInternal() {
        return this.right;
    }

    public final zzm zzaInternal() {
        return this.zzbInternal().zzaInternal().zzaInternal(zzcInternal().zzaInternal());
    }

    public zzf(zzo left, zzo right) {
        if (left == null) {
            throw new NullPointerException("left");
        }
        if (right == null) {
            throw new NullPointerException("right");
        }
        this.left = left;
        this.right = right;
    }

    public boolean zzaInternal(com.miretia.internal.html.zzn element) {
        return this.zzbInternal().zzaInternal(element) && this.zzcInternal().zzaInternal(element);
    }

    public String toString() {
        return this.zzbInternal().toString() + this.zzcInternal().toString();
    }
}
