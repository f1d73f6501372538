/*
 * Holds a text string and a formula string on top of the zzc base state. The copy override lets
 * zzc copy its own state into the target first, then copies both strings when the target is also a
 * zzb.
 */
package com.miretia.spreadsheet.internal.charts;

public final class zzb extends zzc {

    private String text;

    private String formula;

    public String zzaInternal() {
        return this.text;
    }

    public void zzaInternal(final String text) {
        this.text = text;
    }

    public String zzbInternal() {
        return this.formula;
    }

    public void zzbInternal(final String formula) {
        this.formula = formula;
    }

    @Override
    public void zzaInternal(final zzc target) {
        super.zzaInternal(target);
        // A target that is some other zzc subtype receives only the base-class state.
        if (target instanceof zzb) {
            final zzb clone = (zzb) target;
            clone.zzaInternal(this.zzaInternal());
            clone.zzbInternal(this.zzbInternal());
        }
    }
}
