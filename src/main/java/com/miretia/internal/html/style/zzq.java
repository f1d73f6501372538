/*
 * Parses a text-decoration shorthand into its line, color and style longhands. A zzo map starts
 * with the three keys set to null, and each word fills one key through zzo.zzaInternal, which
 * refuses a key that already has a value; a refusal or an unknown word drops the whole value
 * without writing anything. At the end all three entries, including ones still null, go to the
 * resolver together.
 */
package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzao;

import java.io.IOException;
import java.util.EnumSet;

public final class zzq {
    private static boolean isTextDecorationLine(String value) {
        if (value == null)
            return false;

        switch (value) {
            case "none":
            case "underline":
            case "overline":
            case "line-through":
                return true;
        }

        return false;
    }

    private static boolean isTextDecorationStyle(String value) {
        if (value == null)
            return false;

        switch (value) {
            case "solid":
            case "double":
            case "dotted":
            case "dashed":
            case "wavy":
                return true;
        }

        return false;
    }

    public static void zzaInternal(String textDecoration, zzg styleResolver, EnumSet<StyleValueOptions> options) throws IOException {
        zzo properties = new zzo();
        properties.put("text-decoration-line", null);
        properties.put("text-decoration-color", null);
        properties.put("text-decoration-style", null);

        if (zzp.zzaInternal(textDecoration, styleResolver, properties.keySet(), options))
            return;

        zzad<String> token = new zzad<>();
        zzao i = new zzao(0);

        // Each item is tried as a color first, which is possible because the color reader rewinds
        // on failure, then as a line keyword, then as a style: "underline red wavy" fills all
        // three, while "underline overline" is dropped because the line is already set.
        while (zzp.zzaInternal(textDecoration, i)) {
            if (zzp.zzbInternal(textDecoration, i, token) == true) {
                if (properties.zzaInternal("text-decoration-color", token.zzaInternal()) == false)
                    return;
            } else {
                if (zzp.zzaInternal(textDecoration, i, token) == false)
                    break;

                if (isTextDecorationLine(token.zzaInternal()) == true) {
                    if (properties.zzaInternal("text-decoration-line", token.zzaInternal()) == false)
                        return;
                } else {
                    if (isTextDecorationStyle(token.zzaInternal()) == false)
                        return;

                    if (properties.zzaInternal("text-decoration-style", token.zzaInternal()) == false)
                        return;
                }
            }
        }

        styleResolver.zzaInternal(properties.entrySet(), options);
    }
}
