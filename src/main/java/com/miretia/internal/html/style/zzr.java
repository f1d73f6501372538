/*
 * Parses a transition shorthand into property, duration, timing-function and delay longhands,
 * using the same fill-once zzo map as the text-decoration parser, so a repeated slot or an
 * "inherit" or "initial" inside a property list drops the whole value.
 */
package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzao;
import com.miretia.internal.core.zzaw;

import java.io.IOException;
import java.util.EnumSet;

public final class zzr {
    /**
     * Reads one token up to whitespace or a comma, so a comma is never part of a token.
     */
    private static boolean readTransitionToken(String value, zzao i, zzad<String> token) {
        int tokenStart = i.zzaInternal();

        while (i.zzaInternal() < value.length()) {
            char C = value.charAt(i.zzaInternal());

            if (Character.isWhitespace(C) || C == ',')
                break;

            i.zzbInternal();
        }

        token.zzaInternal(value.substring(tokenStart, i.zzaInternal()));
        return token.zzaInternal().length() > 0;
    }

    public static void zzaInternal(String transition, zzg styleResolver, EnumSet<StyleValueOptions> options) throws IOException {
        zzo properties = new zzo();
        properties.put("transition-property", null);
        properties.put("transition-duration", null);
        properties.put("transition-timing-function", null);
        properties.put("transition-delay", null);

        if (zzp.zzaInternal(transition, styleResolver, properties.keySet(), options))
            return;

        zzad<String> token = new zzad<>();
        zzao i = new zzao(0);

        while (zzp.zzaInternal(transition, i) && readTransitionToken(transition, i, token)) {
            // The first time value goes to duration and the second to delay, since && tries delay
            // only when duration is already set; a third time value finds both taken and drops the
            // shorthand.
            if (zzp.zzbInternal(token.zzaInternal(), new zzad<>()).isPresent()) {
                if (properties.zzaInternal("transition-duration", token.zzaInternal()) == false &&
                        properties.zzaInternal("transition-delay", token.zzaInternal()) == false)
                    return;
            } else if (zzp.isTimingFunction(token.zzaInternal())) {
                if (properties.zzaInternal("transition-timing-function", token.zzaInternal()) == false)
                    return;
            } else {
                String transitionProperty = token.zzaInternal();

                // Names joined by commas are appended, so "width, height 2s" gives property
                // "width, height" and duration 2s. A comma met in the outer loop instead makes
                // readTransitionToken read an empty token, which ends the loop, so "opacity 1s,
                // color 2s" keeps only "opacity" and 1s.
                while (zzp.zzaInternal(transition, i, ',') && readTransitionToken(transition, i, token)) {
                    if (zzaw.zzaInternal(token.zzaInternal(), "inherit") || zzaw.zzaInternal(token.zzaInternal(), "initial"))
                        return;

                    transitionProperty += ", " + token.zzaInternal();
                }

                if (properties.zzaInternal("transition-property", transitionProperty) == false)
                    return;
            }
        }

        styleResolver.zzaInternal(properties.entrySet(), options);
    }
}
