/*
 * Parses attribute name/value pairs from a character reader and appends node text to a buffer,
 * applying the CSS white-space property. The public attribute reader calls readName, then, after
 * an '=', skips whitespace and hands off to readQuoted or readValue. All three readers clear and
 * reuse one buffer, so the name must be copied to a String before the value is read. The
 * appendText overloads walk a node tree recursively and pass each text through the white-space
 * switch, which collapses whitespace runs via appendCollapsed.
 */
package com.miretia.internal.html.internal;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.html.zzu;

import java.io.IOException;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;

public final class zze
{
	public static final String IMPORTANT = "!important";

	/**
	 * Reads the current character via zzbInternal and advances with zzcInternal until that returns
	 * false. It stops without consuming the delimiter, so the caller can inspect it.
	 */
	private static void readName(zza arg, StringBuilder output) throws IOException
	{
		boolean stop = false;
		zzaInternal(output);
		do
		{
			switch (arg.zzbInternal())
			{
				case '\t':
				case '\n':
				case '\r':
				case ' ':
					// Whitespace before any name character is skipped; after the name it only arms
					// stop. For "  id =x" the output is "id" and the reader is left on '='.
					stop = output.length() > 0;
					break;
				case '=':
				case '>':
				case '/':
				case '<':
				case '\'':
				case '"':
				case '{':
				case ']':
					return;
				default:
					if (stop)
						return;
					output.append((char)arg.zzbInternal());
					break;
			}

		} while (arg.zzcInternal());
	}

	/**
	 * The current character must be the opening quote. The loop's first zzcInternal steps past it,
	 * and the final call steps past the closing quote. If input ends first, the text read so far
	 * is kept.
	 */
	private static void readQuoted(zza arg, StringBuilder output) throws IOException
	{
		char quote = (char)arg.zzbInternal();
		zzaInternal(output);

		while (arg.zzcInternal() && arg.zzbInternal() != quote)
			output.append((char)arg.zzbInternal());

		arg.zzcInternal();
	}

	/**
	 * Unlike readName, '=', '/' and quotes do not end an unquoted value; only whitespace, '<',
	 * ']', '{' and '>' do.
	 */
	private static void readValue(zza arg, StringBuilder output) throws IOException
	{
		boolean stop = false;
		zzaInternal(output);
		do
		{
			switch (arg.zzbInternal())
			{
				case '\t':
				case '\n':
				case '\r':
				case ' ':
					stop = output.length() > 0;
					break;
				// For "x/>" the trailing slash is removed, giving "x", and '>' is left unconsumed
				// for the caller.
				case '>':
					if (output.length() > 0 && output.charAt(output.length() - 1) == '/')
						output.setLength(output.length() - 1); // backtrack, might be "/>"
					return;
				case '<':
				case ']':
				case '{':
					return;
				default:
					if (stop)
						return;
					output.append((char)arg.zzbInternal());
					break;
			}

		} while (arg.zzcInternal());
	}

	/**
	 * Case-insensitive prefix test. A buffer shorter than value returns false, which also keeps
	 * substring from throwing.
	 */
	public static boolean zzaInternal(StringBuilder self, String value)
	{
		return self.length() >= value.length() && self.substring(0, value.length()).equalsIgnoreCase(value);
	}

	public static boolean zzbInternal(StringBuilder self, String value)
	{
		return self.length() >= value.length() && self.substring(self.length() - value.length()).equalsIgnoreCase(value);
	}

	/**
	 * Checks only the position returned by zzaw.zzaInternal, which must be followed by the end of
	 * the string or whitespace.
	 */
	public static boolean zzaInternal(String self, String value, boolean isIgnoreCase)
	{
		int position = zzaw.zzaInternal(self, value, isIgnoreCase);
		return (position >= 0 && (self.length() == position + value.length() || isWhitespace(self.charAt(position + value.length()))));
	}

	/**
	 * The match must be at position 0 and be followed by the end, whitespace or '-'. So at
	 * position 0, "en-US" passes on '-', while "eng" fails on 'g'.
	 */
	public static boolean matchesWordPrefix(String self, String value, boolean isIgnoreCase)
	{
		int position = zzaw.zzaInternal(self, value, isIgnoreCase);
		return (position == 0 && (self.length() == value.length() || isWhitespace(self.charAt(value.length())) || self.charAt(value.length()) == '-'));
	}

	/**
	 * Builds but does not throw the exception. Locale.ROOT keeps the position digits
	 * locale-independent.
	 */
	public static RuntimeException invalidChar(int position, char expected)
	{
		return new NumberFormatException(String.format(Locale.ROOT, "Invalid char at position %1$s. Expected '%2$s'.", position, expected));
	}

	/**
	 * '\f' is not counted here, although the collapsing predicates below treat it as whitespace.
	 */
	public static boolean isWhitespace(char value)
	{
		switch (value)
		{
			case '\n':
			case '\r':
			case '\t':
			case ' ':
				return true;
			default:
				return false;
		}
	}

