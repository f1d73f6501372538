/*
 * Computes a function result from a parameter list and evaluation context.
 */
package com.miretia.internal.calculationengine;

import com.miretia.internal.calculationengine.expressions.zzd;

import java.util.List;

public interface zzf
{
    Object invoke(List<zzd> parameters, zza evaluationContext);
}
