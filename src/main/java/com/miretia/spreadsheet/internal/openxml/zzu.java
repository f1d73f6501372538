package com.miretia.spreadsheet.internal.openxml;

/// Part name split into name, number and extension.
public class zzu {
    /**
     * Name without its trailing digits or its extension.
     */
    public String zzaInternal;
    /**
     * Trailing digits as a number, or 0 when there are none.
     */
    public int zzbInternal;
    /**
     * Extension cut from the end of the name, e.g. ".xml" for "sheet12.xml".
     */
    public String zzcInternal;
}
