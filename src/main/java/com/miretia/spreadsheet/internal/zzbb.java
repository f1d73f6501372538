package com.miretia.spreadsheet.internal;

import com.miretia.internal.zza.KnownParts;
import com.miretia.internal.zza.OutputEntry;
import com.miretia.internal.zza.PackageWriter;
import com.miretia.internal.zza.zzaa;
import com.miretia.internal.zza.zzan;
import com.miretia.internal.zza.zzao;
import com.miretia.internal.zza.zzk;
import com.miretia.spreadsheet.internal.openxml.zzbi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Package writer that stores parts as entries of a zip stream. The content types part is written
 * last, when the package is closed, so it lists every part written before.
 */
public final class zzbb extends zzam
{
    /**
     * Set to null once closed, so a second close writes nothing more.
     */
    private zzan zipWriter;

    /**
     * Parts that are copied as they were read, together with their own relationships; created on
     * first use.
     */
    private PackageWriter preservedParts;

    public zzbb(OutputStream output)
    {
        super(new zzbi());

        this.zipWriter = new zzao(output);
    }

    /**
     * The package for parts that carry their own relationships. Its parts and their relationship
     * parts become entries of this zip, and its parts are listed in this package's content types.
     */
    public zzaa zzbInternal()
    {
        if (this.preservedParts == null)
            this.preservedParts = new PackageWriter(new PreservedPartArchive(), "");

        return this.preservedParts;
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
        // Every part entry is requested with compression required.
        return this.zipWriter.zzaInternal(entryName, true).zzbInternal();
    }

    @Override
    protected void zzaInternal() throws IOException
    {
        // Closing twice writes the content types part only once.
        if (this.zipWriter != null)
        {
            if (this.preservedParts != null)
            {
                // The preserved parts get their content types here; closing their package writes
                // their relationship parts into this zip.
                for (zzk part : (Iterable<zzk>) this.preservedParts.zzhInternal())
                    zzbInternal.put(part.zzaInternal(), part.zzgInternal());

                // This has to happen while the zip is still open, because closing writes the
                // relationship parts into it. The archive's own close does nothing, so the zip
                // stays open.
                this.preservedParts.close();
                this.preservedParts = null;
            }

            // Written after every other entry, including the preserved parts' relationship parts,
            // so that it lists them all.
            zzaInternal(zzaInternal, openEntry(zzaInternal.zzaInternal()));

            this.zipWriter.close();
            this.zipWriter = null;
        }
    }

    /**
     * Gives the preserved parts' package entries of this zip. The content types part that package
     * writes on close is dropped, because this package writes one for all parts, and closing it
     * leaves the zip open.
     */
    private final class PreservedPartArchive implements zzan
    {
        @Override
        public OutputEntry zzaInternal(String name, boolean compressionRequired)
        {
            // Every name except the content types part goes straight to the outer zip, with the
            // caller's compression flag.
            if (!name.equals(KnownParts.CONTENT_TYPES.zzeInternal()))
                return zipWriter.zzaInternal(name, compressionRequired);

            // Whatever is written here is never read.
            ByteArrayOutputStream discarded = new ByteArrayOutputStream();
            return new OutputEntry()
            {
                @Override
                public String getName()
                {
                    return name;
                }

                @Override
                public OutputStream zzbInternal()
                {
                    return discarded;
                }
            };
        }

        @Override
        public void close()
        {
        }
    }
}
