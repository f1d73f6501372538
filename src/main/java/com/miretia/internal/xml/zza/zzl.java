/*
 * Writes XML through a StAX writer with namespace repairing on, wrapping checked stream errors in
 * XmlException. Each start method returns a zzm whose close writes the matching end tag, so
 * elements nest through try-with-resources. The value and attribute writers skip null values and
 * turn values into text with Values.write. The declaration is written as an xml processing
 * instruction built from its parts.
 */
package com.miretia.internal.xml.zza;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.xml.XmlException;

import java.io.Closeable;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public final class zzl implements Closeable
{
	/**
	 * Public so that zzm can write end tags on the same writer.
	 */
	public XMLStreamWriter writer;

	public static zzl wrap(XMLStreamWriter w)
	{
		return new zzl(w);
	}

	private static XMLStreamWriter createWriter(OutputStream output)
	{
		return createWriter(output, StandardCharsets.UTF_8);
	}

	private static XMLStreamWriter createWriter(OutputStream output, Charset enc)
	{
		XMLOutputFactory fac = XMLOutputFactory.newInstance();
		// Repairing mode lets the writer add namespace declarations for prefixes and URIs used
		// without one.
		fac.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, true);

		try
		{
			return fac.createXMLStreamWriter(output, enc.name());
		}
		catch (XMLStreamException e)
		{
			throw new XmlException(e);
		}
	}

	public static zzl zzaInternal(OutputStream output)
	{
		return create(output, StandardCharsets.UTF_8);
	}

	public static zzl create(OutputStream output, Charset encoding)
	{
		return new zzl(createWriter(output, encoding));
	}

	private zzl(XMLStreamWriter w)
	{
		writer = w;
	}

	public void zzaInternal(String version, String encoding, Optional<Boolean> standalone)
	{
		StringBuilder data = new StringBuilder();

		if (!zzaw.zzaInternal(version))
		{
			// Each part ends with a space that is trimmed afterwards, so version "1.0", encoding
			// "UTF-8" and standalone true give version="1.0" encoding="UTF-8" standalone="yes"
			// when both strings are written.
			data.append("version=\"").append(version).append("\" ");
		}

		if (!zzaw.zzaInternal(encoding))
		{
			data.append("encoding=\"").append(encoding).append("\" ");
		}

		if (standalone.isPresent())
		{
			data.append("standalone=\"").append(standalone.get() ? "yes" : "no").append("\" ");
		}

		if (data.length() > 0)
		{
			// Drops the trailing space of the last part; with no parts, the data stays empty.
			data.setLength(data.length() - 1);
		}

		try
		{
			writer.writeProcessingInstruction("xml", data.toString());
		}
		catch (XMLStreamException e)
		{
			throw new XmlException(e);
		}
	}

	public zzm zzaInternal(String prefix, String localName, String ns)
	{
		try
		{
			if (prefix == null && ns == null)
			{
				writer.writeStartElement(localName);
			}
			else if (prefix == null)
			{
				// A namespace without a prefix is declared as the default namespace on this
				// element.
				writer.writeStartElement(localName);
				writer.writeAttribute("xmlns", ns);
			}
			else
			{
				writer.writeStartElement(prefix, localName, ns);
			}
		}
		catch (XMLStreamException e)
		{
			throw new XmlException(e);
		}

		// The caller must close the returned zzm to end the element.
		return new zzm(this);
	}

	public zzm zzaInternal(String localName, String ns)
	{
		return zzaInternal(null, localName, ns);
	}

	public zzm zzaInternal(String name)
	{
		return zzaInternal(name, null);
	}

	public zzm startElement(QualifiedName name)
	{
		return zzaInternal(name.prefix(), name.zzdInternal(), name.zzcInternal());
	}

	public <T> void writeElement(String prefix, String localName, String ns, T value)
	{
		// A null value writes no element at all, not an empty one.
		if (value != null)
		{
			try (zzm elem = zzaInternal(prefix, localName, ns))
			{
				zzaInternal(value);
			}
		}
	}

	public <T> void zzaInternal(String localName, String ns, T value)
	{
		writeElement(null, localName, ns, value);
	}

	public <T> void writeElement(String name, T value)
	{
		zzaInternal(name, null, value);
	}

	public void emptyElement(String prefix, String localName, String ns)
	{
		// Opening and at once closing yields a start tag and an end tag through writeEndElement,
		// not a call to writeEmptyElement.
		try (zzm elem = zzaInternal(prefix, localName, ns))
		{
		}
	}

	public void emptyElement(String localName, String ns)
	{
		emptyElement(null, localName, ns);
	}

	public void emptyElement(String name)
	{
		emptyElement(name, null);
	}

	public <T> void writeAttribute(String prefix, String localName, String ns, T value)
	{
		// Null values are dropped, and writeSpace relies on this to omit xml:space when its
		// Optional is empty.
		if (value != null)
		{
			String str = Values.write(value);

			try
			{
				if (prefix == null && ns == null)
				{
					writer.writeAttribute(localName, str);
				}
				else if (prefix == null)
				{
					writer.writeAttribute(ns, localName, str);
				}
				else if (ns == null)
				{
					// With a prefix but no URI, the prefix is glued onto the local name;
					// zzcInternal relies on this for xml:lang and xmlns:prefix.
					writer.writeAttribute(prefix + ":" + localName, str);
				}
				else
				{
					writer.writeAttribute(prefix, ns, localName, str);
				}
			}
			catch (XMLStreamException e)
			{
				throw new XmlException(e);
			}
		}
	}

	public <T> void writeAttribute(String localName, String ns, T value)
	{
		writeAttribute(null, localName, ns, value);
	}

	public <T> void zzbInternal(String name, T value)
	{
		writeAttribute(null, name, null, value);
	}

	public <T> void writeAttribute(QualifiedName name, T value)
	{
		writeAttribute(name.prefix(), name.zzdInternal(), name.zzcInternal(), value);
	}

	public <T> void zzaInternal(T value)
	{
		String str = Values.write(value);

		try
		{
			writer.writeCharacters(str);
		}
		catch (XMLStreamException e)
		{
			throw new XmlException(e);
		}
	}

	public void zzcInternal(String lang)
	{
		writeAttribute("xml", "lang", null, lang);
	}

	public void writeSpace(Optional<Boolean> value)
	{
		writeAttribute(
			"xml",
			"space",
			null,
			value.isPresent() ? (value.get() ? "preserve" : "default") : null);
	}

	public void zzcInternal(String prefix, String uri)
	{
		writeAttribute("xmlns", prefix, null, uri);
	}

	public void zzdInternal(String value)
	{
		// Writes xsi:type with the XsiConstants prefix and namespace.
		writeAttribute(XsiConstants.PREFIX, XsiConstants.TYPE_NAME, XsiConstants.NAMESPACE, value);
	}

	@Override
	public void close()
	{
		try
		{
			// Under StAX, closing the writer does not close the underlying output stream.
			writer.close();
		}
		catch (XMLStreamException e)
		{
			throw new XmlException(e);
		}
	}
}
