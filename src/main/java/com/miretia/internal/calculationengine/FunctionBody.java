package com.miretia.internal.calculationengine;

import com.miretia.internal.calculationengine.expressions.Expression;

import java.util.List;

/**
 * Implemented by each built-in function; it receives the unevaluated parameter expressions and
 * decides itself which of them to evaluate.
 */
public interface FunctionBody
{
    Object invoke(List<Expression> parameters, zza evaluationContext);
}
