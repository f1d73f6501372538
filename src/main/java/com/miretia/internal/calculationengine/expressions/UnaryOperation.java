package com.miretia.internal.calculationengine.expressions;

/**
 * Specifies type of (arithmetic) operation.
 */
public enum UnaryOperation {
    /**
     * Positive sign (+L).
     */
    POSITIVE,

    /**
     * Negative sign (-L).
     */
    NEGATIVE,

    /**
     * Percentage sign (L%).
     */
    PERCENTAGE
}
