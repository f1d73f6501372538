package com.miretia.internal.html;

import com.miretia.internal.core.FormatException;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzao;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzbf;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

/**
 * Static helpers for HTML text: entity encoding and decoding, URL escaping, element
 * classification, whitespace tests and moving child nodes between parents.
 */
public final class zzu {
    private static final char REPLACEMENT_CHARACTER = '\uFFFD';

    private static final char HIGH_SURROGATE_START = 0xD800;
    private static final char LOW_SURROGATE_START = 0xDC00;
    private static final char LOW_SURROGATE_END = 0xDFFF;
    private static final int MAX_BMP_CODE_POINT = 0xFFFF;
    private static final int SUPPLEMENTARY_MIN_CODE_POINT = 0x10000;
    private static final int MAX_CODE_POINT = 0x10FFFF;

    private static final char[] ENTITY_END_CHARS = {';', '&'};

    /**
     * isWhitespace looks this array up with Arrays.binarySearch, so it must stay sorted by char
     * value (9, 10, 12, 13, 32). Inserting a character out of order would make some lookups miss.
     */
    public static final char[] zzaInternal = {'\t', '\n', '\f', '\r', ' '};

    /**
     * Lookups ignore case because of String.CASE_INSENSITIVE_ORDER, so "aliceblue" and "ALICEBLUE"
     * both find the AliceBlue entry. Values are 0xRRGGBB with no alpha byte.
     */
    public static final Map<String, Integer> NAMED_COLORS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public static final Map<String, Integer> zzbInternal = NAMED_COLORS;

    static {
        NAMED_COLORS.put("AliceBlue", 0xf0f8ff);
        NAMED_COLORS.put("AntiqueWhite", 0xfaebd7);
        NAMED_COLORS.put("Aqua", 0x00ffff);
        NAMED_COLORS.put("Aquamarine", 0x7fffd4);
        NAMED_COLORS.put("Azure", 0xf0ffff);
        NAMED_COLORS.put("Beige", 0xf5f5dc);
        NAMED_COLORS.put("Bisque", 0xffe4c4);
        NAMED_COLORS.put("Black", 0x000000);
        NAMED_COLORS.put("BlanchedAlmond", 0xffebcd);
        NAMED_COLORS.put("Blue", 0x0000ff);
        NAMED_COLORS.put("BlueViolet", 0x8a2be2);
        NAMED_COLORS.put("Brown", 0xa52a2a);
        NAMED_COLORS.put("BurlyWood", 0xdeb887);
        NAMED_COLORS.put("CadetBlue", 0x5f9ea0);
        NAMED_COLORS.put("Chartreuse", 0x7fff00);
        NAMED_COLORS.put("Chocolate", 0xd2691e);
        NAMED_COLORS.put("Coral", 0xff7f50);
        NAMED_COLORS.put("CornflowerBlue", 0x6495ed);
        NAMED_COLORS.put("Cornsilk", 0xfff8dc);
        NAMED_COLORS.put("Crimson", 0xdc143c);
        NAMED_COLORS.put("Cyan", 0x00ffff);
        NAMED_COLORS.put("DarkBlue", 0x00008b);
        NAMED_COLORS.put("DarkCyan", 0x008b8b);
        NAMED_COLORS.put("DarkGoldenRod", 0xb8860b);
        NAMED_COLORS.put("DarkGray", 0xa9a9a9);
        NAMED_COLORS.put("DarkGrey", 0xa9a9a9);
        NAMED_COLORS.put("DarkGreen", 0x006400);
        NAMED_COLORS.put("DarkKhaki", 0xbdb76b);
        NAMED_COLORS.put("DarkMagenta", 0x8b008b);
        NAMED_COLORS.put("DarkOliveGreen", 0x556b2f);
        NAMED_COLORS.put("DarkOrange", 0xff8c00);
        NAMED_COLORS.put("DarkOrchid", 0x9932cc);
        NAMED_COLORS.put("DarkRed", 0x8b0000);
        NAMED_COLORS.put("DarkSalmon", 0xe9967a);
        NAMED_COLORS.put("DarkSeaGreen", 0x8fbc8f);
        NAMED_COLORS.put("DarkSlateBlue", 0x483d8b);
        NAMED_COLORS.put("DarkSlateGray", 0x2f4f4f);
        NAMED_COLORS.put("DarkSlateGrey", 0x2f4f4f);
        NAMED_COLORS.put("DarkTurquoise", 0x00ced1);
        NAMED_COLORS.put("DarkViolet", 0x9400d3);
        NAMED_COLORS.put("DeepPink", 0xff1493);
        NAMED_COLORS.put("DeepSkyBlue", 0x00bfff);
        NAMED_COLORS.put("DimGray", 0x696969);
        NAMED_COLORS.put("DimGrey", 0x696969);
        NAMED_COLORS.put("DodgerBlue", 0x1e90ff);
        NAMED_COLORS.put("FireBrick", 0xb22222);
        NAMED_COLORS.put("FloralWhite", 0xfffaf0);
        NAMED_COLORS.put("ForestGreen", 0x228b22);
        NAMED_COLORS.put("Fuchsia", 0xff00ff);
        NAMED_COLORS.put("Gainsboro", 0xdcdcdc);
        NAMED_COLORS.put("GhostWhite", 0xf8f8ff);
        NAMED_COLORS.put("Gold", 0xffd700);
        NAMED_COLORS.put("GoldenRod", 0xdaa520);
        NAMED_COLORS.put("Gray", 0x808080);
        NAMED_COLORS.put("Grey", 0x808080);
        NAMED_COLORS.put("Green", 0x008000);
        NAMED_COLORS.put("GreenYellow", 0xadff2f);
        NAMED_COLORS.put("HoneyDew", 0xf0fff0);
        NAMED_COLORS.put("HotPink", 0xff69b4);
        NAMED_COLORS.put("IndianRed", 0xcd5c5c);
        NAMED_COLORS.put("Indigo", 0x4b0082);
        NAMED_COLORS.put("Ivory", 0xfffff0);
        NAMED_COLORS.put("Khaki", 0xf0e68c);
        NAMED_COLORS.put("Lavender", 0xe6e6fa);
        NAMED_COLORS.put("LavenderBlush", 0xfff0f5);
        NAMED_COLORS.put("LawnGreen", 0x7cfc00);
        NAMED_COLORS.put("LemonChiffon", 0xfffacd);
        NAMED_COLORS.put("LightBlue", 0xadd8e6);
        NAMED_COLORS.put("LightCoral", 0xf08080);
        NAMED_COLORS.put("LightCyan", 0xe0ffff);
        NAMED_COLORS.put("LightGoldenRodYellow", 0xfafad2);
        NAMED_COLORS.put("LightGray", 0xd3d3d3);
        NAMED_COLORS.put("LightGrey", 0xd3d3d3);
        NAMED_COLORS.put("LightGreen", 0x90ee90);
        NAMED_COLORS.put("LightPink", 0xffb6c1);
        NAMED_COLORS.put("LightSalmon", 0xffa07a);
        NAMED_COLORS.put("LightSeaGreen", 0x20b2aa);
        NAMED_COLORS.put("LightSkyBlue", 0x87cefa);
        NAMED_COLORS.put("LightSlateGray", 0x778899);
        NAMED_COLORS.put("LightSlateGrey", 0x778899);
        NAMED_COLORS.put("LightSteelBlue", 0xb0c4de);
        NAMED_COLORS.put("LightYellow", 0xffffe0);
        NAMED_COLORS.put("Lime", 0x00ff00);
        NAMED_COLORS.put("LimeGreen", 0x32cd32);
        NAMED_COLORS.put("Linen", 0xfaf0e6);
        NAMED_COLORS.put("Magenta", 0xff00ff);
        NAMED_COLORS.put("Maroon", 0x800000);
        NAMED_COLORS.put("MediumAquaMarine", 0x66cdaa);
        NAMED_COLORS.put("MediumBlue", 0x0000cd);
        NAMED_COLORS.put("MediumOrchid", 0xba55d3);
        NAMED_COLORS.put("MediumPurple", 0x9370db);
        NAMED_COLORS.put("MediumSeaGreen", 0x3cb371);
        NAMED_COLORS.put("MediumSlateBlue", 0x7b68ee);
        NAMED_COLORS.put("MediumSpringGreen", 0x00fa9a);
        NAMED_COLORS.put("MediumTurquoise", 0x48d1cc);
        NAMED_COLORS.put("MediumVioletRed", 0xc71585);
        NAMED_COLORS.put("MidnightBlue", 0x191970);
        NAMED_COLORS.put("MintCream", 0xf5fffa);
        NAMED_COLORS.put("MistyRose", 0xffe4e1);
        NAMED_COLORS.put("Moccasin", 0xffe4b5);
        NAMED_COLORS.put("NavajoWhite", 0xffdead);
        NAMED_COLORS.put("Navy", 0x000080);
        NAMED_COLORS.put("OldLace", 0xfdf5e6);
        NAMED_COLORS.put("Olive", 0x808000);
        NAMED_COLORS.put("OliveDrab", 0x6b8e23);
        NAMED_COLORS.put("Orange", 0xffa500);
        NAMED_COLORS.put("OrangeRed", 0xff4500);
        NAMED_COLORS.put("Orchid", 0xda70d6);
        NAMED_COLORS.put("PaleGoldenRod", 0xeee8aa);
        NAMED_COLORS.put("PaleGreen", 0x98fb98);
        NAMED_COLORS.put("PaleTurquoise", 0xafeeee);
        NAMED_COLORS.put("PaleVioletRed", 0xdb7093);
        NAMED_COLORS.put("PapayaWhip", 0xffefd5);
        NAMED_COLORS.put("PeachPuff", 0xffdab9);
        NAMED_COLORS.put("Peru", 0xcd853f);
        NAMED_COLORS.put("Pink", 0xffc0cb);
        NAMED_COLORS.put("Plum", 0xdda0dd);
        NAMED_COLORS.put("PowderBlue", 0xb0e0e6);
        NAMED_COLORS.put("Purple", 0x800080);
        NAMED_COLORS.put("RebeccaPurple", 0x663399);
        NAMED_COLORS.put("Red", 0xff0000);
        NAMED_COLORS.put("RosyBrown", 0xbc8f8f);
        NAMED_COLORS.put("RoyalBlue", 0x4169e1);
        NAMED_COLORS.put("SaddleBrown", 0x8b4513);
        NAMED_COLORS.put("Salmon", 0xfa8072);
        NAMED_COLORS.put("SandyBrown", 0xf4a460);
        NAMED_COLORS.put("SeaGreen", 0x2e8b57);
        NAMED_COLORS.put("SeaShell", 0xfff5ee);
        NAMED_COLORS.put("Sienna", 0xa0522d);
        NAMED_COLORS.put("Silver", 0xc0c0c0);
        NAMED_COLORS.put("SkyBlue", 0x87ceeb);
        NAMED_COLORS.put("SlateBlue", 0x6a5acd);
        NAMED_COLORS.put("SlateGray", 0x708090);
        NAMED_COLORS.put("SlateGrey", 0x708090);
        NAMED_COLORS.put("Snow", 0xfffafa);
        NAMED_COLORS.put("SpringGreen", 0x00ff7f);
        NAMED_COLORS.put("SteelBlue", 0x4682b4);
        NAMED_COLORS.put("Tan", 0xd2b48c);
        NAMED_COLORS.put("Teal", 0x008080);
        NAMED_COLORS.put("Thistle", 0xd8bfd8);
        NAMED_COLORS.put("Tomato", 0xff6347);
        NAMED_COLORS.put("Turquoise", 0x40e0d0);
        NAMED_COLORS.put("Violet", 0xee82ee);
        NAMED_COLORS.put("Wheat", 0xf5deb3);
        NAMED_COLORS.put("White", 0xffffff);
        NAMED_COLORS.put("WhiteSmoke", 0xf5f5f5);
        NAMED_COLORS.put("Yellow", 0xffff00);
        NAMED_COLORS.put("YellowGreen", 0x9acd32);
        NAMED_COLORS.put("ActiveBorder", 0xffffff);
        NAMED_COLORS.put("ActiveCaption", 0xcccccc);
        NAMED_COLORS.put("AppWorkspace", 0xffffff);
        NAMED_COLORS.put("Background", 0x6363ce);
        NAMED_COLORS.put("ButtonFace", 0xdddddd);
        NAMED_COLORS.put("ButtonHighlight", 0xdddddd);
        NAMED_COLORS.put("ButtonShadow", 0x888888);
        NAMED_COLORS.put("ButtonText", 0x000000);
        NAMED_COLORS.put("CaptionText", 0x000000);
        NAMED_COLORS.put("GrayText", 0x808080);
        NAMED_COLORS.put("Highlight", 0xb5d5ff);
        NAMED_COLORS.put("HighlightText", 0x000000);
        NAMED_COLORS.put("InactiveBorder", 0xffffff);
        NAMED_COLORS.put("InactiveCaption", 0xffffff);
        NAMED_COLORS.put("InactiveCaptionText", 0x7f7f7f);
        NAMED_COLORS.put("InfoBackground", 0xfbfcc5);
        NAMED_COLORS.put("InfoText", 0x000000);
        NAMED_COLORS.put("Menu", 0xf7f7f7);
        NAMED_COLORS.put("MenuText", 0x000000);
        NAMED_COLORS.put("Scrollbar", 0xffffff);
        NAMED_COLORS.put("ThreeDDarkShadow", 0x666666);
        NAMED_COLORS.put("ThreeDFace", 0xc0c0c0);
        NAMED_COLORS.put("ThreeDHighlight", 0xdddddd);
        NAMED_COLORS.put("ThreeDLightShadow", 0xc0c0c0);
        NAMED_COLORS.put("ThreeDShadow", 0x888888);
        NAMED_COLORS.put("Window", 0xffffff);
        NAMED_COLORS.put("WindowFrame", 0xcccccc);
        NAMED_COLORS.put("WindowText", 0x000000);
    }

