package com.miretia.spreadsheet.internal;

import com.miretia.internal.zza.zzan;
import com.miretia.internal.zza.zzao;
import com.miretia.spreadsheet.internal.openxml.zzbi;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Package writer that stores parts as entries of a zip stream. The content types part is written
 * last, when the package is closed, so it lists every part written before.
 */
public final class zzbb extends zzam
{
    private zzan zipWriter;

    public zzbb(OutputStream output)
    {
        super(new zzbi());

        this.zipWriter = new zzao(output);
    }

    @Override
    protected OutputStream zzaInternal(String partName, String contentType) throws IOException
    {
        // The content type is recorded under the part name, for the content types part.
        zzbInternal.put(partName, contentType);
        return openEntry(partName);
    }

    private OutputStream openEntry(String partName)
    {
        // Zip entry names carry no leading '/'.
        String entryName = partName.startsWith("/") ? partName.substring(1) : partName;
        return this.zipWriter.zzaInternal(entryName, true).zzbInternal();
    }

    @Override
    protected void zzaInternal() throws IOException
    {
        // Closing twice writes the content types part only once.
        if (this.zipWriter != null)
        {
            zzaInternal(zzaInternal, openEntry(zzaInternal.zzaInternal()));

            this.zipWriter.close();
            this.zipWriter = null;
        }
    }
}
