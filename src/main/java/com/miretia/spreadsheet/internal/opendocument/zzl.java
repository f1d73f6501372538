package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.zzbc;
import com.miretia.spreadsheet.internal.zzat;

/// <summary>Parser used to extract segments of a qualified name used in OpenDocument expressions.</summary>
/// <remarks>
/// The first token is read up to the separator; each following part ends at '.' or ':'
/// and has its '$' characters removed.
/// </remarks>
public class zzl
{
	/**
	 * first is the token before the separator. second and third are later parts with '$' removed,
	 * and they give the start and end of a range.
	 */
	private String first;
	private String second;
	private String third;

	private String source;
	/**
	 * Shared read position: each step starts where the previous one stopped.
	 */
	private int position;

	public zzl(String source)
	{
		this(source, '.');
	}

	public zzl(String source, char separator)
	{
		this.source = source;

		// Order matters: each step advances position for the next, reading first, second, a
		// skipped token, then third.
		this.first = this.readToken(separator);
		this.second = this.readPart(separator);
		this.readToken(separator);
		this.third = this.readPart(separator);
	}

	public final String zzaInternal()
	{
		return this.first;
	}

	public final String zzbInternal()
	{
		return this.second;
	}

	/**
	 * End of a range. For a single-cell reference it falls back to the start cell, which gives a
	 * one-cell range.
	 */
	public final String zzcInternal()
	{
		if (this.third != null)
		{
			return this.third;
		}
		return this.second;
	}

	/**
	 * Delegates to zzat and keeps the position it returns for the next step.
	 */
	private String readToken(char separator)
	{
		zzbc result = zzat.zzaInternal(this.source, separator, this.position);
		this.position = (Integer) result.zzbInternal();
		return (String) result.zzaInternal();
	}

	/**
	 * For ".$A$1:" this returns A1 and leaves the position after the ':'.
	 */
	private String readPart(char separator)
	{
		// Returns null at the end of input, so a missing part stays null and getThirdOrSecond
		// falls back to second.
		if (this.position == this.source.length())
		{
			return null;
		}

		// Only one leading separator is skipped.
		if (this.source.charAt(this.position) == separator)
		{
			++this.position;
		}

		StringBuilder value = new StringBuilder(4);
		while (this.position < this.source.length())
		{
			char c = this.source.charAt(this.position);
			// Both '.' and ':' end a part whatever the separator is, and the terminator is
			// consumed.
			if (c =='.' || c == ':')
			{
				++this.position;
				break;
			}
			else if (c != '$')
			{
				value.append(c);
			}
			++this.position;
		}
		return value.toString();
	}
}
