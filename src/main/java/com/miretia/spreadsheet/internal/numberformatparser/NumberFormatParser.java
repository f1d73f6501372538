package com.miretia.spreadsheet.internal.numberformatparser;

import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.internal.numberformatparser.zza.FixedFormat;
import com.miretia.spreadsheet.internal.numberformatparser.zza.FractionAwareFormat;
import com.miretia.spreadsheet.internal.numberformatparser.zza.GeneralFormat;
import com.miretia.spreadsheet.internal.numberformatparser.zza.PlainFormat;
import com.miretia.spreadsheet.internal.numberformatparser.zza.zzc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Internal functionality. Not part of public API.
 * <p>
 * Reads an Excel number format string into its positive, negative, zero and text sections.
 */
public final class NumberFormatParser {

    private static final String GENERAL = "General";

    /**
     * Shows the text value itself; used when a format has no text section of its own.
     */
    private static final zzk TEXT_SECTION =
            new zzk(Optional.empty(), null, Collections.<zzc>singletonList(PlainFormat.INSTANCE));

    /**
     * Shows a number in the general format; used for the number sections of a text-only format
     * such as "@".
     */
    private static final zzk GENERAL_SECTION =
            new zzk(Optional.empty(), null, Collections.<zzc>singletonList(GeneralFormat.INSTANCE));

    /**
     * The "General" format. It stands for an empty format and for one that cannot be read.
     */
    public static final zzi zzaInternal = new zzi(null, null, null, TEXT_SECTION, true, false);

    private final NumberFormatTokenizer tokenizer = new NumberFormatTokenizer();

    /**
     * Returns null when the format cannot be read, e.g. for unknown bracket content or more than
     * four sections.
     */
    public zzi zzaInternal(String numberFormat) {
        // The whole format is trimmed and compared in any case, so " general " returns the shared
        // instance.
        if (numberFormat == null || numberFormat.trim().equalsIgnoreCase(GENERAL))
            return zzaInternal;

        List<List<zzn>> sections = new ArrayList<>();
        List<zzn> section = new ArrayList<>();
        // A ';' opens a new section, so "0;" ends with an empty second section.
        sections.add(section);

        String format = replaceGeneral(numberFormat);
        for (zzn token : tokenizer.tokenize(format)) {
            switch (token.zzaInternal()) {
            // One unreadable token rejects the whole format, not only its section.
            case ERROR:
                return null;
            case LIST_BREAK:
                section = new ArrayList<>();
                sections.add(section);
                break;
            default:
                section.add(token);
                break;
            }
        }

        // Checked only after tokenizing, since the count is known only at the end.
        if (sections.size() > 4)
            return null;

        // True when any section has date codes, even if only the zero or text section does.
        boolean dateFormat = false;
        for (List<zzn> tokens : sections)
            dateFormat |= hasToken(tokens, TokenType.DATE_TIME);

        zzk positive;
        zzk negative;
        zzk zero;
        zzk text;

        List<zzn> first = sections.get(0);
        // A '@' that stands for "General" shows numbers, e.g. "$"General shows 5 as $5.
        if (sections.size() == 1 && format.equals(numberFormat) && hasToken(first, TokenType.TEXT_IDENTITY)
                && !hasToken(first, TokenType.NUMBER) && !hasToken(first, TokenType.DATE_TIME)) {
            // A single section built around '@' is a text format; numbers keep the general format.
            text = createSection(first, true, false);
            // Only a literal '@' reaches here. When replaceGeneral changed the string, format
            // differs from numberFormat, and the else branch builds number sections around the
            // '@'.
            positive = GENERAL_SECTION;
            negative = GENERAL_SECTION;
            zero = GENERAL_SECTION;
        } else {
            positive = createSection(first, false, false);
            if (positive == null)
                return null;

            if (sections.size() > 1) {
                List<zzn> second = sections.get(1);
                if (positive.zzbInternal() != null && !hasToken(second, TokenType.CONDITION)) {
                    // After a condition in the first section, the second one takes every other
                    // number, e.g. [>100]"big";"small" shows 5 as small.
                    Predicate<Double> firstCondition = positive.zzbInternal();
                    negative = createSection(second, false, false);
                    if (negative != null)
                        negative = new zzk(negative.zzaInternal(), value -> !firstCondition.test(value), negative.zzcInternal());
                } else {
                    // An own negative section shows the number without its minus sign, e.g. "0;(0)"
                    // shows -5 as (5).
                    negative = createSection(second, false, positive.zzbInternal() == null);
                }
            } else {
                // With one section, the same section serves negatives and zero.
                negative = positive;
            }
            // Zero falls back to the positive section, not the negative one, e.g. "0;(0)" shows 0
            // as 0.
            zero = sections.size() > 2 ? createSection(sections.get(2), false, false) : positive;
            // Without a fourth section, text is shown as it is.
            text = sections.size() > 3 ? createSection(sections.get(3), true, false) : TEXT_SECTION;
        }

        // A negative section can be null when its own tokens cannot be read, and that rejects the
        // whole format.
        if (positive == null || negative == null || zero == null || text == null)
            return null;

        return new zzi(positive, negative, zero, text, false, dateFormat);
    }

