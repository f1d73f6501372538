/*
 * Expands the font shorthand into six longhands on a zzg style. System-font keywords write fixed
 * longhands directly. Otherwise a cursor walks the value: readFamilyName cuts the next token, and
 * the is* checks, tested in a fixed order, pick which longhand it fills. A size may carry a line
 * height after '/', and the first token that matches no keyword starts a comma-separated family
 * list. The zzo map collects the values and is written only when the walk ends without a refused
 * token.
 */
package com.miretia.internal.html.style;

import com.miretia.internal.core.zzao;
import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzaw;

import java.io.IOException;
import java.util.EnumSet;

/**
 * Parser for the compound "font" style shorthand, including system-font keywords.
 */
public final class zzf {

    /**
     * Size keywords, relative ones included, or any token zzp.zzbInternal accepts.
     */
    private static boolean isAbsoluteSize(final String token) {
        switch (token) {
            case "xx-small":
            case "x-small":
            case "small":
            case "smaller":
            case "medium":
            case "larger":
            case "large":
            case "x-large":
            case "xx-large":
                return true;
        }
        return zzp.zzbInternal(token, new zzad<String>()).isPresent();
    }

    private static boolean isNoneOrNumber(final String token) {
        return
            zzaw.zzbInternal(token, "none") ||
            zzp.zzcInternal(token).isPresent();
    }

    private static boolean isStretch(final String token) {
        if (token == null) { return false; }
        switch (token) {
            case "ultra-condensed":
            case "extra-condensed":
            case "condensed":
            case "semi-condensed":
            case "normal":
            case "semi-expanded":
            case "expanded":
            case "extra-expanded":
            case "ultra-expanded":
                return true;
        }
        return false;
    }

    private static boolean isFontStyle(final String token) {
        if (token == null) { return false; }
        switch (token) {
            case "normal":
            case "italic":
            case "oblique":
                return true;
        }
        return false;
    }

    private static boolean isVariant(final String token) {
        if (token == null) { return false; }
        switch (token) {
            case "normal":
            case "small-caps":
                return true;
        }
        return false;
    }

    /**
     * Weight keywords, or any token zzp.zzcInternal accepts. This test runs before the size test
     * in the main loop, so a token both accept is read as a weight, not a size.
     */
    private static boolean isWeight(final String token) {
        switch (token) {
            case "normal":
            case "bold":
            case "bolder":
            case "lighter":
                return true;
        }
        return zzp.zzcInternal(token).isPresent();
    }

    /**
     * Tested only on the token after '/': normal, a number, or a token zzp.zzbInternal accepts.
     */
    private static boolean isLineHeight(final String token) {
        return
            zzaw.zzbInternal(token, "normal") ||
            zzp.zzcInternal(token).isPresent() ||
            zzp.zzbInternal(token, new zzad<String>()).isPresent();
    }

    /**
     * Reads one token at the cursor and stops at whitespace, '/' or ','. A quoted name is kept
     * wrapped in '"' so later checks cannot mistake it for a keyword. It returns false at end of
     * input or for an empty token.
     */
    private static boolean readFamilyName(final String value, final zzao position, final zzad<String> result) {
        if (position.zzaInternal() >= value.length()) {
            result.zzcInternal();
            return false;
        }
        final char current = value.charAt(position.zzaInternal());
        // Either quote kind is accepted and the result is wrapped in double quotes, so 'Segoe UI'
        // and "Segoe UI" give the same family text.
        if (current == '"' || current == '\'') {
            position.zzbInternal();
            // When readUntilChar fails, this token fails too, which ends the loop that asked for
            // it.
            if (!zzp.readUntilChar(value, position, result, current)) { return false; }
            // The token ends with the closing quote, which becomes '"' like the opening one, so a
            // quoted "bold" stays a family name rather than a weight.
            result.zzaInternal('"' + result.zzaInternal().substring(0, result.zzaInternal().length() - 1) + '"');
            return true;
        }
        final int start = position.zzaInternal();
        while (position.zzaInternal() < value.length()) {
            final char ch = value.charAt(position.zzaInternal());
            // Stopping at '/' splits a size from its line height, and stopping at ',' splits
            // family names. An unquoted name with spaces comes out as several tokens.
            if (Character.isWhitespace(ch) || ch == '/' || ch == ',') {
                break;
            }
            position.zzbInternal();
        }
        result.zzaInternal(value.substring(start, position.zzaInternal()));
        // A cursor sitting on '/' or ',' reads nothing and so yields false.
        return result.zzaInternal().length() > 0;
    }

