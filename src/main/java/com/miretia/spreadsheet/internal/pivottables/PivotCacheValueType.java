/*
 * Maps each pivot cache value kind to an integer code and back: every constant adds itself to a
 * shared map as it is built, and forValue reads that map, returning null for an unknown code such
 * as 6.
 */
package com.miretia.spreadsheet.internal.pivottables;

import java.util.HashMap;

public enum PivotCacheValueType {

    NO_VALUE(0),

    BOOLEAN(1),

    NUMERIC(2),

    DATE_TIME(3),

    CHARACTER(4),

    ERROR(5);

    private int intValue;

    private static HashMap<Integer, PivotCacheValueType> mappings;

    /**
     * The constructor goes through this method because an enum constructor cannot touch this
     * static field directly; the field also has no initializer, so it is not reset after the
     * constants fill it.
     */
    private static HashMap<Integer, PivotCacheValueType> getMappings() {
        if (mappings == null) {
            synchronized (PivotCacheValueType.class) {
                if (mappings == null) {
                    mappings = new HashMap<Integer, PivotCacheValueType>();
                }
            }
        }
        return mappings;
    }

    private PivotCacheValueType(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    public static PivotCacheValueType forValue(int value) {
        return getMappings().get(value);
    }

}
