/*
 * Reads a UTF-8 XML stream for the OpenDocument code: the constructor opens an XMLStreamReader
 * through zzf and wraps it in a zzj, and every other method delegates to one of the two.
 * zzaInternal() exposes that same XMLStreamReader and zzcInternal(String) reads attributes from
 * it, while stepping, event types, names and text go through zzj. close() closes only the zzj.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.zzaw;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public final class zza implements AutoCloseable
{
    private final XMLStreamReader streamReader;
    private final com.miretia.internal.xml.zzj reader;

    public zza(InputStream stream)
    {
        streamReader = com.miretia.internal.xml.zzf.zzaInternal(stream, StandardCharsets.UTF_8);
        reader = new com.miretia.internal.xml.zzj(streamReader);
    }

    public XMLStreamReader zzaInternal()
    {
        return streamReader;
    }

    /**
     * Moves to the next start element; returns false when the end of the named element is reached first.
     */
    public boolean zzaInternal(String name)
    {
        // Checked before any zzgInternal call, so a caller already sitting on the named end
        // element gets false without the reader being stepped.
        if (zzbInternal(name))
            return false;

        while (reader.zzgInternal())
        {
            if (zzbInternal(name))
                return false;

            if (zzdInternal() == XMLStreamConstants.START_ELEMENT)
                return true;
        }

        return false;
    }

    public Object zzaInternal(Class clazz)
    {
        // Calls zzgInternal once, then converts the text from zzmInternal() to clazz through zzc
        // with Locale.ROOT.
        reader.zzgInternal();
        return com.miretia.internal.core.zzc.zzaInternal(reader.zzmInternal(), clazz, Locale.ROOT);
    }

    public boolean zzbInternal(String name)
    {
        // True only for an END_ELEMENT event whose name matches per zzaw.zzaInternal; any other
        // event, start elements included, gives false.
        return reader.zzcInternal() == XMLStreamConstants.END_ELEMENT && zzaw.zzaInternal(name, reader.zznInternal());
    }

    public String zzcInternal(String attribute)
    {
        return com.miretia.spreadsheet.internal.zzaw.zzaInternal(streamReader, attribute);
    }

    public String zzbInternal()
    {
        return reader.zznInternal();
    }

    public String zzdInternal(String localName)
    {
        return reader.getAttributeValueByName(localName);
    }

    public boolean zzcInternal()
    {
        return reader.zzgInternal();
    }

    public int zzdInternal()
    {
        return reader.zzcInternal();
    }

    public String zzeInternal()
    {
        return reader.zzmInternal();
    }

    public void zzfInternal()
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
