/*
 * Describes a threshold as a type plus a payload: a boxed Double for NUMBER, PERCENT and
 * PERCENTILE, a String for FORMULA, and null for the other types. The factories range-check
 * percent and percentile input. compareWith orders two values only when both share one numeric
 * type, and equality compares both type and payload.
 */
package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzk;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

public final class ConditionalValue implements zzk<ConditionalValue> {

    /**
     * Shared constants for the payload-free types; a value built with the package constructor has
     * type NONE and equals NONE by value, though it is a different instance.
     */
    public static final ConditionalValue NONE = new ConditionalValue(ConditionalValueType.NONE, null);
    public static final ConditionalValue AUTOMATIC = new ConditionalValue(ConditionalValueType.AUTOMATIC, null);
    public static final ConditionalValue LOWEST = new ConditionalValue(ConditionalValueType.LOWEST, null);
    public static final ConditionalValue HIGHEST = new ConditionalValue(ConditionalValueType.HIGHEST, null);

    private ConditionalValueType valueType;
    private Object value;

    ConditionalValue() {
        this.valueType = ConditionalValueType.NONE;
    }

    private ConditionalValue(ConditionalValueType valueType, Object value) {
        this.valueType = valueType;
        this.value = value;
    }

    public ConditionalValueType getValueType() {
        return this.valueType;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * Relies on the factories storing a Double for the three numeric types.
     */
    private Optional<Double> numericValue() {
        switch (this.valueType) {
            case NUMBER:
            case PERCENT:
            case PERCENTILE:
                return Optional.of((Double) this.value);

            default:
                return Optional.empty();
        }
    }

    public static ConditionalValue fromNumber(double number) {
        return new ConditionalValue(ConditionalValueType.NUMBER, number);
    }

    /**
     * Accepts 0 to 100 inclusive; 150, for example, throws IndexOutOfBoundsException.
     */
    public static ConditionalValue fromPercent(double percent) {
        if (percent < 0 || percent > 100)
            throw new IndexOutOfBoundsException("Illegal percent argument: " + percent
                    + ". Percent value is less than 0 or greater than 100.");

        return new ConditionalValue(ConditionalValueType.PERCENT, percent);
    }

    public static ConditionalValue fromPercentile(double percentile) {
        if (percentile < 0 || percentile > 100)
            throw new IndexOutOfBoundsException("Illegal percentile argument: " + percentile
                    + ". Percentile value is less than 0 or greater than 100.");

        return new ConditionalValue(ConditionalValueType.PERCENTILE, percentile);
    }

    public static ConditionalValue fromFormula(String formula) {
        if (zzaw.zzaInternal(formula))
            throw new IllegalArgumentException("Formula value is null or empty.");

        return new ConditionalValue(ConditionalValueType.FORMULA, formula);
    }

    @Override
    public boolean equalsGeneric(ConditionalValue other) {
        // Type and payload must both match, so NUMBER 5 and PERCENT 5 are not equal.
        return this.valueType == other.valueType && Objects.equals(this.value, other.value);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ConditionalValue && equalsGeneric((ConditionalValue) obj);
    }

    @Override
    public int hashCode() {
        return zzas.zzaInternal(new Integer[]{this.valueType.hashCode(),
                this.value != null ? this.value.hashCode() : 0});
    }

    /**
     * Prints the payload, then the type suffix: fromPercent(25) gives "25.0%", fromPercentile(90)
     * gives "90.0%ile", a formula prints only its text, and NONE prints "NONE".
     */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%1$s%2$s",
                this.value != null ? this.value : "", typeSuffix(this.valueType));
    }

    /**
     * Returns empty when the types differ or the type is not numeric, so callers must treat empty
     * as "not comparable". PERCENT 20 against PERCENT 50 yields -1; PERCENT 20 against NUMBER 50
     * yields empty.
     */
    public Optional<Integer> compareWith(ConditionalValue other) {
        if (this.valueType != other.valueType)
            return Optional.empty();

        Optional<Double> value = this.numericValue();

        if (!value.isPresent())
            return Optional.empty();

        // other has the same numeric type here, so its numericValue is present.
        return Optional.of(Double.compare(value.get(), other.numericValue().get()));
    }

    private static String typeSuffix(ConditionalValueType type) {
        switch (type) {
            case PERCENT:
                return "%";

            case PERCENTILE:
                return "%ile";

            case NONE:
                return "NONE";

            case AUTOMATIC:
                return "Automatic";

            case LOWEST:
                return "Lowest";

            case HIGHEST:
                return "Highest";

            default:
                return "";
        }
    }

}
