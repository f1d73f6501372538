/*
 * Abstract node that gets its child collection from the zzj returned by zzcInternal on first
 * request and caches it.
 */
package com.miretia.internal.zza;

public abstract class zzg {
    private zzy children;

    public abstract String zzaInternal();

    public abstract String getPath();

    protected abstract zzj zzcInternal();

    zzg() {
    }

    public final zzy zzdInternal() {
        if (children == null)
            children = zzcInternal().zzaInternal(this);
        return children;
    }

    /**
     * When the node's zzj is a zzu, the children are built on demand in order to count them.
     * Otherwise only a collection that is already built counts, so a node whose children were
     * never requested reports false.
     */
    public final boolean hasChildren() {
        if (zzfInternal() instanceof zzu)
            return zzdInternal().size() > 0;
        else
            return children != null && children.size() > 0;
    }

    public final zzj zzfInternal() {
        return zzcInternal();
    }
}
