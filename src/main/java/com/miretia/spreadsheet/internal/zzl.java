/*
 * Reads a package whose parts are stored as separate files under a directory. The constructor
 * checks and normalizes the directory path, then calls zzcInternal on the base class. Part names
 * are file paths relative to that directory, written with forward slashes and a leading slash.
 * When a part was registered, its relationships are parsed from the matching file.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.internal.openxml.io.packaging.zzc;
import com.miretia.internal.openxml.io.packaging.zze;
import com.miretia.spreadsheet.SpreadsheetException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Optional;

public final class zzl extends zzal
{
    private String directoryPath;
    private boolean complete;

    public zzl(String directoryPath, zzae relationshipsReadObserver) throws IOException
    {
        super(relationshipsReadObserver);

        // An empty path also fails here, before charAt could be called with index -1.
        if (!new File(directoryPath).isDirectory())
            throw new SpreadsheetException("Directory \"" + directoryPath + "\" does not exist.");

        // For example, "C:\data\book\" becomes "C:/data/book/" and then "C:/data/book"; only one
        // trailing slash is removed.
        String directoryPathBackslashFixed = directoryPath.replace('\\', '/');
        if (directoryPathBackslashFixed.charAt(directoryPathBackslashFixed.length() - 1) == '/')
            this.directoryPath = directoryPathBackslashFixed.substring(0, directoryPathBackslashFixed.length() - 1);
        else
            this.directoryPath = directoryPathBackslashFixed;

        zzcInternal();
    }

    private String resolvePath(String partName)
    {
        return directoryPath + partName;
    }

    @Override
    protected void zzaInternal() throws IOException
    {
        ArrayList<String> partNames = new ArrayList<>();
        zzaw.zzaInternal(partNames, directoryPath);

        for (String partName : partNames)
        {
            // Cutting by the length of directoryPath works even when the listed path uses
            // backslashes, because the replace on the directory path did not change its length.
            // Entries for which the core zzaw check against zzaInternal.zzaInternal() holds are
            // skipped; the rest go into zzbInternal with a null value.
            String partNameFixed = partName.substring(directoryPath.length()).replace('\\', '/');
            if (!com.miretia.internal.core.zzaw.zzaInternal(zzaInternal.zzaInternal(), partNameFixed))
                zzbInternal.put(partNameFixed, null);
        }
    }

    @Override
    public Optional<InputStream> zzaInternal(String relativeFilePath) throws FileNotFoundException
    {
        String filePath = resolvePath(relativeFilePath);
        // A missing file yields an empty Optional; an existing file yields an open stream, which
        // the caller must close.
        if (!new File(filePath).exists())
            return Optional.empty();

        return Optional.of(new FileInputStream(filePath));
    }

    @Override
    protected void zzbInternal()
    {
        complete = true;
    }

    @Override
    public zze zzbInternal(String partUri) throws IOException
    {
        partUri = zzc.zzaInternal(partUri);

        // Only registered parts are parsed, and try-with-resources closes the stream; any other
        // name gets an empty zze.
        if (zzbInternal.containsKey(partUri))
            try (InputStream inputStream = zzcInternal(partUri))
            {
                return zze.zzaInternal(inputStream);
            }

        return new zze();
    }
}
