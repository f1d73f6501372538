package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.SpreadsheetIconStyle;

import java.util.Locale;

/**
 * Represents a conditional formatting rule and contains logic that you use to change formatting of cells.
 */
public final class ConditionalFormatRule {
    /**
     * Null after detach; getCollection then throws instead of returning null.
     */
    private ConditionalFormatRuleCollection collection;

    private String appliesTo;
    private FormatCondition condition;
    private boolean stopIfTrue;
    /**
     * Copied with the rule but not used elsewhere in this class.
     */
    private boolean flag;

    /**
     * Gets whether further evaluation of the rules is stopped if some rule is true.
     *
     * @return true if further evaluation of the rules is stopped if some rule is true; otherwise, false.
     */
    public boolean isStopIfTrue() {
        return this.stopIfTrue;
    }

    /**
     * Sets whether further evaluation of the rules is stopped if some rule is true.
     *
     * @param stopIfTrue true if further evaluation of the rules is stopped if some rule is true; otherwise, false.
     */
    public void setStopIfTrue(boolean stopIfTrue) {
        this.stopIfTrue = stopIfTrue;
    }

    /**
     * Gets the internal flag of this rule; it is copied along with the rule.
     *
     * @return The internal flag of this rule.
     */
    public boolean isFlag() {
        return this.flag;
    }

    /**
     * Sets the internal flag of this rule.
     *
     * @param flag The internal flag of this rule.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * This form leaves appliesTo null; the other constructors require a nonempty range.
     */
    private ConditionalFormatRule(ConditionalFormatRuleCollection collection) {
        this.collection = collection;
    }

    private ConditionalFormatRule(ConditionalFormatRuleCollection collection, String appliesTo) {
        this(collection);

        if (zzaw.zzaInternal(appliesTo)) {
            throw new IllegalArgumentException("Parameter 'appliesTo' is null or empty.");
        }

        this.appliesTo = appliesTo;
    }

    /**
     * The copy joins the target collection, and its condition is cloned against the new rule so it
     * is not shared with the source.
     */
    private ConditionalFormatRule(ConditionalFormatRuleCollection collection, ConditionalFormatRule source) {
        this(collection, source.getAppliesTo());
        this.setStopIfTrue(source.isStopIfTrue());
        this.setFlag(source.isFlag());
        this.condition = source.condition != null ? source.condition.copy(this) : null;
    }

    public static ConditionalFormatRule create(ConditionalFormatRuleCollection collection) {
        return new ConditionalFormatRule(collection);
    }

    public static ConditionalFormatRule create(ConditionalFormatRuleCollection collection, String appliesTo) {
        return new ConditionalFormatRule(collection, appliesTo);
    }

    public static ConditionalFormatRule create(ConditionalFormatRuleCollection collection, ConditionalFormatRule source) {
        return new ConditionalFormatRule(collection, source);
    }

    /**
     * Gets the range of cells to which this rule is applied to.
     *
     * @return The range of cells to which this rule is applied to.
     */
    public String getAppliesTo() {
        return this.appliesTo;
    }

    /**
     * Sets the range of cells to which this rule is applied to.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     */
    public void setAppliesTo(String appliesTo) {
        if (zzaw.zzaInternal(appliesTo)) {
            throw new IllegalArgumentException("Parameter 'appliesTo' is null or empty.");
        }

        this.appliesTo = appliesTo;
    }

    /**
     * Gets the condition that is represented by this rule and contains logic to evaluate formatting of cells.
     *
     * @return The condition that is represented by this rule and contains logic to evaluate formatting of cells.
     */
    public FormatCondition getCondition() {
        return this.condition;
    }

    /**
     * Sets the condition that is represented by this rule and contains logic to evaluate formatting of cells.
     *
     * @param condition The condition that is represented by this rule and contains logic to evaluate formatting of cells.
     */
    public void setCondition(FormatCondition condition) {
        // The new condition has to be built for this rule already, as every set* factory here
        // does.
        assert condition != null && condition.getRule() == this;

        // Re-setting the same instance is a no-op, so it doesn't release itself below.
        if (condition == this.condition) return;

        // The old condition's style moves to the new one before the old condition is released, so
        // switching the type of a rule keeps its formatting.
        if (this.condition != null) {
            if (this.condition.getStyleRef() != null)
                condition.setStyleRef(this.condition.getStyleRef());
            // Releases the old condition after its style has been read.
            this.condition.detach();
        }

        this.condition = condition;
    }

    /**
     * Gets the parent collection that contains this rule instance.
     *
     * @return The parent collection that contains this rule instance.
     */
    public ConditionalFormatRuleCollection getCollection() {
        if (this.collection == null) {
            throw new IllegalStateException("Conditional formatting rule is invalid because it is no longer contained in any sheet.");
        }

        return this.collection;
    }

