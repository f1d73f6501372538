/*
 * Supplies object content only from the embedded zzj given at construction. It reports the EMBED
 * type and no path, and load returns that same zzj on every call.
 */
package com.miretia.spreadsheet.internal.zzd;

import com.miretia.internal.core.zzb.zzj;
import com.miretia.spreadsheet.ExcelObjectSourceType;

public class EmbedSource extends zzd
{
    private final zzj embedded;

    public EmbedSource(zzj embedded)
    {
        assert embedded != null;
        this.embedded = embedded;
    }

    public ExcelObjectSourceType zzaInternal()
    {
        return ExcelObjectSourceType.EMBED;
    }


    public zzj zzbInternal()
    {
        return this.embedded;
    }

    public String zzcInternal()
    {
        return null;
    }

    protected zzj load()
    {
        return this.embedded;
    }
}
