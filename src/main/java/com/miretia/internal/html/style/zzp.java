/*
 * Shared helpers for the style shorthand parsers: readers that walk a value string from a zzao
 * cursor (whitespace, words, separator characters, colors, url() values), number parsers that
 * split off a unit, and predicates for keyword sets such as border widths and styles. The readers
 * take the position with zzaInternal(), step it with zzbInternal() and hand back what they read
 * through a zzad holder, so callers chain them on one cursor; the color reader and the multi-word
 * reader put the cursor back when they reject a word. Parsers such as zzk, zzl, zzq and zzr first
 * call the global keyword check, which covers "inherit" and "initial" for all their longhands, and
 * then write their tokens to a zzg resolver, zzk through the four-side spreader here.
 */
package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzao;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.html.zzu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;

public final class zzp {
    private static final String space = " ";

    /**
     * Steps back over whitespace but never below index 0, so a whitespace-only string ends on
     * index 0; for an empty string i is -1 and comes back unchanged.
     */
    private static int skipWhitespaceBack(String s, int i) {
        while (i > 0 && Character.isWhitespace(s.charAt(i)))
            --i;

        return i;
    }

    // Returns the index of the last digit; the trailing non-digit part (if any) is stored in suffix.
    private static int splitNumberSuffix(String s, zzad<String> suffix) {
        int offset = s.length() - 1;
        // The suffix is cleared first so that a value with no unit leaves it null, which the
        // number parsers test.
        suffix.zzaInternal(null);

        int eos = skipWhitespaceBack(s, offset);
        int numEnd = eos;

        // For "12px" the walk starts at index 3, passes 'x' and 'p', stops on the '2' at index 1,
        // stores "px" and returns 1, so callers parse "12". For "0" nothing is skipped, the suffix
        // stays null and 0 is returned; with no digit at all eos runs down to -1 and callers parse
        // an empty prefix.
        while (eos >= 0) {
            if (Character.isDigit(s.charAt(eos)) == false) {
                --eos;
                continue;
            }

            // numEnd is the last non-whitespace index, so the suffix runs from just after the last
            // digit up to there, trailing whitespace excluded.
            if (numEnd != eos)
                suffix.zzaInternal(zzaw.zzaInternal(s, eos + 1, numEnd - eos));

            break;
        }

        return eos;
    }

    /**
     * Passes s and the single-space separator to zzaw.zzfInternal; zzk and zzl use the result as
     * the value's tokens, in order.
     */
    public static List<String> zzaInternal(String s) {
        return zzaw.zzfInternal(s, space);
    }

    /**
     * Skips whitespace from the cursor; true when it stops on a non-whitespace character and false
     * at the end of s, so callers use it as their test for more input.
     */
    public static boolean zzaInternal(String s, zzao i) {
        while (i.zzaInternal() < s.length()) {
            if (Character.isWhitespace(s.charAt(i.zzaInternal())) == false)
                return true;

            i.zzbInternal();
        }

        return false;
    }

    /**
     * Reads from the cursor until endChar, as for the closing ')' of "rgb(...)" or "url(...)";
     * when endChar never comes the holder is cleared with zzcInternal and false is returned, with
     * the cursor left at the end of s.
     */
    public static boolean readUntilChar(String s, zzao i, zzad<String> token, char endChar) {
        int tokenStart = i.zzaInternal();

        while (i.zzaInternal() < s.length()) {
            if (s.charAt(i.zzbInternal()) == endChar) {
                token.zzaInternal(s.substring(tokenStart, i.zzaInternal()));
                return true;
            }
        }

        token.zzcInternal();
        return false;
    }

    /**
     * Expects the character C after optional whitespace, steps over it and skips the whitespace
     * after it; false when C is absent or nothing follows it, and whitespace skipped before a
     * missing C stays consumed.
     */
    public static boolean zzaInternal(String s, zzao i, char C) {
        if (zzaInternal(s, i) == false)
            return false;

        if (s.charAt(i.zzaInternal()) != C)
            return false;

        i.zzbInternal();
        return zzaInternal(s, i);
    }

    public static boolean zzaInternal(String s, zzao i, zzad<String> token) {
        return readWord(s, i, token, false);
    }

    /**
     * Reads one word up to whitespace, or also up to '/' when palletteExpressions is set; the
     * cursor must already be on a non-whitespace character, otherwise the word is empty and false
     * is returned.
     */
    public static boolean readWord(String s, zzao i, zzad<String> token, boolean palletteExpressions) {
        int tokenStart = i.zzaInternal();

        while (i.zzaInternal() < s.length()) {
            if (Character.isWhitespace(s.charAt(i.zzaInternal())))
                break;

            if (palletteExpressions) {
                if (s.charAt(i.zzaInternal()) == '/')
                    break;
            }

            i.zzbInternal();
        }

        token.zzaInternal(s.substring(tokenStart, i.zzaInternal()));
        return token.zzaInternal().length() > 0;
    }

