/*
 * An expression of type LITERAL with no value. It evaluates to null, has no child expressions,
 * simplifies to itself and writes nothing when formula text is built. Its constructor is private,
 * so the zzaInternal field holds the only instance.
 */
package com.miretia.spreadsheet.internal.calculationengine.zza;

import com.miretia.internal.calculationengine.expressions.ExpressionType;
import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.internal.core.collections.zzj;

public final class zza extends zzd
{
    public static final zza zzaInternal = new zza();

    public ExpressionType zzbInternal()
    {
        return ExpressionType.LITERAL;
    }

    private zza()
    {
    }

    public Object zzaInternal(com.miretia.internal.calculationengine.zza context)
    {
        return null;
    }

    public Iterable<zzd> zzdInternal()
    {
        return zzj.zzaInternal();
    }

    public zzd zzbInternal(com.miretia.internal.calculationengine.zza context)
    {
        return this;
    }

    public void zzaInternal(StringBuilder stringBuilder, boolean this_arg_is_a_Binary_or_rightMostOperand, boolean this_arg_is_a_Binary_or_leftMostOperand, com.miretia.internal.calculationengine.zza formulaInfo)
    {
    }
}
