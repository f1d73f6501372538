/*
 * Built-in number format table and the helpers that use it: converting between ids and format
 * codes, producing display codes, and deciding whether a format shows dates or times so numeric
 * cell values can be converted. The static block fills BUILTIN_FORMATS by id and derives the
 * reverse BUILTIN_IDS map from it. Date detection first checks the built-in id range and otherwise
 * splits the format code into letter runs, ignoring quoted, bracketed and escaped text, and
 * accepts any run built only from M, D, Y, H and S groups of allowed lengths.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzc;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public final class zzao {
    public static final int MAX_BUILTIN_FORMAT_ID = 81;

    /**
     * Ids 0 and 23 to 26 have no entry; zzaInternal(int) treats 0 as built-in anyway.
     */
    private static final Map<Integer, String> BUILTIN_FORMATS = new HashMap<>();
    /**
     * Reverse map from code to id; several ids share a code, such as "m/d/yyyy", so only one of
     * them can be stored per code.
     */
    private static Map<String, Integer> BUILTIN_IDS;

    static {
        BUILTIN_FORMATS.put(1, "0");
        BUILTIN_FORMATS.put(2, "0.00");
        BUILTIN_FORMATS.put(3, "#,##0");
        BUILTIN_FORMATS.put(4, "#,##0.00");
        BUILTIN_FORMATS.put(5, "$#,##0_);($#,##0)");
        BUILTIN_FORMATS.put(6, "$#,##0_);[Red]($#,##0)");
        BUILTIN_FORMATS.put(7, "$#,##0.00_);($#,##0.00)");
        BUILTIN_FORMATS.put(8, "$#,##0.00_);[Red]($#,##0.00)");
        BUILTIN_FORMATS.put(9, "0%");
        BUILTIN_FORMATS.put(10, "0.00%");
        BUILTIN_FORMATS.put(11, "0.00E+00");
        BUILTIN_FORMATS.put(12, "# ?/?");
        BUILTIN_FORMATS.put(13, "# ??/??");
        BUILTIN_FORMATS.put(14, "M/D/YY");
        BUILTIN_FORMATS.put(15, "D-MMM-YY");
        BUILTIN_FORMATS.put(16, "D-MMM");
        BUILTIN_FORMATS.put(17, "MMM-YY");
        BUILTIN_FORMATS.put(18, "h:mm AM/PM");
        BUILTIN_FORMATS.put(19, "h:mm:ss AM/PM");
        BUILTIN_FORMATS.put(20, "h:mm");
        BUILTIN_FORMATS.put(21, "h:mm:ss");
        BUILTIN_FORMATS.put(22, "M/D/YY h:mm");
        BUILTIN_FORMATS.put(27, "m/d/yyyy");
        BUILTIN_FORMATS.put(28, "m/d/yyyy");
        BUILTIN_FORMATS.put(29, "m/d/yyyy");
        BUILTIN_FORMATS.put(30, "m/d/yyyy");
        BUILTIN_FORMATS.put(31, "m/d/yyyy");
        BUILTIN_FORMATS.put(32, "h:mm:ss");
        BUILTIN_FORMATS.put(33, "h:mm:ss");
        BUILTIN_FORMATS.put(34, "h:mm:ss");
        BUILTIN_FORMATS.put(35, "h:mm:ss");
        BUILTIN_FORMATS.put(36, "m/d/yyyy");
        BUILTIN_FORMATS.put(37, "_(#,##0_);(#,##0)");
        BUILTIN_FORMATS.put(38, "_(#,##0_);[Red](#,##0)");
        BUILTIN_FORMATS.put(39, "_(#,##0.00_);(#,##0.00)");
        BUILTIN_FORMATS.put(40, "_(#,##0.00_);[Red](#,##0.00)");
        BUILTIN_FORMATS.put(41, "_($* #,##0_);_($* (#,##0);_($* \"-\"_);_(@_)");
        BUILTIN_FORMATS.put(42, "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)");
        BUILTIN_FORMATS.put(43, "_($* #,##0.00_);_($* (#,##0.00);_($* \"-\"??_);_(@_)");
        BUILTIN_FORMATS.put(44, "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)");
        BUILTIN_FORMATS.put(45, "mm:ss");
        BUILTIN_FORMATS.put(46, "[h]:mm:ss");
        BUILTIN_FORMATS.put(47, "mm:ss.0");
        BUILTIN_FORMATS.put(48, "##0.0E+0");
        BUILTIN_FORMATS.put(49, "@");
        BUILTIN_FORMATS.put(50, "m/d/yyyy");
        BUILTIN_FORMATS.put(51, "m/d/yyyy");
        BUILTIN_FORMATS.put(52, "m/d/yyyy");
        BUILTIN_FORMATS.put(53, "m/d/yyyy");
        BUILTIN_FORMATS.put(54, "m/d/yyyy");
        BUILTIN_FORMATS.put(55, "m/d/yyyy");
        BUILTIN_FORMATS.put(56, "m/d/yyyy");
        BUILTIN_FORMATS.put(57, "m/d/yyyy");
        BUILTIN_FORMATS.put(58, "m/d/yyyy");

        // Many of ids 59 to 81 repeat codes listed above, for example 59 and 1 are both "0".
        BUILTIN_FORMATS.put(59, "0");
        BUILTIN_FORMATS.put(60, "0.00");
        BUILTIN_FORMATS.put(61, "#,##0");
        BUILTIN_FORMATS.put(62, "#,##0.00");

        BUILTIN_FORMATS.put(63, "$#,##0_);($#,##0)");
        BUILTIN_FORMATS.put(64, "$#,##0_);[Red]($#,##0)");
        BUILTIN_FORMATS.put(65, "$#,##0.00_);($#,##0.00)");
        BUILTIN_FORMATS.put(66, "$#,##0.00_);[Red]($#,##0.00)");

        BUILTIN_FORMATS.put(67, "0%");
        BUILTIN_FORMATS.put(68, "0.00%");
        BUILTIN_FORMATS.put(69, "# ?/?");
        BUILTIN_FORMATS.put(70, "# ??/??");
        BUILTIN_FORMATS.put(71, "m/d/yyyy");
        BUILTIN_FORMATS.put(72, "m/d/yyyy");
        BUILTIN_FORMATS.put(73, "d-mmm-yy");
        BUILTIN_FORMATS.put(74, "d-mmm");
        BUILTIN_FORMATS.put(75, "mmm-yy");
        BUILTIN_FORMATS.put(76, "h:mm");
        BUILTIN_FORMATS.put(77, "h:mm:ss");
        BUILTIN_FORMATS.put(78, "m/d/yyyy h:mm");
        BUILTIN_FORMATS.put(79, "mm:ss");
        BUILTIN_FORMATS.put(80, "[h]:mm:ss");
        BUILTIN_FORMATS.put(81, "mm:ss.0");

        // Inverts the table with each code as key and its id as value; for duplicate codes, which
        // id is kept is decided by zzj.zzaInternal and its arguments.
        BUILTIN_IDS = zzj.zzaInternal(BUILTIN_FORMATS.entrySet(),
                Map.Entry::getValue,
                Map.Entry::getKey,
                null,
                true,
                String.class);
    }

    /**
     * Id 0 counts as built-in without a table entry; example: 0 and 49 pass, 23 fails.
     */
    public static boolean zzaInternal(int id) {
        return id == 0 || BUILTIN_FORMATS.containsKey(id);
    }

    /**
     * Id 0 matches a code that zzaw.zzaInternal accepts or the literal "General"; any other id
     * needs a table entry whose code matches through the two-argument zzaw.zzaInternal, so id 23
     * never matches.
     */
    public static boolean zzaInternal(int numberFormatId, String numberFormatCode) {
        if (numberFormatId == 0) {
            return zzaw.zzaInternal(numberFormatCode) || "General".equals(numberFormatCode);
        } else {
            Optional<String> builtinFormatCode = zzbInternal(numberFormatId);
            return builtinFormatCode.isPresent() && zzaw.zzaInternal(numberFormatCode, builtinFormatCode.get());
        }
    }

    public static Optional<String> zzbInternal(int formatId) {
        return Optional.ofNullable(BUILTIN_FORMATS.get(formatId));
    }

    /**
     * A null code is looked up as the empty string instead of being passed to the map as null.
     */
    public static Optional<Integer> getBuiltinId(String formatCode) {
        formatCode = formatCode != null ? formatCode : "";
        return Optional.ofNullable(BUILTIN_IDS.get(formatCode));
    }

    public static String getFormatCode(int formatId, Locale locale) {
        locale = locale != null ? locale : Locale.getDefault();

        // Ids 14 and 22 return fixed month-first patterns in place of their table codes; any other
        // id returns its table code, and an id without one returns "General".
        switch (formatId) {
            case 14:
                return "MM/dd/yyyy";
            case 22:
                return "MM/dd/yyyy HH:mm";
            default:
                return zzbInternal(formatId).orElse("General");
        }
    }

    public static String getFormatCode(String formatCode, Locale locale) {
        locale = locale != null ? locale : Locale.getDefault();

        // Only a code opening with a bracketed "[$" prefix can carry a locale id; two specific ids
        // are swapped for fixed long date and time codes, and every other code is returned as
        // given, or "General" when null.
        Optional<Integer> localeId = parseLocaleId(formatCode);
        if (localeId.isPresent()) {
            switch (localeId.get()) {
                case 0xf800:
                    return "dddd, mmmm dd, yyyy";
                case 0xf400:
                    return "h:mm:ss AM/PM";
                default:
                    break;
            }
        }

        return formatCode != null ? formatCode : "General";
    }

    public static Object convertValue(Object value, zzal format, boolean isDate1904) {
        // Only INTEGER and DOUBLE values whose format is a date format are converted, first
        // through zzc.zzaInternal with Locale.ROOT and then through the spreadsheet zzaw helper
        // with the 1904 flag; every other value is returned as given.
        TypeCode tc = TypeCode.of(value);
        switch (tc) {
            case INTEGER:
            case DOUBLE:
                return zzaInternal(format) ?
                        com.miretia.spreadsheet.internal.zzaw.zzaInternal(zzc.zzaInternal(value, Locale.ROOT), isDate1904) : value;
            default:
                return value;
        }
    }

    /**
     * Same date test as convertValue for a raw double; a non-date format gives an empty Optional
     * instead of the number.
     */
    public static Optional<LocalDateTime> zzaInternal(double value, zzal format, boolean isDate1904) {
        if (zzaInternal(format))
            return Optional.of(com.miretia.spreadsheet.internal.zzaw.zzaInternal(zzc.zzaInternal(value, Locale.ROOT), isDate1904));
        else
            return Optional.empty();
    }

    public static boolean zzaInternal(zzal format) {
        if (format == null)
            return false;

        // A built-in id from 14 to 22 is a date outright; any other id is decided by scanning its
        // resolved code, so id 45 ("mm:ss") is a date, id 49 ("@") is not, and an id without an
        // entry scans "General" and is not.
        if (format.zzaInternal().isPresent()) {
            int formatId = format.zzaInternal().get();
            return (formatId >= 14 && formatId <= 22) || containsDateCode(format.zzcInternal());
        } else {
            return containsDateCode(format.zzbInternal());
        }
    }

    private static boolean containsDateCode(
            String formatCode) {
        if (zzaw.zzaInternal(formatCode))
            return false;

        // The loop splits the code into uppercase letter runs that sit outside quotes and
        // brackets; backslashes, quote marks and brackets end the current run, and bracketDepth
        // counts nesting so "[[h]]" stays skipped until both brackets close.
        boolean escaped = false;
        boolean quoted = false;
        int bracketDepth = 0;
        boolean collecting = false;
        StringBuilder token = new StringBuilder();
        List<String> tokens = new ArrayList<>();

        for (char c : formatCode.toCharArray()) {
            // Something's escaped? Skip next char.
            if (escaped) {
                // The escaped character is dropped whatever it is, so in \d the d never reaches a
                // token.
                escaped = false;
            } else {
                switch (c) {
                    case '\\':
                        escaped = true;
                        collecting = false;
                        break;
                    case '"':
                        quoted = !quoted;
                        collecting = false;
                        break;
                    case '[':
                        ++bracketDepth;
                        collecting = false;
                        break;
                    case ']':
                        --bracketDepth;
                        collecting = false;
                        break;
                    default:
                        // Text inside quotes or brackets is skipped; example: [Red]0.00"d" yields
                        // no tokens, so it is not a date.
                        if (!quoted && bracketDepth == 0) {
                            if (Character.isLetter(c)) {
                                // A letter after any non-letter starts a new token, and the
                                // finished one is saved first; example: "yy-mm" gives YY and MM.
                                if (!collecting) {
                                    collecting = true;

                                    if (token.length() > 0)
                                        tokens.add(token.toString().toUpperCase(Locale.ROOT));
                                    token.setLength(0);
                                }
                                token.append(c);
                            } else {
                                collecting = false;
                            }
                        }
                        break;
                }
            }
        }

        if (token.length() > 0)
            tokens.add(token.toString().toUpperCase(Locale.ROOT));

        // One valid token is enough; example: "h:mm AM/PM" yields H, MM, AM and PM, and H alone
        // makes it a date.
        for (String candidate : tokens)
            if (isDateToken(candidate))
                return true;

        return false;
    }

    /**
     * Walks the token in runs of one repeated letter; every letter must be M, D, Y, H or S and
     * each run must fit its length limit, so "YYYYMMDD" passes as runs of 4, 2 and 2, while "YYY",
     * "MMMMMM" and "GENERAL" fail.
     */
    private static boolean isDateToken(String t) {
        final String ALLOWED = "MDYHS";
        int i = 0;
        while (i < t.length()) {
            char c = t.charAt(i);
            if (ALLOWED.indexOf(c) < 0)
                return false;

            // i advances by the whole run, so each run is judged once as a unit; "MMDD" is checked
            // as MM and then DD.
            final int run = countRun(t, i, c);

            switch (c) {

                case 'M':
                    if (run < 1 || run > 5)
                        return false;
                    i += run;
                    break;
                case 'D':
                    if (run < 1 || run > 4)
                        return false;
                    i += run;
                    break;
                case 'Y':
                    if (run != 2 && run != 4)
                        return false;
                    i += run;
                    break;
                case 'H':
                    if (run < 1 || run > 2)
                        return false;
                    i += run;
                    break;
                case 'S':
                    if (run < 1 || run > 2)
                        return false;
                    i += run;
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Counts how many times the given character repeats, starting at the given position.
     */
    private static int countRun(String s, int from, char c) {
        int i = from;
        while (i < s.length() && s.charAt(i) == c)
            ++i;
        // Example: "MMMD" from 0 with 'M' gives 3.
        return i - from;
    }

    /**
     * Removes a single trailing non-letter character.
     */
    private static String stripTrailingNonLetter(String token) {
        if (token == null || token.length() <= 0)
            return token;
        char last = token.charAt(token.length() - 1);
        if (!Character.isLetter(last))
            return token.substring(0, token.length() - 1);

        return token;
    }

    /**
     * Parses the locale identifier from a format code starting with "[$...-<id>]".
     */
    private static Optional<Integer> parseLocaleId(String spec) {
        // Rejects codes that zzaw.zzaInternal accepts, then any code not starting with "[$".
        if (zzaw.zzaInternal(spec))
            return Optional.empty();

        if (!spec.startsWith("[$"))
            return Optional.empty();

        // Uses the first hyphen in the whole code; with the prefix present, an index of 1 or less
        // can only mean there is no hyphen.
        final int leadingHyphenIndex = spec.indexOf('-');
        if (leadingHyphenIndex <= 1)
            return Optional.empty();

        // The first ']' must come after that hyphen, so "[$]-409" is rejected.
        final int closingIndex = spec.indexOf(']');
        if (closingIndex <= leadingHyphenIndex)
            return Optional.empty();

        // The end index works out to closingIndex, so the id is the text between the hyphen and
        // the ']'; example: "[$-409]" gives substring(3, 6), which is "409".
        String localeId = spec.substring(leadingHyphenIndex + 1, leadingHyphenIndex + 1 + (closingIndex - 1) - leadingHyphenIndex);
        // zzag here is the helper imported from com.miretia.internal.core; the text is converted
        // only when its zzbInternal check passes, otherwise the code has no locale id.
        if (zzag.zzbInternal(localeId))
            return Optional.of(zzag.zzdInternal(localeId));

        return Optional.empty();
    }
}