	public static void zzaInternal(zza arg, boolean isThrowingIfNoInput) throws IOException
	{
		// The empty body is intentional, since the condition both tests and advances.
		while (isWhitespace((char)arg.zzbInternal()) && arg.zzcInternal())
		{
			;
		}

		// Optionally fail when the input ends while skipping whitespace.
		if (isThrowingIfNoInput && arg.zzbInternal() < 0)
			throw new IOException("End of stream");
	}

	/**
	 * readName, readQuoted and readValue discard the return value, so the buffer passed to them
	 * must be non-null.
	 */
	public static StringBuilder zzaInternal(StringBuilder self)
	{
		if (self != null)
			self.setLength(0);
		else
			self = new StringBuilder();
		return self;
	}

	/**
	 * Reads name and value of attribute from stream. 
	 * 
	 * @param input stream to read attribute from.
	 * @param buffer the buffer used for reading.
	 * @return attribute that was read, or Optional.empty if no attribute was read.
	 * @throws IOException
	 */
	public static Optional<zzg> zzaInternal(zza input, StringBuilder buffer) throws IOException
	{
		readName(input, buffer);
		// Copied now because reading the value clears the same buffer.
		String name = buffer.toString();

		// An empty name means the reader was on a delimiter or at end of input.
		if (name.length() == 0)
			return Optional.empty();

		String value = null;

		// Without '=', the attribute gets a null value.
		if (input.zzbInternal() == '=')
		{ // has value
			input.zzcInternal();
			// Passing true makes input that ends right after '=' raise an IOException.
			zzaInternal(input, true);

			switch (input.zzbInternal())
			{
				case '\'':
				case '"':
					readQuoted(input, buffer);
					break;
				default:
					readValue(input, buffer); // unquoted value
					break;
			}

			value = zzu.zzhInternal(buffer.toString());
		}

		return Optional.of(new zzg(name, value));
	}
	
	/**
	 * Drops collapsible characters, adding one space only when the last output character is not
	 * collapsible. A run therefore becomes one space, and nothing is added to empty output. With
	 * the default predicate, "a \t b" becomes "a b".
	 */
	private static void appendCollapsed(String text, StringBuilder output, Predicate<Character> isCollapsible) 
	{
		for (char c : text.toCharArray())
		{
			if (isCollapsible.test(c))
			{
				if (output.length() > 0 && !isCollapsible.test(output.charAt(output.length() - 1)))
					output.append(' ');
			}
			else 
			{
				output.append(c);
			}
		}
	}

	public static void appendText(String text, StringBuilder output, com.miretia.internal.html.style.zzg context) throws IOException
	{
		// Without a context, a null style leads to the default collapsing.
		zzaInternal(text, output, context == null ? null : context.zzaInternal("white-space"));
	}

	public static void zzaInternal(String text, StringBuilder output, String whiteSpaceStyle)
	{
		if (zzaw.zzaInternal(text))
			return;

		// Mapped to "" because a switch on a null String throws NullPointerException.
		if (whiteSpaceStyle == null)
			whiteSpaceStyle = "";

		switch (whiteSpaceStyle)
		{
			case "pre":
			case "pre-wrap":
				output.append(text);
				break;

			// Line breaks are kept because '\n' and '\r' are left out of the collapsible set.
			case "pre-line":
				appendCollapsed(text, output, (character) -> (
					character == '\f' || 
					character == '\t' || 
					character == ' '));
				break;

			default:
				appendCollapsed(text, output, (character) -> (
					character == '\f' || 
					character == '\n' || 
					character == '\r' || 
					character == '\t' || 
					character == ' '));
				break;
		}
	}

	public static void appendText(com.miretia.internal.html.zzo node, StringBuilder output, boolean isIncludingHiddenText) throws IOException
	{
		// Depth-first walk. Elements whose zzcInternal is false have their children visited;
		// otherwise only a br tag contributes a CRLF.
		switch (node.zzaInternal())
		{
			case DOCUMENT:
				com.miretia.internal.html.zzl documentNode = (com.miretia.internal.html.zzl)node;
				appendText(documentNode.zzfInternal(), output, isIncludingHiddenText);
				break;
			case TEXT:
				com.miretia.internal.html.zzt textNode = (com.miretia.internal.html.zzt)node;
				// The parent element's zzsInternal result serves as the style context only when
				// isIncludingHiddenText is true; otherwise null gives default collapsing.
				appendText(textNode.zzbInternal(), output, isIncludingHiddenText ? (node.zztInternal() instanceof com.miretia.internal.html.zzn ? ((com.miretia.internal.html.zzn)node.zztInternal()).zzsInternal() : null) : null);
				break;

			case ELEMENT:
				com.miretia.internal.html.zzn elementNode = (com.miretia.internal.html.zzn)node;

				if (!elementNode.zzcInternal())
				{
					for (com.miretia.internal.html.zzo child : elementNode.zzfInternal())
						appendText(child, output, isIncludingHiddenText);
				}
				else if (elementNode.zzbInternal().equals("br"))
				{
					output.append("\r\n");
				}
				break;
		}
	}
}
