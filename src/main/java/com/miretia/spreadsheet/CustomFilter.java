package com.miretia.spreadsheet;

import com.miretia.internal.core.TypeCode;
import com.miretia.spreadsheet.internal.zzaw;

import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Optional;

/**
 * Represents a custom column auto filter.
 */
public final class CustomFilter extends Filter {

    /**
     * Gets the filter operator used for the first value.
     *
     * @return {@code<FilterOperator>}
     */
    public FilterOperator getOperator() {
        return operator;
    }

    /**
     * Sets the filter operator used for the first value. The <b>default value</b> is {@code FilterOperator}.<b>EQUAL</b>.
     *
     * @param value {@code<FilterOperator>}
     */
    public void setOperator(FilterOperator value) {
        this.operator = value;
    }

    private FilterOperator operator = FilterOperator.EQUAL;


    /**
     * Gets a boolean indicating how <b>value</b> and <b>value2</b> are combined when evaluating cell values.
     * If it is {@code true}, you are using both values together with <b>and</b> boolean operation.
     * If it is {@code false}, you are using both values together with <b>or</b> boolean operation.
     * If it is empty, you are using {@code Filter.Operator} in combination with only one value.
     *
     * @return {@code<Boolean>}
     */
    public Optional<Boolean> getAnd() {
        return and;
    }

    /**
     * Sets a boolean indicating how <b>value</b> and <b>value2</b> are combined when evaluating cell values.
     * If <b>value</b> is {@code true}, you are using both values together with <b>and</b> boolean operation.
     * If <b>value</b> is {@code false}, you are using both values together with <b>or</b> boolean operation.
     * If <b>value</b> is {@code null} or empty, you are using {@code Filter.Operator} in combination with only one value.
     *
     * @param value
     */
    public void setAnd(Optional<Boolean> value) {
        // A null argument is stored as empty, so getAnd never returns null and only the first
        // operator and value apply.
        this.and = value == null ? Optional.empty() : value;
    }

    private Optional<Boolean> and = Optional.empty();


    /**
     * Gets the filter operator used for the second value.
     * Ths property has no meaning when <b>and</b> boolean property is empty.
     *
     * @return {@code<FilterOperator>}
     */
    public FilterOperator getOperator2() {
        return operator2;
    }

    /**
     * Sets the filter operator used for the second value.
     * Ths property has no meaning when <b>and</b> boolean property is empty.
     *
     * @param value {@code<FilterOperator>}
     */
    public void setOperator2(FilterOperator value) {
        this.operator2 = value;
    }

    private FilterOperator operator2 = FilterOperator.EQUAL;

    CustomFilter() {
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.CUSTOM;
    }

    private Object value;

    /**
     * Gets the first value used for comparison.
     *
     * @return {@code<Object>}
     */
    public Object getValue() {
        return value;
    }

    /**
     * Sets the first value used for comparison.
     *
     * @param value {@code<Object>}
     */
    public void setValue(Object value) {
        // The check runs before the assignment, so if it throws, the previous value is kept.
        if (value != null)
            ExcelFile.ensureSupported(value);

        this.value = value;
    }

    private Object value2;

    /**
     * Gets the value used for second comparison when combined with <b>value</b>.
     * Ths property has no meaning when <b>and</b> boolean property is empty.
     *
     * @return {@code<Object>}
     */
    public Object getValue2() {
        return value2;
    }

    /**
     * Sets the value used for second comparison when combined with <b>value</b>.
     *
     * @param value {@code<Object>}
     */
    public void setValue2(Object value) {
        if (value != null)
            ExcelFile.ensureSupported(value);

        this.value2 = value;
    }

    @Override
    public String toString() {
        // Single form gives "> '5'". The combined form gives ">= '1' and < '10'", where "or" is
        // printed when and is false.
        return !getAnd().isPresent()
                ? String.format(Locale.ROOT, "%1$s '%2$s'", CustomFilter.operatorSymbol(getOperator()), getValue())
                : String.format(
                Locale.ROOT, "%1$s '%2$s' %3$s %4$s '%5$s'",
                CustomFilter.operatorSymbol(getOperator()),
                getValue(),
                getAnd().equals(Optional.of(true)) ? "and" : "or",
                CustomFilter.operatorSymbol(getOperator2()),
                getValue2());
    }

