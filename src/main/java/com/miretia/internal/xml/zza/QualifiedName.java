/*
 * Reads the name parts of whatever the shared cursor is on when each accessor is called. Without a
 * cursor, the accessors throw NullPointerException.
 */
package com.miretia.internal.xml.zza;

import com.miretia.internal.core.zzaw;

public final class QualifiedName
{
	private XmlCursor cursor;

	public QualifiedName()
	{
	}

	public QualifiedName(XmlCursor value)
	{
		cursor = value;
	}

	public String prefix()
	{
		return cursor.prefix();
	}

	public String localName()
	{
		return cursor.localName();
	}

	public String zzcInternal()
	{
		return cursor.namespaceUri();
	}

	@Override
	public String toString()
	{
		// Example: namespace ns, prefix p and local name item give {ns}p:item. A part is left out
		// wherever the zzaw check holds for it.
		return (zzaw.zzaInternal(zzcInternal()) ? "" : '{' + zzcInternal() + '}') +
			(zzaw.zzaInternal(prefix()) ? "" : prefix() + ':') +
			localName();
	}

	public String zzdInternal()
	{
		return localName();
	}
}
