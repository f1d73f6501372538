/*
 * Pairs a required stream with an ExcelPictureFormat and a referenced flag. The constructor
 * rejects a null stream, and the flag starts false until setReferenced changes it.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.spreadsheet.ExcelPictureFormat;

final class ImageEntry
{
    private ExcelPictureFormat format;

    public com.miretia.internal.core.zzb.zzj getStream()
    {
        return stream;
    }

    private void setStream(com.miretia.internal.core.zzb.zzj value)
    {
        stream = value;
    }

    public ExcelPictureFormat getFormat()
    {
        return format;
    }

    private void setFormat(ExcelPictureFormat value)
    {
        format = value;
    }

    com.miretia.internal.core.zzb.zzj stream;

    public ImageEntry(com.miretia.internal.core.zzb.zzj stream, ExcelPictureFormat format)
    {
        // Defaults to the first constant; the setFormat call below then replaces it with the
        // argument.
        this.format = ExcelPictureFormat.values()[0];

        // Fails before any field is set, so an entry never exists without a stream.
        if (stream == null)
        {
            throw new NullPointerException("stream");
        }

        this.setStream(stream);
        this.setFormat(format);
    }

    @SuppressWarnings({"SameParameterValue", "unused"})
	public boolean isReferenced()
    {
        return referenced;
    }

    @SuppressWarnings("SameParameterValue")
    public void setReferenced(boolean value)
    {
        referenced = value;
    }

    boolean referenced;
}
