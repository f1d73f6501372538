package com.miretia.spreadsheet.internal.numberformatparser.zza;

/**
 * Stateless singleton whose output matches GeneralFormat, through the same single-argument call.
 */
public final class PlainFormat implements zzc
{
    public static final PlainFormat INSTANCE = new PlainFormat();

    private PlainFormat()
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
        // Ignores any format and uses the default conversion.
        return com.miretia.spreadsheet.internal.numberformatparser.zzg.zzaInternal(value);
    }
}
