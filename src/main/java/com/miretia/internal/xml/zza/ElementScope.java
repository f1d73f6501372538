package com.miretia.internal.xml.zza;

import com.miretia.internal.xml.XmlException;

import java.io.Closeable;

import javax.xml.stream.XMLStreamException;

/**
 * Closing ends the element opened with it; scopes must be closed in reverse order of opening.
 */
public final class ElementScope implements Closeable
{
	private XmlWriter xmlWriter;

	public ElementScope(XmlWriter w)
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
