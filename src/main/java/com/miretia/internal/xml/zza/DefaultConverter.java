/*
 * Converts strings to and from one fixed class. On read, it passes the text and the target class
 * to zzb.zzaInternal.
 */
package com.miretia.internal.xml.zza;

import com.miretia.internal.xml.zzb;

public final class DefaultConverter<T> extends Converter<T>
{
	private Class<T> type;

	public static <T> DefaultConverter<T> of(Class<T> clazz)
	{
		return new DefaultConverter<T>(clazz);
	}

	private DefaultConverter(Class<T> clazz)
	{
		type = clazz;
	}

	@Override
	public T read(XmlCursor cursor, boolean isElement)
	{
		String str;

		if (isElement)
		{
			// An element read takes the element text only on a start element and takes the
			// attribute value otherwise. The pushback makes the next advance() revisit the event
			// where the read stopped.
			str = (cursor.isStartElement() ? cursor.elementText() : cursor.attributeValue());
			cursor.pushBack();
		}
		else
		{
			str = cursor.attributeValue();
		}

		return zzb.zzaInternal(type, str);
	}

	@Override
	public String write(T value)
	{
		return zzb.zzaInternal(value);
	}

	private static String typeName(Class cl)
	{
		if (cl == Integer.class)
		{
			return "Int";
		}
		else if (cl == Long.class)
		{
			return "Long";
		}
		else if (cl == Float.class)
		{
			return "Float";
		}

		return cl.getSimpleName();
	}
}
