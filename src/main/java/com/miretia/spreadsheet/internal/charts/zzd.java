/*
 * Groups a list of zza entries, a zzf range and a name, and builds a separate copy of all three
 * through zzdInternal, which clone() also returns.
 */
package com.miretia.spreadsheet.internal.charts;

import java.util.ArrayList;
import java.util.List;

public final class zzd {

    private List<zza> entries;

    private zzf range;

    private String name;

    public List<zza> zzaInternal() {
        return this.entries;
    }

    public void zzaInternal(final List<zza> entries) {
        this.entries = entries;
    }

    public zzf zzbInternal() {
        return this.range;
    }

    public void zzaInternal(final zzf range) {
        this.range = range;
    }

    public String zzcInternal() {
        return this.name;
    }

    public void zzaInternal(final String name) {
        this.name = name;
    }

    public zzd zzdInternal() {
        final zzd clone = new zzd();
        if (this.zzaInternal() != null) {
            // A null entry list stays null in the copy; otherwise each entry is duplicated through
            // its own copy() instead of being shared.
            clone.zzaInternal(new ArrayList<>(this.zzaInternal().size()));
            for (final zza entry : this.zzaInternal()) {
                clone.zzaInternal().add(entry.copy());
            }
        }
        if (this.zzbInternal() != null) {
            // The copy gets a fresh zzf, and this range writes its state into it, so the two
            // objects are not shared.
            clone.zzaInternal(new zzf());
            this.zzbInternal().zzaInternal(clone.zzbInternal());
        }
        // The name is an immutable String, so sharing the reference is enough.
        clone.zzaInternal(this.zzcInternal());
        return clone;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to zzdInternal instead of Object.clone, so the copy follows the rules above.
        return this.zzdInternal();
    }
}
