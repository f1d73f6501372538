/*
 * Splits an animation shorthand into its eight longhands. Each token is classified by its form and
 * offered to a slot in a zzo map that starts with every longhand set to null. A refused token ends
 * parsing without writing anything, and only a fully accepted value is passed to styles in one
 * call.
 */
package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzaw;

import java.io.IOException;
import java.util.EnumSet;

public final class zza {

    public static void zzaInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        zzo shorthandProperties = new zzo();
        shorthandProperties.put("animation-name", null);
        shorthandProperties.put("animation-duration", null);
        shorthandProperties.put("animation-timing-function", null);
        shorthandProperties.put("animation-delay", null);
        shorthandProperties.put("animation-iteration-count", null);
        shorthandProperties.put("animation-direction", null);
        shorthandProperties.put("animation-fill-mode", null);
        shorthandProperties.put("animation-play-state", null);
        // When zzp.zzaInternal takes the whole value for the longhands at once, the token scan is
        // skipped.
        if (zzp.zzaInternal(value, styles, shorthandProperties.keySet(), options))
            return;

        for (String token : zzp.zzaInternal(String.valueOf(value))) {
            // none is offered to animation-name and then to animation-fill-mode, and parsing stops
            // unless both accept it.
            if (zzaw.zzaInternal(token, "none")) {
                if (!(shorthandProperties.zzaInternal("animation-name", token) && shorthandProperties.zzaInternal("animation-fill-mode", token)))
                    return;
            } else if (zzp.zzbInternal(token, new zzad<>()).isPresent()) {
                // Order picks the slot: a time goes to animation-duration first and to
                // animation-delay only when duration refuses it, so in 1s 2s the first time is
                // tried as the duration.
                if (!(shorthandProperties.zzaInternal("animation-duration", token) || shorthandProperties.zzaInternal("animation-delay", token)))
                    return;
            } else {
                if (token.equals("infinite") || zzp.parseInteger(token).isPresent()) {
                    if (!shorthandProperties.zzaInternal("animation-iteration-count", token)) return;
                } else if (zzp.isTimingFunction(token)) {
                    if (!shorthandProperties.zzaInternal("animation-timing-function", token)) return;
                } else if (isDirection(token)) {
                    if (!shorthandProperties.zzaInternal("animation-direction", token)) return;
                } else if (isFillMode(token)) {
                    if (!shorthandProperties.zzaInternal("animation-fill-mode", token)) return;
                } else if (isPlayState(token)) {
                    if (!shorthandProperties.zzaInternal("animation-play-state", token)) return;
                } else if (zzaw.zzaInternal(token, "inherit") || zzaw.zzaInternal(token, "initial") || !shorthandProperties.zzaInternal("animation-name", token)) {
                    // global keywords are not allowed among other values; anything else is taken as the name
                    return;
                }
            }
        }

        // Longhands that no token reached still carry the null they started with.
        styles.zzaInternal(shorthandProperties.entrySet(), options);
    }

    private static boolean isDirection(String value) {
        if (value == null)
            return false;
        // A String switch compares with equals, so keyword matching in these helpers is
        // case-sensitive, and a null would throw, hence the check above.
        switch (value) {
            case "normal", "reverse", "alternate", "alternate-reverse":
                return true;
            default:
                return false;
        }
    }

    private static boolean isFillMode(String value) {
        if (value == null)
            return false;
        switch (value) {
            case "forwards", "backwards", "both":
                return true;
            default:
                return false;
        }
    }

    private static boolean isPlayState(String value) {
        if (value == null)
            return false;
        switch (value) {
            case "paused", "running":
                return true;
            default:
                return false;
        }
    }
}
