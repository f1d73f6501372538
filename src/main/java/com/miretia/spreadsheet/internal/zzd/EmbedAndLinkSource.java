/*
 * Gives an object its content from two places: an embedded zzj set at construction and a file at a
 * local path. The file is read on the first getLoaded call, or setLoaded can supply a result
 * before that. load prefers that result over the embedded copy.
 */
package com.miretia.spreadsheet.internal.zzd;

import com.miretia.internal.core.zzb.zzj;
import com.miretia.internal.core.zzb.zzl;
import com.miretia.spreadsheet.ExcelObjectSourceType;

import java.io.FileInputStream;
import java.io.InputStream;

public class EmbedAndLinkSource extends zzd
{
    private final zzj embedded;
    private final String path;
    private boolean loadAttempted;
    private zzj loaded;

    public EmbedAndLinkSource(zzj embedded, String localPath)
    {
        assert embedded != null;
        assert localPath != null;
        this.embedded = embedded;
        this.path = localPath;
    }

    public ExcelObjectSourceType zzaInternal()
    {
        return ExcelObjectSourceType.EMBED_AND_LINK;
    }

    public zzj zzbInternal()
    {
        return this.embedded;
    }

    public String zzcInternal()
    {
        return this.path;
    }

    public zzj getLoaded()
    {
        if (!this.loadAttempted)
        {
            // The flag is set before the read, so a failed read is not retried and later calls
            // return the cached null.
            this.loadAttempted = true;
            try
            {
                try (InputStream stream = new FileInputStream(this.path))
                {
                    this.loaded = new zzj(zzl.zzbInternal(stream));
                }
            }
            catch (Throwable throwable)
            {
                assert false : throwable.getMessage();
            }
        }
        return loaded;
    }

    public void setLoaded(zzj loaded)
    {
        if (loaded != null)
        {
            // A value must be supplied before any read is tried. With assertions off, a later call
            // still overwrites the cached value.
            assert !this.loadAttempted;
            this.loadAttempted = true;
            this.loaded = loaded;
        }
    }

    // Prefers the linked file's content and falls back to the embedded data.
    protected zzj load()
    {
        // getLoaded runs twice here, but the flag limits the file to one read.
        return this.getLoaded() != null ? this.getLoaded() : this.embedded;
    }
}
