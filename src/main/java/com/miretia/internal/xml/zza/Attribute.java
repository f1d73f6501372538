/*
 * Reads the name and value of the attribute at the shared cursor's current position, and converts
 * the value only when asked.
 */
package com.miretia.internal.xml.zza;

public final class Attribute
{
	private XmlCursor cursor;

	public Attribute(XmlCursor value)
	{
		cursor = value;
	}

	public QualifiedName name()
	{
		return new QualifiedName(cursor);
	}

	public String value()
	{
		return value(String.class);
	}

	public <T> T value(Class<T> clazz)
	{
		return cursor.readValue(false, clazz);
	}
}