    /**
     * Sets the 2-color scale conditional formatting that uses color gradation to emphasize variations in data.
     *
     * @return The color scale condition.
     */
    public ColorScaleCondition set2ColorScale() {
        // Each set* method builds a new condition and replaces any current one through
        // setCondition, which carries the old style across.
        ColorScaleCondition condition = ColorScaleCondition.create(2, this);
        condition.getMinimum().setValue(ConditionalValue.LOWEST);
        condition.getMinimum().setColor(SpreadsheetColor.fromArgb(255, 113, 40));
        condition.getMaximum().setValue(ConditionalValue.HIGHEST);
        condition.getMaximum().setColor(SpreadsheetColor.fromArgb(255, 239, 156));
        this.setCondition(condition);
        return condition;
    }

    /**
     * Sets the 3-color scale conditional formatting that uses color gradation to emphasize variations in data.
     *
     * @return The color scale condition.
     */
    public ColorScaleCondition set3ColorScale() {
        ColorScaleCondition condition = ColorScaleCondition.create(3, this);
        condition.getMinimum().setValue(ConditionalValue.LOWEST);
        condition.getMinimum().setColor(SpreadsheetColor.fromArgb(248, 105, 107));
        // The midpoint is fixed at the 50th percentile; endpoints use the range's lowest and
        // highest values.
        condition.getMidpoint().setValue(ConditionalValue.fromPercentile(50.0));
        condition.getMidpoint().setColor(SpreadsheetColor.fromArgb(255, 235, 132));
        condition.getMaximum().setValue(ConditionalValue.HIGHEST);
        condition.getMaximum().setColor(SpreadsheetColor.fromArgb(99, 190, 123));
        this.setCondition(condition);
        return condition;
    }

    /**
     * Sets the data bar conditional formatting that displays a colored horizontal bar within a cell, similar to a bar chart.
     *
     * @return The data bar condition.
     */
    public DataBarCondition setDataBar() {
        // Bar length runs from 0 at the automatic minimum to 100 at the automatic maximum.
        DataBarCondition condition = DataBarCondition.create(this);
        condition.getMinimum().setValue(ConditionalValue.AUTOMATIC);
        condition.getMinimum().setLength(0);
        condition.getMaximum().setValue(ConditionalValue.AUTOMATIC);
        condition.getMaximum().setLength(100);
        condition.getBarStyle().setFillColor(SpreadsheetColor.fromArgb(99, 142, 198));
        condition.getBarStyle().setNegativeFillColor(SpreadsheetColor.fromArgb(255, 0, 0));
        condition.getBarStyle().setAxisColor(SpreadsheetColor.fromArgb(0, 0, 0));
        this.setCondition(condition);
        return condition;
    }

    /**
     * Sets the icon set conditional formatting that displays a set of icons in a cell, similar to a rating system.
     *
     * @return The icon set condition.
     */
    public IconSetCondition setIconSet() {
        IconSetCondition condition = IconSetCondition.create(this);
        condition.setIconStyle(SpreadsheetIconStyle.THREE_TRAFFIC_LIGHTS);
        this.setCondition(condition);
        return condition;
    }

    /**
     * Sets the 'Cell Value' type of format condition and formats cells only when they match a specified criterion.
     *
     * @param operator The operator of the condition, except BETWEEN and NOT_BETWEEN.
     * @param value    The value of the condition.
     * @return The contains value condition.
     */
    public ContainValueCondition setContainValue(ContainValueOperator operator, Object value) {
        // Between and not-between need two bounds, so they are only accepted by the three-argument
        // overload.
        if (operator == ContainValueOperator.BETWEEN || operator == ContainValueOperator.NOT_BETWEEN) {
            throw new IllegalArgumentException("Parameter 'operator' is 'between' or 'not between'. Use other method overload for these operators.");
        }

        ContainValueCondition condition = ContainValueCondition.create(this);
        condition.setOperator(operator);
        condition.setValue(value);
        this.setCondition(condition);
        return condition;
    }

    /**
     * Sets the 'Cell Value' type of format condition and formats cells only when they match 'between' or 'not between' specified criterion.
     *
     * @param operator The operator of the condition, BETWEEN or NOT_BETWEEN.
     * @param value    The minimum value of the condition.
     * @param value2   The maximum value of the condition.
     * @return The contains value condition.
     */
    public ContainValueCondition setContainValue(ContainValueOperator operator, Object value, Object value2) {
        if (operator != ContainValueOperator.BETWEEN && operator != ContainValueOperator.NOT_BETWEEN) {
            throw new IllegalArgumentException("Parameter 'operator' is not 'between' nor 'not between'. Use other method overload for other operators.");
        }

        ContainValueCondition condition = ContainValueCondition.create(this);
        condition.setOperator(operator);
        condition.setValue(value);
        condition.setValue2(value2);
        this.setCondition(condition);
        return condition;
    }

