/*
 * Base type of every expression node. Subclasses report their kind, write themselves as formula
 * text, evaluate against a context, return a simplified form and list their children. The shared
 * members build on these: they render strings, convert an evaluated result to boolean, double,
 * date-time or text, and compare two nodes by value.
 */
package com.miretia.internal.calculationengine.expressions;

import com.miretia.internal.calculationengine.zza;

public abstract class zzd {
    /**
     * Gets a value containing expression data type.
     *
     * @return Expression type.
     */
    public abstract ExpressionType zzbInternal();

    /**
     * When includeWhiteSpace is set, isRightChild asks the node to start its text with a space.
     */
    public abstract void zzaInternal(StringBuilder sb, boolean isRightChild, boolean includeWhiteSpace, zza evaluationContext);

    public abstract Object zzaInternal(zza evaluationContext);

    public abstract zzd zzbInternal(zza evaluationContext);

    @Override
    public final String toString() {
        return zzaInternal(true);
    }

    public String zzaInternal(boolean includeWhiteSpace) {
        return toString(includeWhiteSpace, null);
    }

    public String toString(boolean includeWhiteSpace, zza evaluationContext) {
        StringBuilder sb = new StringBuilder();
        // The root is written as not being a right child, so the text has no leading space.
        zzaInternal(sb, false, includeWhiteSpace, evaluationContext);
        return sb.toString();
    }

    /**
     * Both nodes are evaluated. Iterable or array results are first passed through a
     * zzd.zzaInternal overload, and any result that is not Comparable is treated as null.
     */
    public final int compareTo(zzd second, zza context) {
        Object toCompare = zzaInternal(context);
        if (toCompare instanceof java.lang.Iterable)
            toCompare = com.miretia.internal.calculationengine.zzd.zzaInternal((java.lang.Iterable)toCompare);
        if (toCompare instanceof java.lang.Object[])
            toCompare = com.miretia.internal.calculationengine.zzd.zzaInternal((java.lang.Object[])toCompare);

        java.lang.Comparable firstVal = toCompare instanceof java.lang.Comparable ? (java.lang.Comparable)toCompare : null;

        toCompare = second.zzaInternal(context);
        if (toCompare instanceof java.lang.Iterable)
            toCompare = com.miretia.internal.calculationengine.zzd.zzaInternal((java.lang.Iterable)toCompare);
        if (toCompare instanceof java.lang.Object[])
            toCompare = com.miretia.internal.calculationengine.zzd.zzaInternal((java.lang.Object[])toCompare);

        java.lang.Comparable secondVal = toCompare instanceof java.lang.Comparable ? (java.lang.Comparable)toCompare : null;

        // Two values that are both non-comparable compare as equal.
        if ((firstVal == null) && (secondVal == null))
            return 0;

        if (firstVal == null) {
            // Here firstVal is null, and the helper is asked to convert it to the other side's
            // class. If that still gives no Comparable, the first side ranks higher and the method
            // returns 1.
            toCompare = com.miretia.internal.calculationengine.zzd.zzaInternal(firstVal, secondVal.getClass(), context);
            firstVal = toCompare instanceof java.lang.Comparable ? (java.lang.Comparable)toCompare : null;
            if (firstVal == null)
                return 1;
        }
        else if (secondVal == null) {
            toCompare = com.miretia.internal.calculationengine.zzd.zzaInternal(secondVal, firstVal.getClass(), context);
            secondVal = toCompare instanceof java.lang.Comparable ? (java.lang.Comparable)toCompare : null;
            if (secondVal == null)
                return -1;
        }

        Class firstType = firstVal.getClass();
        // When the types differ, the second value is converted to the first value's class, so the
        // left operand decides the comparison type.
        if (firstType != secondVal.getClass()) {
            toCompare = com.miretia.internal.calculationengine.zzd.zzaInternal(secondVal, firstType, context);
            secondVal = toCompare instanceof java.lang.Comparable ? (java.lang.Comparable)toCompare : null;
        }

        // Text compares case-insensitively, so "abc" against "ABC" gives 0.
        if (firstVal instanceof java.lang.String && secondVal instanceof java.lang.String)
            return ((java.lang.String)firstVal).compareToIgnoreCase((java.lang.String)secondVal);
        else
            return firstVal.compareTo(secondVal);
    }

    public boolean zzcInternal(zza context) {
        return com.miretia.internal.calculationengine.zzd.zzaInternal(zzaInternal(context), context);
    }

    public double zzdInternal(zza context) {
        return com.miretia.internal.calculationengine.zzd.zzbInternal(zzaInternal(context), context);
    }

    public java.time.LocalDateTime zzeInternal(zza context) {
        return com.miretia.internal.calculationengine.zzd.zzcInternal(zzaInternal(context), context);
    }

    public java.lang.String zzfInternal(zza context) {
        return com.miretia.internal.calculationengine.zzd.zzeInternal(zzaInternal(context), context);
    }

    public abstract java.lang.Iterable<zzd> zzdInternal();
}