    private static String operatorSymbol(FilterOperator operator) {
        switch (operator) {
            case EQUAL:
                return "=";
            case GREATER_THAN:
                return ">";
            case GREATER_THAN_OR_EQUAL:
                return ">=";
            case LESS_THAN:
                return "<";
            case LESS_THAN_OR_EQUAL:
                return "<=";
            case NOT_EQUAL:
                return "!=";
            default:
                // Operators without a symbol print as an empty string rather than failing.
                return "";
        }
    }

    @Override
    public boolean matches(ExcelCell cell) {
        // This relies on the criteria built by initialize(). reset() clears them, so initialize
        // must run before matching.
        boolean matches1 = compare(cell, getOperator(), criterion1);

        if (!getAnd().isPresent())
            return matches1;

        // The second criterion is only used when a combination is set, just as initialize only
        // builds it then.
        boolean matches2 = compare(cell, getOperator2(), criterion2);
        return getAnd().get() ? matches1 && matches2 : matches1 || matches2;
    }

    private static boolean compare(ExcelCell cell, FilterOperator operator, zzg filterCriterion) {
        // Only EQUAL asks the criterion for an equality comparison. GREATER_THAN accepts a
        // negative result and LESS_THAN a positive one. An empty result matches NOT_EQUAL alone.
        Optional<Integer> result = filterCriterion.zzaInternal(cell, operator == FilterOperator.EQUAL);
        switch (operator) {
            case EQUAL:
                return result.isPresent() && result.get() == 0;
            case NOT_EQUAL:
                return !result.isPresent() || result.get() != 0;
            case GREATER_THAN:
                return result.isPresent() && result.get() < 0;
            case GREATER_THAN_OR_EQUAL:
                return result.isPresent() && result.get() <= 0;
            case LESS_THAN:
                return result.isPresent() && result.get() > 0;
            case LESS_THAN_OR_EQUAL:
                return result.isPresent() && result.get() >= 0;
            default:
                return false;
        }
    }

    @Override
    public void zzaInternal() {
        // The workbook's 1904 flag is read so date values convert to the same serial numbers the
        // cells use.
        boolean isDateBase1904 = getFilterColumn().getParent().getAutoFilter()
                .getRange().zzaInternal().getParent().isUse1904DateSystem();

        this.criterion1 = createCriterion(getOperator(), getValue(), isDateBase1904);

        if (getAnd().isPresent()) {
            this.criterion2 = createCriterion(getOperator2(), getValue2(), isDateBase1904);
        }
    }

    @Override
    public void zzbInternal() {
        this.criterion1 = null;
        this.criterion2 = null;
    }

    private zzg criterion1;
    private zzg criterion2;

    private static zzg createCriterion(FilterOperator operator, Object value, boolean isDateBase1904) {
        switch (TypeCode.of(value)) {
            case EMPTY:
                return zzg.zzaInternal;
            case DOUBLE:
                return new zzg(((Double) value).doubleValue());
            case BYTE:
            case SHORT:
            case INTEGER:
            case LONG:
            case FLOAT:
            case BIG_DECIMAL:
                // Integral, float and BigDecimal values are converted with Locale.ROOT, so the
                // current locale does not affect them.
                return new zzg(com.miretia.internal.core.zzc.zzaInternal(value, Locale.ROOT));
            case LOCAL_DATE_TIME:
                return new zzg(zzaw.zzaInternal((LocalDateTime) value, isDateBase1904));
            case STRING:
                // Every operator except EQUAL passes true as the second flag. Only EQUAL and
                // NOT_EQUAL pass true as the third.
                return zzg.zzaInternal(
                        (String) value,
                        operator != FilterOperator.EQUAL,
                        operator == FilterOperator.EQUAL || operator == FilterOperator.NOT_EQUAL);
            case BOOLEAN:
                return new zzg((Boolean) value);
            default:
                // Types with no case fall back to their toString text.
                return new zzg(value.toString());
        }
    }

    @Override
    public Filter copy(FilterColumn filterColumn) {
        CustomFilter result = new CustomFilter();

        result.setOperator(getOperator());
        // Fields are assigned directly, bypassing the setter check, and the value objects are
        // shared. Criteria are not copied, so the copy needs its own initialize().
        result.value = value;

        result.setAnd(getAnd());
        result.setOperator2(getOperator2());
        result.value2 = value2;

        return result;
    }

    /**
     * Kinds of value a filter criterion can hold, from blank through error.
     */
    enum FilterValueType {
        BLANK,
        DOUBLE,
        BOOLEAN,
        STRING,
        REGEX,
        ERROR
    }
}
