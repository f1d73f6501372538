/*
 * Declares thirteen constants with no fields or methods; their ordinal() values follow declaration
 * order.
 */
package com.miretia.internal.calculationengine;

public enum ExpressionTokenType
{
    OPERATOR_ADD_SUB,
    OPERATOR_MUL_DIV,
    OPERATOR_POW_MOD,
    OPERATOR_COMPARE,
    OPERATOR_CONCAT,
    GROUP_OPEN,
    GROUP_CLOSE,
    ARRAY_OPEN,
    ARRAY_CLOSE,
    PARAMETER_SEPARATOR,
    LITERAL,
    IDENTIFIER,
    EXPRESSION_END
}
