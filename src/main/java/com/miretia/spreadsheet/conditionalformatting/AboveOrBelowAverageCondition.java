package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.internal.styles.zzr;

import java.util.Locale;

/**
 * Represents an 'Above or Below Average' format condition that highlights cells that are above or below the average of values in the range of cells.
 */
public final class AboveOrBelowAverageCondition extends FormatCondition {
    private int standardDeviations;
    private CellStyle style;
    private boolean below;
    private boolean equal;

    /**
     * Gets whether this AboveOrBelowAverageCondition attempts to format cells that are below range's average.
     *
     * @return true if this AboveOrBelowAverageCondition attempts to format cells that are below range's average; otherwise, false.
     */
    public boolean isBelow() {
        return below;
    }

    /**
     * Sets whether this AboveOrBelowAverageCondition attempts to format cells that are below range's average.
     *
     * @param below true if this AboveOrBelowAverageCondition attempts to format cells that are below range's average; otherwise, false.
     */
    public void setBelow(boolean below) {
        this.below = below;
    }

    /**
     * Gets whether this AboveOrBelowAverageCondition attempts to format cells that are equal to or above/below range's average, depending on Below property.
     *
     * @return true if this AboveOrBelowAverageCondition attempts to format cells that are equal to or above/below range's average, depending on Below property; otherwise, false.
     */
    public boolean isEqual() {
        return equal;
    }

    /**
     * Sets whether this AboveOrBelowAverageCondition attempts to format cells that are equal to or above/below range's average, depending on Below property.
     *
     * @param equal true if this AboveOrBelowAverageCondition attempts to format cells that are equal to or above/below range's average, depending on Below property; otherwise, false.
     */
    public void setEqual(boolean equal) {
        this.equal = equal;
    }

    /**
     * Instances come only from create, so every condition is bound to a rule from the start.
     */
    private AboveOrBelowAverageCondition(ConditionalFormatRule rule) {
        super(rule);
    }

    /**
     * Copy used when a rule is cloned into another collection: the new condition is bound to the
     * target rule, and settings are copied field by field.
     */
    private AboveOrBelowAverageCondition(AboveOrBelowAverageCondition source, ConditionalFormatRule rule) {
        super(source, rule);
        this.standardDeviations = source.standardDeviations;
        this.setBelow(source.isBelow());
        this.setEqual(source.isEqual());
    }

    /**
     * Below, Equal and StandardDeviations start as false, false and 0, so a fresh condition means
     * strictly above the average.
     */
    public static AboveOrBelowAverageCondition create(ConditionalFormatRule rule) {
        return new AboveOrBelowAverageCondition(rule);
    }

    /**
     * Gets the type of the conditional format.
     *
     * @return Always returns 'ABOVE_OR_BELOW_AVERAGE'.
     */
    @Override
    public FormatConditionType getConditionType() {
        return FormatConditionType.ABOVE_OR_BELOW_AVERAGE;
    }

    /**
     * Gets the number of standard deviations that the value must be above / below the average.
     *
     * @return The number of standard deviations that the value must be above / below the average.
     */
    public int getStandardDeviations() {
        return this.standardDeviations;
    }

    /**
     * Sets the number of standard deviations that the value must be above / below the average.
     *
     * @param standardDeviations The number of standard deviations that the value must be above / below the average.
     */
    public void setStandardDeviations(int standardDeviations) {
        // Zero is allowed and means the plain average is the threshold; only negative counts are
        // rejected.
        if (standardDeviations < 0) {
            throw new IndexOutOfBoundsException("Illegal standardDeviations argument: " + standardDeviations + ". Value is less than zero.");
        }
        this.standardDeviations = standardDeviations;
    }

    /**
     * Gets the style that is applied to the cells that satisfy the condition.
     *
     * @return The style that is applied to the cells that satisfy the condition.
     */
    public CellStyle getStyle() {
        // Created lazily on first access. It reaches the workbook through rule, collection and
        // worksheet, so it throws while the rule is detached from any sheet.
        if (this.style == null) {
            this.style = CellStyle.zzaInternal(new zzr(this.getRule().getCollection().getWorksheet().getParent().getStyles(), this));
        }
        return this.style;
    }

    /**
     * Retrieves a string that represents this AboveOrBelowAverageCondition.
     *
     * @return A string that represents this AboveOrBelowAverageCondition.
     */
    @Override
    public String toString() {
        // A nonzero deviation count takes over the text and Equal is left out of it, e.g. 2 and
        // below gives "2 std dev below Average".
        if (this.standardDeviations > 0) {
            return String.format(Locale.ROOT, "%1$s std dev %2$s Average", this.standardDeviations, this.isBelow() ? "below" : "above");
        } else {
            // With zero deviations the text depends on Equal and Below, e.g. "Equal to or Below
            // Average".
            return String.format(Locale.ROOT, "%1$s%2$s Average", this.isEqual() ? "Equal to or " : "", this.isBelow() ? "Below" : "Above");
        }
    }

    /**
     * Clones this condition for the given rule, as used by the rule copy constructor.
     */
    @Override
    public FormatCondition copy(ConditionalFormatRule rule) {
        return new AboveOrBelowAverageCondition(this, rule);
    }
}
