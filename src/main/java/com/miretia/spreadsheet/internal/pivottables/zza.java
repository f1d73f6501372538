package com.miretia.spreadsheet.internal.pivottables;

import com.miretia.internal.core.collections.zzj;
import com.miretia.spreadsheet.pivottables.BuiltInPivotStyleName;

import java.util.EnumSet;
import java.util.Map;
import java.util.Optional;

/**
 * Maps built-in pivot style names to and from their descriptions.
 */
public final class zza {

    /**
     * Built once per class load. Lookups ignore letter case, so any casing of a description finds
     * the same constant.
     */
    private static final Map<String, BuiltInPivotStyleName> nameMap;

    static {
        // Keys are each constant's description, and String.CASE_INSENSITIVE_ORDER is passed as the
        // key comparator.
        nameMap = zzj.zzaInternal(EnumSet.allOf(BuiltInPivotStyleName.class),
                BuiltInPivotStyleName::getDescription,
                v -> v,
                String.CASE_INSENSITIVE_ORDER,
                false, String.class);
    }

    /**
     * Get the custom English representation of the built-in pivot style name.
     *
     * @param name the constant of the built-in pivot style name
     * @return the custom English name
     */
    public static String zzaInternal(BuiltInPivotStyleName name) {
        // Returns the same description used as the map key, so with distinct descriptions the
        // String overload maps it back to name.
        return name.getDescription();
    }

    /**
     * Get the constant of the built-in pivot style name with a particular
     * English representation.
     *
     * @param description the custom English name
     * @return the constant of the built-in pivot style name
     */
    public static Optional<BuiltInPivotStyleName> zzaInternal(String description) {
        // A null description is looked up as an empty string instead of throwing; no match yields
        // an empty Optional.
        String key = description != null ? description : "";
        return Optional.ofNullable(nameMap.get(key));
    }

    /**
     * Gets a value that indicates whether contains specific pivot style name.
     *
     * @param description the custom English name
     * @return {@code true} if contains pivot style name, otherwise {@code false}
     */
    public static boolean containsName(String description) {
        // Null returns false without a lookup; other names are checked against the same map as
        // fromDescription.
        return description != null && nameMap.containsKey(description);
    }

}
