package com.miretia.internal.zza;

import com.miretia.internal.core.collections.zza;

/**
 * Class for working with package parts.
 */
public class PartCollection<PartType extends PackagePart> extends zza {
    public PartCollection(Class<PartType> partClass) {
        // Lookup by name ignores case, so "/A.xml" and "/a.xml" are the same key.
        super(String.CASE_INSENSITIVE_ORDER, String.class, partClass); // part names are compared case-insensitively
    }

    protected String getName(PackagePart packagePart) {
        return packagePart.getName();
    }

    @Override
    protected Object zzdInternal(Object value) {
        return getName((PackagePart) value);
    }
}
