package com.miretia.spreadsheet;

/**
 * Utility class that can be used to convert a value given in one unit of length into another one.
 *
 */
public final class LengthUnitConverter {
    /*
     Measurement unit conversion factors.
     */
    private static double[] conversionFactors = {
            1, // PIXEL
            1/0.75, // POINT
            96, // INCH
            3.779527559, // MILLIMETER
            37.79527559, // CENTIMETER
            1/15.0, // TWIP
            1/9525.0, // EMU
            7/256.0, // ZERO_CHARACTER_WIDTH_256_TH_PART
            7 // ZERO_CHARACTER_WIDTH
    };

    /**
     * Converts length from the source unit to the destination unit.
     *
     * @param length     The length to convert.
     * @param sourceUnit The unit of the given length.
     * @param destUnit   The unit to convert to.
     * @return The converted length.
     */
    public static double convert(double length, LengthUnit sourceUnit, LengthUnit destUnit) {
        // Pixels are the base unit. For example, 1 inch to points is 1 * 96 = 96 px, and 96 /
        // (4/3) = 72 pt.
        return fromBase(toBase(length, sourceUnit), destUnit);
    }

    private static double toBase(double value, LengthUnit sourceUnit) {
        // A null unit throws NullPointerException from getValue().
        return value * conversionFactors[sourceUnit.getValue()];
    }

    private static double fromBase(double value, LengthUnit destUnit) {
        return value / conversionFactors[destUnit.getValue()];
    }

    /**
     * Converts length to a rounded number of pixels.
     */
    public static int toPixels(double length, LengthUnit unit) {
        return (int) Math.round(convert(length, unit, LengthUnit.PIXEL));
    }

    /**
     * Converts length to a rounded number of EMUs.
     */
    public static long toEmu(double length, LengthUnit unit) {
        return Math.round(convert(length, unit, LengthUnit.EMU));
    }

    /**
     * Converts EMUs to whole pixels.
     */
    public static int emuToPixels(long emu) {
        // Integer division truncates toward zero, so 19049 EMU gives 1 pixel and -9524 EMU gives
        // 0.
        return (int) (emu / 9525);
    }

    /**
     * Converts pixels to EMUs.
     */
    public static long pixelsToEmu(int px) {
        // The long literal makes the multiplication happen in long, so pixel counts near the int
        // limit do not overflow.
        return 9525L * px;
    }

    /**
     * Converts an integral length to EMUs.
     */
    public static long toEmu(long value, LengthUnit lengthUnit) {
        // Uses exact integer factors instead of the double table. For example, 1 point = 12700 EMU
        // (914400 / 72).
        switch (lengthUnit) {
            case EMU:
                return value;

            case POINT:
                return 12700 * value;

            case TWIP:
                return 635 * value;

            case PIXEL:
                return 9525 * value;

            case INCH:
                return 914400 * value;

            case CENTIMETER:
                return 360000 * value;

            case MILLIMETER:
                return 36000 * value;

            case ZERO_CHARACTER_WIDTH:
                // 66675 is 7 px * 9525 EMU per pixel, which matches the 7-pixel zero-character
                // width in the double table.
                return 66675 * value;

            case ZERO_CHARACTER_WIDTH_256_TH_PART:
                // The product is taken before dividing so that precision is kept. The remainder is
                // still dropped: 1 unit gives 66675 / 256 = 260.
                return (66675 * value) / 256;
        }

        // All enums should be handled within the switch.
        throw new UnsupportedOperationException();
    }
}
