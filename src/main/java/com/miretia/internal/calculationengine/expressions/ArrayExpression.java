package com.miretia.internal.calculationengine.expressions;

import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.calculationengine.zzb;
import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzo;

/**
 * Array constant written as {a,b,...}; evaluates to an Object array with one slot per item.
 */
public final class ArrayExpression extends Expression {
    private zzs<Expression> items;

    public zzs<Expression> getItems() {
        return this.items;
    }

    private void setItems(zzs<Expression> value) {
        this.items = value;
    }

    /**
     * A null list leaves items null, which prints as {} and evaluates to null.
     */
    public ArrayExpression(java.util.List<Expression> items) {
        if (items != null)
            setItems(new zzs<Expression>(items));
    }

    @Override
    public ExpressionType getExpressionType() {
        return ExpressionType.ARRAY;
    }

    @Override
    public void appendTo(StringBuilder sb, boolean isRightChild, boolean includeWhiteSpace, zza context) {
        if (isRightChild && includeWhiteSpace)
            sb.append(' ');

        sb.append('{');
        if (getItems() != null) {
            for (int i = 0; i < getItems().size(); i++) {
                // Items after the first are flagged as right children so a space can precede them
                // when whitespace is requested.
                getItems().get(i).appendTo(sb, i > 0, includeWhiteSpace, context);
                if (i < getItems().size() - 1)
                    sb.append(zzo.zzbInternal(zzb.zzaInternal));
            }
        }
        sb.append('}');
    }

    @Override
    public Object evaluate(zza evaluationContext) {
        if (getItems() == null)
            return null;

        Object[] result = new Object[getItems().size()];
        for (int i = 0; i < getItems().size(); i++)
            result[i] = getItems().get(i).evaluate(evaluationContext);
        return result;
    }

    @Override
    public Expression simplify(zza evaluationContext) {
        // Arrays are never folded, even when all items are literals.
        return this;
    }

    public java.util.List<Expression> asList() {
        return getItems();
    }

    @Override
    public Iterable getChildren() {
        return asList();
    }
}
