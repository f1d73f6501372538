/*
 * Picks a converter by class on each call. write uses the value's runtime class, so a null value
 * throws NullPointerException.
 */
package com.miretia.internal.xml.zza;

public final class Values
{
	public static <T> T read(XmlCursor cursor, boolean isElement, Class<T> clazz)
	{
		return Converter.forType(clazz).read(cursor, isElement);
	}

	public static <T> String write(T value)
	{
		Converter<T> conv = Converter.forType((Class<T>) value.getClass());
		return conv.write(value);
	}
}
