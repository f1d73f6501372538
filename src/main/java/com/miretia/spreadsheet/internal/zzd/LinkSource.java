/*
 * Supplies object content only from a file at a local path. The file is read on demand and the
 * result is cached. setLoaded can replace or clear that cache.
 */
package com.miretia.spreadsheet.internal.zzd;

import com.miretia.internal.core.zzb.zzj;
import com.miretia.internal.core.zzb.zzl;
import com.miretia.spreadsheet.ExcelObjectSourceType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LinkSource extends zzd
{
    private zzj loaded;

    public zzj getLoaded()
    {
        return this.loaded;
    }

    public void setLoaded(zzj loaded)
    {
        this.loaded = loaded;
    }

    private final String path;

    public LinkSource(String localPath)
    {
        assert localPath != null;
        this.path = localPath;
    }

    public ExcelObjectSourceType zzaInternal()
    {
        return ExcelObjectSourceType.LINK;
    }

    public zzj zzbInternal()
    {
        return null;
    }

    public String zzcInternal()
    {
        return this.path;
    }

    protected zzj load() throws IOException
    {
        // A read happens only while the cache is null, so after a failed read the next call tries
        // the file again.
        if (this.loaded == null)
        {
            try
            {
                try (InputStream stream = new FileInputStream(this.path))
                {
                    loaded = new zzj(zzl.zzbInternal(stream));
                }
            }
            catch (Throwable exception)
            {
                // With assertions off, the failure is swallowed and null is returned.
                assert false : exception.getMessage();
            }
        }
        return loaded;
    }
}
