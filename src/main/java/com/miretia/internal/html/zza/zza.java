/*
 * Builds zzl selectors for bracketed attribute tests. The one-argument form tests
 * element.zzbInternal(name). The two-argument form reads element.zzaInternal with a name and an
 * empty string, then compares that result with value using a helper chosen by the name's last
 * character.
 */
package com.miretia.internal.html.zza;

import com.miretia.internal.core.zzaw;

import java.util.Locale;

public final class zza {
    /**
     * Requires a non-empty string and drops the operator character, so "href^" becomes "href".
     */
    private static String stripLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }

    public static zzo zzaInternal(String name) {
        return new zzl(zzm.zzcInternal, '[' + name.toLowerCase(Locale.ROOT) + ']', element -> element.zzbInternal(name));
    }

    public static zzo zzaInternal(String name, String value) {
        // Only the display text is lowercased; the lookups use name as given. An empty name makes
        // the charAt below throw StringIndexOutOfBoundsException.
        String text = '[' + name.toLowerCase(Locale.ROOT) + '=' + value + ']';
        // The last character of the attribute name carries the match operator
        switch (name.charAt(name.length() - 1)) {
            case '^':
                return new zzl(zzm.zzcInternal, text, element -> zzaw.zzcInternal(element.zzaInternal(stripLastChar(name), ""), value));
            case '|':
                return new zzl(zzm.zzcInternal, text, element -> zzaw.zzbInternal(element.zzaInternal(stripLastChar(name), ""), value));
            case '$':
                return new zzl(zzm.zzcInternal, text, element -> zzaw.zzdInternal(element.zzaInternal(stripLastChar(name), ""), value));
            case '*':
                return new zzl(zzm.zzcInternal, text, element -> zzaw.zzaInternal(element.zzaInternal(stripLastChar(name), ""), value, true) >= 0);
            case '~':
                return new zzl(zzm.zzcInternal, text, element -> com.miretia.internal.html.internal.zze.zzaInternal(element.zzaInternal(stripLastChar(name), ""), value, true));
            default:
                // With no operator character the whole name is looked up, using the same helper as
                // the | case.
                return new zzl(zzm.zzcInternal, text, element -> zzaw.zzbInternal(element.zzaInternal(name, ""), value));
        }
    }
}
