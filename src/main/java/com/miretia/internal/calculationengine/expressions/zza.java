/*
 * Represents an array literal written in braces. It keeps an ordered list of element expressions,
 * writes them back joined by a separator, and evaluates them one by one into an Object array. The
 * element list also serves as the node's children.
 */
package com.miretia.internal.calculationengine.expressions;

import com.miretia.internal.calculationengine.zzb;
import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzo;

public final class zza extends zzd {
    private zzs<zzd> items;

    public zzs<zzd> zzaInternal() {
        return this.items;
    }

    private void setItems(zzs<zzd> value) {
        this.items = value;
    }

    /**
     * A null list leaves items null, so the node prints as "{}" and evaluates to null rather than
     * to an empty array.
     */
    public zza(java.util.List<zzd> items) {
        if (items != null)
            setItems(new zzs<zzd>(items));
    }

    @Override
    public ExpressionType zzbInternal() {
        return ExpressionType.ARRAY;
    }

    @Override
    public void zzaInternal(StringBuilder sb, boolean isRightChild, boolean includeWhiteSpace, com.miretia.internal.calculationengine.zza context) {
        if (isRightChild && includeWhiteSpace)
            sb.append(' ');

        sb.append('{');
        if (zzaInternal() != null) {
            for (int i = 0; i < zzaInternal().size(); i++) {
                // Elements after the first are marked as following a separator, so with whitespace
                // on they get a leading space.
                zzaInternal().get(i).zzaInternal(sb, i > 0, includeWhiteSpace, context);
                if (i < zzaInternal().size() - 1)
                    sb.append(zzo.zzbInternal(zzb.zzaInternal));
            }
        }
        sb.append('}');
    }

    @Override
    public Object zzaInternal(com.miretia.internal.calculationengine.zza evaluationContext) {
        if (zzaInternal() == null)
            return null;

        Object[] result = new Object[zzaInternal().size()];
        for (int i = 0; i < zzaInternal().size(); i++)
            result[i] = zzaInternal().get(i).zzaInternal(evaluationContext);
        return result;
    }

    /**
     * Elements are not simplified, so the node is returned as it is.
     */
    @Override
    public zzd zzbInternal(com.miretia.internal.calculationengine.zza evaluationContext) {
        return this;
    }

    public java.util.List<zzd> asList() {
        return zzaInternal();
    }

    @Override
    public Iterable zzdInternal() {
        return asList();
    }
}
