/*
 * Pairs reading and writing between cursor values and Java objects. forType builds a new converter
 * on every call: enum classes go to createEnum and all other classes go to DefaultConverter.
 */
package com.miretia.internal.xml.zza;

public abstract class Converter<T>
{
	public abstract T read(XmlCursor cursor, boolean isElement);

	public abstract String write(T value);

	public static <T> Converter<T> forType(Class<T> clazz)
	{
		return create(clazz);
	}

	private static <T> Converter<T> create(Class<T> clazz)
	{
		if (clazz.isEnum())
		{
			return createEnum(clazz);
		}

		return createDefault(clazz);
	}

	private static <T> Converter<T> createEnum(Class<T> clazz)
	{
		throw new UnsupportedOperationException();
	}

	private static <T> Converter<T> createDefault(Class<T> clazz)
	{
		return DefaultConverter.of(clazz);
	}
}
