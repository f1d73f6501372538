package com.miretia.spreadsheet.internal.openxml;

/**
 * Escapes text for the string values of spreadsheet parts. A character that XML cannot hold is
 * written as "_xHHHH_", its UTF-16 code in four hexadecimal digits; an underscore that would
 * otherwise start such a sequence is written as "_x005F_".
 */
public final class zzbk {

    private zzbk() {
    }

    /**
     * Decodes the "_xHHHH_" sequences of a read value; other text, and null, is returned as it is.
     * For example "a_x000D_b" gives "a", a carriage return and "b".
     */
    public static String zzaInternal(String value) {
        // Text without "_x" cannot hold a sequence, so the same instance is returned without
        // copying.
        if (value == null || value.indexOf("_x") < 0)
            return value;

        StringBuilder result = new StringBuilder(value.length());
        int i = 0;
        while (i < value.length()) {
            // Malformed text, such as "_x12G4_" or a "_x12" at the end, is copied one char at a
            // time.
            if (isEscape(value, i)) {
                // Four hex digits never exceed 0xFFFF, so the cast to char loses nothing. A
                // surrogate pair comes back from two sequences, one char each.
                result.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
                i += 7;
            } else {
                result.append(value.charAt(i));
                i++;
            }
        }

        return result.toString();
    }

    /**
     * Encodes a value for writing: control characters other than tab, line feed and carriage
     * return, unpaired surrogates and the non-characters U+FFFE and U+FFFF become "_xHHHH_", and
     * an underscore that starts an escape-like sequence becomes "_x005F_". Null gives null.
     */
    public static String zzbInternal(String value) {
        if (value == null)
            return null;

        StringBuilder result = null;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            boolean encode;
            // An underscore is escaped only where a sequence would start, so decoding undoes it:
            // "_x0041_" encodes to "_x005F_x0041_" and decodes back to "_x0041_".
            if (c == '_')
                encode = isEscape(value, i);
            else if (Character.isHighSurrogate(c))
                encode = i + 1 >= value.length() || !Character.isLowSurrogate(value.charAt(i + 1));
            else if (Character.isLowSurrogate(c))
                encode = i == 0 || !Character.isHighSurrogate(value.charAt(i - 1));
            else
                encode = (c < 0x20 && c != '\t' && c != '\n' && c != '\r') || c == '\uFFFE' || c == '\uFFFF';

            if (encode) {
                // The builder is created only once something has to change, so most values are
                // returned without copying.
                if (result == null)
                    result = new StringBuilder(value.length() + 16).append(value, 0, i);
                // The hex is upper case, and a char is at most 0xFFFF, so the code always has four
                // digits. For example, 0x01 gives "_x0001_".
                result.append(String.format(java.util.Locale.ROOT, "_x%04X_", (int) c));
            } else if (result != null) {
                result.append(c);
            }
        }

        return result == null ? value : result.toString();
    }

    /**
     * Whether an "_xHHHH_" sequence starts at the index.
     */
    private static boolean isEscape(String value, int index) {
        // The length test comes first so that charAt(index + 6) stays in range. Hex digits may be
        // upper or lower case.
        if (index + 7 > value.length() || value.charAt(index) != '_' || value.charAt(index + 1) != 'x' || value.charAt(index + 6) != '_')
            return false;

        for (int i = index + 2; i < index + 6; i++)
            if (Character.digit(value.charAt(i), 16) < 0)
                return false;

        return true;
    }
}
