/*
 * Ends one open element on the shared writer when closed; close one per start method, in the
 * reverse order of opening.
 */
package com.miretia.internal.xml.zza;

import com.miretia.internal.xml.XmlException;

import java.io.Closeable;

import javax.xml.stream.XMLStreamException;

public final class zzm implements Closeable
{
	private zzl xmlWriter;

	public zzm(zzl w)
	{
		xmlWriter = w;
	}

	@Override
	public void close()
	{
		try
		{
			xmlWriter.writer.writeEndElement();
		}
		catch (XMLStreamException e)
		{
			throw new XmlException(e);
		}
	}
}
