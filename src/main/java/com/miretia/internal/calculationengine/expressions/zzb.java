/*
 * A binary operator node holds an operation and two child expressions, and prints them in infix
 * form. Comparisons are evaluated through zzd.compareTo, arithmetic through the children's double
 * conversion, and concatenation through their text conversion. Simplification folds the node into
 * a literal once both simplified children are literals.
 */
package com.miretia.internal.calculationengine.expressions;

import com.miretia.internal.calculationengine.zza;

public final class zzb extends zzd {
    private BinaryOperation operation = BinaryOperation.values()[0];

    /**
     * Gets the type of operation to apply on left child.
     *
     * @return Type of operation.
     */
    public BinaryOperation getOperation() {
        return this.operation;
    }

    private void setOperation(BinaryOperation value) {
        this.operation = value;
    }

    private zzd left;

    /**
     * Gets left child.
     *
     * @return Left child.
     */
    public zzd getLeft() {
        return this.left;
    }

    private void setLeft(zzd value) {
        this.left = value;
    }

    private zzd right;

    /**
     * Gets right child.
     *
     * @return Right child.
     */
    public zzd getRight() {
        return this.right;
    }

    private void setRight(zzd value) {
        this.right = value;
    }

    /**
     * Initializes a new instance of the {@link BinaryExpression} class with type of operation to apply on left child, and left and right child.
     *
     * @param operation Type of operation to apply on left child.
     * @param left      Left child.
     * @param right     Right child.
     */
    public zzb(BinaryOperation operation, zzd left, zzd right) {
        setOperation(operation);
        setLeft(left);
        setRight(right);
    }

    @Override
    public ExpressionType zzbInternal() {
        return ExpressionType.BINARY;
    }

    @Override
    public void zzaInternal(StringBuilder sb, boolean isRightChild, boolean includeWhiteSpace, zza context) {
        // The left operand inherits the caller's isRightChild flag, so any leading space belongs
        // to the leftmost operand. With whitespace on, 1+2 prints as "1 + 2"; without it, as
        // "1+2".
        getLeft().zzaInternal(sb, isRightChild, includeWhiteSpace, context);
        if (includeWhiteSpace)
            sb.append(' ');

        switch (getOperation()) {
            case EQUAL:
                sb.append('=');
                break;

            case NOT_EQUAL:
                sb.append("<>");
                break;

            case GREATER:
                sb.append('>');
                break;

            case GREATER_OR_EQUAL:
                sb.append(">=");
                break;

            case LESS:
                sb.append('<');
                break;

            case LESS_OR_EQUAL:
                sb.append("<=");
                break;

            case ADD:
                sb.append('+');
                break;

            case SUBTRACT:
                sb.append('-');
                break;

            case MULTIPLY:
                sb.append('*');
                break;

            case DIVIDE:
                sb.append('/');
                break;

            case MODULO:
                sb.append('%');
                break;

            case POWER:
                sb.append('^');
                break;

            case CONCAT:
                sb.append('&');
                break;
        }

        // The right operand is always marked as a right child, and that flag supplies the space
        // after the operator.
        getRight().zzaInternal(sb, true, includeWhiteSpace, context);
    }

    @Override
    public Object zzaInternal(zza evaluationContext) {
        java.lang.RuntimeException comparisonException = null;

        java.lang.Integer comparisonResult = null;
        // This depends on every comparison operation having an enum value below ADD's, so
        // reordering the enum changes which operations take this path.
        if (getOperation().getValue() < BinaryOperation.ADD.getValue()) {
            try {
                // The failure is held back here rather than thrown. EQUAL and NOT_EQUAL turn it
                // into a result, while the ordering comparisons rethrow it.
                comparisonResult = getLeft().compareTo(getRight(), evaluationContext);
            } catch (java.lang.RuntimeException ex) {
                comparisonException = ex;
            }
        }

        // Values that cannot be compared are treated as not equal.
        switch (getOperation()) {
            case EQUAL:
                // When no exception was caught, compareTo returned an int, so comparisonResult is
                // non-null here.
                return comparisonException == null && comparisonResult == 0;

            case NOT_EQUAL:
                return comparisonException != null || comparisonResult != 0;

            case GREATER:
                if (comparisonException != null)
                    throw comparisonException;
                return comparisonResult > 0;

            case GREATER_OR_EQUAL:
                if (comparisonException != null)
                    throw comparisonException;
                return comparisonResult >= 0;

            case LESS:
                if (comparisonException != null)
                    throw comparisonException;
                return comparisonResult < 0;

            case LESS_OR_EQUAL:
                if (comparisonException != null)
                    throw comparisonException;
                return comparisonResult <= 0;

            case ADD:
                // Both operands are converted through zzdInternal, so arithmetic results are
                // Double; for example, 2+3 yields 5.0.
                return getLeft().zzdInternal(evaluationContext) + getRight().zzdInternal(evaluationContext);

            case SUBTRACT:
                return getLeft().zzdInternal(evaluationContext) - getRight().zzdInternal(evaluationContext);

            case MULTIPLY:
                return getLeft().zzdInternal(evaluationContext) * getRight().zzdInternal(evaluationContext);

            case DIVIDE:
                // The divisor is evaluated and checked before the dividend, so a zero divisor
                // throws DivideByZeroException before the left side is evaluated.
                double rightDiv = getRight().zzdInternal(evaluationContext);
                if (java.lang.Double.compare(rightDiv, 0) == 0)
                    throw new com.miretia.internal.core.DivideByZeroException();

                return getLeft().zzdInternal(evaluationContext) / rightDiv;

            case MODULO:
                double rightMod = getRight().zzdInternal(evaluationContext);
                if (java.lang.Double.compare(rightMod, 0) == 0)
                    throw new com.miretia.internal.core.DivideByZeroException();

                // Java's % on doubles keeps the sign of the dividend: -7%3 yields -1.0 and 7%-3
                // yields 1.0.
                return getLeft().zzdInternal(evaluationContext) % rightMod;

            case POWER:
                // Math.pow rules apply; for example, 2^10 yields 1024.0 and 0^0 yields 1.0.
                return java.lang.Math.pow(getLeft().zzdInternal(evaluationContext), getRight().zzdInternal(evaluationContext));

            case CONCAT:
                // Each side is turned into text via zzfInternal before joining, so numbers join as
                // their string forms.
                return getLeft().zzfInternal(evaluationContext) + getRight().zzfInternal(evaluationContext);

            default:
                throw new java.lang.IllegalStateException();
        }
    }

    @Override
    public zzd zzbInternal(zza evaluationContext) {
        // Both children are simplified first, so nested constant subtrees fold from the bottom up.
        zzd left = getLeft().zzbInternal(evaluationContext);
        zzd right = getRight().zzbInternal(evaluationContext);

        // With two literal children, the original node is evaluated and wrapped, so 2*3 becomes
        // the literal 6.0. An evaluation error such as division by zero propagates out of
        // simplification. Otherwise a new node is built over the simplified children.
        return left.zzbInternal() == ExpressionType.LITERAL && right.zzbInternal() == ExpressionType.LITERAL
                ? new zzg(zzaInternal(evaluationContext))
                : new zzb(getOperation(), left, right);
    }

    @Override
    public Iterable<zzd> zzdInternal() {
        return java.util.Arrays.asList(getLeft(), getRight());
    }
}
