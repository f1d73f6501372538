/*
 * Holds an optional zzb label and a name, and builds copies in which the name is shared and a
 * present label is replaced by a new zzb passed to the source label's zzaInternal.
 */
package com.miretia.spreadsheet.internal.charts;

public final class zza {

    private zzb label;

    private String name;

    /**
     * Gets a text label for the chart point.
     *
     * @return A {@link DataLabelText} text label.
     */
    public zzb zzaInternal() {
        return this.label;
    }

    public void zzaInternal(final zzb label) {
        this.label = label;
    }

    public String zzbInternal() {
        return this.name;
    }

    public void zzaInternal(final String name) {
        this.name = name;
    }

    public zza copy() {
        final zza clone = new zza();
        clone.zzaInternal(this.zzbInternal());
        if (this.zzaInternal() != null) {
            clone.zzaInternal(new zzb());
            this.zzaInternal().zzaInternal(clone.zzaInternal());
        }
        return clone;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so it never actually throws CloneNotSupportedException.
        return this.copy();
    }
}
