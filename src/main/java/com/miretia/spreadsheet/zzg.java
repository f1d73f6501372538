/*
 * Holds one filter criterion, tagged by kind (blank, number, boolean, text, wildcard pattern or
 * error code), and compares it with a cell. The static factory turns raw text into a criterion,
 * and the comparison method then reads the cell value that fits the criterion's kind. The
 * comparison returns a compare result, or empty when the cell has no value of that kind. Each
 * instance carries a single kind, and only the field matching that kind is set.
 */
package com.miretia.spreadsheet;

import com.miretia.internal.core.zzap;
import com.miretia.spreadsheet.internal.zzaw;

import java.util.Locale;
import java.util.Optional;
import java.util.regex.Pattern;

final class zzg {
    private double doubleValue;
    private boolean booleanValue;
    private String stringValue;
    private Pattern pattern;
    private int errorValue;

    /**
     * Stays BLANK only through the no-argument constructor, so the shared zzaInternal instance is
     * the blank criterion.
     */
    private CustomFilter.FilterValueType valueType = CustomFilter.FilterValueType.BLANK;

    public double doubleValue() {
        return doubleValue;
    }

    private void setDoubleValue(double value) {
        doubleValue = value;
    }

    public boolean booleanValue() {
        return booleanValue;
    }

    private void setBooleanValue(boolean value) {
        booleanValue = value;
    }

    public String stringValue() {
        return stringValue;
    }

    private void setStringValue(String value) {
        stringValue = value;
    }

    public Pattern pattern() {
        return pattern;
    }

    private void setPattern(Pattern value) {
        pattern = value;
    }

    public int errorValue() {
        return errorValue;
    }

    private void setErrorValue(int value) {
        errorValue = value;
    }

    public CustomFilter.FilterValueType valueType() {
        return valueType;
    }

    private void setValueType(CustomFilter.FilterValueType value) {
        valueType = value;
    }

    private zzg() {
    }

    private zzg(Pattern pattern) {
        assert pattern != null;
        setValueType(CustomFilter.FilterValueType.REGEX);
        setPattern(pattern);

    }

    /**
     * Requires a positive code; the factory passes only codes above 0, so a non-positive result
     * from zzaw.zzcInternal means the text is not an error string.
     */
    private zzg(int errorValue) {
        assert errorValue > 0;
        setValueType(CustomFilter.FilterValueType.ERROR);
        setErrorValue(errorValue);
    }

    @SuppressWarnings("WeakerAccess")
    public zzg(String value) {
        assert value != null;
        setValueType(CustomFilter.FilterValueType.STRING);
        setStringValue(value);
    }

    @SuppressWarnings("WeakerAccess")
    public zzg(double value) {
        setValueType(CustomFilter.FilterValueType.DOUBLE);
        setDoubleValue(value);
    }

    public zzg(boolean value) {
        setValueType(CustomFilter.FilterValueType.BOOLEAN);
        setBooleanValue(value);
    }

    /**
     * Shared blank criterion that the factory returns for every value zzaw.zzaInternal accepts,
     * instead of allocating a new one.
     */
    public static final zzg zzaInternal = new zzg();

    /**
     * The checks run in a fixed order: blank test, then error codes, then wildcards, then plain
     * text. Text that parses as an error code is therefore never turned into a pattern, even if it
     * contains '*' or '?'. When both flags are false, every non-blank value becomes a STRING
     * criterion.
     */
    public static zzg zzaInternal(String value, boolean parseErrorStrings, boolean parseWildcardStrings) {
        int errorValue;

        if (zzaw.zzaInternal(value))
            return zzaInternal;
        else if (parseErrorStrings && (errorValue = zzaw.zzcInternal(value)) > 0)
            return new zzg(errorValue);
        else if (parseWildcardStrings && (value.contains("*") || value.contains("?"))) {
            // Escape the text, then turn the wildcards '*' and '?' back into their regex equivalents.
            String pattern = zzap.zzaInternal(value).replace("\\*", ".*").replace("\\?", ".");
            // Example: "a?c*" becomes ^a.c.*$, which matches "ABCxyz" because of the
            // case-insensitive flags; the anchors make the pattern cover the whole cell text.
            return new zzg(Pattern.compile('^' + pattern + '$', Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
        }
        else
            return new zzg(value);
    }

    @SuppressWarnings("SpellCheckingInspection")
    public Optional<Integer> zzaInternal(ExcelCell cell, boolean matchCellValues) {
        Optional<?> cellValue;

        switch (valueType()) {
            case BLANK:
                return zzaw.zzaInternal(cell.zzpInternal()) ? Optional.of(0) : Optional.empty();
            case DOUBLE:
                cellValue = cell.zzrInternal();
                // Double.compareTo orders NaN above every number and -0.0 below 0.0, unlike a
                // plain == test.
                return cellValue.isPresent() ? Optional.of(new Double(doubleValue()).compareTo((Double) cellValue.get())) : Optional.empty();
            case BOOLEAN:
                cellValue = cell.zztInternal();
                return cellValue.isPresent() ? Optional.of(Boolean.valueOf(booleanValue()).compareTo((Boolean) cellValue.get())) : Optional.empty();
            case STRING:
                // matchCellValues chooses which text the cell supplies (zzpInternal or
                // zzsInternal), and the comparator zzbInternal compares it with the stored text.
                String cellText = matchCellValues ? cell.zzpInternal() : cell.zzsInternal();
                return cellText != null ? Optional.of(com.miretia.internal.core.zza.zzd.zzbInternal.compare(stringValue(), cellText)) : Optional.empty();
            case REGEX:
                // Pattern matching always reads zzsInternal and ignores matchCellValues.
                cellText = cell.zzsInternal();
                return cellText != null && pattern().matcher(cellText).matches() ? Optional.of(0) : Optional.empty();
            case ERROR:
                cellValue = cell.zzuInternal();
                return cellValue.isPresent() ? Optional.of(new Integer(errorValue()).compareTo((Integer) cellValue.get())) : Optional.empty();
            default:
                return Optional.empty();
        }
    }

    @Override
    public String toString() {
        switch (valueType()) {
            case DOUBLE:
                // Locale.ROOT keeps the printed number independent of the default locale; error
                // codes are printed through zzaw.zzaInternal, and BLANK prints only its kind.
                return String.format(Locale.ROOT, "%1$s %2$s", valueType(), doubleValue());
            case BOOLEAN:
                return String.format(Locale.ROOT, "%1$s %2$s", valueType(), booleanValue());
            case STRING:
                return String.format(Locale.ROOT, "%1$s %2$s", valueType(), stringValue());
            case REGEX:
                return String.format(Locale.ROOT, "%1$s %2$s", valueType(), pattern());
            case ERROR:
                return String.format(Locale.ROOT, "%1$s %2$s", valueType(), zzaw.zzaInternal(errorValue()));
            default:
                return valueType().toString();
        }
    }
}
