package com.miretia.internal.calculationengine.expressions;

import com.miretia.internal.calculationengine.zza;

/**
 * Node applying an operation to two child expressions.
 */
public final class BinaryExpression extends Expression {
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

    private Expression left;

    /**
     * Gets left child.
     *
     * @return Left child.
     */
    public Expression getLeft() {
        return this.left;
    }

    private void setLeft(Expression value) {
        this.left = value;
    }

    private Expression right;

    /**
     * Gets right child.
     *
     * @return Right child.
     */
    public Expression getRight() {
        return this.right;
    }

    private void setRight(Expression value) {
        this.right = value;
    }

    /**
     * Initializes a new instance of the {@link BinaryExpression} class with type of operation to apply on left child, and left and right child.
     *
     * @param operation Type of operation to apply on left child.
     * @param left      Left child.
     * @param right     Right child.
     */
    public BinaryExpression(BinaryOperation operation, Expression left, Expression right) {
        setOperation(operation);
        setLeft(left);
        setRight(right);
    }

    @Override
    public ExpressionType getExpressionType() {
        return ExpressionType.BINARY;
    }

    @Override
    public void appendTo(StringBuilder sb, boolean isRightChild, boolean includeWhiteSpace, zza context) {
        // The left child inherits this node's isRightChild flag, so a leading space lands before
        // the whole binary expression.
        getLeft().appendTo(sb, isRightChild, includeWhiteSpace, context);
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

        // The right child is always flagged as a right child, giving "a + b" with whitespace on.
        getRight().appendTo(sb, true, includeWhiteSpace, context);
    }

    @Override
    public Object evaluate(zza evaluationContext) {
        java.lang.RuntimeException comparisonException = null;

        java.lang.Integer comparisonResult = null;
        // Only the comparison operations (codes below ADD) compute a comparison; arithmetic skips
        // it.
        if (getOperation().getValue() < BinaryOperation.ADD.getValue()) {
            try {
                comparisonResult = getLeft().compareTo(getRight(), evaluationContext);
            } catch (java.lang.RuntimeException ex) {
                comparisonException = ex;
            }
        }

        // Values that cannot be compared are treated as not equal.
        switch (getOperation()) {
            case EQUAL:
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
                return getLeft().evaluateDouble(evaluationContext) + getRight().evaluateDouble(evaluationContext);

            case SUBTRACT:
                return getLeft().evaluateDouble(evaluationContext) - getRight().evaluateDouble(evaluationContext);

            case MULTIPLY:
                return getLeft().evaluateDouble(evaluationContext) * getRight().evaluateDouble(evaluationContext);

            case DIVIDE:
                // The divisor is evaluated before the dividend, so the left child is never
                // evaluated when the divisor is zero.
                double rightDiv = getRight().evaluateDouble(evaluationContext);
                if (java.lang.Double.compare(rightDiv, 0) == 0)
                    throw new com.miretia.internal.core.DivideByZeroException();

                return getLeft().evaluateDouble(evaluationContext) / rightDiv;

            case MODULO:
                // Same order as division; a zero divisor throws before the left child is
                // evaluated.
                double rightMod = getRight().evaluateDouble(evaluationContext);
                if (java.lang.Double.compare(rightMod, 0) == 0)
                    throw new com.miretia.internal.core.DivideByZeroException();

                // Java's % keeps the sign of the dividend, so -7 % 3 gives -1.
                return getLeft().evaluateDouble(evaluationContext) % rightMod;

            case POWER:
                return java.lang.Math.pow(getLeft().evaluateDouble(evaluationContext), getRight().evaluateDouble(evaluationContext));

            case CONCAT:
                // Both sides are converted to strings, so numbers concatenate using their string
                // conversion.
                return getLeft().evaluateString(evaluationContext) + getRight().evaluateString(evaluationContext);

            default:
                throw new java.lang.IllegalStateException();
        }
    }

    @Override
    public Expression simplify(zza evaluationContext) {
        // Both children are simplified first so nested constant subtrees fold from the bottom up.
        Expression left = getLeft().simplify(evaluationContext);
        Expression right = getRight().simplify(evaluationContext);

        // Folding evaluates this original node, not the simplified children, so the result is the
        // same value computed once and wrapped as a literal.
        return left.getExpressionType() == ExpressionType.LITERAL && right.getExpressionType() == ExpressionType.LITERAL
                ? new zzg(evaluate(evaluationContext))
                : new BinaryExpression(getOperation(), left, right);
    }

    @Override
    public Iterable<Expression> getChildren() {
        return java.util.Arrays.asList(getLeft(), getRight());
    }
}
