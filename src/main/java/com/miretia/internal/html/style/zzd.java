/*
 * Parses the column-rule and columns shorthands into their longhands on a zzg style. Each method
 * seeds a zzo map with its longhand names as null and stops early when zzp.zzaInternal returns
 * true for the value and those names. Otherwise it sorts each token into the map and writes the
 * map with zzg.zzaInternal. Any token that fits nowhere, or that the map refuses, returns without
 * writing anything.
 */
package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzao;
import com.miretia.internal.core.zzaw;

import java.io.IOException;
import java.util.EnumSet;

public final class zzd {

    public static void zzaInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        zzo shorthandProperties = new zzo();
        shorthandProperties.put("column-rule-width", null);
        shorthandProperties.put("column-rule-style", null);
        shorthandProperties.put("column-rule-color", null);
        if (zzp.zzaInternal(value, styles, shorthandProperties.keySet(), options))
            return;

        zzad<String> token = new zzad<>();
        zzao index = new zzao(0);
        // Tokens are read in place from index. The loop ends when no input remains or when neither
        // reader takes the next token, and what was gathered is still written.
        while (zzp.zzaInternal(value, index)) {
            // The color reader is tried before the plain-word reader, so a token it accepts never
            // reaches the width and style checks.
            if (zzp.zzbInternal(value, index, token)) {
                if (!shorthandProperties.zzaInternal("column-rule-color", token.zzaInternal()))
                    return;
            } else if (zzp.zzaInternal(value, index, token)) {
                String val = token.zzaInternal();
                if (zzp.zzdInternal(val)) {
                    if (!shorthandProperties.zzaInternal("column-rule-width", token.zzaInternal()))
                        return;
                } else if (zzp.zzeInternal(val)) {
                    if (!shorthandProperties.zzaInternal("column-rule-style", token.zzaInternal()))
                        return;
                } else return;
            } else break;
        }

        // Longhands that no token filled are still null here, and zzg stores a null value as a
        // reset to the initial value.
        styles.zzaInternal(shorthandProperties.entrySet(), options);
    }

    public static void zzbInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        zzo shorthandProperties = new zzo();
        shorthandProperties.put("column-width", null);
        shorthandProperties.put("column-count", null);
        if (zzp.zzaInternal(value, styles, shorthandProperties.keySet(), options))
            return;

        for (String token : zzp.zzaInternal(value)) {
            if (zzaw.zzaInternal(token, "auto")) {
                // auto is offered to column-width and, when refused there, to column-count; only
                // when both refuse is the shorthand dropped.
                if (!(shorthandProperties.zzaInternal("column-width", token) || shorthandProperties.zzaInternal("column-count", token)))
                    return;
            } else if (zzp.zzbInternal(token, new zzad<>()).isPresent()) {
                if (!shorthandProperties.zzaInternal("column-width", token))
                    return;
            } else if (zzp.zzcInternal(token).isPresent()) {
                if (!shorthandProperties.zzaInternal("column-count", token))
                    return;
            } else return;
        }

        styles.zzaInternal(shorthandProperties.entrySet(), options);
    }
}