    /**
     * Maps an entity name, without the '&' and ';', to its code point. Matching is case-sensitive,
     * so "Agrave" and "agrave" are different entries. Every value here is below 0x10000, which
     * lets decodeEntities cast the result straight to a char.
     */
    private static Optional<Integer> namedEntityCodePoint(String entity) {
        switch (entity) {
            case "quot": return Optional.of(0x0022); // QUOTATION MARK
            case "amp": return Optional.of(0x0026); // AMPERSAND
            case "apos": return Optional.of(0x0027); // APOSTROPHE
            case "lt": return Optional.of(0x003C); // LESS-THAN SIGN
            case "gt": return Optional.of(0x003E); // GREATER-THAN SIGN
            case "nbsp": return Optional.of(0x00A0); // NO-BREAK SPACE
            case "iexcl": return Optional.of(0x00A1); // INVERTED EXCLAMATION MARK
            case "cent": return Optional.of(0x00A2); // CENT SIGN
            case "pound": return Optional.of(0x00A3); // POUND SIGN
            case "curren": return Optional.of(0x00A4); // CURRENCY SIGN
            case "yen": return Optional.of(0x00A5); // YEN SIGN
            case "brvbar": return Optional.of(0x00A6); // BROKEN BAR
            case "sect": return Optional.of(0x00A7); // SECTION SIGN
            case "uml": return Optional.of(0x00A8); // DIAERESIS
            case "copy": return Optional.of(0x00A9); // COPYRIGHT SIGN
            case "ordf": return Optional.of(0x00AA); // FEMININE ORDINAL INDICATOR
            case "laquo": return Optional.of(0x00AB); // LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
            case "not": return Optional.of(0x00AC); // NOT SIGN
            case "shy": return Optional.of(0x00AD); // SOFT HYPHEN
            case "reg": return Optional.of(0x00AE); // REGISTERED SIGN
            case "macr": return Optional.of(0x00AF); // MACRON
            case "deg": return Optional.of(0x00B0); // DEGREE SIGN
            case "plusmn": return Optional.of(0x00B1); // PLUS-MINUS SIGN
            case "sup2": return Optional.of(0x00B2); // SUPERSCRIPT TWO
            case "sup3": return Optional.of(0x00B3); // SUPERSCRIPT THREE
            case "acute": return Optional.of(0x00B4); // ACUTE ACCENT
            case "micro": return Optional.of(0x00B5); // MICRO SIGN
            case "para": return Optional.of(0x00B6); // PILCROW SIGN
            case "middot": return Optional.of(0x00B7); // MIDDLE DOT
            case "cedil": return Optional.of(0x00B8); // CEDILLA
            case "sup1": return Optional.of(0x00B9); // SUPERSCRIPT ONE
            case "ordm": return Optional.of(0x00BA); // MASCULINE ORDINAL INDICATOR
            case "raquo": return Optional.of(0x00BB); // RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
            case "frac14": return Optional.of(0x00BC); // VULGAR FRACTION ONE QUARTER
            case "frac12": return Optional.of(0x00BD); // VULGAR FRACTION ONE HALF
            case "frac34": return Optional.of(0x00BE); // VULGAR FRACTION THREE QUARTERS
            case "iquest": return Optional.of(0x00BF); // INVERTED QUESTION MARK
            case "Agrave": return Optional.of(0x00C0); // LATIN CAPITAL LETTER A WITH GRAVE
            case "Aacute": return Optional.of(0x00C1); // LATIN CAPITAL LETTER A WITH ACUTE
            case "Acirc": return Optional.of(0x00C2); // LATIN CAPITAL LETTER A WITH CIRCUMFLEX
            case "Atilde": return Optional.of(0x00C3); // LATIN CAPITAL LETTER A WITH TILDE
            case "Auml": return Optional.of(0x00C4); // LATIN CAPITAL LETTER A WITH DIAERESIS
            case "Aring": return Optional.of(0x00C5); // LATIN CAPITAL LETTER A WITH RING ABOVE
            case "AElig": return Optional.of(0x00C6); // LATIN CAPITAL LETTER AE
            case "Ccedil": return Optional.of(0x00C7); // LATIN CAPITAL LETTER C WITH CEDILLA
            case "Egrave": return Optional.of(0x00C8); // LATIN CAPITAL LETTER E WITH GRAVE
            case "Eacute": return Optional.of(0x00C9); // LATIN CAPITAL LETTER E WITH ACUTE
            case "Ecirc": return Optional.of(0x00CA); // LATIN CAPITAL LETTER E WITH CIRCUMFLEX
            case "Euml": return Optional.of(0x00CB); // LATIN CAPITAL LETTER E WITH DIAERESIS
            case "Igrave": return Optional.of(0x00CC); // LATIN CAPITAL LETTER I WITH GRAVE
            case "Iacute": return Optional.of(0x00CD); // LATIN CAPITAL LETTER I WITH ACUTE
            case "Icirc": return Optional.of(0x00CE); // LATIN CAPITAL LETTER I WITH CIRCUMFLEX
            case "Iuml": return Optional.of(0x00CF); // LATIN CAPITAL LETTER I WITH DIAERESIS
            case "ETH": return Optional.of(0x00D0); // LATIN CAPITAL LETTER ETH
            case "Ntilde": return Optional.of(0x00D1); // LATIN CAPITAL LETTER N WITH TILDE
            case "Ograve": return Optional.of(0x00D2); // LATIN CAPITAL LETTER O WITH GRAVE
            case "Oacute": return Optional.of(0x00D3); // LATIN CAPITAL LETTER O WITH ACUTE
            case "Ocirc": return Optional.of(0x00D4); // LATIN CAPITAL LETTER O WITH CIRCUMFLEX
            case "Otilde": return Optional.of(0x00D5); // LATIN CAPITAL LETTER O WITH TILDE
            case "Ouml": return Optional.of(0x00D6); // LATIN CAPITAL LETTER O WITH DIAERESIS
            case "times": return Optional.of(0x00D7); // MULTIPLICATION SIGN
            case "Oslash": return Optional.of(0x00D8); // LATIN CAPITAL LETTER O WITH STROKE
            case "Ugrave": return Optional.of(0x00D9); // LATIN CAPITAL LETTER U WITH GRAVE
            case "Uacute": return Optional.of(0x00DA); // LATIN CAPITAL LETTER U WITH ACUTE
            case "Ucirc": return Optional.of(0x00DB); // LATIN CAPITAL LETTER U WITH CIRCUMFLEX
            case "Uuml": return Optional.of(0x00DC); // LATIN CAPITAL LETTER U WITH DIAERESIS
            case "Yacute": return Optional.of(0x00DD); // LATIN CAPITAL LETTER Y WITH ACUTE
            case "THORN": return Optional.of(0x00DE); // LATIN CAPITAL LETTER THORN
            case "szlig": return Optional.of(0x00DF); // LATIN SMALL LETTER SHARP S
            case "agrave": return Optional.of(0x00E0); // LATIN SMALL LETTER A WITH GRAVE
            case "aacute": return Optional.of(0x00E1); // LATIN SMALL LETTER A WITH ACUTE
            case "acirc": return Optional.of(0x00E2); // LATIN SMALL LETTER A WITH CIRCUMFLEX
            case "atilde": return Optional.of(0x00E3); // LATIN SMALL LETTER A WITH TILDE
            case "auml": return Optional.of(0x00E4); // LATIN SMALL LETTER A WITH DIAERESIS
            case "aring": return Optional.of(0x00E5); // LATIN SMALL LETTER A WITH RING ABOVE
            case "aelig": return Optional.of(0x00E6); // LATIN SMALL LETTER AE
            case "ccedil": return Optional.of(0x00E7); // LATIN SMALL LETTER C WITH CEDILLA
            case "egrave": return Optional.of(0x00E8); // LATIN SMALL LETTER E WITH GRAVE
            case "eacute": return Optional.of(0x00E9); // LATIN SMALL LETTER E WITH ACUTE
            case "ecirc": return Optional.of(0x00EA); // LATIN SMALL LETTER E WITH CIRCUMFLEX
            case "euml": return Optional.of(0x00EB); // LATIN SMALL LETTER E WITH DIAERESIS
            case "igrave": return Optional.of(0x00EC); // LATIN SMALL LETTER I WITH GRAVE
            case "iacute": return Optional.of(0x00ED); // LATIN SMALL LETTER I WITH ACUTE
            case "icirc": return Optional.of(0x00EE); // LATIN SMALL LETTER I WITH CIRCUMFLEX
            case "iuml": return Optional.of(0x00EF); // LATIN SMALL LETTER I WITH DIAERESIS
            case "eth": return Optional.of(0x00F0); // LATIN SMALL LETTER ETH
            case "ntilde": return Optional.of(0x00F1); // LATIN SMALL LETTER N WITH TILDE
            case "ograve": return Optional.of(0x00F2); // LATIN SMALL LETTER O WITH GRAVE
            case "oacute": return Optional.of(0x00F3); // LATIN SMALL LETTER O WITH ACUTE
            case "ocirc": return Optional.of(0x00F4); // LATIN SMALL LETTER O WITH CIRCUMFLEX
            case "otilde": return Optional.of(0x00F5); // LATIN SMALL LETTER O WITH TILDE
            case "ouml": return Optional.of(0x00F6); // LATIN SMALL LETTER O WITH DIAERESIS
            case "divide": return Optional.of(0x00F7); // DIVISION SIGN
            case "oslash": return Optional.of(0x00F8); // LATIN SMALL LETTER O WITH STROKE
            case "ugrave": return Optional.of(0x00F9); // LATIN SMALL LETTER U WITH GRAVE
            case "uacute": return Optional.of(0x00FA); // LATIN SMALL LETTER U WITH ACUTE
            case "ucirc": return Optional.of(0x00FB); // LATIN SMALL LETTER U WITH CIRCUMFLEX
            case "uuml": return Optional.of(0x00FC); // LATIN SMALL LETTER U WITH DIAERESIS
            case "yacute": return Optional.of(0x00FD); // LATIN SMALL LETTER Y WITH ACUTE
            case "thorn": return Optional.of(0x00FE); // LATIN SMALL LETTER THORN
            case "yuml": return Optional.of(0x00FF); // LATIN SMALL LETTER Y WITH DIAERESIS
            case "OElig": return Optional.of(0x0152); // LATIN CAPITAL LIGATURE OE
            case "oelig": return Optional.of(0x0153); // LATIN SMALL LIGATURE OE
            case "Scaron": return Optional.of(0x0160); // LATIN CAPITAL LETTER S WITH CARON
            case "scaron": return Optional.of(0x0161); // LATIN SMALL LETTER S WITH CARON
            case "Yuml": return Optional.of(0x0178); // LATIN CAPITAL LETTER Y WITH DIAERESIS
            case "fnof": return Optional.of(0x0192); // LATIN SMALL LETTER F WITH HOOK
            case "circ": return Optional.of(0x02C6); // MODIFIER LETTER CIRCUMFLEX ACCENT
            case "tilde": return Optional.of(0x02DC); // SMALL TILDE
            case "Alpha": return Optional.of(0x0391); // GREEK CAPITAL LETTER ALPHA
            case "Beta": return Optional.of(0x0392); // GREEK CAPITAL LETTER BETA
            case "Gamma": return Optional.of(0x0393); // GREEK CAPITAL LETTER GAMMA
            case "Delta": return Optional.of(0x0394); // GREEK CAPITAL LETTER DELTA
            case "Epsilon": return Optional.of(0x0395); // GREEK CAPITAL LETTER EPSILON
            case "Zeta": return Optional.of(0x0396); // GREEK CAPITAL LETTER ZETA
            case "Eta": return Optional.of(0x0397); // GREEK CAPITAL LETTER ETA
            case "Theta": return Optional.of(0x0398); // GREEK CAPITAL LETTER THETA
            case "Iota": return Optional.of(0x0399); // GREEK CAPITAL LETTER IOTA
            case "Kappa": return Optional.of(0x039A); // GREEK CAPITAL LETTER KAPPA
            case "Lambda": return Optional.of(0x039B); // GREEK CAPITAL LETTER LAMDA
            case "Mu": return Optional.of(0x039C); // GREEK CAPITAL LETTER MU
            case "Nu": return Optional.of(0x039D); // GREEK CAPITAL LETTER NU
            case "Xi": return Optional.of(0x039E); // GREEK CAPITAL LETTER XI
            case "Omicron": return Optional.of(0x039F); // GREEK CAPITAL LETTER OMICRON
            case "Pi": return Optional.of(0x03A0); // GREEK CAPITAL LETTER PI
            case "Rho": return Optional.of(0x03A1); // GREEK CAPITAL LETTER RHO
            case "Sigma": return Optional.of(0x03A3); // GREEK CAPITAL LETTER SIGMA
            case "Tau": return Optional.of(0x03A4); // GREEK CAPITAL LETTER TAU
            case "Upsilon": return Optional.of(0x03A5); // GREEK CAPITAL LETTER UPSILON
            case "Phi": return Optional.of(0x03A6); // GREEK CAPITAL LETTER PHI
            case "Chi": return Optional.of(0x03A7); // GREEK CAPITAL LETTER CHI
            case "Psi": return Optional.of(0x03A8); // GREEK CAPITAL LETTER PSI
            case "Omega": return Optional.of(0x03A9); // GREEK CAPITAL LETTER OMEGA
            case "alpha": return Optional.of(0x03B1); // GREEK SMALL LETTER ALPHA
            case "beta": return Optional.of(0x03B2); // GREEK SMALL LETTER BETA
            case "gamma": return Optional.of(0x03B3); // GREEK SMALL LETTER GAMMA
            case "delta": return Optional.of(0x03B4); // GREEK SMALL LETTER DELTA
            case "epsilon": return Optional.of(0x03B5); // GREEK SMALL LETTER EPSILON
            case "zeta": return Optional.of(0x03B6); // GREEK SMALL LETTER ZETA
            case "eta": return Optional.of(0x03B7); // GREEK SMALL LETTER ETA
            case "theta": return Optional.of(0x03B8); // GREEK SMALL LETTER THETA
            case "iota": return Optional.of(0x03B9); // GREEK SMALL LETTER IOTA
            case "kappa": return Optional.of(0x03BA); // GREEK SMALL LETTER KAPPA
            case "lambda": return Optional.of(0x03BB); // GREEK SMALL LETTER LAMDA
            case "mu": return Optional.of(0x03BC); // GREEK SMALL LETTER MU
            case "nu": return Optional.of(0x03BD); // GREEK SMALL LETTER NU
            case "xi": return Optional.of(0x03BE); // GREEK SMALL LETTER XI
            case "omicron": return Optional.of(0x03BF); // GREEK SMALL LETTER OMICRON
            case "pi": return Optional.of(0x03C0); // GREEK SMALL LETTER PI
            case "rho": return Optional.of(0x03C1); // GREEK SMALL LETTER RHO
            case "sigmaf": return Optional.of(0x03C2); // GREEK SMALL LETTER FINAL SIGMA
            case "sigma": return Optional.of(0x03C3); // GREEK SMALL LETTER SIGMA
            case "tau": return Optional.of(0x03C4); // GREEK SMALL LETTER TAU
            case "upsilon": return Optional.of(0x03C5); // GREEK SMALL LETTER UPSILON
            case "phi": return Optional.of(0x03C6); // GREEK SMALL LETTER PHI
            case "chi": return Optional.of(0x03C7); // GREEK SMALL LETTER CHI
            case "psi": return Optional.of(0x03C8); // GREEK SMALL LETTER PSI
            case "omega": return Optional.of(0x03C9); // GREEK SMALL LETTER OMEGA
            case "thetasym": return Optional.of(0x03D1); // GREEK THETA SYMBOL
            case "upsih": return Optional.of(0x03D2); // GREEK UPSILON WITH HOOK SYMBOL
            case "piv": return Optional.of(0x03D6); // GREEK PI SYMBOL
            case "ensp": return Optional.of(0x2002); // EN SPACE
            case "emsp": return Optional.of(0x2003); // EM SPACE
            case "thinsp": return Optional.of(0x2009); // THIN SPACE
            case "zwnj": return Optional.of(0x200C); // ZERO WIDTH NON-JOINER
            case "zwj": return Optional.of(0x200D); // ZERO WIDTH JOINER
            case "lrm": return Optional.of(0x200E); // LEFT-TO-RIGHT MARK
            case "rlm": return Optional.of(0x200F); // RIGHT-TO-LEFT MARK
            case "ndash": return Optional.of(0x2013); // EN DASH
            case "mdash": return Optional.of(0x2014); // EM DASH
            case "lsquo": return Optional.of(0x2018); // LEFT SINGLE QUOTATION MARK
            case "rsquo": return Optional.of(0x2019); // RIGHT SINGLE QUOTATION MARK
            case "sbquo": return Optional.of(0x201A); // SINGLE LOW-9 QUOTATION MARK
            case "ldquo": return Optional.of(0x201C); // LEFT DOUBLE QUOTATION MARK
            case "rdquo": return Optional.of(0x201D); // RIGHT DOUBLE QUOTATION MARK
            case "bdquo": return Optional.of(0x201E); // DOUBLE LOW-9 QUOTATION MARK
            case "dagger": return Optional.of(0x2020); // DAGGER
            case "Dagger": return Optional.of(0x2021); // DOUBLE DAGGER
            case "bull": return Optional.of(0x2022); // BULLET
            case "hellip": return Optional.of(0x2026); // HORIZONTAL ELLIPSIS
            case "permil": return Optional.of(0x2030); // PER MILLE SIGN
            case "prime": return Optional.of(0x2032); // PRIME
            case "Prime": return Optional.of(0x2033); // DOUBLE PRIME
            case "lsaquo": return Optional.of(0x2039); // SINGLE LEFT-POINTING ANGLE QUOTATION MARK
            case "rsaquo": return Optional.of(0x203A); // SINGLE RIGHT-POINTING ANGLE QUOTATION MARK
            case "oline": return Optional.of(0x203E); // OVERLINE
            case "frasl": return Optional.of(0x2044); // FRACTION SLASH
            case "euro": return Optional.of(0x20AC); // EURO SIGN
            case "image": return Optional.of(0x2111); // BLACK-LETTER CAPITAL I
            case "weierp": return Optional.of(0x2118); // SCRIPT CAPITAL P
            case "real": return Optional.of(0x211C); // BLACK-LETTER CAPITAL R
            case "trade": return Optional.of(0x2122); // TRADE MARK SIGN
            case "alefsym": return Optional.of(0x2135); // ALEF SYMBOL
            case "larr": return Optional.of(0x2190); // LEFTWARDS ARROW
            case "uarr": return Optional.of(0x2191); // UPWARDS ARROW
            case "rarr": return Optional.of(0x2192); // RIGHTWARDS ARROW
            case "darr": return Optional.of(0x2193); // DOWNWARDS ARROW
            case "harr": return Optional.of(0x2194); // LEFT RIGHT ARROW
            case "crarr": return Optional.of(0x21B5); // DOWNWARDS ARROW WITH CORNER LEFTWARDS
            case "lArr": return Optional.of(0x21D0); // LEFTWARDS DOUBLE ARROW
            case "uArr": return Optional.of(0x21D1); // UPWARDS DOUBLE ARROW
            case "rArr": return Optional.of(0x21D2); // RIGHTWARDS DOUBLE ARROW
            case "dArr": return Optional.of(0x21D3); // DOWNWARDS DOUBLE ARROW
            case "hArr": return Optional.of(0x21D4); // LEFT RIGHT DOUBLE ARROW
            case "forall": return Optional.of(0x2200); // FOR ALL
            case "part": return Optional.of(0x2202); // PARTIAL DIFFERENTIAL
            case "exist": return Optional.of(0x2203); // THERE EXISTS
            case "empty": return Optional.of(0x2205); // EMPTY SET
            case "nabla": return Optional.of(0x2207); // NABLA
            case "isin": return Optional.of(0x2208); // ELEMENT OF
            case "notin": return Optional.of(0x2209); // NOT AN ELEMENT OF
            case "ni": return Optional.of(0x220B); // CONTAINS AS MEMBER
            case "prod": return Optional.of(0x220F); // N-ARY PRODUCT
            case "sum": return Optional.of(0x2211); // N-ARY SUMMATION
            case "minus": return Optional.of(0x2212); // MINUS SIGN
            case "lowast": return Optional.of(0x2217); // ASTERISK OPERATOR
            case "radic": return Optional.of(0x221A); // SQUARE ROOT
            case "prop": return Optional.of(0x221D); // PROPORTIONAL TO
            case "infin": return Optional.of(0x221E); // INFINITY
            case "ang": return Optional.of(0x2220); // ANGLE
            case "and": return Optional.of(0x2227); // LOGICAL AND
            case "or": return Optional.of(0x2228); // LOGICAL OR
            case "cap": return Optional.of(0x2229); // INTERSECTION
            case "cup": return Optional.of(0x222A); // UNION
            case "int": return Optional.of(0x222B); // INTEGRAL
            case "there4": return Optional.of(0x2234); // THEREFORE
            case "sim": return Optional.of(0x223C); // TILDE OPERATOR
            case "cong": return Optional.of(0x2245); // APPROXIMATELY EQUAL TO
            case "asymp": return Optional.of(0x2248); // ALMOST EQUAL TO
            case "ne": return Optional.of(0x2260); // NOT EQUAL TO
            case "equiv": return Optional.of(0x2261); // IDENTICAL TO
            case "le": return Optional.of(0x2264); // LESS-THAN OR EQUAL TO
            case "ge": return Optional.of(0x2265); // GREATER-THAN OR EQUAL TO
            case "sub": return Optional.of(0x2282); // SUBSET OF
            case "sup": return Optional.of(0x2283); // SUPERSET OF
            case "nsub": return Optional.of(0x2284); // NOT A SUBSET OF
            case "sube": return Optional.of(0x2286); // SUBSET OF OR EQUAL TO
            case "supe": return Optional.of(0x2287); // SUPERSET OF OR EQUAL TO
            case "oplus": return Optional.of(0x2295); // CIRCLED PLUS
            case "otimes": return Optional.of(0x2297); // CIRCLED TIMES
            case "perp": return Optional.of(0x22A5); // UP TACK
            case "sdot": return Optional.of(0x22C5); // DOT OPERATOR
            case "lceil": return Optional.of(0x2308); // LEFT CEILING
            case "rceil": return Optional.of(0x2309); // RIGHT CEILING
            case "lfloor": return Optional.of(0x230A); // LEFT FLOOR
            case "rfloor": return Optional.of(0x230B); // RIGHT FLOOR
            case "lang": return Optional.of(0x2329); // LEFT-POINTING ANGLE BRACKET
            case "rang": return Optional.of(0x232A); // RIGHT-POINTING ANGLE BRACKET
            case "loz": return Optional.of(0x25CA); // LOZENGE
            case "spades": return Optional.of(0x2660); // BLACK SPADE SUIT
            case "clubs": return Optional.of(0x2663); // BLACK CLUB SUIT
            case "hearts": return Optional.of(0x2665); // BLACK HEART SUIT
            case "diams": return Optional.of(0x2666); // BLACK DIAMOND SUIT
            default: return Optional.empty();
        }
    }

