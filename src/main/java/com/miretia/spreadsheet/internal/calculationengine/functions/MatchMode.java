/*
 * Gives three match modes the integer codes 1, 0 and -1, and maps each code back to its mode
 * through a shared map that every constant fills while it is being constructed.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions;

enum MatchMode {

    LESSER(1),

    EXACT(0),

    GREATER(-1);

    private int intValue;
    private static java.util.HashMap<Integer, MatchMode> mappings;

    /**
     * Enum constants are constructed before other static fields are initialized, so the
     * constructor's first call must create the map here.
     */
    private static java.util.HashMap<Integer, MatchMode> getMappings() {
        if (mappings == null)
            synchronized (MatchMode.class) {
                if (mappings == null)
                    mappings = new java.util.HashMap<Integer, MatchMode>();
            }
        return mappings;
    }

    private MatchMode(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    public static MatchMode forValue(int value) {
        // Returns null for any code other than 1, 0 or -1. For example, forValue(2) gives null.
        return getMappings().get(value);
    }
}
