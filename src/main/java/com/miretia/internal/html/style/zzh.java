package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzao;

import java.io.IOException;
import java.util.EnumSet;

/**
 * Parser of the list-style shorthand: a marker type, a position and an image in any order.
 */
public final class zzh {

    /**
     * Tokens may come in any order. A repeated position, type or image drops the whole value.
     */
    public static void zzaInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        zzo shorthandProperties = new zzo();
        shorthandProperties.put("list-style-type", null);
        shorthandProperties.put("list-style-position", null);
        shorthandProperties.put("list-style-image", null);
        if (zzp.zzaInternal(value, styles, shorthandProperties.keySet(), options))
            return;

        zzad<String> token = new zzad<>();
        zzao index = new zzao(0);
        int noneCount = 0;
        while (zzp.zzaInternal(value, index)) {
            // The image form is tried before a plain word.
            if (zzp.zzcInternal(value, index, token)) {
                if (!shorthandProperties.zzaInternal("list-style-image", token.zzaInternal()))
                    return;
            } else if (zzp.zzaInternal(value, index, token)) {
                String val = token.zzaInternal();
                // The match is case-sensitive, so "None" is taken as a marker type.
                if (val.equals("none")) {
                    // "none" may be the type or the image; it is given out once the other tokens
                    // have taken their places.
                    noneCount++;
                } else if (val.equals("inside") || val.equals("outside")) {
                    if (!shorthandProperties.zzaInternal("list-style-position", val))
                        return;
                } else if (val.equals("inherit") || val.equals("initial")
                        || !shorthandProperties.zzaInternal("list-style-type", val)) {
                    // Global keywords are not allowed among other values; any other word is the
                    // marker type.
                    return;
                }
            } else break;
        }

        // Each "none" fills the type if it is still free, otherwise the image; a "none" that fits
        // neither drops the shorthand.
        for (; noneCount > 0; noneCount--) {
            // Examples: "none" gives type none. "none none" gives type and image none. "disc none"
            // gives image none. "disc none none" is dropped.
            if (!shorthandProperties.zzaInternal("list-style-type", "none")
                    && !shorthandProperties.zzaInternal("list-style-image", "none"))
                return;
        }

        styles.zzaInternal(shorthandProperties.entrySet(), options);
    }
}