    /**
     * Sets the 'Contains Text' type of format condition and formats cells only when they contain text matching a specified criterion.
     *
     * @param operator The operator of the condition.
     * @param value    The value of the condition.
     * @return The contains text condition.
     */
    public ContainTextCondition setContainText(ContainTextOperator operator, String value) {
        ContainTextCondition condition = ContainTextCondition.create(this);
        condition.setOperator(operator);
        condition.setValue(value);
        this.setCondition(condition);
        return condition;
    }

    /**
     * Sets the 'Date' type of format condition and formats cells only when they contain a date value that matches a specified criterion.
     *
     * @param operator The operator of the condition.
     * @return The contains date condition.
     */
    public ContainDateCondition setContainDate(ContainDateOperator operator) {
        ContainDateCondition condition = ContainDateCondition.create(this);
        condition.setOperator(operator);
        this.setCondition(condition);
        return condition;
    }

    /**
     * Sets the 'Blanks', 'No Blanks', 'Errors' and 'No Errors' types of format condition and formats only blank or non-blank cells or cells that contain or do not contain errors.
     *
     * @param containConditionType The type of the contain condition, except Value, Text and Date.
     * @return The contain condition.
     */
    public ContainCondition setContain(ContainConditionType containConditionType) {
        // Value, Text and Date have their own setters; this one takes only the blank and error
        // types.
        if (containConditionType == ContainConditionType.VALUE || containConditionType == ContainConditionType.TEXT || containConditionType == ContainConditionType.DATE) {
            throw new IllegalArgumentException("Parameter 'containConditionType' is not 'Blanks' or 'No Blanks' or 'Errors' or 'No Errors'.");
        }

        ContainCondition condition = ContainCondition.create(this, containConditionType);
        this.setCondition(condition);
        return condition;
    }

    /**
     * Sets the 'Top or Bottom Ranked' type of format condition and formats only the set of cells that are the highest or lowest concerning a specified number or specified percentage of all values.
     *
     * @param bottom Determines whether to use the bottom ranked instead of the default top ranked.
     * @param rank   The rank of the condition.
     * @return The top or bottom ranked condition.
     */
    public TopOrBottomRankedCondition setTopOrBottomRanked(boolean bottom, int rank) {
        TopOrBottomRankedCondition condition = TopOrBottomRankedCondition.create(this);
        condition.setBottom(bottom);
        condition.setRank(rank);
        this.setCondition(condition);
        return condition;
    }

    /**
     * Sets the 'Above or Below Average' type of format condition and formats only cells that are above or below the average of values in the range of cells.
     *
     * @param below Determines whether to use below average instead of the default above average.
     * @return The above or below average condition.
     */
    public AboveOrBelowAverageCondition setAboveOrBelowAverage(boolean below) {
        AboveOrBelowAverageCondition condition = AboveOrBelowAverageCondition.create(this);
        condition.setBelow(below);
        this.setCondition(condition);
        return condition;
    }

    /**
     * Sets the 'Unique or Duplicate' type of format condition and formats cells only when the values within a range or table are unique values or duplicate values.
     *
     * @param duplicate Determines whether to use duplicate instead of the default unique.
     * @return The unique or duplicate condition.
     */
    public UniqueOrDuplicateCondition setUniqueOrDuplicate(boolean duplicate) {
        UniqueOrDuplicateCondition condition = UniqueOrDuplicateCondition.create(this);
        condition.setDuplicate(duplicate);
        this.setCondition(condition);
        return condition;
    }

    /**
     * Sets the 'Formula' type of format condition and formats cells only when the value of formula is true.
     *
     * @param formula The formula of the condition.
     * @return The formula condition.
     */
    public FormulaCondition setFormula(String formula) {
        FormulaCondition condition = FormulaCondition.create(this);
        condition.setFormula(formula);
        this.setCondition(condition);
        return condition;
    }

    /**
     * Retrieves a string that represents this ConditionalFormatRule and its properties.
     *
     * @return A string that represents this ConditionalFormatRule and its properties.
     */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "Condition = {%1$s}, AppliesTo = %2$s, StopIfTrue = %3$s", this.getCondition(), this.getAppliesTo(), this.isStopIfTrue());
    }

    /**
     * Cuts the link to the collection; any later getCollection call on this rule throws.
     */
    public void detach() {
        this.collection = null;
    }
}
