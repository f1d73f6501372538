package com.miretia.spreadsheet;

import java.util.HashMap;

/**
 * Specifies the length unit type.
 *
 */
public enum LengthUnit
{
    /** Value of length specified as a number of pixels. */
    PIXEL(0),

    /** Value of length specified as a number of points. */
    POINT(1),

    /** Value of length specified as a number of inches. */
    INCH(2),

    /** Value of length specified as a number of millimeters. */
    MILLIMETER(3),

    /** Value of length specified as a number of centimeters. */
    CENTIMETER(4),

    /** Value of length specified as a number of twips. */
    TWIP(5),

    /** Value of length specified as a number of EMU's. */
    EMU(6),

    /** Value of length specified as a number of zero character widths divided by 256. Used for column widths. */
    ZERO_CHARACTER_WIDTH_256_TH_PART(7),

    /** Value of length specified as a number of zero character widths.  Used for column widths. */
    ZERO_CHARACTER_WIDTH(8);

    /**
     * The value also serves as the index into LengthUnitConverter's factor table, so constants
     * must keep the numbers 0 to 8 in that table's order.
     */
    private int intValue;
    private static HashMap<Integer, LengthUnit> mappings;

    /**
     * The map is created on first use because enum constructors run before any static field
     * initializer. Declaring the field with "= new HashMap" would replace the map after the
     * constructors had filled it.
     */
    private static HashMap<Integer, LengthUnit> getMappings() {
        if (mappings == null) {
            synchronized (LengthUnit.class) {
                if (mappings == null) {
                    mappings = new HashMap<Integer, LengthUnit>();
                }
            }
        }

        return mappings;
    }

    LengthUnit(int value) {
        intValue = value;
        // Each constant registers itself under its value. If two constants shared a value,
        // forValue would return the one declared later.
        getMappings().put(value, this);
    }

    /**
     * Gets the numeric value of current enum instance.
     *
     * @return The numeric value of current enum instance.
     */
    public int getValue() {
        return intValue;
    }

    /**
     * Gets the enum instance with the specified numeric value.
     *
     * @param value The numeric value.
     * @return The matching enum instance, or null if there is none.
     */
    public static LengthUnit forValue(int value) {
        // Returns null for any value no constant registered, such as -1 or 9.
        return getMappings().get(value);
    }
}
