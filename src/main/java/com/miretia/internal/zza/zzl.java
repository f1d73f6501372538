package com.miretia.internal.zza;

import com.miretia.internal.core.collections.zza;

/**
 * Class for working with package parts.
 */
public class zzl<PartType extends zzk> extends zza {
    public zzl(Class<PartType> partClass) {
        // Lookup by name ignores case, so "/A.xml" and "/a.xml" are the same key.
        super(String.CASE_INSENSITIVE_ORDER, String.class, partClass); // part names are compared case-insensitively
    }

    /**
     * The part's name is its collection key, matched case-insensitively through the comparer
     * passed in the constructor.
     */
    protected String getName(zzk packagePart) {
        return packagePart.zzaInternal();
    }

    @Override
    protected Object zzdInternal(Object value) {
        return getName((zzk) value);
    }
}
