/*
 * Writes a package as separate files under an existing directory, creating subfolders as needed.
 * Each part opened for output has its content type recorded in zzbInternal before its file is
 * created. The closing zzaInternal() call opens the file named by zzaInternal.zzaInternal(),
 * passes it with zzaInternal to the base writer method, and closes the writer that comes back; the
 * complete flag makes this happen only once.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.SpreadsheetException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class zzm extends zzam
{
    private String directoryPath;
    private boolean complete;

    public zzm(String directoryPath, zzae observer)
    {
        super(observer);

        if (!new File(directoryPath).isDirectory())
            throw new SpreadsheetException("Directory \"" + directoryPath + "\" does not exist.");

        // Same normalization as the reader: backslashes become forward slashes, and one trailing
        // slash is removed.
        String directoryPathBackslashFixed = directoryPath.replace('\\', '/');
        if (directoryPathBackslashFixed.charAt(directoryPathBackslashFixed.length() - 1) == '/')
            this.directoryPath = directoryPathBackslashFixed.substring(0, directoryPathBackslashFixed.length() - 1);
        else
            this.directoryPath = directoryPathBackslashFixed;
    }

    private String resolvePath(String partName)
    {
        return directoryPath + partName;
    }

    @Override
    protected OutputStream zzaInternal(String partName, String contentType) throws IOException
    {
        // The content type stays recorded even if opening the file afterwards fails.
        zzbInternal.put(partName, contentType);
        return openOutput(partName);
    }

    private OutputStream openOutput(String partName) throws IOException
    {
        String filePath = resolvePath(partName);
        String fileFolderPath = new File(filePath).getParent();

        if (!new File(fileFolderPath).isDirectory())
            new File(fileFolderPath).mkdirs();

        // If a file already exists at this path, it is truncated and overwritten.
        return new FileOutputStream(filePath);
    }

    @Override
    protected void zzaInternal() throws IOException
    {
        // Once the flag is set, later calls do nothing.
        if (!complete)
        {
            com.miretia.internal.xml.zzl partWriter = zzaInternal(zzaInternal, openOutput(zzaInternal.zzaInternal()));
            if (partWriter != null)
                partWriter.close();

            complete = true;
        }
    }
}
