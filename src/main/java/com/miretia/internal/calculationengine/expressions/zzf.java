/*
 * A parenthesised group writes its single child between "(" and ")". Evaluation and simplification
 * pass straight to that child.
 */
package com.miretia.internal.calculationengine.expressions;

import java.util.Arrays;
import java.util.List;

public final class zzf extends zzd
{
    private zzd child;

    public zzd getChild()
    {
        return child;
    }

    private void setChild(zzd value)
    {
        child = value;
    }

    public zzf(zzd child)
    {
        // A group must wrap an expression, so null is rejected with NullPointerException.
        if (child == null)
            throw new NullPointerException("child");

        setChild(child);
    }

    public ExpressionType zzbInternal()
    {
        return ExpressionType.GROUP;
    }

    public void zzaInternal(StringBuilder builder, boolean startsWithOperator, boolean keepCellNameCase, com.miretia.internal.calculationengine.zza referenceSourceSheet)
    {
        if (startsWithOperator && keepCellNameCase) builder.append(' ');
        builder.append('(');
        // The child is written as not being a right child, so no space follows "(" even with
        // whitespace on.
        getChild().zzaInternal(builder, false, keepCellNameCase, referenceSourceSheet);
        builder.append(')');
    }

    public Object zzaInternal(com.miretia.internal.calculationengine.zza data)
    {
        return getChild().zzaInternal(data);
    }

    public zzd zzbInternal(com.miretia.internal.calculationengine.zza data)
    {
        // The group node is dropped: the result is the child's simplified form with no parentheses
        // around it.
        return getChild().zzbInternal(data);
    }

    public List<zzd> getChildren() { return Arrays.asList(getChild()); }

    public Iterable zzdInternal() { return getChildren(); }

}
