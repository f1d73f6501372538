/*
 * String helpers for inserting, cutting, padding, trimming given characters, searching within
 * ranges, case-insensitive comparison and splitting. Range searches cut a substring first and add
 * the start offset back onto the found index, so results refer to positions in the whole string.
 * Many methods pass indexes straight to String.substring, so out-of-range arguments throw
 * StringIndexOutOfBoundsException, and null handling differs from method to method.
 */
package com.miretia.internal.core;

import java.util.List;

import com.miretia.internal.core.collections.zzn;

public final class zzaw {
	
	/**
	 * Inserts value before the character at startIndex: ("abc", 1, "X") gives "aXbc".
	 */
	public static String zzaInternal(String string, int startIndex, String value) {
        return string.substring(0, startIndex) + value + string.substring(startIndex);
    }
	
	public static String zzaInternal(String string, int startIndex, int length) {
        // Negative length is rejected up front; otherwise takes length characters from startIndex:
        // ("hello", 1, 3) gives "ell".
        if (length < 0)
            throw new IndexOutOfBoundsException("Parameter length cannot be negative.");

        return string.substring(startIndex, startIndex + length);
    }
	
	public static boolean zzaInternal(String value) {
        return value == null || value.length() == 0;
    }
	
	public static boolean zzbInternal(String value) {
        // True for null, empty or whitespace-only text.
        return value == null || zzcInternal(value);
    }
	
