package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzao;

import java.io.IOException;
import java.util.EnumSet;

/**
 * Parser of the outline shorthand: a color, a style and a width in any order, each at most once.
 */
public final class zzj {

    public static void zzaInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        zzo shorthandProperties = new zzo();
        shorthandProperties.put("outline-color", null);
        shorthandProperties.put("outline-style", null);
        shorthandProperties.put("outline-width", null);
        if (zzp.zzaInternal(value, styles, shorthandProperties.keySet(), options))
            return;

        zzad<String> token = new zzad<>();
        zzao index = new zzao(0);
        // A bare "invert" also fills outline-color. "invert red" therefore has two colors and
        // drops the value.
        while (zzp.zzaInternal(value, index)) {
            // The token is tried as a color first, as for the border shorthands.
            if (zzp.zzbInternal(value, index, token)) {
                if (!shorthandProperties.zzaInternal("outline-color", token.zzaInternal()))
                    return;
            } else if (zzp.zzaInternal(value, index, token)) {
                String val = token.zzaInternal();
                if (val.equals("invert")) {
                    if (!shorthandProperties.zzaInternal("outline-color", val))
                        return;
                } else if (zzp.zzdInternal(val)) {
                    if (!shorthandProperties.zzaInternal("outline-width", val))
                        return;
                } else if (zzp.zzeInternal(val)) {
                    if (!shorthandProperties.zzaInternal("outline-style", val))
                        return;
                } else return;
            } else break;
        }

        // Longhands not given are written as null, which resets them.
        styles.zzaInternal(shorthandProperties.entrySet(), options);
    }
}