    /**
     * This is the reverse of namedEntityCodePoint and must be kept in step with it. encodeEntities
     * only passes single UTF-16 chars, so only code points below 0x10000 are ever looked up here.
     */
    private static Optional<String> entityName(int codePoint) {
        switch (codePoint) {
            case 0x0022: return Optional.of("quot"); // QUOTATION MARK
            case 0x0026: return Optional.of("amp"); // AMPERSAND
            case 0x0027: return Optional.of("apos"); // APOSTROPHE
            case 0x003C: return Optional.of("lt"); // LESS-THAN SIGN
            case 0x003E: return Optional.of("gt"); // GREATER-THAN SIGN
            case 0x00A0: return Optional.of("nbsp"); // NO-BREAK SPACE
            case 0x00A1: return Optional.of("iexcl"); // INVERTED EXCLAMATION MARK
            case 0x00A2: return Optional.of("cent"); // CENT SIGN
            case 0x00A3: return Optional.of("pound"); // POUND SIGN
            case 0x00A4: return Optional.of("curren"); // CURRENCY SIGN
            case 0x00A5: return Optional.of("yen"); // YEN SIGN
            case 0x00A6: return Optional.of("brvbar"); // BROKEN BAR
            case 0x00A7: return Optional.of("sect"); // SECTION SIGN
            case 0x00A8: return Optional.of("uml"); // DIAERESIS
            case 0x00A9: return Optional.of("copy"); // COPYRIGHT SIGN
            case 0x00AA: return Optional.of("ordf"); // FEMININE ORDINAL INDICATOR
            case 0x00AB: return Optional.of("laquo"); // LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
            case 0x00AC: return Optional.of("not"); // NOT SIGN
            case 0x00AD: return Optional.of("shy"); // SOFT HYPHEN
            case 0x00AE: return Optional.of("reg"); // REGISTERED SIGN
            case 0x00AF: return Optional.of("macr"); // MACRON
            case 0x00B0: return Optional.of("deg"); // DEGREE SIGN
            case 0x00B1: return Optional.of("plusmn"); // PLUS-MINUS SIGN
            case 0x00B2: return Optional.of("sup2"); // SUPERSCRIPT TWO
            case 0x00B3: return Optional.of("sup3"); // SUPERSCRIPT THREE
            case 0x00B4: return Optional.of("acute"); // ACUTE ACCENT
            case 0x00B5: return Optional.of("micro"); // MICRO SIGN
            case 0x00B6: return Optional.of("para"); // PILCROW SIGN
            case 0x00B7: return Optional.of("middot"); // MIDDLE DOT
            case 0x00B8: return Optional.of("cedil"); // CEDILLA
            case 0x00B9: return Optional.of("sup1"); // SUPERSCRIPT ONE
            case 0x00BA: return Optional.of("ordm"); // MASCULINE ORDINAL INDICATOR
            case 0x00BB: return Optional.of("raquo"); // RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
            case 0x00BC: return Optional.of("frac14"); // VULGAR FRACTION ONE QUARTER
            case 0x00BD: return Optional.of("frac12"); // VULGAR FRACTION ONE HALF
            case 0x00BE: return Optional.of("frac34"); // VULGAR FRACTION THREE QUARTERS
            case 0x00BF: return Optional.of("iquest"); // INVERTED QUESTION MARK
            case 0x00C0: return Optional.of("Agrave"); // LATIN CAPITAL LETTER A WITH GRAVE
            case 0x00C1: return Optional.of("Aacute"); // LATIN CAPITAL LETTER A WITH ACUTE
            case 0x00C2: return Optional.of("Acirc"); // LATIN CAPITAL LETTER A WITH CIRCUMFLEX
            case 0x00C3: return Optional.of("Atilde"); // LATIN CAPITAL LETTER A WITH TILDE
            case 0x00C4: return Optional.of("Auml"); // LATIN CAPITAL LETTER A WITH DIAERESIS
            case 0x00C5: return Optional.of("Aring"); // LATIN CAPITAL LETTER A WITH RING ABOVE
            case 0x00C6: return Optional.of("AElig"); // LATIN CAPITAL LETTER AE
            case 0x00C7: return Optional.of("Ccedil"); // LATIN CAPITAL LETTER C WITH CEDILLA
            case 0x00C8: return Optional.of("Egrave"); // LATIN CAPITAL LETTER E WITH GRAVE
            case 0x00C9: return Optional.of("Eacute"); // LATIN CAPITAL LETTER E WITH ACUTE
            case 0x00CA: return Optional.of("Ecirc"); // LATIN CAPITAL LETTER E WITH CIRCUMFLEX
            case 0x00CB: return Optional.of("Euml"); // LATIN CAPITAL LETTER E WITH DIAERESIS
            case 0x00CC: return Optional.of("Igrave"); // LATIN CAPITAL LETTER I WITH GRAVE
            case 0x00CD: return Optional.of("Iacute"); // LATIN CAPITAL LETTER I WITH ACUTE
            case 0x00CE: return Optional.of("Icirc"); // LATIN CAPITAL LETTER I WITH CIRCUMFLEX
            case 0x00CF: return Optional.of("Iuml"); // LATIN CAPITAL LETTER I WITH DIAERESIS
            case 0x00D0: return Optional.of("ETH"); // LATIN CAPITAL LETTER ETH
            case 0x00D1: return Optional.of("Ntilde"); // LATIN CAPITAL LETTER N WITH TILDE
            case 0x00D2: return Optional.of("Ograve"); // LATIN CAPITAL LETTER O WITH GRAVE
            case 0x00D3: return Optional.of("Oacute"); // LATIN CAPITAL LETTER O WITH ACUTE
            case 0x00D4: return Optional.of("Ocirc"); // LATIN CAPITAL LETTER O WITH CIRCUMFLEX
            case 0x00D5: return Optional.of("Otilde"); // LATIN CAPITAL LETTER O WITH TILDE
            case 0x00D6: return Optional.of("Ouml"); // LATIN CAPITAL LETTER O WITH DIAERESIS
            case 0x00D7: return Optional.of("times"); // MULTIPLICATION SIGN
            case 0x00D8: return Optional.of("Oslash"); // LATIN CAPITAL LETTER O WITH STROKE
            case 0x00D9: return Optional.of("Ugrave"); // LATIN CAPITAL LETTER U WITH GRAVE
            case 0x00DA: return Optional.of("Uacute"); // LATIN CAPITAL LETTER U WITH ACUTE
            case 0x00DB: return Optional.of("Ucirc"); // LATIN CAPITAL LETTER U WITH CIRCUMFLEX
            case 0x00DC: return Optional.of("Uuml"); // LATIN CAPITAL LETTER U WITH DIAERESIS
            case 0x00DD: return Optional.of("Yacute"); // LATIN CAPITAL LETTER Y WITH ACUTE
            case 0x00DE: return Optional.of("THORN"); // LATIN CAPITAL LETTER THORN
            case 0x00DF: return Optional.of("szlig"); // LATIN SMALL LETTER SHARP S
            case 0x00E0: return Optional.of("agrave"); // LATIN SMALL LETTER A WITH GRAVE
            case 0x00E1: return Optional.of("aacute"); // LATIN SMALL LETTER A WITH ACUTE
            case 0x00E2: return Optional.of("acirc"); // LATIN SMALL LETTER A WITH CIRCUMFLEX
            case 0x00E3: return Optional.of("atilde"); // LATIN SMALL LETTER A WITH TILDE
            case 0x00E4: return Optional.of("auml"); // LATIN SMALL LETTER A WITH DIAERESIS
            case 0x00E5: return Optional.of("aring"); // LATIN SMALL LETTER A WITH RING ABOVE
            case 0x00E6: return Optional.of("aelig"); // LATIN SMALL LETTER AE
            case 0x00E7: return Optional.of("ccedil"); // LATIN SMALL LETTER C WITH CEDILLA
            case 0x00E8: return Optional.of("egrave"); // LATIN SMALL LETTER E WITH GRAVE
            case 0x00E9: return Optional.of("eacute"); // LATIN SMALL LETTER E WITH ACUTE
            case 0x00EA: return Optional.of("ecirc"); // LATIN SMALL LETTER E WITH CIRCUMFLEX
            case 0x00EB: return Optional.of("euml"); // LATIN SMALL LETTER E WITH DIAERESIS
            case 0x00EC: return Optional.of("igrave"); // LATIN SMALL LETTER I WITH GRAVE
            case 0x00ED: return Optional.of("iacute"); // LATIN SMALL LETTER I WITH ACUTE
            case 0x00EE: return Optional.of("icirc"); // LATIN SMALL LETTER I WITH CIRCUMFLEX
            case 0x00EF: return Optional.of("iuml"); // LATIN SMALL LETTER I WITH DIAERESIS
            case 0x00F0: return Optional.of("eth"); // LATIN SMALL LETTER ETH
            case 0x00F1: return Optional.of("ntilde"); // LATIN SMALL LETTER N WITH TILDE
            case 0x00F2: return Optional.of("ograve"); // LATIN SMALL LETTER O WITH GRAVE
            case 0x00F3: return Optional.of("oacute"); // LATIN SMALL LETTER O WITH ACUTE
            case 0x00F4: return Optional.of("ocirc"); // LATIN SMALL LETTER O WITH CIRCUMFLEX
            case 0x00F5: return Optional.of("otilde"); // LATIN SMALL LETTER O WITH TILDE
            case 0x00F6: return Optional.of("ouml"); // LATIN SMALL LETTER O WITH DIAERESIS
            case 0x00F7: return Optional.of("divide"); // DIVISION SIGN
            case 0x00F8: return Optional.of("oslash"); // LATIN SMALL LETTER O WITH STROKE
            case 0x00F9: return Optional.of("ugrave"); // LATIN SMALL LETTER U WITH GRAVE
            case 0x00FA: return Optional.of("uacute"); // LATIN SMALL LETTER U WITH ACUTE
            case 0x00FB: return Optional.of("ucirc"); // LATIN SMALL LETTER U WITH CIRCUMFLEX
            case 0x00FC: return Optional.of("uuml"); // LATIN SMALL LETTER U WITH DIAERESIS
            case 0x00FD: return Optional.of("yacute"); // LATIN SMALL LETTER Y WITH ACUTE
            case 0x00FE: return Optional.of("thorn"); // LATIN SMALL LETTER THORN
            case 0x00FF: return Optional.of("yuml"); // LATIN SMALL LETTER Y WITH DIAERESIS
            case 0x0152: return Optional.of("OElig"); // LATIN CAPITAL LIGATURE OE
            case 0x0153: return Optional.of("oelig"); // LATIN SMALL LIGATURE OE
            case 0x0160: return Optional.of("Scaron"); // LATIN CAPITAL LETTER S WITH CARON
            case 0x0161: return Optional.of("scaron"); // LATIN SMALL LETTER S WITH CARON
            case 0x0178: return Optional.of("Yuml"); // LATIN CAPITAL LETTER Y WITH DIAERESIS
            case 0x0192: return Optional.of("fnof"); // LATIN SMALL LETTER F WITH HOOK
            case 0x02C6: return Optional.of("circ"); // MODIFIER LETTER CIRCUMFLEX ACCENT
            case 0x02DC: return Optional.of("tilde"); // SMALL TILDE
            case 0x0391: return Optional.of("Alpha"); // GREEK CAPITAL LETTER ALPHA
            case 0x0392: return Optional.of("Beta"); // GREEK CAPITAL LETTER BETA
            case 0x0393: return Optional.of("Gamma"); // GREEK CAPITAL LETTER GAMMA
            case 0x0394: return Optional.of("Delta"); // GREEK CAPITAL LETTER DELTA
            case 0x0395: return Optional.of("Epsilon"); // GREEK CAPITAL LETTER EPSILON
            case 0x0396: return Optional.of("Zeta"); // GREEK CAPITAL LETTER ZETA
            case 0x0397: return Optional.of("Eta"); // GREEK CAPITAL LETTER ETA
            case 0x0398: return Optional.of("Theta"); // GREEK CAPITAL LETTER THETA
            case 0x0399: return Optional.of("Iota"); // GREEK CAPITAL LETTER IOTA
            case 0x039A: return Optional.of("Kappa"); // GREEK CAPITAL LETTER KAPPA
            case 0x039B: return Optional.of("Lambda"); // GREEK CAPITAL LETTER LAMDA
            case 0x039C: return Optional.of("Mu"); // GREEK CAPITAL LETTER MU
            case 0x039D: return Optional.of("Nu"); // GREEK CAPITAL LETTER NU
            case 0x039E: return Optional.of("Xi"); // GREEK CAPITAL LETTER XI
            case 0x039F: return Optional.of("Omicron"); // GREEK CAPITAL LETTER OMICRON
            case 0x03A0: return Optional.of("Pi"); // GREEK CAPITAL LETTER PI
            case 0x03A1: return Optional.of("Rho"); // GREEK CAPITAL LETTER RHO
            case 0x03A3: return Optional.of("Sigma"); // GREEK CAPITAL LETTER SIGMA
            case 0x03A4: return Optional.of("Tau"); // GREEK CAPITAL LETTER TAU
            case 0x03A5: return Optional.of("Upsilon"); // GREEK CAPITAL LETTER UPSILON
            case 0x03A6: return Optional.of("Phi"); // GREEK CAPITAL LETTER PHI
            case 0x03A7: return Optional.of("Chi"); // GREEK CAPITAL LETTER CHI
            case 0x03A8: return Optional.of("Psi"); // GREEK CAPITAL LETTER PSI
            case 0x03A9: return Optional.of("Omega"); // GREEK CAPITAL LETTER OMEGA
            case 0x03B1: return Optional.of("alpha"); // GREEK SMALL LETTER ALPHA
            case 0x03B2: return Optional.of("beta"); // GREEK SMALL LETTER BETA
            case 0x03B3: return Optional.of("gamma"); // GREEK SMALL LETTER GAMMA
            case 0x03B4: return Optional.of("delta"); // GREEK SMALL LETTER DELTA
            case 0x03B5: return Optional.of("epsilon"); // GREEK SMALL LETTER EPSILON
            case 0x03B6: return Optional.of("zeta"); // GREEK SMALL LETTER ZETA
            case 0x03B7: return Optional.of("eta"); // GREEK SMALL LETTER ETA
            case 0x03B8: return Optional.of("theta"); // GREEK SMALL LETTER THETA
            case 0x03B9: return Optional.of("iota"); // GREEK SMALL LETTER IOTA
            case 0x03BA: return Optional.of("kappa"); // GREEK SMALL LETTER KAPPA
            case 0x03BB: return Optional.of("lambda"); // GREEK SMALL LETTER LAMDA
            case 0x03BC: return Optional.of("mu"); // GREEK SMALL LETTER MU
            case 0x03BD: return Optional.of("nu"); // GREEK SMALL LETTER NU
            case 0x03BE: return Optional.of("xi"); // GREEK SMALL LETTER XI
            case 0x03BF: return Optional.of("omicron"); // GREEK SMALL LETTER OMICRON
            case 0x03C0: return Optional.of("pi"); // GREEK SMALL LETTER PI
            case 0x03C1: return Optional.of("rho"); // GREEK SMALL LETTER RHO
            case 0x03C2: return Optional.of("sigmaf"); // GREEK SMALL LETTER FINAL SIGMA
            case 0x03C3: return Optional.of("sigma"); // GREEK SMALL LETTER SIGMA
            case 0x03C4: return Optional.of("tau"); // GREEK SMALL LETTER TAU
            case 0x03C5: return Optional.of("upsilon"); // GREEK SMALL LETTER UPSILON
            case 0x03C6: return Optional.of("phi"); // GREEK SMALL LETTER PHI
            case 0x03C7: return Optional.of("chi"); // GREEK SMALL LETTER CHI
            case 0x03C8: return Optional.of("psi"); // GREEK SMALL LETTER PSI
            case 0x03C9: return Optional.of("omega"); // GREEK SMALL LETTER OMEGA
            case 0x03D1: return Optional.of("thetasym"); // GREEK THETA SYMBOL
            case 0x03D2: return Optional.of("upsih"); // GREEK UPSILON WITH HOOK SYMBOL
            case 0x03D6: return Optional.of("piv"); // GREEK PI SYMBOL
            case 0x2002: return Optional.of("ensp"); // EN SPACE
            case 0x2003: return Optional.of("emsp"); // EM SPACE
            case 0x2009: return Optional.of("thinsp"); // THIN SPACE
            case 0x200C: return Optional.of("zwnj"); // ZERO WIDTH NON-JOINER
            case 0x200D: return Optional.of("zwj"); // ZERO WIDTH JOINER
            case 0x200E: return Optional.of("lrm"); // LEFT-TO-RIGHT MARK
            case 0x200F: return Optional.of("rlm"); // RIGHT-TO-LEFT MARK
            case 0x2013: return Optional.of("ndash"); // EN DASH
            case 0x2014: return Optional.of("mdash"); // EM DASH
            case 0x2018: return Optional.of("lsquo"); // LEFT SINGLE QUOTATION MARK
            case 0x2019: return Optional.of("rsquo"); // RIGHT SINGLE QUOTATION MARK
            case 0x201A: return Optional.of("sbquo"); // SINGLE LOW-9 QUOTATION MARK
            case 0x201C: return Optional.of("ldquo"); // LEFT DOUBLE QUOTATION MARK
            case 0x201D: return Optional.of("rdquo"); // RIGHT DOUBLE QUOTATION MARK
            case 0x201E: return Optional.of("bdquo"); // DOUBLE LOW-9 QUOTATION MARK
            case 0x2020: return Optional.of("dagger"); // DAGGER
            case 0x2021: return Optional.of("Dagger"); // DOUBLE DAGGER
            case 0x2022: return Optional.of("bull"); // BULLET
            case 0x2026: return Optional.of("hellip"); // HORIZONTAL ELLIPSIS
            case 0x2030: return Optional.of("permil"); // PER MILLE SIGN
            case 0x2032: return Optional.of("prime"); // PRIME
            case 0x2033: return Optional.of("Prime"); // DOUBLE PRIME
            case 0x2039: return Optional.of("lsaquo"); // SINGLE LEFT-POINTING ANGLE QUOTATION MARK
            case 0x203A: return Optional.of("rsaquo"); // SINGLE RIGHT-POINTING ANGLE QUOTATION MARK
            case 0x203E: return Optional.of("oline"); // OVERLINE
            case 0x2044: return Optional.of("frasl"); // FRACTION SLASH
            case 0x20AC: return Optional.of("euro"); // EURO SIGN
            case 0x2111: return Optional.of("image"); // BLACK-LETTER CAPITAL I
            case 0x2118: return Optional.of("weierp"); // SCRIPT CAPITAL P
            case 0x211C: return Optional.of("real"); // BLACK-LETTER CAPITAL R
            case 0x2122: return Optional.of("trade"); // TRADE MARK SIGN
            case 0x2135: return Optional.of("alefsym"); // ALEF SYMBOL
            case 0x2190: return Optional.of("larr"); // LEFTWARDS ARROW
            case 0x2191: return Optional.of("uarr"); // UPWARDS ARROW
            case 0x2192: return Optional.of("rarr"); // RIGHTWARDS ARROW
            case 0x2193: return Optional.of("darr"); // DOWNWARDS ARROW
            case 0x2194: return Optional.of("harr"); // LEFT RIGHT ARROW
            case 0x21B5: return Optional.of("crarr"); // DOWNWARDS ARROW WITH CORNER LEFTWARDS
            case 0x21D0: return Optional.of("lArr"); // LEFTWARDS DOUBLE ARROW
            case 0x21D1: return Optional.of("uArr"); // UPWARDS DOUBLE ARROW
            case 0x21D2: return Optional.of("rArr"); // RIGHTWARDS DOUBLE ARROW
            case 0x21D3: return Optional.of("dArr"); // DOWNWARDS DOUBLE ARROW
            case 0x21D4: return Optional.of("hArr"); // LEFT RIGHT DOUBLE ARROW
            case 0x2200: return Optional.of("forall"); // FOR ALL
            case 0x2202: return Optional.of("part"); // PARTIAL DIFFERENTIAL
            case 0x2203: return Optional.of("exist"); // THERE EXISTS
            case 0x2205: return Optional.of("empty"); // EMPTY SET
            case 0x2207: return Optional.of("nabla"); // NABLA
            case 0x2208: return Optional.of("isin"); // ELEMENT OF
            case 0x2209: return Optional.of("notin"); // NOT AN ELEMENT OF
            case 0x220B: return Optional.of("ni"); // CONTAINS AS MEMBER
            case 0x220F: return Optional.of("prod"); // N-ARY PRODUCT
            case 0x2211: return Optional.of("sum"); // N-ARY SUMMATION
            case 0x2212: return Optional.of("minus"); // MINUS SIGN
            case 0x2217: return Optional.of("lowast"); // ASTERISK OPERATOR
            case 0x221A: return Optional.of("radic"); // SQUARE ROOT
            case 0x221D: return Optional.of("prop"); // PROPORTIONAL TO
            case 0x221E: return Optional.of("infin"); // INFINITY
            case 0x2220: return Optional.of("ang"); // ANGLE
            case 0x2227: return Optional.of("and"); // LOGICAL AND
            case 0x2228: return Optional.of("or"); // LOGICAL OR
            case 0x2229: return Optional.of("cap"); // INTERSECTION
            case 0x222A: return Optional.of("cup"); // UNION
            case 0x222B: return Optional.of("int"); // INTEGRAL
            case 0x2234: return Optional.of("there4"); // THEREFORE
            case 0x223C: return Optional.of("sim"); // TILDE OPERATOR
            case 0x2245: return Optional.of("cong"); // APPROXIMATELY EQUAL TO
            case 0x2248: return Optional.of("asymp"); // ALMOST EQUAL TO
            case 0x2260: return Optional.of("ne"); // NOT EQUAL TO
            case 0x2261: return Optional.of("equiv"); // IDENTICAL TO
            case 0x2264: return Optional.of("le"); // LESS-THAN OR EQUAL TO
            case 0x2265: return Optional.of("ge"); // GREATER-THAN OR EQUAL TO
            case 0x2282: return Optional.of("sub"); // SUBSET OF
            case 0x2283: return Optional.of("sup"); // SUPERSET OF
            case 0x2284: return Optional.of("nsub"); // NOT A SUBSET OF
            case 0x2286: return Optional.of("sube"); // SUBSET OF OR EQUAL TO
            case 0x2287: return Optional.of("supe"); // SUPERSET OF OR EQUAL TO
            case 0x2295: return Optional.of("oplus"); // CIRCLED PLUS
            case 0x2297: return Optional.of("otimes"); // CIRCLED TIMES
            case 0x22A5: return Optional.of("perp"); // UP TACK
            case 0x22C5: return Optional.of("sdot"); // DOT OPERATOR
            case 0x2308: return Optional.of("lceil"); // LEFT CEILING
            case 0x2309: return Optional.of("rceil"); // RIGHT CEILING
            case 0x230A: return Optional.of("lfloor"); // LEFT FLOOR
            case 0x230B: return Optional.of("rfloor"); // RIGHT FLOOR
            case 0x2329: return Optional.of("lang"); // LEFT-POINTING ANGLE BRACKET
            case 0x232A: return Optional.of("rang"); // RIGHT-POINTING ANGLE BRACKET
            case 0x25CA: return Optional.of("loz"); // LOZENGE
            case 0x2660: return Optional.of("spades"); // BLACK SPADE SUIT
            case 0x2663: return Optional.of("clubs"); // BLACK CLUB SUIT
            case 0x2665: return Optional.of("hearts"); // BLACK HEART SUIT
            case 0x2666: return Optional.of("diams"); // BLACK DIAMOND SUIT
            default: return Optional.empty();
        }
    }