    /**
     * Shared by caption, icon and message-box. These defaults write font-stretch, which the parsed
     * path never sets, and do not write font-variant.
     */
    private static void applyCaptionDefaults(final zzg writer, final EnumSet<StyleValueOptions> options) {
        writer.zzaInternal("font-style", "normal", options);
        writer.zzaInternal("font-weight", "normal", options);
        writer.zzaInternal("font-stretch", "normal", options);
        writer.zzaInternal("font-size", "16px", options);
        writer.zzaInternal("font-family", "Arial", options);
        writer.zzaInternal("line-height", "normal", options);
    }

    private static void applyMenuDefaults(final zzg writer, final EnumSet<StyleValueOptions> options) {
        writer.zzaInternal("font-style", "normal", options);
        writer.zzaInternal("font-weight", "normal", options);
        writer.zzaInternal("font-stretch", "normal", options);
        writer.zzaInternal("font-size", "12px", options);
        writer.zzaInternal("font-family", "\"Segoe UI\"", options);
        writer.zzaInternal("line-height", "normal", options);
    }

    public static void zzaInternal(final String value, final zzg writer,
                                 final EnumSet<StyleValueOptions> options) throws IOException {
        if (value == null) { return; }
        switch (value) {
            case "caption":
            case "icon":
            case "message-box":
                applyCaptionDefaults(writer, options);
                return;
            case "menu":
            case "small-caption":
            case "status-bar":
                applyMenuDefaults(writer, options);
                return;
        }

        final zzo map = new zzo();
        map.put("font-style", null);
        map.put("font-variant", null);
        map.put("font-weight", null);
        map.put("font-size", null);
        map.put("line-height", null);
        map.put("font-family", null);
        if (zzp.zzaInternal(value, writer, map.keySet(), options)) { return; }

        final zzad<String> current = new zzad<>();
        final zzao position = new zzao(0);

        // The loop stops when zzp.zzaInternal reports no more input or readFamilyName reads
        // nothing; what was gathered is still written.
        while (zzp.zzaInternal(value, position) && readFamilyName(value, position, current)) {
            // normal is offered to style, variant, weight and line-height in that order, each
            // later longhand getting it only when the earlier ones refuse. The branches below are
            // also tried in order, so that order decides where a keyword shared by two checks
            // lands.
            if (zzaw.zzbInternal(current.zzaInternal(), "normal")) {
                if (!map.zzaInternal("font-style", current.zzaInternal()) &&
                    !map.zzaInternal("font-variant", current.zzaInternal()) &&
                    !map.zzaInternal("font-weight", current.zzaInternal()) &&
                    !map.zzaInternal("line-height", current.zzaInternal())) { return; }
            } else if (isFontStyle(current.zzaInternal())) {
                if (!map.zzaInternal("font-style", current.zzaInternal())) { return; }
            } else if (isVariant(current.zzaInternal())) {
                if (!map.zzaInternal("font-variant", current.zzaInternal())) { return; }
            } else if (isWeight(current.zzaInternal())) {
                if (!map.zzaInternal("font-weight", current.zzaInternal())) { return; }
            } else if (isAbsoluteSize(current.zzaInternal())) {
                if (!map.zzaInternal("font-size", current.zzaInternal())) { return; }
                // For "italic small-caps bold large/normal Georgia, serif", large fills font-size,
                // the '/' is taken, and normal fills line-height; Georgia then starts the family.
                if (zzp.zzaInternal(value, position, '/') &&
                    readFamilyName(value, position, current) &&
                    isLineHeight(current.zzaInternal()) &&
                    !map.zzaInternal("line-height", current.zzaInternal())) { return; }
            } else {
                String family = current.zzaInternal();
                // Names after each comma are joined with ", ", so the example gives the family
                // "Georgia, serif". An inherit or initial inside the list drops the whole
                // shorthand.
                while (zzp.zzaInternal(value, position, ',') && readFamilyName(value, position, current)) {
                    if (zzaw.zzbInternal(current.zzaInternal(), "inherit") ||
                        zzaw.zzbInternal(current.zzaInternal(), "initial")) { return; }
                    family = family + ", " + current.zzaInternal();
                }
                // A later run of family tokens, such as the word after an unquoted space, is
                // offered to font-family again; if it is refused, nothing is written.
                if (!map.zzaInternal("font-family", family)) { return; }
            }
        }

        // Longhands that no token named stay null, and zzg stores each as a reset to its initial
        // value.
        writer.zzaInternal(map.entrySet(), options);
    }

}
