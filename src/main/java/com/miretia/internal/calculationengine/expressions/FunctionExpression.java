package com.miretia.internal.calculationengine.expressions;

import com.miretia.internal.calculationengine.FunctionInfo;
import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.calculationengine.zzb;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzo;

/**
 * Call of a named function; may print with the _xlfn. prefix.
 */
public class FunctionExpression extends Expression {
    public static final String PREFIX = "_xlfn.";

    private static final Iterable<Expression> EMPTY_CHILDREN = zzn.zzaInternal();

    private FunctionInfo info;

    public final FunctionInfo getInfo() {
        return this.info;
    }

    private void setInfo(FunctionInfo value) {
        this.info = value;
    }

    private zzs<Expression> parameters;

    public final zzs<Expression> getParameters() {
        return this.parameters;
    }

    private void setParameters(zzs<Expression> value) {
        this.parameters = value;
    }

    private boolean prefixed;

    public boolean isPrefixed() {
        return this.prefixed;
    }

    private void setPrefixed(boolean value) {
        this.prefixed = value;
    }

    public FunctionExpression(FunctionInfo info, java.util.List<Expression> parameters) {
        this(info, parameters, false);
    }

    public FunctionExpression(FunctionInfo info, java.util.List<Expression> parameters, boolean isPrefixed) {
        if (info == null)
            throw new java.lang.IllegalArgumentException("info");
        setInfo(info);

        // Validation runs on the incoming list before it is copied, so a bad count throws before
        // any state beyond info is set.
        getInfo().validateParameters(parameters);

        // A null list leaves parameters null, meaning the call prints without parentheses.
        if (parameters != null)
            setParameters(new zzs<Expression>(parameters));

        setPrefixed(isPrefixed);
    }

    @Override
    public final ExpressionType getExpressionType() {
        return ExpressionType.FUNCTION;
    }

    @Override
    public void appendTo(StringBuilder sb, boolean isRightChild, boolean includeWhiteSpace, zza context) {
        if (isRightChild && includeWhiteSpace)
            sb.append(' ');

        if (isPrefixed())
            sb.append(PREFIX);

        sb.append(getInfo().getName());

        if (getParameters() != null) {
            sb.append('(');

            for (int i = 0; i < getParameters().size(); i++) {
                // Parameters after the first get a leading space when whitespace is on, like array
                // items.
                getParameters().get(i).appendTo(sb, i > 0, includeWhiteSpace, context);
                if (i < getParameters().size() - 1)
                    sb.append(zzo.zzbInternal(zzb.zzaInternal));
            }

            sb.append(')');
        }
    }

    @Override
    public Object evaluate(zza evaluationContext) {
        // Parameters go to the body unevaluated; the body is responsible for evaluating them.
        return getInfo().getBody().invoke(getParameters(), evaluationContext);
    }

    @Override
    public Expression simplify(zza evaluationContext) {
        // A function without a parameter list is never folded into a literal.
        boolean parametersAreConstant = false;

        Expression[] parameters = null;
        if (getParameters() != null) {
            // Becomes constant only if every simplified parameter is a literal; an empty list
            // counts as constant and is folded.
            parametersAreConstant = true;
            parameters = new Expression[getParameters().size()];

            for (int i = 0; i < getParameters().size(); i++) {
                Expression simplifiedParameter = getParameters().get(i).simplify(evaluationContext);

                if (simplifiedParameter.getExpressionType() != ExpressionType.LITERAL)
                    parametersAreConstant = false;

                parameters[i] = simplifiedParameter;
            }
        }

        // The rebuilt expression drops the prefix flag and always has a parameter list, even when
        // the original had none.
        return parametersAreConstant
                ? new zzg(evaluate(evaluationContext))
                : new FunctionExpression(getInfo(), zzn.zzaInternal(parameters));
    }

    @Override
    public Iterable<Expression> getChildren() {
        zzs<Expression> parameters = getParameters();
        // A null parameter list yields a shared empty iterable so callers need not check for null.
        return parameters != null ? parameters : EMPTY_CHILDREN;
    }
}