    /**
     * Reads the char at the current position and the one after it as a surrogate pair. Only a
     * valid pair moves the position on, through zzbInternal. A lone surrogate, or a high surrogate
     * in the last slot, returns U+FFFD and leaves the position where it was.
     */
    private static int readSurrogatePair(String value, zzao position) {
        // The bound check keeps charAt from running past the end when a surrogate is the final
        // char.
        if (position.zzaInternal() + 1 < value.length()) {
            final char high = value.charAt(position.zzaInternal());
            final char low = value.charAt(position.zzaInternal() + 1);

            if (Character.isSurrogatePair(high, low)) {
                position.zzbInternal();
                return Character.toCodePoint(high, low);
            }
        }

        // U+FFFD is below 0x10000, so encodeEntities treats this result as a BMP value and writes
        // the original char unchanged.
        return REPLACEMENT_CHARACTER;
    }

    /**
     * Splits a supplementary code point (0x10000..0x10FFFF) into its UTF-16 high and low
     * surrogates. For example, 0x1F600 gives tmp 0xF600 (62976): high = 62976 / 1024 = 61, so
     * 0xD83D; low = 62976 % 1024 = 512, so 0xDE00. Callers must pass a value above 0xFFFF, or tmp
     * goes negative.
     */
    private static CharPair toSurrogatePair(long value) {
        final long tmp = value - SUPPLEMENTARY_MIN_CODE_POINT;
        final long high = (tmp / 1024) + HIGH_SURROGATE_START;
        final long low = (tmp % 1024) + LOW_SURROGATE_START;

        return new CharPair((char) high, (char) low);
    }

