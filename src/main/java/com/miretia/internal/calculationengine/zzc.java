/*
 * Immutable record of one expression token, holding its type, value and int position. The setters
 * are private and only the constructor calls them, so all three are fixed at construction and read
 * through the accessors.
 */
package com.miretia.internal.calculationengine;

public class zzc
{
    private ExpressionTokenType type = ExpressionTokenType.values()[0];

    public final ExpressionTokenType zzaInternal()
    {
        return this.type;
    }

    private void setType(ExpressionTokenType value)
    {
        this.type = value;
    }

    private Object value;

    public final Object zzbInternal()
    {
        return this.value;
    }

    private void setValue(Object value)
    {
        this.value = value;
    }

    private int position;

    public final int zzcInternal()
    {
        return this.position;
    }

    private void setPosition(int value)
    {
        this.position = value;
    }

    public zzc(ExpressionTokenType type, Object value, int position)
    {
        this.setType(type);
        this.setValue(value);
        this.setPosition(position);
    }
}
