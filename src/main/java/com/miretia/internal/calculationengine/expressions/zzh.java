/*
 * A unary operator node puts negation and plus before the operand and percentage after it.
 * Evaluation converts the operand to double before applying the operation. Simplification folds
 * the node into a literal when the operand simplifies to one.
 */
package com.miretia.internal.calculationengine.expressions;

import java.util.Arrays;

public final class zzh extends zzd
{
    private UnaryOperation operation = UnaryOperation.values()[0];

    public UnaryOperation getOperation()
    {
        return operation;
    }

    private void setOperation(UnaryOperation value)
    {
        operation = value;
    }

    private zzd operand;

    public zzd getOperand()
    {
        return operand;
    }

    private void setOperand(zzd value)
    {
        operand = value;
    }

    public zzh(UnaryOperation operation, zzd operand)
    {
        setOperation(operation);
        setOperand(operand);
    }

    public ExpressionType zzbInternal()
    {
        return ExpressionType.UNARY;
    }

    public void zzaInternal(StringBuilder builder, boolean startsWithOperator, boolean keepCellNameCase, com.miretia.internal.calculationengine.zza referenceSourceSheet)
    {
        // Only this leading space depends on the caller. The operand is written without one, so -5
        // prints as "-5" even with whitespace on.
        if (startsWithOperator && keepCellNameCase) builder.append(' ');

        switch (getOperation())
        {
            case NEGATIVE:
                builder.append('-');
                break;
            case POSITIVE:
                builder.append('+');
                break;
        }

        getOperand().zzaInternal(builder, false, keepCellNameCase, referenceSourceSheet);

        // PERCENTAGE writes no prefix and instead appends "%" after the operand.
        if (getOperation() == UnaryOperation.PERCENTAGE)
            builder.append('%');
    }

    public Object zzaInternal(com.miretia.internal.calculationengine.zza data)
    {
        switch (getOperation())
        {
            case NEGATIVE:
                return - getOperand().zzdInternal(data);
            case POSITIVE:
                return getOperand().zzdInternal(data);
            case PERCENTAGE:
                // Percentage divides by 100; for example, 50% evaluates to 0.5.
                return getOperand().zzdInternal(data) / 100.0;
        }
        // Reached only when the operation matches none of the cases above.
        throw new IllegalStateException();
    }

    public zzd zzbInternal(com.miretia.internal.calculationengine.zza data)
    {
        zzd operandResult = getOperand().zzbInternal(data);
        // Folding evaluates this node itself, so negating a literal 2 yields the literal -2.0. A
        // non-literal operand is rewrapped with the same operation.
        return operandResult.zzbInternal() == ExpressionType.LITERAL ? new zzg(zzaInternal(data)) : new zzh(getOperation(), operandResult);
    }

    public Iterable<zzd> zzdInternal() { return Arrays.asList(getOperand()); }
}
