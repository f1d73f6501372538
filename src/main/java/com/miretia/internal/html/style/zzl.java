package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Parser of the paged-media size property: "auto", one or two lengths, or a page size name and
 * an orientation, either of them alone or both in any order. A valid value is stored with its
 * words separated by single spaces; anything else is dropped.
 */
public final class zzl {

    private static final List<String> SIZE_PROPERTIES = Collections.singletonList("size");

    private static boolean isPageSize(String value) {
        switch (value.toLowerCase(java.util.Locale.ROOT)) {
            // Page size names match in any letter case, while orientation keywords below match
            // only in lower case.
            case "a5", "a4", "a3", "b5", "b4", "jis-b5", "jis-b4", "letter", "legal", "ledger":
                return true;
            default:
                return false;
        }
    }

    private static boolean isOrientation(String value) {
        return value.equals("portrait") || value.equals("landscape");
    }

    private static boolean isLength(String value) {
        // Percentages and negatives are excluded, and a bare "0" passes because zero needs no
        // unit, while "5" fails.
        return !value.startsWith("-") && !value.endsWith("%") && zzp.zzbInternal(value, new zzad<>()).isPresent();
    }

    public static void zzaInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        if (zzp.zzaInternal(value, styles, SIZE_PROPERTIES, options))
            return;

        List<String> tokens = zzp.zzaInternal(value);
        boolean valid;
        // Any count other than one or two tokens is invalid.
        switch (tokens.size()) {
            case 1:
                String token = tokens.get(0);
                valid = token.equals("auto") || isLength(token) || isPageSize(token) || isOrientation(token);
                break;
            case 2:
                String first = tokens.get(0);
                String second = tokens.get(1);
                // A length paired with a page size or an orientation is rejected, as are two page
                // sizes or two orientations.
                valid = isLength(first) && isLength(second)
                        || isPageSize(first) && isOrientation(second)
                        || isOrientation(first) && isPageSize(second);
                break;
            default:
                valid = false;
                break;
        }

        // An invalid value writes nothing to the styles.
        if (valid)
            styles.zzaInternal("size", String.join(" ", tokens), options);
    }
}
