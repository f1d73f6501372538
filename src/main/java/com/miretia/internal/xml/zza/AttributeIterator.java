/*
 * Walks attributes through one shared cursor. Each Attribute it hands out is a view of wherever
 * the cursor points at that moment, not a copy.
 */
package com.miretia.internal.xml.zza;

import java.io.Closeable;
import java.util.Iterator;

public final class AttributeIterator implements Closeable, Iterator<Attribute>
{
	private XmlCursor cursor;

	public AttributeIterator(XmlCursor value)
	{
		cursor = value;
	}

	public Attribute current()
	{
		return new Attribute(cursor);
	}

	public boolean hasCurrentAttribute()
	{
		return cursor.hasAttributeEvent();
	}

	@Override
	public void close()
	{
		// Closing skips the rest of the current element through the cursor, which is the same call
		// skip() makes.
		cursor.skipElement();
	}

	public void skip()
	{
		cursor.skipElement();
	}

	@Override
	public boolean hasNext()
	{
		return cursor.hasNextEvent();
	}

	public Attribute nextAttribute()
	{
		hasCurrentAttribute();
		return current();
	}

	@Override
	public Attribute next()
	{
		return nextAttribute();
	}
}
