package com.miretia.internal.calculationengine;

import com.miretia.internal.core.zze;

import java.time.LocalDateTime;

/**
 * Identifies an expression context.
 */
public class zza
{
    /**
     * Never null once constructed; the converters reach the locale and the fallback conversion
     * through this parser.
     */
    private zzb parser;

    /**
     * Gets the parser.
     *
     * @return The parser.
     */
    public final zzb zzaInternal()
    {
        // Never null, because the constructor rejects a null parser.
        return this.parser;
    }
    private void setParser(zzb value)
    {
        this.parser = value;
    }

    /**
     * Initializes a new instance of the {@link ExpressionContext} class with the specified property values.
     *
     * @param parser A parser.
     */
    @SuppressWarnings("ThrowableResultIgnored")
    public zza(zzb parser)
    {
        // A context always needs a parser, because every conversion in ValueConverter goes through
        // it.
        if (parser == null)
        {
            // The message is the parameter name.
            throw new IllegalArgumentException("parser");
        }

        this.setParser(parser);
    }

    /**
     * Converts the specified date time value to a real number.
     *
     * @param value A date time value.
     * @return A real number representing the specified date time value.
     */
    public double zzaInternal(LocalDateTime value)
    {
        // Both conversions are done by the core helper, so a value converted one way and back
        // depends only on that helper.
        return zze.zzaInternal(value);
    }

    /**
     * Converts the specified real number value to a date time.
     *
     * @param value A real number that has to be converted to a date time.
     * @return A date time value.
     */
    public LocalDateTime zzaInternal(double value)
    {
        return zze.zzaInternal(value);
    }
}
