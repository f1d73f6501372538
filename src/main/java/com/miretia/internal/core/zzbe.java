/*
 * Hebrew text helpers: one reverses each maximal run of Hebrew characters using zzau.zzaInternal
 * with a replacement function, and the other reports whether any Hebrew appears.
 */
package com.miretia.internal.core;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class zzbe {
	
	private static final Pattern HEBREW = Pattern.compile("\\p{IsHebrew}+");
	
	private zzbe() {
        //nothing, don't create instances
    }

	// Reverses every run of Hebrew characters in the text.
	public static String zzaInternal(String text) {
        Function<Matcher, String> mdelegate = (Matcher m) -> {
            // Each matched run is replaced by its characters in reverse order.
            return new StringBuilder(m.group()).reverse().toString();
        };
        return zzau.zzaInternal(text, HEBREW, mdelegate);
    }

	public static Boolean zzbInternal(String text) {
        // Returns true on the first match, boxed as a Boolean.
        return HEBREW.matcher(text).find();
    }
}
