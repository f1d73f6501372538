/*
 * Converts between built-in table style names and their description text, in both directions.
 */
package com.miretia.spreadsheet.internal.zze;

import com.miretia.internal.core.collections.zzj;
import com.miretia.spreadsheet.tables.BuiltInTableStyleName;

import java.util.EnumSet;
import java.util.Map;
import java.util.Optional;

public final class zza
{
    /**
     * Keyed by each constant's getDescription() value and compared with
     * String.CASE_INSENSITIVE_ORDER, so lookups ignore letter case.
     */
    private static final Map<String, BuiltInTableStyleName> BY_DESCRIPTION = zzj.zzaInternal(
            EnumSet.allOf(BuiltInTableStyleName.class),
            BuiltInTableStyleName::getDescription, t -> t, String.CASE_INSENSITIVE_ORDER, false, String.class);

    public static String zzaInternal(BuiltInTableStyleName enumTableStyleName)
    {
        return enumTableStyleName.getDescription();
    }

    public static Optional<BuiltInTableStyleName> zzaInternal(String description)
    {
        // A null description is looked up as an empty string; no match gives an empty Optional.
        return Optional.ofNullable(BY_DESCRIPTION.get(description != null ? description : ""));
    }

    public static boolean isDescription(String description)
    {
        return description != null && BY_DESCRIPTION.containsKey(description);
    }
}
