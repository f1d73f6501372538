package com.miretia.spreadsheet.internal.numberformatparser.zza;

/**
 * Stateless singleton that formats values without any format string or locale.
 */
public final class GeneralFormat implements zzc
{
    public static final GeneralFormat INSTANCE = new GeneralFormat();

    private GeneralFormat()
    {
    }

    /**
     * Formats the specified object.
     *
     * @param value The object to be formatted.
     * @return A string representation of the object.
     */
    @Override
    public String zzaInternal(Object value)
    {
        // Delegates to the single-argument overload, the same call PlainFormat makes.
        return com.miretia.spreadsheet.internal.numberformatparser.zzg.zzaInternal(value);
    }
}
