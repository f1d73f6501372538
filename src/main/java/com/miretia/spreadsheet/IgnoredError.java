package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;

import java.util.EnumSet;
import java.util.Locale;

/** Specifies the cell on which the error will be ignored. */
public final class IgnoredError
{
    /**
     * Creates a new instance of the {@link IgnoredError} class.
     *
     * @param appliesTo Specifies the address or range where the error is ignored.
     */
    IgnoredError(String appliesTo)
    {
        // Throws when zzaw.zzaInternal(appliesTo) holds, so no instance is created for such an
        // address.
        if (zzaw.zzaInternal(appliesTo))
            throw new IllegalArgumentException("Parameter appliesTo is null or empty.");

        this.appliesTo = appliesTo;
    }

    IgnoredError(IgnoredError other) {
    	this.appliesTo = other.appliesTo;
        setErrorTypes(other.getErrorTypes() == null ? null : EnumSet.copyOf(other.getErrorTypes()));
    }

    private String appliesTo;

    /** Gets the address or range where error are ignored. */
    public String getAppliesTo()
    {
        return appliesTo;
    }

    public void setAppliesTo(String value)
    {
        // The setter applies the same rule as the constructor, and the old value stays on
        // rejection.
        if (zzaw.zzaInternal(value))
            throw new IllegalArgumentException("Parameter is null or empty.");

        appliesTo = value;
    }

    private EnumSet<IgnoredErrorTypes> errorTypes = EnumSet.noneOf(IgnoredErrorTypes.class);

    /** Gets or sets the error types. */
    public EnumSet<IgnoredErrorTypes> getErrorTypes()
    {
        return errorTypes;
    }

    public void setErrorTypes(EnumSet<IgnoredErrorTypes> value)
    {
        errorTypes = value;
    }

    @Override
    public String toString()
    {
        // Locale.ROOT keeps the output independent of the default locale.
        return String.format(Locale.ROOT, "AppliesTo = %1$s, ErrorTypes = %2$s", getAppliesTo(), getErrorTypes());
    }
}
