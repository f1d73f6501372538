package com.miretia.spreadsheet;

import java.util.HashMap;

/**
 * Specifies the border of a cell ignoring parent style.
 */
public enum IndividualBorder {

    /**
     * Top cell border.
     */
    TOP(0),

    /**
     * Bottom cell border.
     */
    BOTTOM(1),

    /**
     * Left cell border.
     */
    LEFT(2),

    /**
     * Right cell border.
     */
    RIGHT(3),

    /**
     * Diagonal border from bottom left cell corner to top right cell corner.
     */
    DIAGONAL_UP(4),

    /**
     * Diagonal border from top left cell corner to bottom right cell corner.
     */
    DIAGONAL_DOWN(5);

    private int intValue;
    private static HashMap<Integer, IndividualBorder> mappings;

    /**
     * Lazy creation is required because enum constants are constructed before static field
     * initializers run. An initializer here would replace the filled map with an empty one.
     */
    private static HashMap<Integer, IndividualBorder> getMappings() {
        if (mappings == null) {
            synchronized (IndividualBorder.class) {
                if (mappings == null) {
                    mappings = new HashMap<Integer, IndividualBorder>();
                }
            }
        }
        return mappings;
    }

    private IndividualBorder(int value) {
        intValue = value;
        // Each constant registers itself while being constructed, so the map holds values 0 to 5.
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    /**
     * Returns null for an unregistered value.
     */
    public static IndividualBorder forValue(int value) {
        return getMappings().get(value);
    }
}