    public static boolean zzaInternal(String s, zzao i, zzad<String> token, int maxTokenCount, Predicate<String> isItem) {
        return zzaInternal(s, i, token, maxTokenCount, isItem, false);
    }

    /**
     * Collects up to maxTokenCount consecutive words that pass isItem and stores them joined by
     * single spaces. prevLinePos holds the start of the word about to be read, so a rejected word,
     * or one past the limit, is handed back by rewinding the cursor there: "bold italic 12px" with
     * isItem taking only the first two gives "bold italic" with the cursor on "12px".
     */
    public static boolean zzaInternal(String s, zzao i, zzad<String> token, int maxTokenCount, Predicate<String> isItem, boolean palletteExpressions) {
        ArrayList<String> items = new ArrayList<>(maxTokenCount);
        int prevLinePos = i.zzaInternal();

        // Starting from "" means the holder still holds "" when no word is accepted and false is
        // returned.
        token.zzaInternal("");
        zzad<String> nextToken = new zzad<>();

        while (readWord(s, i, nextToken, palletteExpressions)) {
            String item = nextToken.zzaInternal();

            if (isItem.test(item) == false || items.size() == maxTokenCount) {
                i.zzaInternal(prevLinePos);
                break;
            }

            items.add(item);

            // Stops at the end of s, or on a '/' when palletteExpressions is set, leaving the
            // cursor on it.
            if (zzaInternal(s, i) == false || palletteExpressions && s.charAt(i.zzaInternal()) == '/')
                break;

            prevLinePos = i.zzaInternal();
        }

        if (items.isEmpty())
            return false;

        token.zzaInternal(zzaw.zzaInternal(space, items.toArray(new String[0])));
        return true;
    }

    public static Optional<Integer> parseInteger(String s) {
        return zzag.zzmInternal(s, Locale.ROOT) ? Optional.of(zzag.zznInternal(s, Locale.ROOT)) : Optional.empty();
    }

    public static Optional<Double> zzcInternal(String s) {
        return zzag.zzaInternal(s, Locale.ROOT) ? Optional.of(zzag.zzbInternal(s, Locale.ROOT)) : Optional.empty();
    }

    /**
     * Parses the digits up to the last one and puts the rest into unit; a nonzero number needs a
     * unit, so "5" gives empty while "0" and "5px" give 0 and 5.
     */
    public static Optional<Integer> parseIntegerWithUnit(String s, zzad<String> unit) {
        Optional<Integer> integerOptional = parseInteger(s.substring(0, splitNumberSuffix(s, unit) + 1));

        if (integerOptional.isPresent() == false)
            return integerOptional;

        if (integerOptional.get() != 0 & unit.zzaInternal() == null)
            return Optional.empty();

        return integerOptional;
    }

    /**
     * Same rule for decimals: "1.5em" gives 1.5 with unit "em" and "50%" gives 50 with unit "%";
     * callers that exclude percentages or a leading '-' test the text first, as zzl and zzk do.
     */
    public static Optional<Double> zzbInternal(String s, zzad<String> unit) {
        Optional<Double> doubleOptional = zzcInternal(s.substring(0, splitNumberSuffix(s, unit) + 1));

        if (doubleOptional.isPresent() == false)
            return doubleOptional;

        if (doubleOptional.get() != 0 & unit.zzaInternal() == null)
            return Optional.empty();

        return doubleOptional;
    }

    /**
     * Text starting with "rgb(", "rgba(", "hsl(" or "hsla(" is read through its closing ')'
     * without checking the arguments; otherwise one word is accepted if it starts with '#' and has
     * at least three characters, passes the zzaw.zzbInternal test against "transparent", or is a
     * key of zzu.zzbInternal. A rejected word rewinds the cursor, so zzq can read the same text
     * again as a keyword.
     */
    public static boolean zzbInternal(String s, zzao i, zzad<String> color) {
        if (i.zzaInternal() >= s.length()) {
            color.zzcInternal();
            return false;
        }

        char firstChar = s.charAt(i.zzaInternal());

        // Not a functional notation: read a hex value, "transparent" or a named color.
        if ((firstChar != 'r' && firstChar != 'h') || s.length() - i.zzaInternal() < 5 ||
                (zzaw.zzaInternal(s, "rgb(", i.zzaInternal(), 4) != i.zzaInternal() &&
                        zzaw.zzaInternal(s, "rgba(", i.zzaInternal(), 5) != i.zzaInternal() &&
                        zzaw.zzaInternal(s, "hsl(", i.zzaInternal(), 4) != i.zzaInternal() &&
                        zzaw.zzaInternal(s, "hsla(", i.zzaInternal(), 5) != i.zzaInternal())) {

            int prevLinePos = i.zzaInternal();

            if (zzaInternal(s, i, color) && (firstChar == '#' && color.zzaInternal().length() >= 3 ||
                    zzaw.zzbInternal(color.zzaInternal(), "transparent") ||
                    zzu.zzbInternal.containsKey(color.zzaInternal())))
                return true;

            i.zzaInternal(prevLinePos);
            return false;
        }

        return readUntilChar(s, i, color, ')');
    }