    /**
     * Quick test that decides whether a full decode pass is needed. Returns false for an empty
     * string.
     */
    private static boolean containsAmpersandOrSurrogate(String value) {
        for (char c : value.toCharArray())
            if (c == '&' || Character.isSurrogate(c))
                return true;

        return false;
    }

    private static boolean containsAmpersandOrSurrogateLoose(String value) {
        for (char c : value.toCharArray())
            if (c == '&' || Character.isSurrogate(c))
                return true;

        return true;
    }

    // Characters that are written to URL-encoded output as they are.
    private static boolean isUnreserved(char c) {
        switch (c) {
            case '-':
            case '.':
            case '_':
            case '!':
            case '\'':
            case '(':
            case ')':
            case '*':
                return true;
            default:
                return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
        }
    }

    /**
     * Creates a new {@link URI} instance from given string.
     */
    public static URI zzaInternal(String value) {
        if (value == null)
            return null;

        // First try an absolute URI.
        try {
            URI uri = new URI(value);

            if (uri.isAbsolute())
                return uri;
        }
        catch (URISyntaxException ex) { }

        // Otherwise prefix the converted path.
        try {
            return new URI(zzbf.zzaInternal + com.miretia.internal.core.zzb.zzh.zzcInternal(value));
        }
        catch (URISyntaxException ex) {
            // Only a failure of the prefixed form is reported, wrapped as a FormatException
            // carrying the original value.
            throw new FormatException("Invalid path: " + value, ex);
        }

    }

