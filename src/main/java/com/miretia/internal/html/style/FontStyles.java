package com.miretia.internal.html.style;

import com.miretia.internal.core.CharCursor;
import com.miretia.internal.core.ValueHolder;
import com.miretia.internal.core.Strings;

import java.io.IOException;
import java.util.EnumSet;

/**
 * Parser for the compound "font" style shorthand, including system-font keywords.
 */
public final class FontStyles {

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
        return ValueParser.parseLength(token, new ValueHolder<String>()).isPresent();
    }

    private static boolean isNoneOrNumber(final String token) {
        return
            Strings.equalsIgnoreCase(token, "none") ||
            ValueParser.parseNumber(token).isPresent();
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

    private static boolean isWeight(final String token) {
        switch (token) {
            case "normal":
            case "bold":
            case "bolder":
            case "lighter":
                return true;
        }
        return ValueParser.parseNumber(token).isPresent();
    }

    private static boolean isLineHeight(final String token) {
        return
            Strings.equalsIgnoreCase(token, "normal") ||
            ValueParser.parseNumber(token).isPresent() ||
            ValueParser.parseLength(token, new ValueHolder<String>()).isPresent();
    }

    /**
     * Reads one token at the cursor and stops at whitespace, '/' or ','. A quoted name keeps a
     * leading '"' so later checks cannot mistake it for a keyword. It returns false at end of
     * input or for an empty token.
     */
    private static boolean readFamilyName(final String value, final CharCursor position, final ValueHolder<String> result) {
        if (position.position() >= value.length()) {
            result.clear();
            return false;
        }
        final char current = value.charAt(position.position());
        if (current == '"' || current == '\'') {
            position.advance();
            if (!ValueParser.readQuoted(value, position, result, current)) { return false; }
            // The quote is put back so a quoted "bold" stays a family name rather than a weight.
            result.set('"' + result.get());
            return true;
        }
        final int start = position.position();
        while (position.position() < value.length()) {
            final char ch = value.charAt(position.position());
            if (Character.isWhitespace(ch) || ch == '/' || ch == ',') {
                break;
            }
            position.advance();
        }
        result.set(value.substring(start, position.position()));
        return result.get().length() > 0;
    }

    private static void applyCaptionDefaults(final StyleWriter writer, final EnumSet<StyleValueOptions> options) {
        writer.write("font-style", "normal", options);
        writer.write("font-weight", "normal", options);
        writer.write("font-stretch", "normal", options);
        writer.write("font-size", "16px", options);
        writer.write("font-family", "Arial", options);
        writer.write("line-height", "normal", options);
    }

    private static void applyMenuDefaults(final StyleWriter writer, final EnumSet<StyleValueOptions> options) {
        writer.write("font-style", "normal", options);
        writer.write("font-weight", "normal", options);
        writer.write("font-stretch", "normal", options);
        writer.write("font-size", "12px", options);
        writer.write("font-family", "\"Segoe UI\"", options);
        writer.write("line-height", "normal", options);
    }

    /**
     * Parses the font shorthand. System-font keywords expand to fixed defaults. Otherwise tokens
     * fill the longhands in order of first match, and any conflict abandons the whole value.
     */
    public static void parseFont(final String value, final StyleWriter writer,
                                 final EnumSet<StyleValueOptions> options) throws IOException {
        if (value == null) { return; }
        // Keywords are matched exactly, so "Caption" falls through to shorthand parsing.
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

        final PropertyMap map = new PropertyMap();
        map.put("font-style", null);
        map.put("font-variant", null);
        map.put("font-weight", null);
        map.put("font-size", null);
        map.put("line-height", null);
        map.put("font-family", null);
        if (ValueParser.tryApplyKeyword(value, writer, map.keySet(), options)) { return; }

        final ValueHolder<String> current = new ValueHolder<>();
        final CharCursor position = new CharCursor(0);

        while (ValueParser.skipSpaces(value, position) && readFamilyName(value, position, current)) {
            // "normal" is valid for several longhands, so it fills the first slot still empty in
            // the order style, variant, weight, line-height. A fifth "normal" aborts the value.
            if (Strings.equalsIgnoreCase(current.get(), "normal")) {
                if (!map.addValue("font-style", current.get()) &&
                    !map.addValue("font-variant", current.get()) &&
                    !map.addValue("font-weight", current.get()) &&
                    !map.addValue("line-height", current.get())) { return; }
            } else if (isFontStyle(current.get())) {
                if (!map.addValue("font-style", current.get())) { return; }
            } else if (isVariant(current.get())) {
                if (!map.addValue("font-variant", current.get())) { return; }
            } else if (isWeight(current.get())) {
                if (!map.addValue("font-weight", current.get())) { return; }
            } else if (isAbsoluteSize(current.get())) {
                if (!map.addValue("font-size", current.get())) { return; }
                // A line height is only read directly after "/" following a size. If the token
                // after the slash is not a valid line height, it is consumed and ignored rather
                // than rejected.
                if (ValueParser.consumeChar(value, position, '/') &&
                    ValueParser.readFamilyName(value, position, current) &&
                    isLineHeight(current.get()) &&
                    !map.addValue("line-height", current.get())) { return; }
            } else {
                // Every token that matches nothing starts the family list. Following
                // comma-separated names are joined with ", ". For example, "Arial, serif" becomes
                // the family "Arial, serif".
                String family = current.get();
                while (ValueParser.consumeChar(value, position, ',') && readFamilyName(value, position, current)) {
                    // The global keywords are not allowed inside a family list, so their presence
                    // drops the declaration.
                    if (Strings.equalsIgnoreCase(current.get(), "inherit") ||
                        Strings.equalsIgnoreCase(current.get(), "initial")) { return; }
                    family = family + ", " + current.get();
                }
                // Unquoted family names are read one word at a time. A second space-separated word
                // therefore makes a second family attempt, which fails the add and aborts the
                // parse.
                if (!map.addValue("font-family", family)) { return; }
            }
        }

        writer.writeAll(map.entrySet(), options);
    }

}