    /**
     * Needs more than four characters left and "url(" at the cursor; otherwise the holder is
     * cleared and false is returned.
     */
    public static boolean zzcInternal(String s, zzao i, zzad<String> url) {
        if (s.length() <= i.zzaInternal() + 4 ||
                zzaw.zzaInternal(s, "url(", i.zzaInternal(), 4) != i.zzaInternal()) {
            url.zzcInternal();
            return false;
        }

        return readUntilChar(s, i, url, ')');
    }

    /**
     * Spreads one to four values over four side longhands in top, right, bottom, left order, a
     * missing side copying its opposite: "1px 2px 3px" sets top 1px, right 2px, bottom 3px and
     * left 2px. No values calls zzbInternal on the keys, the same call the global keyword check
     * makes for "initial"; values past the fourth are ignored, and from two values on keys must
     * hold at least four entries.
     */
    public static void zzaInternal(List<String> values, List<String> keys, zzg styleResolver, EnumSet<StyleValueOptions> options) {
        switch (values.size()) {
            case 0:
                styleResolver.zzbInternal(keys, options);
                break;
            case 1:
                for (String key : keys)
                    styleResolver.zzaInternal(key, values.get(0), options);

                break;
            case 2:
                styleResolver.zzaInternal(keys.get(0), values.get(0), options);
                styleResolver.zzaInternal(keys.get(1), values.get(1), options);
                styleResolver.zzaInternal(keys.get(2), values.get(0), options);
                styleResolver.zzaInternal(keys.get(3), values.get(1), options);
                break;
            case 3:
                styleResolver.zzaInternal(keys.get(0), values.get(0), options);
                styleResolver.zzaInternal(keys.get(1), values.get(1), options);
                styleResolver.zzaInternal(keys.get(2), values.get(2), options);
                styleResolver.zzaInternal(keys.get(3), values.get(1), options);
                break;
            default:
                styleResolver.zzaInternal(keys.get(0), values.get(0), options);
                styleResolver.zzaInternal(keys.get(1), values.get(1), options);
                styleResolver.zzaInternal(keys.get(2), values.get(2), options);
                styleResolver.zzaInternal(keys.get(3), values.get(3), options);
                break;
        }
    }

    /**
     * Matches the exact, case-sensitive words "inherit" and "initial" for every given longhand and
     * returns true so the caller stops; any other value, and null, returns false and leaves
     * parsing to the caller.
     */
    public static boolean zzaInternal(String globalKeyword, zzg styleResolver, Iterable<String> keys, EnumSet<StyleValueOptions> options) throws IOException {
        if (globalKeyword == null)
            return false;

        switch (globalKeyword) {
            case "inherit":
                styleResolver.zzcInternal(keys, options);
                return true;
            case "initial":
                styleResolver.zzbInternal(keys, options);
                return true;
            default:
                return false;
        }
    }

    /**
     * Accepts "thin", "medium", "thick", or any text the decimal-with-unit parser accepts,
     * including a bare 0.
     */
    public static boolean zzdInternal(String value) {
        if (value == null)
            return false;

        switch (value) {
            case "thin":
            case "medium":
            case "thick":
                return true;
        }

        return zzbInternal(value, new zzad<>()).isPresent();
    }

    public static boolean zzeInternal(String value) {
        if (value == null)
            return false;

        switch (value) {
            case "none":
            case "hidden":
            case "dotted":
            case "dashed":
            case "solid":
            case "double":
            case "groove":
            case "ridge":
            case "inset":
            case "outset":
                return true;
        }

        return false;
    }

    /**
     * Any text starting with "steps(" or "cubic-bezier(" passes; the arguments are not examined.
     */
    public static boolean isTimingFunction(String timingFunction) {
        if (timingFunction == null)
            return false;

        switch (timingFunction) {
            case "linear":
            case "ease":
            case "ease-in":
            case "ease-out":
            case "ease-in-out":
            case "step-start":
            case "step-end":
                return true;
        }

        return timingFunction.startsWith("steps(") || timingFunction.startsWith("cubic-bezier(");
    }

    /**
     * True only for the listed property names, compared exactly and case-sensitively.
     */
    public static boolean zzgInternal(String name) {
        if (name == null)
            return false;

        switch (name) {
            case "border-collapse":
            case "border-spacing":
            case "caption-side":
            case "color":
            case "cursor":
            case "direction":
            case "empty-cells":
            case "font":
            case "font-family":
            case "font-size":
            case "font-style":
            case "font-variant":
            case "font-weight":
            case "letter-spacing":
            case "line-height":
            case "list-style":
            case "list-style-image":
            case "list-style-position":
            case "list-style-type":
            case "orphans":
            case "widows":
            case "voice-pitch":
            case "voice-pitch-range":
            case "quotes":
            case "text-align":
            case "text-transform":
            case "text-indent":
            case "visibility":
            case "voice-volume":
            case "white-space":
            case "word-spacing":
                return true;
        }

        return false;
    }
}
