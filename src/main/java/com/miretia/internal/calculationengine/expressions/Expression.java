package com.miretia.internal.calculationengine.expressions;

import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.calculationengine.zzd;

/**
 * Base of all formula tree nodes: printing, evaluation, simplification and comparison.
 */
public abstract class Expression {
    /**
     * Gets a value containing expression data type.
     *
     * @return Expression type.
     */
    public abstract ExpressionType getExpressionType();

    public abstract void appendTo(StringBuilder sb, boolean isRightChild, boolean includeWhiteSpace, zza evaluationContext);

    public abstract Object evaluate(zza evaluationContext);

    public abstract Expression simplify(zza evaluationContext);

    @Override
    public final String toString() {
        return toString(true);
    }

    public String toString(boolean includeWhiteSpace) {
        return toString(includeWhiteSpace, null);
    }

    public String toString(boolean includeWhiteSpace, zza evaluationContext) {
        StringBuilder sb = new StringBuilder();
        appendTo(sb, false, includeWhiteSpace, evaluationContext);
        return sb.toString();
    }

    /**
     * Returns negative, zero or positive like Comparable; iterable and array results are first
     * reduced to a single value through the conversion helper.
     */
    public final int compareTo(Expression second, zza context) {
        Object toCompare = evaluate(context);
        if (toCompare instanceof java.lang.Iterable)
            toCompare = zzd.zzaInternal((java.lang.Iterable)toCompare);
        if (toCompare instanceof java.lang.Object[])
            toCompare = zzd.zzaInternal((java.lang.Object[])toCompare);

        java.lang.Comparable firstVal = toCompare instanceof java.lang.Comparable ? (java.lang.Comparable)toCompare : null;

        toCompare = second.evaluate(context);
        if (toCompare instanceof java.lang.Iterable)
            toCompare = zzd.zzaInternal((java.lang.Iterable)toCompare);
        if (toCompare instanceof java.lang.Object[])
            toCompare = zzd.zzaInternal((java.lang.Object[])toCompare);

        java.lang.Comparable secondVal = toCompare instanceof java.lang.Comparable ? (java.lang.Comparable)toCompare : null;

        // Two non-comparable values, for example two nulls, are treated as equal.
        if ((firstVal == null) && (secondVal == null))
            return 0;

        // Here firstVal is null, so the conversion is given null with the other side's type; if
        // that yields nothing comparable the left side sorts after the right.
        if (firstVal == null) {
            toCompare = zzd.zzaInternal(firstVal, secondVal.getClass(), context);
            firstVal = toCompare instanceof java.lang.Comparable ? (java.lang.Comparable)toCompare : null;
            if (firstVal == null)
                return 1;
        }
        else if (secondVal == null) {
            toCompare = zzd.zzaInternal(secondVal, firstVal.getClass(), context);
            secondVal = toCompare instanceof java.lang.Comparable ? (java.lang.Comparable)toCompare : null;
            if (secondVal == null)
                return -1;
        }

        Class firstType = firstVal.getClass();
        // Mixed types are resolved by converting the right value to the left value's type, so the
        // left operand decides the comparison type.
        if (firstType != secondVal.getClass()) {
            toCompare = zzd.zzaInternal(secondVal, firstType, context);
            secondVal = toCompare instanceof java.lang.Comparable ? (java.lang.Comparable)toCompare : null;
        }

        // Strings compare without regard to case, so "abc" equals "ABC".
        if (firstVal instanceof java.lang.String && secondVal instanceof java.lang.String)
            return ((java.lang.String)firstVal).compareToIgnoreCase((java.lang.String)secondVal);
        else
            return firstVal.compareTo(secondVal);
    }

    public boolean evaluateBoolean(zza context) {
        return zzd.zzaInternal(evaluate(context), context);
    }

    public double evaluateDouble(zza context) {
        return zzd.zzbInternal(evaluate(context), context);
    }

    public java.time.LocalDateTime evaluateDateTime(zza context) {
        return zzd.zzcInternal(evaluate(context), context);
    }

    public java.lang.String evaluateString(zza context) {
        return zzd.zzeInternal(evaluate(context), context);
    }

    public abstract java.lang.Iterable<Expression> getChildren();
}