    /**
     * Replaces each "General" outside quotes, escapes and brackets with '@', so the tokenizer reads
     * it as the value placeholder.
     */
    private static String replaceGeneral(String numberFormat) {
        StringBuilder result = new StringBuilder(numberFormat.length());
        boolean quoted = false;
        boolean bracket = false;

        int i = 0;
        while (i < numberFormat.length()) {
            char c = numberFormat.charAt(i);
            // An escaped char is copied with its backslash, so "\General" is not replaced. A
            // trailing backslash is copied as a plain char.
            if (!quoted && !bracket && c == '\\' && i + 1 < numberFormat.length()) {
                result.append(c).append(numberFormat.charAt(i + 1));
                i += 2;
                continue;
            }

            // Matched in any case, so "[Red]general" becomes "[Red]@".
            if (!quoted && !bracket && numberFormat.regionMatches(true, i, GENERAL, 0, GENERAL.length())) {
                result.append('@');
                i += GENERAL.length();
                continue;
            }

            // A quote inside brackets and a bracket inside quotes are plain chars. A quoted
            // "General" stays text.
            if (c == '"' && !bracket)
                quoted = !quoted;
            else if (c == '[' && !quoted)
                bracket = true;
            else if (c == ']' && !quoted)
                bracket = false;

            result.append(c);
            i++;
        }

        return result.toString();
    }

    private static boolean hasToken(List<zzn> tokens, TokenType type) {
        for (zzn token : tokens) {
            if (token.zzaInternal() == type)
                return true;
        }
        return false;
    }

    /**
     * Returns null when the section cannot be read.
     */
    private static zzk createSection(List<zzn> tokens, boolean textSection, boolean unsigned) {
        // When a section has several colors or conditions, the last one wins.
        Optional<SpreadsheetColor> color = Optional.empty();
        Predicate<Double> condition = null;
        List<zzc> formatters = new ArrayList<>();

        // In a section with date or time codes, literal text and fractions of seconds belong to one
        // date pattern, so the builder can tell minutes from months.
        boolean dateSection = hasToken(tokens, TokenType.DATE_TIME);
        DateTimeFormatBuilder dateBuilder = null;
        StringBuilder literal = new StringBuilder();

        for (zzn token : tokens) {
            switch (token.zzaInternal()) {
            case COLOR:
                color = Optional.of(toColor(token.zzbInternal()));
                break;
            case CONDITION:
                condition = toCondition(token.zzbInternal());
                if (condition == null)
                    return null;
                break;
            case LOCALE:
                // "[$€-407]" shows the currency symbol in front of the '-'; the locale id is not
                // used.
                String locale = token.zzbInternal();
                int dash = locale.indexOf('-');
                String symbol = dash >= 0 ? locale.substring(0, dash) : locale;
                // "[$-409]" has its dash first, so the symbol is empty and nothing is shown.
                if (symbol.length() > 0) {
                    if (dateSection) {
                        dateBuilder = dateBuilder != null ? dateBuilder : new DateTimeFormatBuilder(new StringBuilder());
                        dateBuilder.append(new zzn(TokenType.TEXT, symbol));
                    } else {
                        literal.append(symbol);
                    }
                }
                break;
            case TEXT:
                if (dateSection) {
                    dateBuilder = dateBuilder != null ? dateBuilder : new DateTimeFormatBuilder(new StringBuilder());
                    dateBuilder.append(token);
                } else {
                    literal.append(token.zzbInternal());
                }
                break;
            case DATE_TIME:
                dateBuilder = dateBuilder != null ? dateBuilder : new DateTimeFormatBuilder(new StringBuilder());
                // A date code the builder rejects makes the section, and so the format,
                // unreadable.
                if (!dateBuilder.append(token))
                    return null;
                break;
            case NUMBER:
                if (dateSection) {
                    // Only zeros are accepted here, as fractions of a second, e.g. "ss.00".
                    dateBuilder = dateBuilder != null ? dateBuilder : new DateTimeFormatBuilder(new StringBuilder());
                    if (!dateBuilder.append(token))
                        return null;
                } else {
                    // Pending text is flushed first so it keeps its place, e.g. "$0" shows "$"
                    // before the number.
                    flushLiteral(literal, formatters);
                    formatters.add(toNumberFormat(token.zzbInternal(), unsigned));
                }
                break;
            case TEXT_IDENTITY:
                flushLiteral(literal, formatters);
                // A pending date pattern is closed here so it is shown before the value.
                if (dateBuilder != null) {
                    formatters.add(dateBuilder.build(null));
                    dateBuilder = null;
                }
                if (textSection)
                    formatters.add(PlainFormat.INSTANCE);
                else if (unsigned)
                    // "General;-General" shows -5 as -5: the section's own text gives the sign.
                    formatters.add(withoutSign(GeneralFormat.INSTANCE));
                else
                    formatters.add(GeneralFormat.INSTANCE);
                break;
            default:
                return null;
            }
        }

        // At most one of the two holds content: a date section sends all text to the builder, and
        // a section without date codes never creates one.
        flushLiteral(literal, formatters);
        if (dateBuilder != null)
            formatters.add(dateBuilder.build(null));

        // A section without tokens gets no formatters.
        return new zzk(color, condition, formatters);
    }

