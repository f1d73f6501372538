/*
 * Turns a sequence of date/time format tokens into a date-pattern string, one token per append
 * call, in a StringBuilder the caller supplies, and build hands that pattern and a locale on.
 * Calls must come in token order, because the ambiguous m and mm codes are settled from state left
 * by earlier tokens. That state records whether the previous date token was an hour and where the
 * last hour and minute codes were written, so a later seconds or AM/PM code can rewrite them in
 * place.
 */
package com.miretia.spreadsheet.internal.numberformatparser;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.numberformatparser.zza.zza;
import com.miretia.spreadsheet.internal.numberformatparser.zza.zzc;

import java.util.Locale;

public final class DateTimeFormatBuilder
{
	private StringBuilder builder;
	/**
	 * True only when the last date token appended was h or hh; convertToken reads it before it is
	 * reset, so in "h:mm" the mm stays minutes while in "dd/mm" it becomes month MM.
	 */
	private boolean afterHour;
	private int hourIndex = -1;
	private int minuteIndex = -1;
	
	public DateTimeFormatBuilder(StringBuilder builder)
	{
		this.builder = builder;
	}
	
	public boolean append(zzn token)
	{
		if (token.zzaInternal() == TokenType.TEXT)
		{
			// Text that passes the helper check goes in as is; otherwise it is quoted, with
			// embedded apostrophes doubled, so its letters are not read as pattern codes.
			if (zzaw.zzcInternal(token.zzbInternal()))
				builder.append(token.zzbInternal());
			else
				builder.append(String.format("'%1$s'", token.zzbInternal().replace("'", "''")));
			return true;
		}
		else if (token.zzaInternal() == TokenType.NUMBER)
		{
			for (char symbol : token.zzbInternal().toCharArray())
			{
				if (symbol != '0')
					return false;
				// Each 0 becomes one S (millisecond) letter; any other character rejects the
				// token.
				builder.append("S");
			}
			return true;
		}
		else
		{
			String _token = convertToken(token.zzbInternal());
			if (zzaw.zzaInternal(_token))
				return false;
			else
			{
				afterHour = false;
				switch (token.zzbInternal())
				{
					case "h":
					case "hh":
						afterHour = true;
						hourIndex = builder.length();
						break;
					// Seconds show that a preceding m or mm meant minutes: in "mm:ss" the MM
					// written earlier at minuteIndex is lowered to mm.
					case "ss":
						if (minuteIndex != -1)
						{
							builder.setCharAt(minuteIndex, 'm');
							if (builder.charAt(minuteIndex + 1) == 'M')
								builder.setCharAt(minuteIndex + 1, 'm');
							minuteIndex = -1;
						}
						break;
					case "m":
					case "mm":
						minuteIndex = builder.length();
						break;
					case "am/pm":
					case "a/p":
						// AM/PM switches an earlier hour from 24-hour H to 12-hour h, then falls
						// through to clear minuteIndex.
						if (hourIndex != -1)
						{
							builder.setCharAt(hourIndex, 'h');
							if (builder.charAt(hourIndex + 1) == 'H')
								builder.setCharAt(hourIndex + 1, 'h');
						}
					default:
						minuteIndex = -1;
						break;
				}
				builder.append(_token);
				return true;
			}
		}
	}
	
	private String convertToken(String token)
	{
		switch (token)
		{
			case "yy":
			case "yyy":
			case "yyyy":
			case "d":
			case "dd":
			case "s":
			case "ss":
				return token;
			case "m": return afterHour ? "m" : "M";
			case "h": return "H";
			case "hh": return "HH";
			case "mm": return afterHour ? "mm" : "MM";
			case "mmm": return "MMM";
			case "mmmm": return "MMMM";
			case "mmmmm": return "MMM";
			case "ddd": return "EEE";
			case "dddd": return "EEEE";
			case "am/pm":
			case "a/p":
				return "a";
			default: return null;
		}
	}
	
	public zzc build(Locale locale)
	{
		String format = builder.toString();
		// Clears the shared builder so the next format starts empty.
		builder.setLength(0);
		return new zza(format, locale);
	}
}
