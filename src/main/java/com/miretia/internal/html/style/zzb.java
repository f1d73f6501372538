/*
 * Splits a background shorthand into its eight longhands by walking the value with a shared
 * position in index. At each position zzp readers are tried in a fixed order: color, then image
 * list, then position with an optional size after '/', then a single keyword. The first reader
 * that matches decides the slot. A slot refusing its value or an unknown keyword ends parsing
 * without writing. Input that no reader accepts stops the loop, and the values collected so far
 * are still applied.
 */
package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzao;
import com.miretia.internal.core.zzaw;

import java.io.IOException;
import java.util.EnumSet;

public final class zzb {

    public static void zzaInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        zzo shorthandProperties = new zzo();
        shorthandProperties.put("background-color", null);
        shorthandProperties.put("background-image", null);
        shorthandProperties.put("background-position", null);
        shorthandProperties.put("background-size", null);
        shorthandProperties.put("background-repeat", null);
        shorthandProperties.put("background-origin", null);
        shorthandProperties.put("background-clip", null);
        shorthandProperties.put("background-attachment", null);
        if (zzp.zzaInternal(value, styles, shorthandProperties.keySet(), options))
            return;

        // token receives each matched text, and the zzp readers move index past it, so both carry
        // state between loop passes.
        zzad<String> token = new zzad<>();
        zzao index = new zzao(0);
        while (zzp.zzaInternal(value, index)) {
            if (zzp.zzbInternal(value, index, token)) {
                if (!shorthandProperties.zzaInternal("background-color", token.zzaInternal()))
                    return;
            } else if (zzp.zzcInternal(value, index, token)) {
                String image = token.zzaInternal();
                // Further images joined by commas are gathered into one string separated by a
                // comma and a space, so background-image is set once for the whole list.
                while (zzp.zzaInternal(value, index, ',') && zzp.zzcInternal(value, index, token)) {
                    image = image + ", " + token.zzaInternal();
                }
                if (!shorthandProperties.zzaInternal("background-image", image))
                    return;
            } else if (zzp.zzaInternal(value, index, token, 2, zzb::isPositionKeyword, true)) {
                if (!shorthandProperties.zzaInternal("background-position", token.zzaInternal()))
                    return;
                if (zzp.zzaInternal(value, index, '/')) {
                    // If the '/' is present but no size words follow, background-size is simply
                    // left unset.
                    if (zzp.zzaInternal(value, index, token, 2, zzb::isSizeKeyword) && !shorthandProperties.zzaInternal("background-size", token.zzaInternal()))
                        return;
                }
            } else if (zzp.zzaInternal(value, index, token)) {
                String val = token.zzaInternal();
                if (zzaw.zzaInternal(val, "none")) {
                    if (!shorthandProperties.zzaInternal("background-image", token.zzaInternal()))
                        return;
                } else if (isRepeatStyle(val)) {
                    if (!shorthandProperties.zzaInternal("background-repeat", token.zzaInternal()))
                        return;
                } else if (isBox(val)) {
                    // A box keyword fills background-origin first and background-clip only when
                    // origin refuses it.
                    if (!(shorthandProperties.zzaInternal("background-origin", token.zzaInternal()) || shorthandProperties.zzaInternal("background-clip", token.zzaInternal())))
                        return;
                } else if (isAttachment(val)) {
                    if (!shorthandProperties.zzaInternal("background-attachment", token.zzaInternal()))
                        return;
                } else return;
            } else break;
        }

        styles.zzaInternal(shorthandProperties.entrySet(), options);
    }

    /**
     * Unlike the helpers below it, this has no null check, so the value must be non-null. Besides
     * the five keywords it accepts whatever zzp.zzbInternal recognizes.
     */
    private static boolean isPositionKeyword(String value) {
        switch (value) {
            case "left", "top", "right", "bottom", "center":
                return true;
        }
        return zzp.zzbInternal(value, new zzad<>()).isPresent();
    }

    private static boolean isSizeKeyword(String value) {
        switch (value) {
            case "auto", "cover", "contain":
                return true;
        }
        return zzp.zzbInternal(value, new zzad<>()).isPresent();
    }

    private static boolean isRepeatStyle(String value) {
        if (value == null)
            return false;
        switch (value) {
            case "repeat", "repeat-x", "repeat-y", "no-repeat":
                return true;
            default:
                return false;
        }
    }

    private static boolean isBox(String value) {
        if (value == null)
            return false;
        switch (value) {
            case "border-box", "padding-box", "content-box":
                return true;
            default:
                return false;
        }
    }

    private static boolean isAttachment(String value) {
        if (value == null)
            return false;
        switch (value) {
            case "scroll", "fixed", "local":
                return true;
            default:
                return false;
        }
    }
}