    private static void flushLiteral(StringBuilder literal, List<zzc> formatters) {
        if (literal.length() > 0) {
            formatters.add(new FixedFormat(literal.toString()));
            literal.setLength(0);
        }
    }

    /**
     * Formats the absolute value of a number, for a section whose own text gives the sign.
     */
    private static zzc withoutSign(zzc format) {
        // Values that are not numbers pass through unchanged.
        return value -> format.zzaInternal(value instanceof Number ? Math.abs(((Number) value).doubleValue()) : value);
    }

    /**
     * '?' placeholders outside a fraction become '#', and the output is then padded to the digit
     * count of the pattern.
     */
    private static zzc toNumberFormat(String pattern, boolean unsigned) {
        // Only a '?' directly before '/' selects the fraction path, and there commas do not scale
        // the value.
        if (pattern.contains("?/")) {
            zzc fraction = new FractionAwareFormat(pattern, false, false, false);
            // "# ?/?;(# ?/?)" shows -1.25 as (1 1/4): the section's own text gives the sign.
            return unsigned ? withoutSign(fraction) : fraction;
        }

        // Each comma right after the last digit placeholder divides the number by 1000, e.g.
        // "#,##0," shows 1234567 as 1,235 and "0.0,," shows it as 1.2.
        int last = Math.max(pattern.lastIndexOf('0'), Math.max(pattern.lastIndexOf('#'), pattern.lastIndexOf('?')));
        // When the pattern has no placeholder, last is -1, and the check below keeps a leading
        // comma from scaling.
        int end = last + 1;
        while (end < pattern.length() && pattern.charAt(end) == ',')
            end++;
        if (last >= 0 && end > last + 1) {
            double divisor = Math.pow(1000, end - last - 1);
            // The removed commas were the only chars after the last placeholder that are commas,
            // so this recursion goes one level deep.
            zzc scaled = toNumberFormat(pattern.substring(0, last + 1) + pattern.substring(end), unsigned);
            // Values that are not numbers are passed on unscaled.
            return value -> scaled.zzaInternal(value instanceof Number ? ((Number) value).doubleValue() / divisor : value);
        }

        // The first '.' splits the pattern, so "??0.0?" becomes "##0.0#" with both flags set.
        int point = pattern.indexOf('.');
        String integerPart = point >= 0 ? pattern.substring(0, point) : pattern;
        String decimalPart = point >= 0 ? pattern.substring(point + 1) : "";

        return new FractionAwareFormat(pattern.replace('?', '#'),
                integerPart.indexOf('?') >= 0,
                decimalPart.indexOf('?') >= 0,
                unsigned);
    }

    /**
     * The eight colors that a format may name; any case is accepted, e.g. "[red]".
     */
    private static SpreadsheetColor toColor(String name) {
        // Locale.ROOT keeps the case mapping independent of the default locale, which could
        // otherwise change how "white" maps.
        switch (name.toUpperCase(Locale.ROOT)) {
        case "BLACK":
            return SpreadsheetColor.fromArgb(0, 0, 0);
        case "BLUE":
            return SpreadsheetColor.fromArgb(0, 0, 255);
        case "CYAN":
            return SpreadsheetColor.fromArgb(0, 255, 255);
        case "GREEN":
            return SpreadsheetColor.fromArgb(0, 255, 0);
        case "MAGENTA":
            return SpreadsheetColor.fromArgb(255, 0, 255);
        case "RED":
            return SpreadsheetColor.fromArgb(255, 0, 0);
        case "WHITE":
            return SpreadsheetColor.fromArgb(255, 255, 255);
        case "YELLOW":
            return SpreadsheetColor.fromArgb(255, 255, 0);
        default:
            // An unknown name gives an empty color rather than making the format unreadable.
            return SpreadsheetColor.empty();
        }
    }

    /**
     * Reads a condition such as ">100", "<=-5" or "<>0"; returns null when it has no valid number.
     */
    private static Predicate<Double> toCondition(String condition) {
        // Two-char operators are tried before their one-char prefixes. Otherwise "<=5" would match
        // "<", leave "=5", and fail to parse.
        String[] operators = { "<=", ">=", "<>", "<", ">", "=" };
        for (String operator : operators) {
            // Only spaces after the operator are trimmed, so " >100" matches no operator and
            // yields null.
            if (!condition.startsWith(operator))
                continue;

            double limit;
            try {
                limit = Double.parseDouble(condition.substring(operator.length()).trim());
            } catch (NumberFormatException e) {
                return null;
            }

            switch (operator) {
            case "<=":
                return value -> value <= limit;
            case ">=":
                return value -> value >= limit;
            case "<>":
                return value -> value != limit;
            case "<":
                return value -> value < limit;
            case ">":
                return value -> value > limit;
            default:
                return value -> value == limit;
            }
        }
        // With no known operator the result is null, and createSection then rejects the section.
        return null;
    }
}
