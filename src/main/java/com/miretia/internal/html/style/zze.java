/*
 * Expands the flex and flex-flow shorthands into their longhands on a zzg style. The flex keywords
 * auto and none write fixed longhands at once. Any other value goes through a zzo map seeded with
 * null longhands, and stops early when zzp.zzaInternal returns true for it. Otherwise the map is
 * filled token by token and written only when every token finds a place.
 */
package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzaw;

import java.io.IOException;
import java.util.EnumSet;

/**
 * Parsing of flex-related styles.
 */
public final class zze {

    private static boolean isDirection(final String value) {
        if (value == null) { return false; }
        switch (value) {
            case "row":
            case "row-reverse":
            case "column":
            case "column-reverse":
                return true;
        }
        return false;
    }

    private static boolean isWrap(final String value) {
        if (value == null) { return false; }
        switch (value) {
            case "nowrap":
            case "wrap":
            case "wrap-reverse":
                return true;
        }
        return false;
    }

    public static void zzaInternal(final String value, final zzg writer,
                                 final EnumSet<StyleValueOptions> options) throws IOException {
        // auto gives grow 1, shrink 1, basis auto, and none gives 0, 0, auto. Both are written
        // straight to the style without the map.
        switch (value) {
            case "auto":
                writer.zzaInternal("flex-grow", "1", options);
                writer.zzaInternal("flex-shrink", "1", options);
                writer.zzaInternal("flex-basis", "auto", options);
                return;
            case "none":
                writer.zzaInternal("flex-grow", "0", options);
                writer.zzaInternal("flex-shrink", "0", options);
                writer.zzaInternal("flex-basis", "auto", options);
                return;
        }

        final zzo map = new zzo();
        map.put("flex-grow", null);
        map.put("flex-shrink", null);
        map.put("flex-basis", null);
        if (zzp.zzaInternal(value, writer, map.keySet(), options)) { return; }

        for (final String token : zzp.zzaInternal(value)) {
            // auto, or a token zzp.zzbInternal accepts, is the basis. This check comes before the
            // number check, so a token both accept is taken as the basis.
            if (zzaw.zzbInternal(token, "auto") || zzp.zzbInternal(token, new zzad<String>()).isPresent()) {
                if (!map.zzaInternal("flex-basis", token)) { return; }
            } else if (zzp.zzcInternal(token).isPresent()) {
                // A number is offered to flex-grow and, when that is refused, to flex-shrink. The
                // grow factor therefore has first claim on a number and the shrink factor takes
                // the next.
                if (!map.zzaInternal("flex-grow", token) &&
                    !map.zzaInternal("flex-shrink", token)) { return; }
            } else { return; }
        }

        // Longhands that no token named are still null, which zzg stores as a reset to the initial
        // value.
        writer.zzaInternal(map.entrySet(), options);
    }

    public static void zzbInternal(final String value, final zzg writer,
                                     final EnumSet<StyleValueOptions> options) throws IOException {
        final zzo map = new zzo();
        map.put("flex-direction", null);
        map.put("flex-wrap", null);
        if (zzp.zzaInternal(value, writer, map.keySet(), options)) { return; }

        // Direction and wrap keywords may come in either order, as in "wrap column".
        for (final String token : zzp.zzaInternal(value)) {
            if (isDirection(token)) {
                if (!map.zzaInternal("flex-direction", token)) { return; }
            } else if (isWrap(token)) {
                if (!map.zzaInternal("flex-wrap", token)) { return; }
            } else { return; }
        }

        writer.zzaInternal(map.entrySet(), options);
    }

}
