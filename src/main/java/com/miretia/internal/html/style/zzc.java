/*
 * Expands the border family of shorthands into longhands for styles: border, the four per-side
 * border properties, border-color, border-style, border-width, border-image and border-radius.
 * Most parsers first let zzp.zzaInternal take the whole value for their longhands, then scan
 * tokens and collect results in a list or a zzo map. A rejected token returns before styles is
 * written. Lists of up to four values are handed to zzp.zzaInternal with the four side names, and
 * parseSides holds the shared width, style and color logic for border and each single side.
 */
package com.miretia.internal.html.style;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzao;
import com.miretia.internal.core.zzaw;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public final class zzc {

    /**
     * All four lists run top, right, bottom, left, with RADIUS_PROPERTIES going clockwise from
     * top-left; the index-based cases in zzhInternal rely on that order.
     */
    private static final List<String> COLOR_PROPERTIES = Arrays.asList("border-top-color", "border-right-color",
            "border-bottom-color", "border-left-color");
    private static final List<String> RADIUS_PROPERTIES = Arrays.asList("border-top-left-radius", "border-top-right-radius",
            "border-bottom-right-radius", "border-bottom-left-radius");
    private static final List<String> STYLE_PROPERTIES = Arrays.asList("border-top-style", "border-right-style",
            "border-bottom-style", "border-left-style");
    private static final List<String> WIDTH_PROPERTIES = Arrays.asList("border-top-width", "border-right-width",
            "border-bottom-width", "border-left-width");

    /**
     * A slice word is fill, or anything accepted by zzp.zzbInternal or by zzp.zzcInternal(value).
     */
    private static boolean isSliceValue(String value) {
        return value.equals("fill") || zzp.zzbInternal(value, new zzad<>()).isPresent() || zzp.zzcInternal(value).isPresent();
    }

    private static boolean isLengthOrAuto(String value) {
        return value.equals("auto") || zzp.zzbInternal(value, new zzad<>()).isPresent() || zzp.zzcInternal(value).isPresent();
    }

    /**
     * isLength is isLengthOrAuto without auto, and it is the test used for border-image-outset.
     */
    private static boolean isLength(String value) {
        return zzp.zzbInternal(value, new zzad<>()).isPresent() || zzp.zzcInternal(value).isPresent();
    }

    private static boolean isImageRepeat(String value) {
        if (value == null)
            return false;
        switch (value) {
            case "stretch", "repeat", "round", "space":
                return true;
            default:
                return false;
        }
    }

    /**
     * Map.keySet returns a view backed by the map, so the loops in parseSides read the keys of the
     * very map they assign into.
     */
    private static Iterable<String> keysOf(Map<String, String> map) {
        return map.keySet();
    }

    /**
     * Returns true once the value has been applied, including inherit and initial, and false when
     * a token is rejected, in which case styles is untouched. The per-side callers ignore this
     * result; only zzaInternal uses it.
     */
    private static boolean parseSides(String value, zzg styles, zzo widthProperties, zzo styleProperties, zzo colorProperties, EnumSet<StyleValueOptions> options) throws IOException {

        // inherit and initial must match exactly and set every key in all three maps; value must
        // not be null, since a String switch on null throws.
        switch (value) {
            case "inherit":
                styles.zzcInternal(widthProperties.keySet(), options);
                styles.zzcInternal(styleProperties.keySet(), options);
                styles.zzcInternal(colorProperties.keySet(), options);
                return true;
            case "initial":
                styles.zzbInternal(widthProperties.keySet(), options);
                styles.zzbInternal(styleProperties.keySet(), options);
                styles.zzbInternal(colorProperties.keySet(), options);
                return true;
            default:
                break;
        }

        zzad<String> token = new zzad<>();
        zzao index = new zzao();
        while (zzp.zzaInternal(value, index)) {
            // Each matched token is written to every key in its group. For border one color
            // therefore covers all four sides, while for border-left the group holds only
            // border-left-color.
            if (zzp.zzbInternal(value, index, token)) {
                for (String name : keysOf(colorProperties)) {
                    // Any key refusing the value rejects the whole shorthand before anything
                    // reaches styles.
                    if (!colorProperties.zzaInternal(name, token.zzaInternal()))
                        return false;
                }
            } else if (zzp.zzaInternal(value, index, token)) {
                // A plain word is a width if zzp.zzdInternal accepts it, otherwise a style if
                // zzp.zzeInternal accepts it; any other word rejects the value.
                if (zzp.zzdInternal(token.zzaInternal())) {
                    for (String name : keysOf(widthProperties)) {
                        if (!widthProperties.zzaInternal(name, token.zzaInternal()))
                            return false;
                    }
                } else if (zzp.zzeInternal(token.zzaInternal())) {
                    for (String name : keysOf(styleProperties)) {
                        if (!styleProperties.zzaInternal(name, token.zzaInternal()))
                            return false;
                    }
                } else return false;
            } else break;
        }

        // Widths, styles and colors are applied in that order, and keys that no token reached
        // still hold null.
        styles.zzaInternal(widthProperties.entrySet(), options);
        styles.zzaInternal(styleProperties.entrySet(), options);
        styles.zzaInternal(colorProperties.entrySet(), options);
        return true;
    }

    public static void zzaInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        zzo widthProperties = new zzo();
        widthProperties.put("border-top-width", null);
        widthProperties.put("border-right-width", null);
        widthProperties.put("border-bottom-width", null);
        widthProperties.put("border-left-width", null);
        zzo styleProperties = new zzo();
        styleProperties.put("border-top-style", null);
        styleProperties.put("border-right-style", null);
        styleProperties.put("border-bottom-style", null);
        styleProperties.put("border-left-style", null);
        zzo colorProperties = new zzo();
        colorProperties.put("border-top-color", null);
        colorProperties.put("border-right-color", null);
        colorProperties.put("border-bottom-color", null);
        colorProperties.put("border-left-color", null);
        // The border-image longhands are only cleared when parseSides accepted the value; a
        // rejected border value leaves them as they were.
        if (parseSides(value, styles, widthProperties, styleProperties, colorProperties, options)) {
            // the border shorthand also resets the border image
            styles.zzaInternal("border-image-outset", null, options);
            styles.zzaInternal("border-image-repeat", null, options);
            styles.zzaInternal("border-image-slice", null, options);
            styles.zzaInternal("border-image-source", null, options);
            styles.zzaInternal("border-image-width", null, options);
        }
    }

    /**
     * A one-entry map lets parseSides run unchanged for a single side, since its loops then touch
     * just that key.
     */
    private static zzo single(String name, String value) {
        zzo map = new zzo();
        map.put(name, value);
        return map;
    }

    /**
     * The per-side forms do not clear the border-image longhands; only the full border shorthand
     * does.
     */
    public static void zzbInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {
        parseSides(value, styles, single("border-top-width", null), single("border-top-style", null), single("border-top-color", null), options);
    }

    public static void zzcInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {
        parseSides(value, styles, single("border-right-width", null), single("border-right-style", null), single("border-right-color", null), options);
    }

    public static void zzdInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {
        parseSides(value, styles, single("border-bottom-width", null), single("border-bottom-style", null), single("border-bottom-color", null), options);
    }

    public static void zzeInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {
        parseSides(value, styles, single("border-left-width", null), single("border-left-style", null), single("border-left-color", null), options);
    }

    public static void zzfInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        if (zzp.zzaInternal(value, styles, COLOR_PROPERTIES, options))
            return;

        zzad<String> token = new zzad<>();
        zzao index = new zzao();
        List<String> list = new ArrayList<>(4);
        // Every token must be taken by zzp.zzbInternal; one that is not ends parsing with nothing
        // applied.
        while (zzp.zzaInternal(value, index)) {
            if (zzp.zzbInternal(value, index, token)) {
                // The size check comes before add, so a fifth color rejects the value and the list
                // never holds more than four.
                if (list.size() == 4)
                    return;
                list.add(token.zzaInternal());
            } else return;
        }

        zzp.zzaInternal(list, COLOR_PROPERTIES, styles, options);
    }

    /**
     * Parses border-image with source and repeat keywords in any position, and with slice, width
     * and outset as a slash-separated group. All five longhands are collected in a zzo map before
     * being written together.
     */
    public static void zzgInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        zzo shorthandProperties = new zzo();
        shorthandProperties.put("border-image-source", null);
        shorthandProperties.put("border-image-slice", null);
        shorthandProperties.put("border-image-width", null);
        shorthandProperties.put("border-image-outset", null);
        shorthandProperties.put("border-image-repeat", null);
        if (zzp.zzaInternal(value, styles, shorthandProperties.keySet(), options))
            return;

        zzad<String> token = new zzad<>();
        zzao index = new zzao(0);
        while (zzp.zzaInternal(value, index)) {
            if (zzp.zzcInternal(value, index, token)) {
                if (!shorthandProperties.zzaInternal("border-image-source", token.zzaInternal()))
                    return;
            } else if (zzp.zzaInternal(value, index, token, 5, zzc::isSliceValue, true)) {
                if (!shorthandProperties.zzaInternal("border-image-slice", token.zzaInternal()))
                    return;
                // Width and outset are only reachable after a slice. The width read is optional,
                // so the second '/' is checked even when no width was read.
                if (zzp.zzaInternal(value, index, '/')) {
                    if (zzp.zzaInternal(value, index, token, 4, zzc::isLengthOrAuto, true)) {
                        if (!shorthandProperties.zzaInternal("border-image-width", token.zzaInternal()))
                            return;
                    }
                    if (zzp.zzaInternal(value, index, '/')) {
                        if (zzp.zzaInternal(value, index, token, 4, zzc::isLength, true)) {
                            if (!shorthandProperties.zzaInternal("border-image-outset", token.zzaInternal()))
                                return;
                        }
                    }
                }
            } else if (zzp.zzaInternal(value, index, token)) {
                String val = token.zzaInternal();
                // none counts as the image source; any other keyword except the four repeat values
                // rejects the whole value.
                if (zzaw.zzaInternal(val, "none")) {
                    if (!shorthandProperties.zzaInternal("border-image-source", token.zzaInternal()))
                        return;
                } else if (isImageRepeat(val)) {
                    if (!shorthandProperties.zzaInternal("border-image-repeat", token.zzaInternal()))
                        return;
                } else return;
            } else break;
        }

        styles.zzaInternal(shorthandProperties.entrySet(), options);
    }

    /**
     * Horizontal radii are collected until a '/' and vertical ones after it, each list holding at
     * most four values accepted by zzp.zzbInternal. Horizontal values are written first through
     * zzp.zzaInternal. Each vertical value is then appended, after a space, to the stored value of
     * its corner, so the vertical step depends on the horizontal write having happened.
     */
    public static void zzhInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        if (zzp.zzaInternal(value, styles, RADIUS_PROPERTIES, options))
            return;

        zzad<String> token = new zzad<>();
        zzao index = new zzao(0);
        List<String> horizontal = new ArrayList<>(4);
        List<String> vertical = null;
        List<String> target = horizontal;
        while (zzp.zzaInternal(value, index)) {
            if (zzp.readWord(value, index, token, true)) {
                if (zzp.zzbInternal(token.zzaInternal(), new zzad<>()).isPresent()) {
                    // A fifth radius on either side of the slash rejects the value.
                    if (target.size() == 4)
                        return;
                    target.add(token.zzaInternal());
                } else return;
            }
            // radii after a single '/' are the vertical ones
            if (zzp.zzaInternal(value, index, '/')) {
                // A second '/' rejects the value because target is no longer the horizontal list.
                if (target == horizontal)
                    target = vertical = new ArrayList<>(4);
                else return;
            }
        }

        zzp.zzaInternal(horizontal, RADIUS_PROPERTIES, styles, options);
        if (vertical != null) {
            // An empty vertical list, as from a trailing '/', falls to default and leaves the
            // horizontal radii unchanged.
            switch (vertical.size()) {
                // If top-left was stored as 10px, a single vertical 20px makes it 10px 20px, and
                // the same happens on every corner.
                case 1:
                    for (String name : RADIUS_PROPERTIES) {
                        styles.zzaInternal(name, styles.zzaInternal(name) + ' ' + vertical.get(0), options);
                    }
                    break;
                // Two values pair diagonally: top-left and bottom-right get the first, top-right
                // and bottom-left the second.
                case 2:
                    styles.zzaInternal(RADIUS_PROPERTIES.get(0), styles.zzaInternal(RADIUS_PROPERTIES.get(0)) + ' ' + vertical.get(0), options);
                    styles.zzaInternal(RADIUS_PROPERTIES.get(1), styles.zzaInternal(RADIUS_PROPERTIES.get(1)) + ' ' + vertical.get(1), options);
                    styles.zzaInternal(RADIUS_PROPERTIES.get(2), styles.zzaInternal(RADIUS_PROPERTIES.get(2)) + ' ' + vertical.get(0), options);
                    styles.zzaInternal(RADIUS_PROPERTIES.get(3), styles.zzaInternal(RADIUS_PROPERTIES.get(3)) + ' ' + vertical.get(1), options);
                    break;
                // With three values, top-right and bottom-left share the second, while top-left
                // and bottom-right take the first and third.
                case 3:
                    styles.zzaInternal(RADIUS_PROPERTIES.get(0), styles.zzaInternal(RADIUS_PROPERTIES.get(0)) + ' ' + vertical.get(0), options);
                    styles.zzaInternal(RADIUS_PROPERTIES.get(1), styles.zzaInternal(RADIUS_PROPERTIES.get(1)) + ' ' + vertical.get(1), options);
                    styles.zzaInternal(RADIUS_PROPERTIES.get(2), styles.zzaInternal(RADIUS_PROPERTIES.get(2)) + ' ' + vertical.get(2), options);
                    styles.zzaInternal(RADIUS_PROPERTIES.get(3), styles.zzaInternal(RADIUS_PROPERTIES.get(3)) + ' ' + vertical.get(1), options);
                    break;
                case 4:
                    styles.zzaInternal(RADIUS_PROPERTIES.get(0), styles.zzaInternal(RADIUS_PROPERTIES.get(0)) + ' ' + vertical.get(0), options);
                    styles.zzaInternal(RADIUS_PROPERTIES.get(1), styles.zzaInternal(RADIUS_PROPERTIES.get(1)) + ' ' + vertical.get(1), options);
                    styles.zzaInternal(RADIUS_PROPERTIES.get(2), styles.zzaInternal(RADIUS_PROPERTIES.get(2)) + ' ' + vertical.get(2), options);
                    styles.zzaInternal(RADIUS_PROPERTIES.get(3), styles.zzaInternal(RADIUS_PROPERTIES.get(3)) + ' ' + vertical.get(3), options);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parses border-style from the tokens that zzp.zzaInternal(value) yields, each of which must
     * pass zzp.zzeInternal, and writes up to four styles in side order.
     */
    public static void zziInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        if (zzp.zzaInternal(value, styles, STYLE_PROPERTIES, options))
            return;

        List<String> list = new ArrayList<>(4);
        for (String token : zzp.zzaInternal(value)) {
            // One condition covers both rules: a token that is not a style, or any token once four
            // are held, ends parsing with nothing written.
            if (zzp.zzeInternal(token) && list.size() != 4)
                list.add(token);
            else return;
        }

        zzp.zzaInternal(list, STYLE_PROPERTIES, styles, options);
    }

    /**
     * Mirrors zziInternal with zzp.zzdInternal as the test, writing up to four widths in side
     * order.
     */
    public static void zzjInternal(String value, zzg styles, EnumSet<StyleValueOptions> options) throws IOException {

        if (zzp.zzaInternal(value, styles, WIDTH_PROPERTIES, options))
            return;

        List<String> list = new ArrayList<>(4);
        for (String token : zzp.zzaInternal(value)) {
            if (zzp.zzdInternal(token) && list.size() != 4)
                list.add(token);
            else return;
        }

        zzp.zzaInternal(list, WIDTH_PROPERTIES, styles, options);
    }
}
