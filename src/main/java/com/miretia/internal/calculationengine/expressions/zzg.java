/*
 * A literal holds one value and returns it unchanged on evaluation and simplification. When
 * writing formula text it quotes strings.
 */
package com.miretia.internal.calculationengine.expressions;

import com.miretia.internal.core.zzo;

import java.util.ArrayList;

public final class zzg extends zzd
{
    private Object value;

    public zzg(Object value)
    {
        this.value = value;
    }

    public ExpressionType zzbInternal()
    {
        return ExpressionType.LITERAL;
    }

    public void zzaInternal(StringBuilder builder, boolean startsWithOperator, boolean keepCellNameCase, com.miretia.internal.calculationengine.zza referenceSourceSheet)
    {
        if (startsWithOperator && keepCellNameCase) builder.append(' ');

        // A null value writes nothing, although the leading space above may already have been
        // appended.
        if (value == null) return; // skip empty values

        if (value instanceof String)
        {
            builder.append('"');
            for (char ch: ((String)value).toCharArray())
            {
                // Embedded quotes are doubled, so the text say "hi" is written as "say ""hi""".
                if (ch == '\"')
                    builder.append('\"');

                builder.append(ch);
            }
            builder.append('"');
        }
        else if (zzo.zzaInternal(value))
        {
            // Values that zzo.zzaInternal accepts are formatted with the root locale; anything
            // else falls back to toString.
            builder.append(zzo.zzaInternal(value, com.miretia.internal.calculationengine.zzb.zzaInternal));
        }
        else
        {
            builder.append(value.toString());
        }
    }

    public Object zzaInternal(com.miretia.internal.calculationengine.zza data)
    {
        return value;
    }

    public zzd zzbInternal(com.miretia.internal.calculationengine.zza data)
    {
        return this;
    }

    /**
     * A literal has no children, and each call returns a new empty list.
     */
    public Iterable<zzd> zzdInternal() { return new ArrayList<>(); }
}
