/*
 * Extends the zzc label settings with a range flag and a range string, and extends the
 * copy-to-target step so these also travel when the target is a zzf.
 */
package com.miretia.spreadsheet.internal.charts;

import java.util.Optional;

public final class zzf extends zzc {

    private Optional<Boolean> showRange = Optional.empty();

    private String range;

    public Optional<Boolean> zzaInternal() {
        return this.showRange;
    }

    public void zziInternal(final Optional<Boolean> showRange) {
        this.showRange = showRange;
    }

    public String zzbInternal() {
        return this.range;
    }

    public void zzaInternal(final String range) {
        this.range = range;
    }

    @Override
    public void zzaInternal(final zzc target) {
        super.zzaInternal(target);
        // Any other zzc target gets only the base fields, and the range values are skipped.
        if (target instanceof  zzf) {
            final zzf clone = (zzf) target;
            clone.zziInternal(this.zzaInternal());
            clone.zzaInternal(this.zzbInternal());
        }
    }
}
