/*
 * Reads an XML stream through a StAX reader and hands the caller a node view positioned on the
 * first content event. The reader is closed once the callback returns. Views built by accept and
 * apply share the one XmlCursor they are given, so what they report depends on where that cursor
 * currently stands. Checked stream errors are rethrown as the unchecked XmlException.
 */
package com.miretia.internal.xml.zza;

import com.miretia.internal.xml.XmlException;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public final class zzf implements Iterable<zzf>
{
	private XmlCursor cursor;

	private static void accept(XmlCursor cursor, Consumer<zzf> consumer)
	{
		consumer.accept(new zzf(cursor));
	}

	private static <T> T apply(XmlCursor cursor, Function<zzf, T> function)
	{
		return function.apply(new zzf(cursor));
	}

	private static XmlCursor createCursor(XMLStreamReader reader)
	{
		XmlCursor cursor = new XmlCursor(reader);

		// Skip the prolog up to the first content event.
		while (!cursor.isContentEvent())
		{
			// Advances until the cursor reports a content event, so the callback never sees the
			// events before it.
			cursor.advance();
		}

		return cursor;
	}

	public static void read(XMLStreamReader reader, Consumer<zzf> consumer)
	{
		try
		{
			accept(createCursor(reader), consumer);
			// Closing happens after the callback returns; a failed close surfaces as XmlException.
			reader.close();
		}
		catch (XMLStreamException e)
		{
			throw new XmlException(e);
		}
	}

	public static <T> T read(XMLStreamReader reader, Function<zzf, T> function)
	{
		try
		{
			T result = apply(createCursor(reader), function);
			reader.close();
			return result;
		}
		catch (XMLStreamException e)
		{
			throw new XmlException(e);
		}
	}

	private static XMLStreamReader createReader(InputStream input, Charset enc)
	{
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// External entity support is turned off before any reader is made.
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		try
		{
			// Without a charset, the factory works out the encoding from the stream itself.
			return enc == null ?
				factory.createXMLStreamReader(input) :
				factory.createXMLStreamReader(input, enc.name());
		}
		catch (XMLStreamException e)
		{
			throw new XmlException(e);
		}
	}

	public static void zzaInternal(InputStream input, Consumer<zzf> consumer)
	{
		zzaInternal(input, consumer, null);
	}

	public static void zzaInternal(InputStream input, Consumer<zzf> consumer, Charset enc)
	{
		read(createReader(input, enc), consumer);
	}

	public zzf(XmlCursor value)
	{
		cursor = value;
	}

	public QualifiedName zzaInternal()
	{
		return new QualifiedName(cursor);
	}

	public boolean zzbInternal()
	{
		return cursor.isStartElement();
	}

	public Attributes attributes()
	{
		return new Attributes(cursor);
	}

	public <T> T zzaInternal(Class<T> c)
	{
		return cursor.readValue(true, c);
	}

	public <T> T attribute(String localName, String namespaceUri, Class<T> clazz)
	{
		// An absent attribute yields null instead of an empty Optional.
		return cursor.attribute(localName, namespaceUri, clazz).orElse(null);
	}

	public String zzdInternal()
	{
		// Reads xml:lang from the XML namespace.
		return attribute("lang", "http://www.w3.org/XML/1998/namespace");
	}

	public <T> T attribute(String localName, Class<T> clazz)
	{
		return attribute(localName, null, clazz);
	}

	public String attribute(String localName, String namespaceUri)
	{
		return attribute(localName, namespaceUri, String.class);
	}

	public String zzaInternal(String localName)
	{
		return attribute(localName, (String) null);
	}

	public ChildIterator zzeInternal()
	{
		// Each call builds a new ChildIterator on the shared cursor rather than reusing one.
		return new ChildIterator(cursor);
	}

	@Override
	public Iterator<zzf> iterator()
	{
		return zzeInternal();
	}
}
