package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.zzaw;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Wraps a UTF-8 XML stream for reading ODF parts; closing it closes the wrapped reader.
 */
public final class OpenDocumentReader implements AutoCloseable
{
    private final XMLStreamReader streamReader;
    private final com.miretia.internal.xml.zzj reader;

    public OpenDocumentReader(InputStream stream)
    {
        streamReader = com.miretia.internal.xml.zzf.zzaInternal(stream, StandardCharsets.UTF_8);
        reader = new com.miretia.internal.xml.zzj(streamReader);
    }

    public XMLStreamReader getStreamReader()
    {
        return streamReader;
    }

    /**
     * Moves to the next start element; returns false when the end of the named element is reached first.
     */
    public boolean advanceUntil(String name)
    {
        // When already positioned on the named end tag, this returns at once without consuming
        // more input.
        if (isEndElement(name))
            return false;

        while (reader.zzgInternal())
        {
            if (isEndElement(name))
                return false;

            // Stops at the first start element, at any depth, before the named end tag. Text and
            // other events are skipped.
            if (getEventType() == XMLStreamConstants.START_ELEMENT)
                return true;
        }

        // The stream ended without finding a start element or the named end tag.
        return false;
    }

    /**
     * Advances one event and converts its text with Locale.ROOT, so numbers parse the same
     * regardless of the JVM locale.
     */
    public Object readValue(Class clazz)
    {
        reader.zzgInternal();
        return com.miretia.internal.core.zzc.zzaInternal(reader.zzmInternal(), clazz, Locale.ROOT);
    }

    public boolean isEndElement(String name)
    {
        return reader.zzcInternal() == XMLStreamConstants.END_ELEMENT && zzaw.zzaInternal(name, reader.zznInternal());
    }

    public String readString(String attribute)
    {
        return com.miretia.spreadsheet.internal.zzaw.zzaInternal(streamReader, attribute);
    }

    public String getName()
    {
        return reader.zznInternal();
    }

    public String getAttribute(String localName)
    {
        return reader.zzaInternal(localName);
    }

    public boolean moveNext()
    {
        return reader.zzgInternal();
    }

    public int getEventType()
    {
        return reader.zzcInternal();
    }

    public String getText()
    {
        return reader.zzmInternal();
    }

    public void skipElement()
    {
        reader.zzoInternal();
    }

    @Override
    public void close()
    {
        if (reader != null)
            reader.close();
    }
}
