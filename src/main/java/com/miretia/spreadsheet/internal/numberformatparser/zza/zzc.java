package com.miretia.spreadsheet.internal.numberformatparser.zza;

/**
 * Provides formatting services.
 */
public interface zzc
{
    /**
     * Formats the specified object.
     *
     * @param value The object to format.
     * @return A string representation of the object.
     */
    String zzaInternal(Object value);
}
