/*
 * Static helpers shared by spreadsheet reading and writing. They cover Excel error literals and
 * their 1-based codes; conversion between LocalDateTime and Excel serial day numbers in both date
 * systems; narrowing doubles to int or long; required and optional XML attribute lookup;
 * locale-aware parsing by NumberType; and splitting cell text into a literal or a formula. There
 * are also range and list helpers that treat null as an empty slot. Apart from shared private
 * helpers and the ERROR_VALUES table, the methods keep no state.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzc;
import com.miretia.internal.core.zze;
import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.collections.zzt;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.NumberType;
import com.miretia.spreadsheet.SpreadsheetException;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;

import javax.xml.stream.XMLStreamReader;

public final class zzaw
{
    private static final double SECONDS_PER_DAY = 86400.0;
    private static final double MILLISECONDS_PER_DAY = 8.64E07;

    /**
     * Matched case-insensitively through the comparator; the codes from zzcInternal and
     * zzaInternal(int) are 1-based positions in this collection.
     */
    private static final zzt<String> ERROR_VALUES;

	static
    {
        ERROR_VALUES = new zzt<>(String.CASE_INSENSITIVE_ORDER, String.class);
		ERROR_VALUES.add("#NULL!");
		ERROR_VALUES.add("#DIV/0!");
		ERROR_VALUES.add("#VALUE!");
		ERROR_VALUES.add("#REF!");
		ERROR_VALUES.add("#NAME?");
		ERROR_VALUES.add("#NUM!");
		ERROR_VALUES.add("#N/A");
		ERROR_VALUES.add("#GETTING_DATA");
	}

	/**
	 * True for null, for the empty string and for text made only of characters that
	 * Character.isWhitespace accepts.
	 */
	public static boolean zzaInternal(String value)
    {
		if (value == null)
			return true;

		for (int i = 0; i < value.length(); i++)
        {
			if (!Character.isWhitespace(value.charAt(i)))
				return false;
		}

		return true;
	}

	public static boolean zzbInternal(String value)
    {
		return value != null && ERROR_VALUES.contains(value);
	}

	/**
	 * Adds 1 to the index, so codes are 1-based; zzaInternal(int) maps a code back to its literal.
	 */
	public static int zzcInternal(String value)
    {
		return ERROR_VALUES.indexOf(value) + 1;
	}

	public static String zzaInternal(int errorCode)
    {
		// Zero, negative or too-large codes give null instead of throwing.
		return errorCode > 0 && errorCode <= ERROR_VALUES.size() ? ERROR_VALUES.get(errorCode - 1) : null;
	}

	/**
	 * The whole-day count comes from ChronoUnit.DAYS, which drops the time of day; the time is
	 * then added as a fraction, so 06:00:00 adds 21600 / 86400 = 0.25. Dates before 1 March 1900
	 * get one day less, matching the 1900 system's count of a 29 February 1900 that never existed.
	 * Only whole milliseconds of the nanosecond field are kept.
	 */
	public static double zzaInternal(LocalDateTime dateTime, boolean use1904DateSystem)
    {
		LocalDateTime zeroDate1 = ExcelFile.getEpoch(use1904DateSystem);
		double days = zeroDate1.until(dateTime, ChronoUnit.DAYS);		
		if (dateTime.compareTo(LocalDateTime.of(1900, 3, 1, 0, 0, 0)) < 0)
			days--;
		
		double value = days + (3600d * dateTime.getHour() + 60d * dateTime.getMinute() + dateTime.getSecond()) / SECONDS_PER_DAY;

		long millis = dateTime.getNano() / 1000000;		
		if (millis > 0)
			value += millis / MILLISECONDS_PER_DAY;
		
		return value;
	}

	/**
	 * Splits the serial into whole days and a millisecond remainder: 1.5 gives 1 day and
	 * 43,200,000 ms after the epoch. The cast truncates toward zero, so -0.25 gives 0 days and
	 * -21,600,000 ms. NaN, infinity or an out-of-range day count return the epoch itself.
	 */
	public static LocalDateTime zzaInternal(double value, boolean use1904DateSystem)
    {
		LocalDateTime zeroDate = ExcelFile.getEpoch(use1904DateSystem);

		if (Double.isNaN(value) || Double.isInfinite(value))
			return zeroDate;

		long days = (long)value;
		double millis = MILLISECONDS_PER_DAY * (value - (long)value);

		zzad<LocalDateTime> result = new zzad<>();
		if (!tryCompute(use1904DateSystem, zeroDate, days, millis, result))
			return zeroDate;

		LocalDateTime dval = result.zzaInternal();
		// Shifts results before 1 March 1900 one day later, which undoes the day subtracted in the
		// forward conversion.
		if (dval.compareTo(LocalDateTime.of(1900, 3, 1, 0, 0, 0)) < 0)
        {
			if (!tryCompute(use1904DateSystem, dval, 1.0, 0, result))
				return zeroDate;

			dval = result.zzaInternal();
		}

		return zze.zzcInternal(dval);	
	}
	
	// Fails for day offsets outside the supported date range.
	public static boolean tryCompute(boolean use1904DateSystem, LocalDateTime date, double days, double millis, zzad<LocalDateTime> result)
    {
		if (days >= (use1904DateSystem ? 2957004 : 2958466) ||
			days <  (use1904DateSystem ? -695055 : -693593))
        {
			result.zzaInternal(LocalDateTime.of(1, 1, 1, 0, 0));
			return false;
		}
		else
        {
			// millis * 1e6 turns milliseconds into nanoseconds; the cast drops any fraction of a
			// nanosecond. On the failure path result is set to 0001-01-01.
			result.zzaInternal(zze.zzaInternal(date, days).plusNanos((long)(millis * 1e6)));
			return true;
		}
	}
	
	/**
	 * A path that passes the core zzh check is used as given. Any other path is resolved against
	 * directory, or against the current working directory when directory is blank by the core
	 * check. An existing target, file or directory, is returned as is. Otherwise only the last
	 * level is created, so Files.createDirectory throws when the parent does not exist.
	 */
	public static String resolvePath(String path, String directory) throws IOException
    {
        Path targetPath;

		if (com.miretia.internal.core.zzb.zzh.zzdInternal(path))
			targetPath = Paths.get(path);
		else
			targetPath = Paths.get(com.miretia.internal.core.zzaw.zzaInternal(directory) ? 
                    Paths.get(".").toAbsolutePath().normalize().toString() : directory, path);

		return (Files.exists(targetPath) ? targetPath : Files.createDirectory(targetPath)).toString();
	}
	
	public static String zzaInternal(boolean value)
    {
		return value ? "1" : "0";
	}
	
	/**
	 * Returns the int only for whole values inside int range: 3.0 gives 3, while 3.5 or 3e10 give
	 * empty.
	 */
	public static Optional<Integer> zzaInternal(double value)
    {
		if (value - Math.floor(value) > 0 || value > Integer.MAX_VALUE || value < Integer.MIN_VALUE)
			return Optional.empty();
		else
			return Optional.of((int)value);
	}
	
	/**
	 * Same test as above, but a failing value comes back as the boxed double instead of an empty
	 * Optional.
	 */
	public static Object zzbInternal(double value)
    {
		if (value - Math.floor(value) > 0 || value > Integer.MAX_VALUE || value < Integer.MIN_VALUE)
			return value;
		else
			return (int)value;
	}

	public static Optional<Long> zzcInternal(double value)
    {
		if (value - Math.floor(value) > 0 || value > Long.MAX_VALUE || value < Long.MIN_VALUE)
			return Optional.empty();
		else
			return Optional.of((long)value);
	}

	//xml
	public static String zzaInternal(XMLStreamReader reader, String name)
    {
		String value = findAttribute(reader, name);
		if (value != null)
			return value;
		else
			throw new SpreadsheetException("Required attribute \"" + name + "\" is missing.");
	}

	/**
	 * Compares name with "prefix:local", or with the bare local name when the prefix is blank,
	 * using the core zzaw comparison; the first match wins and null means none matched.
	 */
	private static String findAttribute(XMLStreamReader reader, String name)
    {
		for (int i = 0; i < reader.getAttributeCount(); i++)
        {
			if (com.miretia.internal.core.zzaw.zzaInternal(qualifiedName(
				reader.getAttributePrefix(i),
				reader.getAttributeLocalName(i)),
				name))
				return reader.getAttributeValue(i);
		}

		return null;
	}
	
	private static String qualifiedName(String prefix, String localName)
    {
		return com.miretia.internal.core.zzaw.zzaInternal(prefix) ? localName : prefix + ":" + localName;
	}

	/**
	 * The default applies only when the attribute is absent; a present but malformed value still
	 * throws.
	 */
	public static int zzaInternal(XMLStreamReader reader, String name, int defaultValue)
    {
		String value = findAttribute(reader, name);

		if (value == null)
			return defaultValue;
		else
			return parseIntAttribute(value);
	}

	/**
	 * Parses with the default locale as a long first, so values above Integer.MAX_VALUE get their
	 * own error message.
	 */
	private static int parseIntAttribute(String value)
    {
		if (!zzag.zzoInternal(value, Locale.getDefault()))
			throw new SpreadsheetException("Attribute is not in Integer format.");

		long longValue = zzag.zzpInternal(value, Locale.getDefault());
		if (longValue > Integer.MAX_VALUE)
			throw new SpreadsheetException("Attribute is larger than Int32.");

		return (int)longValue;
	}	

	/**
	 * Accepts exactly "1", "true", "0" or "false", case-sensitive; anything else, null included,
	 * throws.
	 */
	public static boolean zzdInternal(String value)
    {
		if (("1").equals(value) || ("true").equals(value))
			return true;

		if (("0").equals(value) || ("false").equals(value))
			return false;

		throw new SpreadsheetException("Error: attribute is not in boolean (0/1) format.");
	}	

	//misc
	public static void zzaInternal(Collection<String> result, String rootPath) throws IOException
    {
		// Recurses through all subdirectories and appends every regular file's path to the
		// caller's collection; directories themselves are not added.
		Files.walk(Paths.get(rootPath)).filter(Files::isRegularFile).forEach(filePath -> result.add(filePath.toString()));
	}

	/**
	 * Character.isDigit also accepts non-ASCII Unicode digits; null and empty give false.
	 */
	public static boolean zzeInternal(String value)
    {
		if (value == null || value.length() == 0)
			return false;

		for (char c : value.toCharArray())
        {
			if (!Character.isDigit(c))
				return false;
		}

		return true;
	}
	
	/**
	 * Writes the type's range as doubles into the two boxes; long bounds are rounded by the
	 * conversion to double, BIG_DECIMAL is given the double range, and all other type codes get 0
	 * for both.
	 */
	private static void setRangeBounds(TypeCode typeCode, zzad<Double> minValue, zzad<Double> maxValue)
    {
		switch (typeCode)
        {
			case INTEGER:
				maxValue.zzaInternal((double)Integer.MAX_VALUE);
				minValue.zzaInternal((double)Integer.MIN_VALUE);
				break;
			case SHORT:
				maxValue.zzaInternal((double)Short.MAX_VALUE);
				minValue.zzaInternal((double)Short.MIN_VALUE);
				break;
			case LONG:
				maxValue.zzaInternal((double)Long.MAX_VALUE);
				minValue.zzaInternal((double)Long.MIN_VALUE);
				break;
			case DOUBLE:
				maxValue.zzaInternal(Double.MAX_VALUE);
				minValue.zzaInternal(-Double.MAX_VALUE);
				break;
			case FLOAT:
				maxValue.zzaInternal((double)Float.MAX_VALUE);
				minValue.zzaInternal((double)-Float.MAX_VALUE);
				break;
			case BIG_DECIMAL:
				maxValue.zzaInternal(Double.MAX_VALUE);
				minValue.zzaInternal(-Double.MAX_VALUE);
				break;
			default:
				maxValue.zzaInternal(0d);
				minValue.zzaInternal(0d);
				break;
		}
	}
	
	public static void setRangeBounds(Class type, zzad<Double> minValue, zzad<Double> maxValue)
    {
		setRangeBounds(TypeCode.of(type), minValue, maxValue);
	}
	
	/**
	 * Compares against a zero of the matching boxed type with equals, which is type-strict:
	 * Double.equals treats -0.0 as different from 0.0, and BigDecimal.equals also compares scale,
	 * so 0.00 is not BigDecimal.ZERO.
	 */
	public static boolean isZero(Object value)
    {	
		zzad<Object> normalizedValue = new zzad<>();
		TypeCode typeCode = zzaInternal(value, normalizedValue);
		Object obj = normalizedValue.zzaInternal();
		
		switch (typeCode)
        {
			case INTEGER:
				return new Integer(0).equals(obj);
			case SHORT:
				return new Short((short)0).equals(obj);
			case LONG:
				return new Long(0L).equals(obj);
			case DOUBLE:
				return new Double(0.0).equals(obj);
			case FLOAT:
				return new Float(0.0f).equals(obj);
			case BIG_DECIMAL:
				return BigDecimal.ZERO.equals(obj);
			case BYTE:
				return new Byte((byte)0).equals(obj);
			default:
				return false;
		}
	}
	
	/**
	 * Clamps into [min, max]: (7, 0, 5) gives 5 and (-1, 0, 5) gives 0; if min is greater than
	 * max, any value at or above min gives max.
	 */
	public static int zzaInternal(int value, int min, int max)
    {
		if (value >= min)
			return value <= max ? value : max;
		
		return min;
	}
	
	
	public static com.miretia.internal.core.zzb.zzj zzfInternal(String path) throws IOException
    {
		// Reads the whole file into memory before wrapping the bytes.
		return new com.miretia.internal.core.zzb.zzj(Files.readAllBytes(Paths.get(path)));
	}	
	
	public static int countChar(String text, char c) {
		int count = 0;
		
		for (char single : text.toCharArray()) {
			if (single == c)
				++count;
		}
		
		return count;
	}
	
	/**
	 * The prefix is added only when text does not already start with it.
	 */
	public static String zzbInternal(String text, String prefix) {
		return text.startsWith(prefix) ? text : prefix + text;
	}	
	
	/**
	 * Enums and StringBuilders become their string with STRING. Values accepted by zzc keep their
	 * own TypeCode. Everything else is passed through as OBJECT. The enum test runs first.
	 */
	public static TypeCode zzaInternal(Object value, zzad<Object> normalizedValue)
    {
		if (value instanceof Enum) {
			normalizedValue.zzaInternal(value.toString());
			return TypeCode.STRING;
		}
		else if (zzc.zzaInternal(value)) {
			normalizedValue.zzaInternal(value);
			return TypeCode.of(value);
		}
		else if (value instanceof StringBuilder) {
			normalizedValue.zzaInternal(value.toString());
			return TypeCode.STRING;
		}
		else {
			normalizedValue.zzaInternal(value);
			return TypeCode.OBJECT;
		}
	}

	/**
	 * StringBuilder.append writes a null element as the text "null".
	 */
	public static String zzaInternal(String... str)
    {
		StringBuilder sb = new StringBuilder();
		for (String value : str)
			sb.append(value);

		return sb.toString();
	}

	/**
	 * Each branch tests the text with zzag before parsing, so unparseable text comes back
	 * unchanged as a String: INTEGER with "12" gives the parsed number, while "abc" gives "abc".
	 * Any other NumberType throws UnsupportedOperationException.
	 */
	public static Object zzaInternal(String value, NumberType type, Locale locale)
    {
		switch (type)
        {
			case BYTE:
				return zzag.zzgInternal(value, locale) ? zzag.zzhInternal(value, locale) : value;
			case SHORT:
				return zzag.zzkInternal(value, locale) ? zzag.zzlInternal(value, locale) : value;
			case INTEGER:
				return zzag.zzmInternal(value, locale) ? zzag.zznInternal(value, locale) : value;
			case LONG:
				return zzag.zzoInternal(value, locale) ? zzag.zzpInternal(value, locale) : value;
			case FLOAT:
				return zzag.zzcInternal(value, locale) ? zzag.zzdInternal(value, locale) : value;
			case DOUBLE:
				return zzag.zzaInternal(value, locale) ? zzag.zzbInternal(value, locale) : value;
			case BIG_DECIMAL:
				return zzag.zzeInternal(value, locale) ? zzag.zzfInternal(value, locale) : value;
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * zzgInternal sets exactly one of text and formula, so a null text means a formula. A formula
	 * that does not match "#REF!" under the core comparison is resolved as a cell reference on ws
	 * and the cells' texts are joined with spaces; without a worksheet it gives "". A "#REF!"
	 * formula is returned as it is.
	 */
	public static String zzaInternal(String cellText, ExcelWorksheet ws){
		zzay parsed = zzgInternal(cellText);
		String formula = parsed.zzbInternal();
		String text = parsed.zzaInternal();
		
		if (text != null)
        {
			return text;
		}
		else if (!com.miretia.internal.core.zzaw.zzaInternal(formula, "#REF!"))
        {
			return ws != null ?
				join(ws.getCellsByReference(formula), " ") :
				"";		
		}
		else		
			return formula;
	}

	/**
	 * Blank input gives empty text. Input starting with "=" gives a formula once the rest passes
	 * the two core calls with the '(' or ')' and whitespace sets. A formula wrapped in quotes
	 * becomes literal text with "" unescaped to ", and a lone " becomes the text ". Any other
	 * input is literal text.
	 */
	public static zzay zzgInternal(String cellText)
    {
		String formula, text;
		
		if(com.miretia.internal.core.zzaw.zzaInternal(cellText)) {
			formula = null;
			text = "";
		}
		else if (cellText.startsWith("=")) {
			formula = cellText.substring(1);			
			formula = com.miretia.internal.core.zzaw.zzbInternal(formula, new char[]{'(',' ','\t','\r','\n','\u0085'});
			formula = com.miretia.internal.core.zzaw.zzaInternal(formula, new char[]{')',' ','\t','\r','\n','\u0085'});

			if(com.miretia.internal.core.zzaw.zzaInternal(formula)) {
				formula = null;
				text = "";
			}
			else if (formula.startsWith("\"") && formula.endsWith("\"")) {
				if (formula.length() > 1)
					text = formula.substring(1, formula.length() - 1).replace("\"\"","\"");
				else
					text = "\"";

				formula = null;
			}
			else
				text = null;
		}
		else {
			formula = null;
			text = cellText;
		}
		
		return new zzay(text, formula);
	}

	/**
	 * Cells whose formatted value is blank by the core check are skipped, and the separator goes
	 * only between kept values: "a", "" and "b" with " " give "a b".
	 */
	public static String join(Iterable<ExcelCell> cells, String separator)
    {
		StringBuilder cellTextBuilder = new StringBuilder();

			for (ExcelCell cell : cells)
            {
				String cellText = cell.getFormattedValue();

				if (!com.miretia.internal.core.zzaw.zzaInternal(cellText))
                {
					if (cellTextBuilder.length() > 0)
						cellTextBuilder.append(separator);
				
					cellTextBuilder.append(cellText);
				}
			}

		return cellTextBuilder.toString();
	}

	public static boolean isDateOrNumber(Object obj)
	{
		return obj instanceof LocalDateTime || zzcInternal(obj);
	}
	
	public static boolean zzcInternal(Object obj)
	{
		return TypeCode.of(obj).isNumericType();
	}
	
	public static <T> boolean zzaInternal(List<T> list, int startIndex)
    {
		return !zzj.zzcInternal(zzn.zzaInternal(list, startIndex), (Predicate<Object>) cell -> cell != null);		
	}	
	
	public static <T> boolean zzaInternal(List<T> list, int startIndex, int length)
    {
		return !zzj.zzcInternal(zzn.zzbInternal(zzn.zzaInternal(list, startIndex),
			Math.min(list.size() - startIndex, length)), (Predicate<Object>) cell -> cell != null);
	}

	public static <T> int zzaInternal(List<T> list, int startIndex, int length, Predicate<T> predicate)
    {
	    // Keeps the range inside the list: size 10, start 8 and length 5 give length 2.
	    length = Math.min(length, list.size() - startIndex);
		
		return length - (zzj.zzhInternal(zzn.zzaInternal(zzn.zzbInternal(
			zzn.zzaInternal(
                list, 
                startIndex),
			length)),
            predicate
			).size());
	}

	public static <T> void zzbInternal(List<T> list, int index, int length)
    {
		// Clears slots to null without removing them; the end is capped at the list size, so the
		// list never changes length.
		for (int i = index, c = Math.min(index + length, list.size()); i < c; i++)
			list.set(i, null);		
	}
		
	public static <T> void zzaInternal(List<T> sourceList, List<T> targetList, int startColumn, int count)
    {
		int currentIndex = startColumn;
		int copyEnd = currentIndex + zzaInternal(sourceList, currentIndex, count, (T cell) -> cell == null);
		// The target grows with null slots up to copyEnd so that the set calls below stay in
		// bounds.
		while (targetList.size() < copyEnd) {
            targetList.add(null);
        }
		
		// Captured after the growth above, so the clearing loop never goes past the target's
		// current size.
		int remainingStartColumn = Math.min(startColumn + count, targetList.size());
		while (currentIndex < copyEnd)
        {
			targetList.set(
                currentIndex, 
                currentIndex < sourceList.size() ? 
                    sourceList.get(currentIndex) : 
                    null);
			currentIndex++;
		}
		
		// Slots from copyEnd up to startColumn + count are cleared only where the target already
		// has them; the list is not grown for them.
		while (currentIndex < remainingStartColumn)
			targetList.set(currentIndex++, null);		
	}
	
	public static boolean zzaInternal(int startIndex1, int count1, int startIndex2, int count2)
    {
		if (startIndex1 == startIndex2) {
			// same start: overlapping only when the first range is longer
			return count1 > count2;
		}
		else
        {
			int endIndex1 = startIndex1 + count1 - 1,
				endIndex2 = startIndex2 + count2 - 1;
			
			// True when the ranges intersect and range 1 runs past range 2 on one side. (2,3,0,4)
			// covers 2–4 against 0–3 and gives true; (1,2,0,4) covers 1–2, lies inside 0–3 and
			// gives false; (0,5,1,2) starts earlier and reaches 1, so it gives true.
			return	(startIndex1 > startIndex2 && startIndex1 <= endIndex2 && endIndex1 > endIndex2) ||
					(startIndex1 < startIndex2 && endIndex1 >= startIndex2);
		}
	}
	
	public static boolean zzbInternal(int startIndex1, int count1, int startIndex2, int count2)
    {
		// Containment of range 1 in range 2: (2,2,0,5) covers 2–3 within 0–4 and gives true.
		return startIndex2 <= startIndex1 && (startIndex2 + count2 - 1) >= (startIndex1 + count1 - 1);
	}
}
