package com.miretia.internal.calculationengine.expressions;

/**
 * Specifies type of (logical, arithmetic, string concatenation) operation.
 */
public enum BinaryOperation {
    /**
     * Equal comparison (L = R).
     */
    EQUAL(0),

    /**
     * Not equal comparison (L &lt;&gt; R).
     */
    NOT_EQUAL(0x01),

    /**
     * Greater comparison (L &gt; R).
     */
    GREATER(0x02),

    /**
     * Greater or equal comparison (L &ge; R or L &gt;= R).
     */
    GREATER_OR_EQUAL(0x03),

    /**
     * Less comparison (L &lt; R).
     */
    LESS(0x04),

    /**
     * Less or equal comparison (L &le; R or L &lt;= R).
     */
    LESS_OR_EQUAL(0x05),

    /**
     * Addition (L + R).
     */
    ADD(0x0A),

    /**
     * Subtraction (L - R).
     */
    SUBTRACT(0x0B),

    /**
     * Multiplication (L * R).
     */
    MULTIPLY(0x0C),

    /**
     * Division (L / R).
     */
    DIVIDE(0x0D),

    /**
     * Modulo (L % R).
     */
    MODULO(0x0E),

    /**
     * Power (L ^ R).
     */
    POWER(0x0F),

    /**
     * String concatenation (L &amp; R).
     */
    CONCAT(0x14);

    /**
     * Numeric code of the operation; comparisons occupy 0 to 5 and arithmetic starts at 0x0A,
     * which BinaryExpression.evaluate relies on.
     */
    private int intValue;
    private static java.util.HashMap<Integer, BinaryOperation> mappings;

    /**
     * The map is created lazily because enum constructors run before static field initializers, so
     * a plain initializer would still be null when constructors call put.
     */
    private static java.util.HashMap<Integer, BinaryOperation> getMappings() {
        if (mappings == null) {
            synchronized (BinaryOperation.class) {
                if (mappings == null) {
                    mappings = new java.util.HashMap<Integer, BinaryOperation>();
                }
            }
        }
        return mappings;
    }

    BinaryOperation(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    /**
     * Returns null for a code that no constant uses.
     */
    public static BinaryOperation forValue(int value) {
        return getMappings().get(value);
    }
}
