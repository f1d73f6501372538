package com.miretia.spreadsheet.internal.sortfilter;

import java.util.HashMap;

/**
 * Each constant's integer value is also its sort rank, so CellValueComparator orders numbers
 * before strings, booleans, errors and blanks.
 */
public enum CellValueTypeCode {
    /**
     * A number.
     */
    NUMBER(0),

    /**
     * A string.
     */
    STRING(1),

    /**
     * A boolean.
     */
    BOOLEAN(2),

    /**
     * An error.
     */
    ERROR(3),

    /**
     * An empty cell.
     */
    BLANK(4);

    private static HashMap<Integer, CellValueTypeCode> mappings;

    private static HashMap<Integer, CellValueTypeCode> getMappings() {
        // Enum constants are built before static initializers run, so the map is created lazily
        // here rather than in a field initializer, which would be null when the constructor needs
        // it.
        if (CellValueTypeCode.mappings == null) {
            synchronized (CellValueTypeCode.class) {
                if (CellValueTypeCode.mappings == null) {
                    CellValueTypeCode.mappings = new HashMap<Integer, CellValueTypeCode>();
                }
            }
        }
        return CellValueTypeCode.mappings;
    }

    private int intValue;

    CellValueTypeCode(int value) {
        intValue = value;
        // Registers each constant as it is built; forValue returns null for any integer not
        // registered.
        getMappings().put(value, this);
    }

    /**
     * Returns the underlying integer value of this {@link CellValueTypeCode}.
     *
     * @return The underlying integer value of this {@link CellValueTypeCode}.
     */
    public int getValue() {
        return intValue;
    }

    /**
     * Gets the {@link CellValueTypeCode} corresponding to the specified integer value.
     *
     * @param value Integer value of the {@link CellValueTypeCode} to return.
     * @return The {@link CellValueTypeCode} corresponding to the specified integer value.
     */
    public static CellValueTypeCode forValue(int value) {
        return getMappings().get(value);
    }
}
