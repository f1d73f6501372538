/*
 * A function call node holds an info object and an optional parameter list. It writes its name and
 * parenthesised parameters, optionally preceded by "_xlfn.". Evaluation hands the unevaluated
 * parameter expressions to the info's body. Simplification folds the call into a literal when
 * every parameter simplifies to a literal.
 */
package com.miretia.internal.calculationengine.expressions;

import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.calculationengine.zzb;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzo;

public class zze extends zzd {
    public static final String PREFIX = "_xlfn.";

    private static final Iterable<zzd> EMPTY_CHILDREN = zzn.zzaInternal();

    private com.miretia.internal.calculationengine.zzg info;

    public final com.miretia.internal.calculationengine.zzg zzaInternal() {
        return this.info;
    }

    private void setInfo(com.miretia.internal.calculationengine.zzg value) {
        this.info = value;
    }

    private zzs<zzd> parameters;

    public final zzs<zzd> getParameters() {
        return this.parameters;
    }

    private void setParameters(zzs<zzd> value) {
        this.parameters = value;
    }

    private boolean prefixed;

    public boolean isPrefixed() {
        return this.prefixed;
    }

    private void setPrefixed(boolean value) {
        this.prefixed = value;
    }

    public zze(com.miretia.internal.calculationengine.zzg info, java.util.List<zzd> parameters) {
        this(info, parameters, false);
    }

    public zze(com.miretia.internal.calculationengine.zzg info, java.util.List<zzd> parameters, boolean isPrefixed) {
        if (info == null)
            throw new java.lang.IllegalArgumentException("info");
        setInfo(info);

        // The parameters are checked by info's validateParameters before the list is copied and
        // stored.
        zzaInternal().validateParameters(parameters);

        // A null list, unlike an empty one, means no parentheses: the call prints as the bare name
        // instead of "NAME()".
        if (parameters != null)
            setParameters(new zzs<zzd>(parameters));

        setPrefixed(isPrefixed);
    }

    @Override
    public final ExpressionType zzbInternal() {
        return ExpressionType.FUNCTION;
    }

    @Override
    public void zzaInternal(StringBuilder sb, boolean isRightChild, boolean includeWhiteSpace, zza context) {
        if (isRightChild && includeWhiteSpace)
            sb.append(' ');

        if (isPrefixed())
            sb.append(PREFIX);

        sb.append(zzaInternal().zzaInternal());

        if (getParameters() != null) {
            sb.append('(');

            for (int i = 0; i < getParameters().size(); i++) {
                getParameters().get(i).zzaInternal(sb, i > 0, includeWhiteSpace, context);
                if (i < getParameters().size() - 1)
                    sb.append(zzo.zzbInternal(zzb.zzaInternal));
            }

            sb.append(')');
        }
    }

    @Override
    public Object zzaInternal(zza evaluationContext) {
        // Parameters are passed unevaluated, so the body decides whether and how each one is
        // evaluated. A null list is passed on as null.
        return zzaInternal().getBody().invoke(getParameters(), evaluationContext);
    }

    @Override
    public zzd zzbInternal(zza evaluationContext) {
        // A function without a parameter list is never folded into a literal.
        boolean parametersAreConstant = false;

        zzd[] parameters = null;
        if (getParameters() != null) {
            // A non-null list starts as constant, so an empty list counts as constant and a call
            // written with empty parentheses is folded into a literal.
            parametersAreConstant = true;
            parameters = new zzd[getParameters().size()];

            for (int i = 0; i < getParameters().size(); i++) {
                zzd simplifiedParameter = getParameters().get(i).zzbInternal(evaluationContext);

                if (simplifiedParameter.zzbInternal() != ExpressionType.LITERAL)
                    parametersAreConstant = false;

                parameters[i] = simplifiedParameter;
            }
        }

        // Folding evaluates the original call. Otherwise a new call is built over the simplified
        // parameters, which runs validateParameters again.
        return parametersAreConstant
                ? new zzg(zzaInternal(evaluationContext))
                : new zze(zzaInternal(), zzn.zzaInternal(parameters));
    }

    @Override
    public Iterable<zzd> zzdInternal() {
        zzs<zzd> parameters = getParameters();
        // A null parameter list yields the shared empty iterable instead of null.
        return parameters != null ? parameters : EMPTY_CHILDREN;
    }
}
