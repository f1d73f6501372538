/*
 * Names seven expression kinds as plain constants with no attached values.
 */
package com.miretia.internal.calculationengine.expressions;

public enum ExpressionType {
    LITERAL,
    UNARY,
    BINARY,
    GROUP,
    ARRAY,
    FUNCTION,
    REFERENCE
}
