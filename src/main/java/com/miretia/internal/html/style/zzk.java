package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

/**
 * Parser of the padding shorthand: one to four lengths or percentages, spread over the sides in
 * top, right, bottom, left order. Padding cannot be negative.
 */
public final class zzk {

    private static final List<String> PADDING_PROPERTIES = Arrays.asList("padding-top", "padding-right",
            "padding-bottom", "padding-left");

    public static void zzaInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        // A global keyword sets all four sides at once and nothing else is parsed.
        if (zzp.zzaInternal(value, styles, PADDING_PROPERTIES, options))
            return;

        // Sized for the four sides, the most the shorthand can hold.
        List<String> list = new ArrayList<>(4);
        for (String token : zzp.zzaInternal(value)) {
            // A fifth value, a negative one or a token that is not a length drops the shorthand.
            if (!token.startsWith("-") && zzp.zzbInternal(token, new zzad<>()).isPresent() && list.size() != 4)
                list.add(token);
            else return;
        }

        // Values are spread over the sides, e.g. "1px 2px" gives top and bottom 1px and right and
        // left 2px.
        zzp.zzaInternal(list, PADDING_PROPERTIES, styles, options);
    }
}
