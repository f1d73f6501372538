/*
 * Wraps an XMLStreamReader in a zzj and adds a one-event pushback. After pushBack(), the next
 * advance() reports success without moving, so a reader that overshot can pass the current event
 * to the next consumer. The iterators and converters all share one cursor, so its position is
 * their common state.
 */
package com.miretia.internal.xml.zza;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.xml.zzb;
import com.miretia.internal.xml.zzj;

import java.util.Optional;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public final class XmlCursor
{
	private zzj reader;
	private boolean pushedBack;

	public XmlCursor(XMLStreamReader stream)
	{
		reader = new zzj(stream);
	}

	public int depth()
	{
		return reader.zzbInternal();
	}

	public boolean isContentEvent()
	{
		// Start elements, character data, entity references and CDATA count as content. End
		// elements, comments and every other event type do not, so child walks skip them.
		switch (reader.zzcInternal())
		{
			case XMLStreamConstants.START_ELEMENT:
			case XMLStreamConstants.CHARACTERS:
			case XMLStreamConstants.ENTITY_REFERENCE:
			case XMLStreamConstants.CDATA:
				return true;

			default:
				return false;
		}
	}

	public int eventType()
	{
		return reader.zzcInternal();
	}

	public boolean isStartElement()
	{
		return reader.zzcInternal() == XMLStreamConstants.START_ELEMENT;
	}

	public String prefix()
	{
		return reader.zzdInternal();
	}

	public String localName()
	{
		return reader.zzeInternal();
	}

	public String namespaceUri()
	{
		String ns = reader.zzfInternal();

		if (zzaw.zzaInternal(ns))
		{
			return null;
		}

		return ns;
	}

	public boolean advance()
	{
		// The flag is cleared when it is used, so a pushback lasts for only one advance(). Calling
		// pushBack twice still holds back just one move.
		if (pushedBack)
		{
			pushedBack = false;
			return true;
		}
		else
		{
			return reader.zzgInternal();
		}
	}

	// Makes the next advance() stay on the current event.
	public void pushBack()
	{
		pushedBack = true;
	}

	public boolean hasNextEvent()
	{
		return reader.zziInternal();
	}

	public boolean hasAttributeEvent()
	{
		return reader.zzhInternal();
	}

	public boolean skipElement()
	{
		return reader.zzjInternal();
	}

	public <T> T readValue(boolean isElement, Class<T> clazz)
	{
		return Values.read(this, isElement, clazz);
	}

	public String attributeValue()
	{
		return reader.zzkInternal();
	}

	public String elementText()
	{
		return reader.zzlInternal();
	}

	public <T> Optional<T> attribute(String ln, String ns, Class<T> clazz)
	{
		String str = reader.zzaInternal(ns, ln);

		if (str == null)
		{
			return Optional.empty();
		}

		// Optional.of rejects null, so a conversion that yields null throws NullPointerException
		// instead of returning empty.
		return Optional.of(zzb.zzaInternal(clazz, str));
	}

	public String rawText()
	{
		return reader.zzqInternal();
	}
}
