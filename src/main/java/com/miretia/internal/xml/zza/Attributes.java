/*
 * Makes the attributes at a cursor iterable. Every iterator it hands out wraps the same cursor, so
 * all of them share and move one position.
 */
package com.miretia.internal.xml.zza;

import java.util.Iterator;

public final class Attributes implements Iterable<Attribute>
{
	private XmlCursor cursor;

	public Attributes(XmlCursor value)
	{
		cursor = value;
	}

	public AttributeIterator attributeIterator()
	{
		return new AttributeIterator(cursor);
	}

	@Override
	public Iterator<Attribute> iterator()
	{
		return attributeIterator();
	}
}
