package com.miretia.spreadsheet.internal.numberformatparser.zza;

import java.util.Locale;

/**
 * Formats values with a fixed format string and a locale chosen once at construction.
 */
public final class zza implements zzc
{
    /**
     * Set only by the constructor through the private setters, so the format and locale stay fixed
     * for the life of the instance.
     */
    private String format;

    public String getFormat()
    {
        return format;
    }

    private void setFormat(String value)
    {
        format = value;
    }

    private Locale locale;

    public Locale getLocale()
    {
        return locale;
    }

    private void setLocale(Locale value)
    {
        locale = value;
    }

    /**
     * Creates new instance of the class.
     *
     * @param format Format string that specifies the output of the ValueFormatter object.
     * @param locale The locale used to format string.
     */
    public zza(String format, Locale locale)
    {
        setFormat(format);
        // A null locale is replaced by the JVM default at construction, so getLocale never returns
        // null.
        setLocale(locale != null ? locale : Locale.getDefault());
    }

    @Override
    public String zzaInternal(Object value)
    {
        // Every value goes to the shared static formatter with the stored format and the locale,
        // which is never null.
        return com.miretia.spreadsheet.internal.numberformatparser.zzg.zzaInternal(value, getFormat(), getLocale());
    }
}
