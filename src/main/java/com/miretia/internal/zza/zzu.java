/*
 * Group that lists its parts and answers zzaInternal lookups through the abstract lookup method.
 * getParts builds a PartList from zzjInternal on first use and returns that same list afterwards,
 * so zzjInternal is iterated only once. zzgInternal and listAll both read that cached list.
 */
package com.miretia.internal.zza;

import java.util.List;

public abstract class zzu extends zzj {

    protected zzu(String sourceUri) {
        super(sourceUri);
    }

    private PartList cachedParts;

    public final PartList getParts() {
        if (cachedParts == null)
            cachedParts = buildParts();
        return cachedParts;
    }

    protected PartList buildParts() {
        PartList parts = new PartList();
        for (zzv part : zzjInternal())
            parts.zzaInternal(part);
        return parts;
    }

    abstract Iterable<zzv> zzjInternal();

    @Override
    public zzy zzaInternal(zzg uri) {
        return lookup(uri);
    }

    protected abstract zzy lookup(zzg partName);

    /**
     * This group followed by its parts.
     */
    public final Iterable<zzg> listAll() {
        List<zzg> result = com.miretia.internal.core.collections.zzn.zzaInternal();
        result.add(this);
        result.addAll(getParts());
        return result;
    }

    @Override
    public zzl zzgInternal() {
        return getParts();
    }
}
