package com.miretia.internal.core;

import java.util.regex.Matcher;

/**
 * Regular expression helpers: escaping literal text and reaching a match by its index.
 */
public final class zzap {

    private zzap() {
    }

    /**
     * Puts a backslash before every character that has a meaning in a regular expression, and
     * writes tab, new line, carriage return and form feed as escapes, so the result matches the
     * text literally. For example "a*b?" becomes "a\*b\?".
     */
    public static String zzaInternal(String text) {
        // The 8 extra chars leave room for a few escapes before the builder has to grow.
        StringBuilder sb = new StringBuilder(text.length() + 8);

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            switch (c) {
                case '\\': case '*': case '+': case '?': case '|': case '{': case '}': case '[': case ']':
                // '#' and ' ' are escaped too, so the result stays literal under the COMMENTS
                // flag, where they would start a comment or be ignored.
                case '(': case ')': case '^': case '$': case '.': case '#': case ' ':
                    sb.append('\\').append(c);
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }

        return sb.toString();
    }

    /**
     * Positions the matcher on the match with the given zero-based index, counted from the start
     * of the input. Returns false, leaving no match, when there are fewer matches. The search
     * restarts on every call, so asking for the same index again gives the same match.
     */
    public static boolean zzaInternal(Matcher matcher, int matchIndex) {
        // Resetting drops any earlier position, so counting always starts at the first match.
        matcher.reset();

        // Runs matchIndex + 1 finds, since index 0 needs one. A negative index runs none and
        // returns true right after the reset.
        for (int i = 0; i <= matchIndex; i++) {
            if (!matcher.find())
                return false;
        }

        return true;
    }
}
