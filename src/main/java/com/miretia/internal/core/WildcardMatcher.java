package com.miretia.internal.core;

import java.util.regex.Pattern;

/**
 * Matches text against a pattern in which '*' stands for any run of characters and '?' for any
 * one character, ignoring case.
 */
public final class WildcardMatcher {

    private WildcardMatcher() {
    }

    /**
     * The whole text must match, so "Print*" matches "Print_Area" but "Area" does not match
     * "Print_Area". A null text or pattern matches nothing.
     */
    public static boolean matches(String text, String pattern) {
        if (text == null || pattern == null)
            return false;

        // The replacements only take effect where zzap.zzaInternal writes '*' and '?' as "\*" and
        // "\?".
        String regex = zzap.zzaInternal(pattern).replace("\\*", ".*").replace("\\?", ".");

        // DOTALL lets '*' and '?' match line breaks too, and UNICODE_CASE applies case folding
        // beyond ASCII.
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL).matcher(text).matches();
    }
}
