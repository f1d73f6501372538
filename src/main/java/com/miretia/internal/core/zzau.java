package com.miretia.internal.core;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces pattern matches with text computed from each match.
 */
public final class zzau {

    private zzau() {
    }

    /**
     * Every match of the pattern in the text is replaced by what the evaluator returns for it; the
     * text between matches is kept. The returned text is inserted literally, so '$' and '\' in it
     * have no special meaning.
     */
    public static String zzaInternal(String text, Pattern pattern, Function<Matcher, String> evaluator) {
        Matcher matcher = pattern.matcher(text);
        StringBuilder sb = new StringBuilder(text.length());
        // End of the previous match, so the text between matches is copied unchanged.
        int last = 0;

        while (matcher.find()) {
            sb.append(text, last, matcher.start());
            // A null from the evaluator is appended as the text "null".
            sb.append(evaluator.apply(matcher));
            last = matcher.end();
        }

        // Copies the tail after the last match. With no match at all, this is the whole text.
        sb.append(text, last, text.length());

        return sb.toString();
    }
}
