package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

/**
 * Parser of the margin shorthand: one to four lengths, percentages or "auto", spread over the
 * sides in top, right, bottom, left order.
 */
public final class zzi {

    private static final List<String> MARGIN_PROPERTIES = Arrays.asList("margin-top", "margin-right",
            "margin-bottom", "margin-left");

    public static void zzaInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        if (zzp.zzaInternal(value, styles, MARGIN_PROPERTIES, options))
            return;

        // Tokens keep their source order, which decides the side each one lands on. With no
        // tokens, the list is passed empty.
        List<String> list = new ArrayList<>(4);
        for (String token : zzp.zzaInternal(value)) {
            // A fifth value, or a token that is not a margin, drops the shorthand.
            if ((token.equals("auto") || zzp.zzbInternal(token, new zzad<>()).isPresent()) && list.size() != 4)
                list.add(token);
            else return;
        }

        // Nothing is written when any token is rejected above.
        zzp.zzaInternal(list, MARGIN_PROPERTIES, styles, options);
    }
}