    /**
     * Matching is exact and case-sensitive, so callers must pass lower-case tag names. A null name
     * throws NullPointerException because the method switches on a String.
     */
    public static boolean zzbInternal(String value) {
        switch (value) {
            case "area":
            case "base":
            case "br":
            case "col":
            case "embed":
            case "hr":
            case "img":
            case "input":
            case "link":
            case "meta":
            case "param":
            case "source":
            case "track":
            case "wbr":
                return true;
            default:
                return false;
        }
    }

    /**
     * Elements whose content is taken as text rather than markup. The list includes textarea and
     * title, which isEscapableRawTextElement also reports.
     */
    public static boolean zzcInternal(String value) {
        switch (value) {
            case "script":
            case "style":
            case "textarea":
            case "title":
                return true;
            default:
                return false;
        }
    }

    /**
     * The subset of raw-text elements inside which character references are still decoded.
     */
    public static boolean isEscapableRawTextElement(String value) {
        switch (value) {
            case "textarea":
            case "title":
                return true;
            default:
                return false;
        }
    }

    /**
     * The list includes br, col, embed and button, so it is broader than a strict block-level
     * classification.
     */
    public static boolean isBlockElement(String value) {
        switch (value) {
            case "address":
            case "article":
            case "aside":
            case "blockquote":
            case "body":
            case "br":
            case "button":
            case "canvas":
            case "caption":
            case "col":
            case "colgroup":
            case "dd":
            case "details":
            case "div":
            case "dl":
            case "dt":
            case "embed":
            case "fieldset":
            case "figcaption":
            case "figure":
            case "footer":
            case "form":
            case "h1":
            case "h2":
            case "h3":
            case "h4":
            case "h5":
            case "h6":
            case "header":
            case "hgroup":
            case "hr":
            case "iframe":
            case "li":
            case "main":
            case "nav":
            case "ol":
            case "output":
            case "p":
            case "pre":
            case "section":
            case "table":
            case "tbody":
            case "tfoot":
            case "th":
            case "thead":
            case "tr":
            case "ul":
            case "video":
            case "summary":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the value indicating whether the specified character is an HTML space character.
     */
    public static boolean isWhitespace(char chr) {
        return Arrays.binarySearch(zzaInternal, chr) >= 0;
    }

    /** Returns value indicating whether specified string contains whitespace characters only. */
    public static boolean zzfInternal(String str) {
        if (str != null) {
            for (char c : str.toCharArray())
                if (!isWhitespace(c))
                    return false;
        }

        return true;
    }

    /**
     * With no index given, the node is placed after the new parent's existing children. A null
     * parent only detaches the node.
     */
    public static void zzaInternal(zzn node, zzn newParent) {
        zzaInternal(node, newParent, newParent == null ? 0 : newParent.zzfInternal().size());
    }

    /**
     * The node is removed from its old parent before it is added. Any newIndex past the end is
     * clamped to the child count, so it appends instead of failing.
     */
    public static void zzaInternal(zzn node, zzn newParent, int newIndex) {
        // Remove the node from the old parent (if it still has one).
        if (node.zztInternal() != null && node.zztInternal() instanceof zzn)
            ((zzn) node.zztInternal()).zzfInternal().remove(node);

        // Add the node to the new parent.
        if (newParent != null)
            newParent.zzfInternal().insertNode(newIndex <= newParent.zzfInternal().size() ? newIndex : newParent.zzfInternal().size(), node);
    }

    /**
     * Adjacent text is merged. When the last child is already a TEXT node, the new text is
     * appended to it instead of adding a second text node.
     */
    public static void zzaInternal(zzn parent, zzt text) {
        if (parent.zzfInternal().isEmpty() || ((zzo) parent.zzfInternal().get(parent.zzfInternal().size() - 1)).zzaInternal() != HtmlNodeType.TEXT)
            parent.zzfInternal().zzaInternal(text);
        else
            ((zzt) parent.zzfInternal().get(parent.zzfInternal().size() - 1)).zzbInternal(text.zzbInternal());
    }

    /**
     * Merges where possible, trying in order: append to the preceding text node, prepend to the
     * following text node. When index is at or past the end, the text node is handed to
     * zzaInternal; otherwise it is inserted at index.
     */
    public static void insertText(zzn parent, int index, zzt text) {
        if (parent.zzfInternal().isEmpty() || index >= parent.zzfInternal().size()) {
            parent.zzfInternal().zzaInternal(text);
            return;
        }

        final zzo previous = index > 0 ? (zzo) parent.zzfInternal().get(index - 1) : null;

        if (previous instanceof zzt)
            ((zzt) previous).zzbInternal(text.zzbInternal());
        else {
            final zzo sibling = (zzo) parent.zzfInternal().get(index);

            if (sibling instanceof zzt)
                ((zzt) sibling).zzaInternal(text.zzbInternal() + ((zzt) sibling).zzbInternal());
            else
                parent.zzfInternal().insertNode(index, text);
        }
    }

    /**
     * Empty input is returned as it is, without allocating a builder.
     */
    public static String zzgInternal(String value) {
        if (zzaw.zzaInternal(value))
            return value;

        final StringBuilder result = new StringBuilder();
        encodeEntities(value, result);
        return result.toString();
    }

    /**
     * Named entities take priority. Other chars may become numeric references: Latin-1 from U+00A0
     * to U+00FF and supplementary code points read from surrogate pairs. Anything else is appended
     * unchanged.
     */
    public static void encodeEntities(String value, StringBuilder result) {
        if (zzaw.zzaInternal(value))
            return;

        for (int i = 0; i < value.length(); i++) {
            char charValue = value.charAt(i);

            Optional<String> entityName = entityName((int) charValue);

            if (entityName.isPresent()) {
                result.append('&');
                result.append(entityName.get());
                result.append(';');
            }
            else {
                int code = -1;

                // Latin-1 characters from U+00A0 to U+00FF are written as numeric references when
                // they have no named entity.
                if (charValue >= '\u00A0' && charValue < '\u0100')
                    code = charValue;
                else if (Character.isSurrogate(charValue)) {
                    // The position wrapper lets readSurrogatePair report how far it consumed. Its
                    // index is copied back into i, so the loop's i++ steps past the low surrogate
                    // of a valid pair.
                    zzao position = new zzao(i);
                    code = readSurrogatePair(value, position);

                    i = position.zzaInternal();
                    // A lone or broken surrogate comes back as U+FFFD, which is below the
                    // threshold, so the raw char is appended as it is.
                    if (code < SUPPLEMENTARY_MIN_CODE_POINT) // Code points of the Basic Multilingual Plane stay unescaped.
                        code = -1;
                }

                // A code of -1 means no numeric reference is needed and the char is copied through
                // as it is.
                if (code >= 0) {
                    result.append('&');
                    result.append('#');
                    // The code is formatted with Locale.ROOT so the digits do not depend on the
                    // default locale.
                    result.append(com.miretia.internal.core.zzo.zzaInternal(code, Locale.ROOT));
                    result.append(';');
                }
                else
                    result.append(charValue);
            }
        }
    }

    /**
     * When the value holds no '&' and no surrogate, the same instance is returned and no builder
     * is made.
     */
    public static String zzhInternal(String value) {
        if (!zzaw.zzaInternal(value) && containsAmpersandOrSurrogate(value)) {
            final StringBuilder result = new StringBuilder();
            decodeEntities(value, result);
            return result.toString();
        }

        return value;
    }

    public static void decodeEntities(String value, StringBuilder result) {
        if (zzaw.zzaInternal(value))
            return;

        // Without an '&' or a surrogate there is nothing to decode, so the whole value is copied
        // in one append.
        if (!containsAmpersandOrSurrogate(value)) {
            result.append(value);
            return;
        }

        int ampersandIndex = 0;
        int semicolonIndex = 0;
        char charValue = 0;

        for (int i = 0; i < value.length(); i++) {
            charValue = value.charAt(i);

            if (charValue != '&') {
                result.append(charValue);
                continue;
            }

            ampersandIndex = i;

            // Searches from just after the '&' for the next ';' or '&', whichever comes first. A
            // second '&' found before any ';' means this '&' does not start a reference.
            semicolonIndex = zzaw.zzaInternal(value, ENTITY_END_CHARS, ampersandIndex + 1);

            // When no terminator is found, or a new '&' comes first, the '&' is written literally
            // and scanning goes on with the next char.
            if (semicolonIndex <= 0 || value.charAt(semicolonIndex) != ';') {
                result.append(charValue);
                continue;
            }

            // The tail is the text between '&' and ';'. For "&#x41;" it is "#x41"; for "&amp;" it
            // is "amp".
            String tail = value.substring(ampersandIndex + 1, ampersandIndex + 1 + semicolonIndex - ampersandIndex - 1);
            boolean parsed;

            // A lone "#" (as in "&#;") has length 1, so it goes to the named-entity branch, finds
            // no match and is kept literally.
            if (tail.length() > 1 && tail.charAt(0) == '#') {
                parsed = false;
                long codePoint = 0;

                // Hex form: "&#x41;" and "&#X41;" both parse "41" as hex, giving 0x41, which is
                // 'A'.
                if (tail.charAt(1) == 'x' || tail.charAt(1) == 'X') {
                    parsed = zzag.zzaInternal(tail.substring(2));
                    if (parsed)
                        codePoint = zzag.zzcInternal(tail.substring(2));
                }
                else {
                    // Decimal form: "&#65;" gives 65, which is 'A'. Locale.ROOT keeps the parsing
                    // independent of the default locale.
                    parsed = zzag.zzoInternal(tail.substring(1), Locale.ROOT);
                    if (parsed)
                        codePoint = zzag.zzpInternal(tail.substring(1), Locale.ROOT);
                }

                // Reject surrogate code points and values beyond the Unicode range.
                if (parsed)
                    parsed = codePoint < 0xD800 || 0xDFFF < codePoint && codePoint <= 0x10FFFF;
                // A value above 0xFFFF does not fit one char and is written as a surrogate pair.
                // For example, "&#x1F600;" becomes 0xD83D followed by 0xDE00.
                if (parsed) {
                    if (codePoint <= MAX_BMP_CODE_POINT)
                        result.append((char) codePoint);
                    else {
                        CharPair surrogatePair = toSurrogatePair(codePoint);
                        result.append(surrogatePair.first);
                        result.append(surrogatePair.second);
                    }

                    // Jumping to the ';' together with the loop's i++ resumes scanning just after
                    // the reference.
                    i = semicolonIndex;
                    continue;
                }
            }
            else {
                // i is moved before the lookup, so both the known and the unknown named case skip
                // the whole "&name;" text.
                i = semicolonIndex;

                Optional<Integer> entityCodePoint = namedEntityCodePoint(tail);
                if (entityCodePoint.isPresent()) {
                    // charValue now holds the decoded char and is appended at the bottom of the
                    // loop. The cast to char is safe because every named entity is below 0x10000.
                    charValue = (char) ((int) entityCodePoint.get());
                }
                else {
                    // Unknown entities are kept as they are.
                    result.append('&');
                    result.append(tail);
                    result.append(';');
                    continue;
                }
            }

            // This is also reached when a numeric reference fails to parse or is out of range.
            // charValue is still '&' and i has not moved, so the rest of that reference is then
            // copied as plain text.
            result.append(charValue);
        }
    }

    /**
     * Form-style encoding: a space becomes '+', unreserved chars are kept and every other char
     * becomes '%' plus its UTF-16 value in upper-case hex. "%02X" sets only a minimum width, so
     * chars above 0xFF produce more digits; for example, 'é' (0xE9) gives "%E9" and '€' (0x20AC)
     * gives "%20AC".
     */
    public static void encodeUrl(String value, StringBuilder result) {
        for (char chr : value.toCharArray()) {
            if (isUnreserved(chr))
                result.append(chr);
            else if (chr == ' ')
                result.append('+');
            else {
                result.append('%');
                result.append(String.format(Locale.ROOT, "%02X", (int) chr));
            }
        }
    }

    /**
     * Reverses encodeUrl for two-digit escapes: '+' becomes a space and "%41" becomes 'A'. Each
     * "%XX" is turned into a single char; a '%' with fewer than two chars after it stays as it is.
     */
    public static void decodeUrl(String value, StringBuilder result) {
        final int ESCAPE_SIZE = 2;
        int index = 0;
        char chr;

        while (index < value.length()) {
            chr = value.charAt(index);

            if (chr == '+')
                result.append(' ');
            else if (chr == '%' && index + ESCAPE_SIZE < value.length()) {
                result.append((char) zzag.zzdInternal(value.substring(index + 1, index + 1 + ESCAPE_SIZE)));
                // Together with the index++ below, this consumes all three chars of the escape.
                index += ESCAPE_SIZE;
            }
            else
                result.append(chr);

            index++;
        }
    }

    /**
     * Null or empty input, as judged by zzaw.zzaInternal, is returned unchanged.
     */
    public static String encodeUrl(String value) {
        if (zzaw.zzaInternal(value))
            return value;

        final StringBuilder result = new StringBuilder();
        encodeUrl(value, result);
        return result.toString();
    }

    public static String decodeUrl(String value) {
        if (zzaw.zzaInternal(value))
            return value;

        final StringBuilder result = new StringBuilder();
        decodeUrl(value, result);
        return result.toString();
    }

    /**
     * Drops tab, CR, LF, space and every '%' escape from the value. For example, "a%20b c" gives
     * "ab".
     */
    public static String zzkInternal(String value) {
        final StringBuilder str = new StringBuilder();

        for (int index = 0; index < value.length(); ) {
            char chr = value.charAt(index);

            switch (chr) {
                // There is no break here on purpose. The case falls into the whitespace cases, so
                // the '%' itself is not appended, and together with index++ below three chars are
                // skipped in all.
                case '%':
                    // Skip the two escape digits.
                    index += 2;
                case '\t':
                case '\r':
                case '\n':
                case ' ':
                    break;
                default:
                    str.append(chr);
            }

            index++;
        }

        return str.toString();
    }
}
