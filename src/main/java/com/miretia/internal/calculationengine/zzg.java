/*
 * Describes a named function: its name, its allowed parameter count range, the zzf callback that
 * computes it and a volatility flag. The constructor checks the name and range once, and
 * validateParameters later checks each call's parameter list against that range.
 */
package com.miretia.internal.calculationengine;

import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.internal.core.zzaw;

public final class zzg {
    private String name;

    public String zzaInternal() {
        return this.name;
    }

    private void setName(String value) {
        this.name = value;
    }

    private int parametersMin;

    public int getParametersMin() {
        return this.parametersMin;
    }

    private void setParametersMin(int value) {
        this.parametersMin = value;
    }

    private int parametersMax;

    public int getParametersMax() {
        return this.parametersMax;
    }

    private void setParametersMax(int value) {
        this.parametersMax = value;
    }

    private zzf body;

    public zzf getBody() {
        return this.body;
    }

    private void setBody(zzf value) {
        this.body = value;
    }

    private boolean volatileFlag;

    public boolean zzeInternal() {
        return this.volatileFlag;
    }

    private void setVolatile(boolean value) {
        this.volatileFlag = value;
    }

    /**
     * Rejects a name flagged by zzaw.zzaInternal, a negative minimum and a maximum below the
     * minimum; body is stored unchecked. A volatility request is dropped unless both bounds are 0,
     * so ("f", 0, 1, body, true) is not volatile.
     */
    public zzg(String name, int parametersMin, int parametersMax, zzf body, boolean isVolatile) {
        if (zzaw.zzaInternal(name))
            throw new java.lang.IllegalArgumentException("name cannot be null or empty.");

        if (parametersMin < 0)
            throw new java.lang.IllegalArgumentException("parametersMin must be a positive number.");

        if (parametersMax < parametersMin)
            throw new java.lang.IllegalArgumentException("parametersMax must be equal or greater than min parameters count.");

        setName(name);
        setParametersMin(parametersMin);
        setParametersMax(parametersMax);
        setBody(body);
        // Only functions without parameters can be volatile.
        setVolatile(parametersMin == 0 && parametersMax == 0 ? isVolatile : false);
    }

    public void validateParameters(java.util.Collection<zzd> parameters) {
        // A 0-to-0 range accepts any list, even null or non-empty; otherwise 4 parameters against
        // a range of 1 to 3 throws IllegalArgumentException.
        if (getParametersMin() == 0 && getParametersMax() == 0)
            return;

        if (parameters == null)
            throw new java.lang.NullPointerException("parameters");

        if (parameters.size() < getParametersMin() || parameters.size() > getParametersMax())
            throw new java.lang.IllegalArgumentException("Parameters count is not within required range.");
    }
}
