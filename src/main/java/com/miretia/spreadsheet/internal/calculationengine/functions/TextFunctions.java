/*
 * Implements the spreadsheet text functions as static handlers, which registerFunctions binds to
 * formula names in the engine's function table. Each handler evaluates its own argument
 * expressions against the given context: text through zzfInternal, numbers through zzdInternal and
 * raw values through zzaInternal. Formula positions are 1-based and are turned into 0-based Java
 * indices before use. Bad counts or positions throw SpreadsheetCalculationException with the VALUE
 * error, and several handlers return early when the zzaw check flags their text.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions;

import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;

import java.nio.charset.Charset;
import java.util.List;

public final class TextFunctions {

	/**
	 * Single-byte charset shared by CHAR and CODE, so each code in 0 to 255 maps to exactly one
	 * byte.
	 */
	private static final Charset charset = Charset.forName("windows-1252");

	/**
	 * Each entry pairs a formula name with its handler and one or two counts. The two-count
	 * entries are the functions whose handlers accept optional or repeated arguments, by checking
	 * parameters.size() or by looping over all parameters.
	 */
	public static void registerFunctions(com.miretia.internal.calculationengine.zzb functions) {
		functions.zzaInternal("CHAR", 1, TextFunctions::charFunction);
		functions.zzaInternal("CLEAN", 1, TextFunctions::cleanFunction);
		functions.zzaInternal("CODE", 1, TextFunctions::codeFunction);
		functions.zzaInternal("CONCATENATE", 1, 255, TextFunctions::concatenateFunction);
		functions.zzaInternal("EXACT", 2, TextFunctions::exactFunction);
		functions.zzaInternal("FIND", 2, 3, TextFunctions::findFunction);
		functions.zzaInternal("LEFT", 1, 2, TextFunctions::leftFunction);
		functions.zzaInternal("LEN", 1, TextFunctions::lenFunction);
		functions.zzaInternal("LOWER", 1, TextFunctions::lowerFunction);
		functions.zzaInternal("UPPER", 1, TextFunctions::upperFunction);
		functions.zzaInternal("MID", 3, TextFunctions::midFunction);
		functions.zzaInternal("REPLACE", 4, TextFunctions::replaceFunction);
		functions.zzaInternal("REPT", 2, TextFunctions::reptFunction);
		functions.zzaInternal("RIGHT", 1, 2, TextFunctions::rightFunction);
		functions.zzaInternal("SUBSTITUTE", 3, 4, TextFunctions::substituteFunction);
		functions.zzaInternal("T", 1, TextFunctions::tFunction);
		functions.zzaInternal("TRIM", 1, TextFunctions::trimFunction);
		functions.zzaInternal("VALUE", 1, TextFunctions::valueFunction);
		functions.zzaInternal("TEXT", 2, TextFunctions::textFunction);
		functions.zzaInternal("SEARCH", 2, 3, TextFunctions::searchFunction);
	}

	public static Object charFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		// The byte cast keeps only the low 8 bits, so 321 gives the same byte as 65. That byte is
		// then decoded with the shared charset.
		byte b = (byte) (int) parameters.get(0).zzdInternal(context);
		return new String(new byte[] { b }, charset);
	}

	public static Object cleanFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		StringBuilder builder = new StringBuilder();
		for (char c : parameters.get(0).zzfInternal(context).toCharArray()) {
			// Drops every char below 32 and keeps all others, including 127 and anything above.
			if (c > 31)
				builder.append(c);
		}
		return builder.toString();
	}

	public static Object codeFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String text = parameters.get(0).zzfInternal(context);

		if (zzaw.zzaInternal(text))
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Parameter cannot be null or empty.");

		// Only the first char is encoded, and & 0xff turns the signed byte into a value from 0 to
		// 255 instead of a negative number.
		return text.substring(0, 1).getBytes(charset)[0] & 0xff;
	}

	public static Object concatenateFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		StringBuilder builder = new StringBuilder();
		// Appends each argument's text in order. The count range used at registration caps how
		// many arguments arrive here.
		for (com.miretia.internal.calculationengine.expressions.zzd parameter : parameters) {
			builder.append(parameter.zzfInternal(context));
		}
		return builder.toString();
	}

	public static Object exactFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		return zzaw.zzaInternal(parameters.get(0).zzfInternal(context), parameters.get(1).zzfInternal(context));
	}

	public static Object findFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String text = parameters.get(0).zzfInternal(context);
		String withinText = parameters.get(1).zzfInternal(context);
		// The optional start is 1-based, so 3 becomes index 2. Without it the search starts at
		// index 0.
		int startNumber = parameters.size() < 3 ? 0 : (int) parameters.get(2).zzdInternal(context) - 1;

		if (zzaw.zzaInternal(withinText))
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Source text cannot be null or empty.");

		if (startNumber < 0 || startNumber >= withinText.length())
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Start number must point to position within text.");

		// When the sought text is flagged by the zzaw check, no search runs and the start position
		// itself is returned.
		if (!zzaw.zzaInternal(text)) {
			if ((startNumber = withinText.indexOf(text, startNumber)) < 0)
				throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Text not found.");
		}
		// Converts back to 1-based. A match at index 4 returns 5.
		return startNumber + 1;
	}
	public static Object leftFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String text = parameters.get(0).zzfInternal(context);
		// The count defaults to 1 when the second argument is absent.
		int numChars = parameters.size() > 1 ? (int) parameters.get(1).zzdInternal(context) : 1;

		if (numChars < 0)
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Character number must be greater or equal to 0.");

		if (zzaw.zzaInternal(text) || numChars == 0)
			return "";

		// A count at or past the length returns the whole text. For example, "abc" with 2 gives
		// "ab".
		return numChars >= text.length() ? text : text.substring(0, numChars);
	}

	public static Object lenFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String text = parameters.get(0).zzfInternal(context);
		return zzaw.zzaInternal(text) ? 0 : text.length();
	}

	public static Object lowerFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String text = parameters.get(0).zzfInternal(context);
		// Case mapping uses the Locale taken from the context rather than the JVM default.
		return zzaw.zzaInternal(text) ? "" : text.toLowerCase(context.zzaInternal().zzaInternal());
	}

	public static Object upperFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String text = parameters.get(0).zzfInternal(context);
		return zzaw.zzaInternal(text) ? "" : text.toUpperCase(context.zzaInternal().zzaInternal());
	}
	public static Object midFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String text = parameters.get(0).zzfInternal(context);
		// This early return comes before the numeric arguments are read, so an empty text yields
		// "" even with an invalid start or count.
		if (zzaw.zzaInternal(text))
			return "";
		int startNumber = (int) parameters.get(1).zzdInternal(context);
		int numChars = (int) parameters.get(2).zzdInternal(context);

		if (startNumber < 1)
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Start number must be a positive number.");

		if (numChars < 0)
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Count must be greater or equal to zero.");

		// "hello" with start 2 and count 10 gives 12 > 5, so substring(1) returns "ello". With
		// count 3 the sum is 5, which is not greater, so the zzaw helper receives index 1 and
		// count 3.
		return startNumber > text.length() ? "" : startNumber + numChars > text.length() ? text.substring(startNumber - 1) : zzaw.zzaInternal(text, startNumber - 1, numChars);
	}

	public static Object replaceFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String value = parameters.get(0).zzfInternal(context);
		// Converted to 0-based here, so the later < 0 check rejects a formula start below 1.
		int startNumber = (int) parameters.get(1).zzdInternal(context) - 1;
		int numChars = (int) parameters.get(2).zzdInternal(context);
		String newValue = parameters.get(3).zzfInternal(context);

		// Returns the replacement unchanged without validating the start or count.
		if (zzaw.zzaInternal(value))
			return newValue;

		if (startNumber < 0 || numChars < 0)
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Start number must be positive and count must be greater or equal to zero.");

		// A start past the end appends the replacement. A span reaching the end keeps only the
		// prefix: "abcdef" with start 5 and count 9 gives index 4, and since 13 >= 6 the result is
		// "abcd" plus the replacement.
		if (startNumber >= value.length())
			return value + newValue;
		else if (startNumber + numChars >= value.length())
			return value.substring(0, startNumber) + newValue;

		// Only spans lying strictly inside the text reach the zzaw helpers, which receive the
		// 0-based start.
		return zzaw.zzaInternal(zzaw.zzbInternal(value, startNumber, numChars), startNumber, newValue);
	}

	public static Object reptFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String text = parameters.get(0).zzfInternal(context);
		int numTimes = (int) parameters.get(1).zzdInternal(context);
		if (numTimes < 0)
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Count must be greater or equal to zero.");

		if (zzaw.zzaInternal(text) || numTimes == 0)
			return "";

		// The product is taken as a long so that a huge count cannot overflow int before the
		// comparison. "ab" repeated 20000 times needs 40000 chars and is rejected before anything
		// is built.
		if ((long) text.length() * numTimes > 32767)
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Result string is too long.");

		StringBuilder builder = new StringBuilder();
		while (numTimes-- > 0) {
			builder.append(text);
		}

		return builder.toString();
	}

	public static Object rightFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String text = parameters.get(0).zzfInternal(context);
		int numChars = parameters.size() > 1 ? (int) parameters.get(1).zzdInternal(context) : 1;

		if (numChars < 0)
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Count must be greater or equal to zero.");

		if (zzaw.zzaInternal(text) || numChars == 0)
			return "";

		// Takes the last numChars chars. For example, "abc" with 2 gives substring(1), which is
		// "bc".
		return numChars >= text.length() ? text : text.substring(text.length() - numChars);
	}

	public static Object substituteFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String text = parameters.get(0).zzfInternal(context);
		String oldText = parameters.get(1).zzfInternal(context);
		String newText = parameters.get(2).zzfInternal(context);

		// An empty search text would match everywhere, so the text is returned as it is.
		if (zzaw.zzaInternal(oldText))
			return text;

		// With no instance argument, every literal, case-sensitive occurrence is replaced.
		if (parameters.size() == 3)
			return text.replace(oldText, newText);

		int instanceNumber = (int) parameters.get(3).zzdInternal(context);
		if (instanceNumber < 1)
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Count must be a positive number.");

		// -1 means no occurrence found yet, so the search starts at the beginning
		int beforeInstance = -1;
		while (instanceNumber-- > 0) {
			// Each new search starts just past the previous match, so matches never overlap.
			// "aaaa" with "aa" and instance 2 finds index 0, then index 2.
			beforeInstance = text.indexOf(oldText, beforeInstance >= 0 ? beforeInstance + oldText.length() : 0);
			// If there are fewer occurrences than the requested instance, the text comes back
			// unchanged.
			if (beforeInstance < 0)
				return text;
		}

		// The zzaw helpers receive the index of the chosen occurrence and the length of oldText.
		return zzaw.zzaInternal(zzaw.zzbInternal(text, beforeInstance, oldText.length()), beforeInstance, newText);
	}

	public static Object tFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		// The raw value is read without text conversion, so numbers and other non-string values
		// give "".
		Object o = parameters.get(0).zzaInternal(context);
		if (o instanceof String)
			return o;
		else
			return "";
	}

	public static Object trimFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String text = parameters.get(0).zzfInternal(context);

		if (zzaw.zzaInternal(text))
			return "";

		int left = 0;
		// Only the space char is stripped; tabs and other whitespace stay. Text made only of
		// spaces returns "" inside this loop.
		while (text.charAt(left) == ' ') {
			if (++left >= text.length())
				return "";
		}

		int right = 0;
		// The loop always stops, because the left scan proved that a non-space char exists. For
		// example, "  ab  " gives left 2 and right 2, which yields "ab". Runs of spaces inside the
		// text are kept.
		while (text.charAt(text.length() - 1 - right) == ' ') {
			++right;
		}

		return text.substring(left, text.length() - right);
	}

	public static Object valueFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		// Returns the numeric evaluation directly. Any conversion or failure is left to
		// zzdInternal.
		return parameters.get(0).zzdInternal(context);
	}

	public static Object textFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		// Passes the raw value and the format text to the number formatter, together with the 1904
		// date system flag read through the cell context's parent. That flag decides which date
		// system the formatter uses.
		return com.miretia.spreadsheet.internal.numberformatparser.zzj.zzaInternal(parameters.get(0).zzaInternal(context), parameters.get(1).zzfInternal(context), ((com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext) context).zzcInternal().zzaInternal().getParent().isUse1904DateSystem());
	}

	public static Object searchFunction(List<com.miretia.internal.calculationengine.expressions.zzd> parameters, zza context) {
		String text = parameters.get(0).zzfInternal(context);
		String withinText = parameters.get(1).zzfInternal(context);
		int startNumber = parameters.size() < 3 ? 0 : (int) parameters.get(2).zzdInternal(context) - 1;

		if (zzaw.zzaInternal(withinText))
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Source text cannot be null or empty.");

		if (startNumber < 0 || startNumber >= withinText.length())
			throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Start number must point to position within text.");

		if (!zzaw.zzaInternal(text)) {
			// Same validation and 1-based result as FIND, but the match is done by the zzaw helper
			// called with the flag true rather than by String.indexOf.
			if ((startNumber = zzaw.zzaInternal(withinText, text, startNumber, true)) < 0)
				throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Text not found.");
		}
		return startNumber + 1;
	}
}