	public static boolean zzcInternal(String value) {
        // An empty string skips the loop and counts as whitespace; null throws here.
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i)))
                return false;
        }
        return true;
    }
	
	public static String zzaInternal(String separator, String[] values) {
        if (values == null)
            return null;

        return zzaw.join(separator, values, 0, values.length);
    }
	
	/**
	 * Takes up to count entries from startIndex, stopping at the array end; a null entry adds
	 * nothing but is still separated, and a null separator joins without one: ("-", {"a", null,
	 * "c"}, 0, 3) gives "a--c".
	 */
	public static String join(String separator, String[] values, int startIndex, int count) {
        String result = "";

        if (values == null)
            return null;

        for (int i = startIndex; i < values.length && (i - startIndex) < count; i++) {
            if (separator != null && i > startIndex)
                result += separator;
            if (values[i] != null)
                result += values[i];
        }
        return result;
    }
	
	public static String zzaInternal(String string, int length) {
        return string.substring(0, length);
    }
	
	public static String zzbInternal(String string, int startIndex, int length) {
        // Removes length characters from startIndex: ("abcdef", 1, 2) gives "adef".
        return string.substring(0, startIndex) + string.substring(startIndex + length);
    }
	
	/**
	 * Trims trailing characters found in trimChars, or trailing whitespace when trimChars is
	 * empty; a null string or null trimChars returns the string unchanged.
	 */
	public static String zzaInternal(String string, char... trimChars) {
        if (string == null || trimChars == null)
            return string;

        int end = string.length();

        for (int i = string.length() - 1; i >= 0; i--) {
            boolean matched = false;

            if (trimChars.length != 0) {
                for (int j = 0; j < trimChars.length; j++) {
                    if (string.charAt(i) == trimChars[j]) {
                        end = i;
                        matched = true;
                        break;
                    }
                }
            } else if (Character.isWhitespace(string.charAt(i))) {
                end = i;
                matched = true;
            }

            // The scan stops at the first untrimmed character from the right: ("xxabxx", 'x')
            // gives "xxab".
            if (!matched)
                break;
        }
        return string.substring(0, end);
    }
	
	/**
	 * Mirror of the trailing trim, scanning from the left and keeping the text after the last
	 * trimmed character.
	 */
	public static String zzbInternal(String string, char... trimChars) {
        if (string == null || trimChars == null)
            return string;

        int start = 0;

        for (int i = 0; i < string.length(); i++) {
            boolean matched = false;

            if (trimChars.length != 0) {
                for (int j = 0; j < trimChars.length; j++) {
                    if (string.charAt(i) == trimChars[j]) {
                        start = i + 1;
                        matched = true;
                        break;
                    }
                }
            } else if (Character.isWhitespace(string.charAt(i))) {
                start = i + 1;
                matched = true;
            }

            if (!matched)
                break;
        }
        return string.substring(start);
    }
	
	public static String zzcInternal(String string, char... trimChars) {
        // Trims the start first, then the end, with the same character set.
        return zzaw.zzaInternal(zzaw.zzbInternal(string, trimChars), trimChars);
    }
	
	public static String zzbInternal(String string, int length) {
        return zzaInternal(string, length, ' ');
    }
	
	/**
	 * Appends paddingChar until length is reached; a string already that long is returned
	 * unchanged: ("ab", 4, '.') gives "ab..".
	 */
	public static String zzaInternal(String string, int length, char paddingChar) {
        StringBuilder builder = new StringBuilder(string);
        while (builder.length() < length)
            builder.append(paddingChar);
        return builder.toString();
    }
	
	public static String zzcInternal(String string, int length) {
        return zzbInternal(string, length, ' ');
    }
	
	/**
	 * Pads on the left: ("ab", 4, '0') gives "00ab".
	 */
	public static String zzbInternal(String string, int length, char paddingChar) {
        StringBuilder builder = new StringBuilder("");
        while (builder.length() + string.length() < length)
            builder.append(paddingChar);
        builder.append(string);
        return builder.toString();
    }
	
	/**
	 * Searches backward in the count characters ending at startIndex inclusive: ("abcabc", 'a', 4,
	 * 3) looks at "cab" from offset 2 and returns 3.
	 */
	public static int lastIndexOf(String string, char value, int startIndex, int count) {
        int offset = startIndex + 1 - count;
        int index = string.substring(offset, startIndex + 1).lastIndexOf(value);
        return index < 0 ? -1 : (index + offset);
    }
	
	/**
	 * Keeps the smallest index of any listed character, or -1; a hit at 0 cannot be beaten, so the
	 * loop stops.
	 */
	public static int zzdInternal(String string, char[] anyOf) {
        int result = -1;

        for (char c : anyOf) {
            int index = string.indexOf(c);
            if (index > -1 && (result == -1 || index < result)) {
                result = index;
                // fast path
                if (index == 0)
                    break;
            }
        }
        return result;
    }
	
	public static int zzaInternal(String string, char[] anyOf, int startIndex) {
        // The index within the tail is shifted by startIndex to refer to the whole string.
        int index = zzaw.zzdInternal(string.substring(startIndex), anyOf);
        return index == -1 ? -1 : index + startIndex;
    }
	
	public static int indexOfAny(String string, char[] anyOf, int startIndex, int count) {
        // Only the count characters from startIndex are searched.
        int index = zzaw.zzdInternal(string.substring(startIndex, startIndex + count), anyOf);
        return index == -1 ? -1 : index + startIndex;
    }
	
	public static int lastIndexOfAny(String string, char[] anyOf) {
        // Keeps the largest index of any listed character; a hit at the last position cannot be
        // beaten.
        int result = -1;

        for (char c : anyOf) {
            int index = string.lastIndexOf(c);
            if (index > result) {
                result = index;
                // fast path
                if (index == string.length() - 1)
                    break;
            }
        }
        return result;
    }
	
	public static int lastIndexOfAny(String string, char[] anyOf, int startIndex) {
        // Limits the search to characters up to startIndex inclusive; the window starts at 0, so
        // no offset is added.
        int index = zzaw.lastIndexOfAny(string.substring(0, startIndex + 1), anyOf);
        return index < 0 ? -1 : index;
    }
	
	public static int lastIndexOfAny(String string, char[] anyOf, int startIndex, int count) {
        // Same window rule as the single-character backward search, then shifted back by offset.
        int offset = startIndex + 1 - count;
        int index = zzaw.lastIndexOfAny(string.substring(offset, startIndex + 1), anyOf);
        return index < 0 ? -1 : index + offset;
    }
	
	public static int zzaInternal(String string, String value, int startIndex, boolean ignoreCase) {
        // Searches from startIndex to the end of the string.
        return zzaw.indexOf(string, value, startIndex, string.length() - startIndex, ignoreCase);
    }
	
	public static int zzaInternal(String string, String value, int startIndex, int count) {
        return zzaw.indexOf(string, value, startIndex, count, false);
    }
	
	public static int zzaInternal(String string, String value, boolean ignoreCase) {
        return zzaw.indexOf(string, value, 0, string.length(), ignoreCase);
    }
	
	public static int indexOf(String string, String value, int startIndex, int count, boolean ignoreCase) {
        // Cuts the window, lower-cases both sides when ignoreCase is set, and adds startIndex
        // back: ("aXbx", "x", 1, 3, true) searches "xbx" and returns 1.
        String stringEffective = zzaw.zzaInternal(string, startIndex, count);
        String valueEffective = value;

        if (ignoreCase) {
            stringEffective = stringEffective.toLowerCase();
            valueEffective = valueEffective.toLowerCase();
        }

        int index = stringEffective.indexOf(valueEffective);
        return index == -1 ? index : index + startIndex;
    }
	
	public static boolean zzaInternal(String string1, String string2) {
        // Both null are equal, null against non-null unequal, otherwise String.equals decides.
        if (string1 == null && string2 == null)
            return true;

        return string1 == null ? false : string1.equals(string2);
    }
	
	public static boolean zzbInternal(String string1, String string2, boolean ignoreCase) {
        if (ignoreCase)
            return zzaw.zzbInternal(string1, string2);

        return zzaw.zzaInternal(string1, string2);
    }
	
	public static boolean zzbInternal(String string1, String string2) {
        // If either is null, they match only when both are.
        if (string1 == null || string2 == null)
            return string1 == string2;
        else
            return string1.equalsIgnoreCase(string2);
    }
	
	/**
	 * Lower-cases both before testing the prefix; a null argument throws.
	 */
	public static boolean zzcInternal(String string, String prefix) {
        return string.toLowerCase().startsWith(prefix.toLowerCase());
    }
	
	public static boolean zzdInternal(String string, String suffix) {
        return string.toLowerCase().endsWith(suffix.toLowerCase());
    }
	
	public static boolean containsIgnoreCase(String string, String toContain) {
        // A null search text fails with an explicit message rather than inside contains.
        if (toContain == null)
            throw new NullPointerException("toContain is null");

        return string.toLowerCase().contains(toContain.toLowerCase());
    }
	
	public static List<Character> zzdInternal(String string) {
        List<Character> chars = zzn.<Character>zzaInternal();

        // Null text gives an empty list rather than failing.
        if (string == null)
            return chars;

        for (int i = 0, length = string.length(); i < length; i++)
            chars.add(string.charAt(i));

        return chars;
    }
	
	public static List<Character> zzaInternal(char[] chars) {
        List<Character> charsList = zzn.<Character>zzaInternal();
        for (char c : chars) charsList.add(c);
        return charsList;
    }
	
	public static List<String> zzfInternal(String string, String regex) {
        List<String> substrings = zzn.<String>zzaInternal();

        // Pieces are split by regex and empty ones, from leading or adjacent separators, are
        // dropped: ("a,,b", ",") gives [a, b].
        for (String substring : string.split(regex)) {
            if (substring.length() > 0)
                substrings.add(substring);
        }

        return substrings;
    }
	
	public static String[] zzbInternal(String string, String... delimiters) {
        // Each delimiter becomes a regex group joined by |, so delimiters are read as regular
        // expressions; limit -1 keeps trailing empty pieces: ("a;b;", ";") gives [a, b, ""].
        return string.split("(" + String.join(")|(", delimiters) + ")", -1); // /(a)|(b)/g
    }
	
	public static int indexOfIgnoreCase(String string, String value) {
        return string.toLowerCase().indexOf(value.toLowerCase());
    }
	
	public static int zzaInternal(String string, String value, int startIndex) {
        // Case-insensitive search that begins at startIndex.
        return string.toLowerCase().indexOf(value.toLowerCase(), startIndex);
    }
	
	public static String zzaInternal(char character, int count) {
        // Repeats the character count times; a count of zero gives an empty string.
        StringBuilder result = new StringBuilder(count);
        for (int i = 0; i < count; i++) result.append(character);
        return result.toString();
    }
}
