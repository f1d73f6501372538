package com.miretia.spreadsheet.internal;

import com.miretia.internal.openxml.io.packaging.zzc;
import com.miretia.internal.openxml.io.packaging.zze;
import com.miretia.internal.zza.zzaf;
import com.miretia.internal.zza.zzah;
import com.miretia.internal.zza.zzai;
import com.miretia.spreadsheet.internal.openxml.zzbi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

/**
 * Package reader that reads parts from a zip stream. Part names are '/'-rooted, and the content
 * types of the parts are read through the content types part when the package is opened.
 */
public final class zzba extends zzal
{
    /**
     * Set to null once closed, so zzbInternal() closes the zip only once.
     */
    private zzah zipReader;

    public zzba(InputStream stream) throws IOException
    {
        super(new zzbi());

        this.zipReader = new zzai(stream);

        // Lists the parts and reads their content types, as the directory reader does.
        zzcInternal();
    }

    @Override
    protected void zzaInternal()
    {
        for (zzaf entry : this.zipReader.zzaInternal())
        {
            String partName = zzaw.zzbInternal(entry.zzaInternal(), "/");
            // The content types part describes the package and is not a part of it.
            if (!com.miretia.internal.core.zzaw.zzaInternal(zzaInternal.zzaInternal(), partName))
                zzbInternal.put(partName, null);
        }
    }

    @Override
    public Optional<InputStream> zzaInternal(String partUri)
    {
        // Zip entry names carry no leading '/'.
        zzaf entry = this.zipReader.zzaInternal(partUri.startsWith("/") ? partUri.substring(1) : partUri);
        // A name with no zip entry gives an empty result instead of failing.
        if (entry == null)
            return Optional.empty();

        // An entry keeps one stream for all reads, and a part may be read more than once (its
        // relationships are), so every read starts again at the beginning of the entry.
        InputStream stream = entry.zzdInternal();
        // A stream of any other type is returned at whatever position the previous read left it.
        if (stream instanceof com.miretia.internal.core.zzb.zza)
            ((com.miretia.internal.core.zzb.zza) stream).zzaInternal(0L);
        else if (stream instanceof java.io.ByteArrayInputStream)
            ((java.io.ByteArrayInputStream) stream).reset();

        return Optional.of(stream);
    }

    @Override
    protected void zzbInternal() throws IOException
    {
        if (this.zipReader != null)
        {
            this.zipReader.close();
            this.zipReader = null;
        }
    }

    @Override
    public zze zzbInternal(String partUri) throws IOException
    {
        // The URI is normalized first so it matches the map keys.
        partUri = zzc.zzaInternal(partUri);

        // The key check runs on the normalized name, so an unnormalized name still finds its part.
        if (zzbInternal.containsKey(partUri))
            try (InputStream inputStream = zzcInternal(partUri))
            {
                // The part stream is closed as soon as its content has been parsed.
                return zze.zzaInternal(inputStream);
            }

        // An unknown part gives an empty result instead of failing.
        return new zze();
    }
}
