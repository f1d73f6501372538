package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.internal.core.zzo;
import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.internal.styles.zzr;

import java.util.Locale;

/**
 * Represents conditional formatting that uses cell value types in its criteria
 * for conditional formatting evaluation.
 */
public class ContainCondition extends FormatCondition {

    /**
     * Gets the type of the value contained in the cells that determines if the
     * value contained should be formatted.
     */
    private ContainConditionType containConditionType;

    public final ContainConditionType getContainConditionType() {
        return containConditionType;
    }

    private void setContainConditionType(ContainConditionType containConditionType) {
        this.containConditionType = containConditionType;
    }


    /**
     * A {@code CellStyle} representing the appearance of a cell if this condition
     * is met.
     */
    private CellStyle style;


    /**
     * The VALUE default is overwritten at once by the given type.
     */
    ContainCondition(ConditionalFormatRule formatRule, ContainConditionType type) {
        super(formatRule);
        this.containConditionType = ContainConditionType.VALUE;

        this.setContainConditionType(type);
    }

    /**
     * Only the type is copied; the style is created again on first access.
     */
    ContainCondition(ContainCondition containCondition, ConditionalFormatRule formatRule) {
        super(containCondition, formatRule);
        this.setContainConditionType(containCondition.getContainConditionType());
    }

    public static ContainCondition create(ConditionalFormatRule formatRule, ContainConditionType type) {
        return new ContainCondition(formatRule, type);
    }

    public static ContainCondition copy(ContainCondition containCondition, ConditionalFormatRule formatRule) {
        return new ContainCondition(containCondition, formatRule);
    }

    @Override
    public final FormatConditionType getConditionType() {
        return FormatConditionType.CONTAIN;
    }

    // Creates the style on first access.
    public final CellStyle getStyle() {
        if (this.style == null)
            this.style = CellStyle.zzaInternal(
                    new zzr(this.getRule().getCollection().getWorksheet()
                            .getParent().getStyles(),
                            this));

        return this.style;
    }

    /**
     * VALUE, TEXT and DATE describe as an empty string here.
     */
    @Override
    public String toString() {
        switch (this.getContainConditionType()) {
            case BLANKS:
                return "Cell contains a blank value";
            case NO_BLANKS:
                return "Cell does not contain a blank value";
            case ERRORS:
                return "Cell contains an error";
            case NO_ERRORS:
                return "Cell does not contain an error";
            default:
                return "";
        }
    }

    // Formats supported values with the root locale; a formula loses its leading
    // '=' and any other value is quoted.
    protected static String zzaInternal(Object value) {
        // Values of the types this check accepts are formatted with the root locale, so output
        // does not depend on the machine's locale.
        if (zzo.zzaInternal(value))
            return zzo.zzaInternal(value, Locale.ROOT);

        String s;

        // A string starting with '=' is a formula; it is returned without the '='. Any other
        // non-null value is wrapped in double quotes, and null gives an empty string.
        return (s = (value instanceof String ? (String) value : null)) != null
                && s.startsWith("=") ? s.substring(1)
                        : value != null ? '"' + value.toString() + '"' : "";
    }

    /**
     * Copies this condition for another rule.
     */
    @Override
    public FormatCondition copy(ConditionalFormatRule formatRule) {
        return copy(this, formatRule);
    }

    // Throws exception if value is null or of unsupported type.
    public static void checkValue(Object value, String argument) {
        if (value == null)
            throw new NullPointerException("Null value is not supported for '" + argument + "'.");

        else if (!ExcelFile.supportsType(value.getClass()))
            throw new IllegalArgumentException("Value type is not supported for '" + argument + "'.");
    }

}
