package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.internal.core.collections.zzn;
import com.miretia.spreadsheet.ExcelWorksheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the collection of conditional formatting rules placed on worksheet cells.
 */
public final class ConditionalFormatRuleCollection implements Iterable<ConditionalFormatRule> {
    /**
     * Stored in reverse of the public order: public index 0 is the last list element, and new
     * rules are appended, so the newest rule is index 0.
     */
    private final List<ConditionalFormatRule> rules = new ArrayList<ConditionalFormatRule>();

    private ExcelWorksheet worksheet;

    /**
     * Gets the worksheet to which this collection belongs.
     *
     * @return The worksheet to which this collection belongs.
     */
    public ExcelWorksheet getWorksheet() {
        return this.worksheet;
    }

    /**
     * Sets the worksheet to which this collection belongs.
     *
     * @param worksheet The worksheet to which this collection belongs.
     */
    public void setWorksheet(ExcelWorksheet worksheet) {
        this.worksheet = worksheet;
    }

    private ConditionalFormatRuleCollection(ExcelWorksheet worksheet) {
        assert worksheet != null;
        this.setWorksheet(worksheet);
    }

    /**
     * Copying walks in storage order, so the reversed layout and each rule's public index match
     * the source.
     */
    private ConditionalFormatRuleCollection(ExcelWorksheet worksheet, ConditionalFormatRuleCollection source) {
        this(worksheet);

        for (int i = 0; i < source.rules.size(); i++) {
            this.rules.add(ConditionalFormatRule.create(this, source.rules.get(i)));
        }
    }

    public static ConditionalFormatRuleCollection create(ExcelWorksheet worksheet) {
        return new ConditionalFormatRuleCollection(worksheet);
    }

    public static ConditionalFormatRuleCollection create(ExcelWorksheet worksheet, ConditionalFormatRuleCollection source) {
        return new ConditionalFormatRuleCollection(worksheet, source);
    }

    /**
     * Gets the number of conditional formatting rules in this collection.
     *
     * @return The number of conditional formatting rules in this collection.
     */
    public int size() {
        return this.rules.size();
    }

    /**
     * Gets the conditional formatting rule at the specified index.
     *
     * @param index The index of the rule to retrieve.
     * @return The rule at the specified index.
     */
    public ConditionalFormatRule get(int index) {
        // Converts the public index, e.g. with 3 rules index 0 reads list position 2 and index 2
        // reads position 0.
        return this.rules.get(this.rules.size() - 1 - index);
    }

    /**
     * Adds 2-color scale conditional formatting to the collection of conditional formatting rules.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     * @return The new color scale condition.
     */
    public ColorScaleCondition add2ColorScale(String appliesTo) {
        // Each add method appends a new rule, which becomes public index 0, and then sets its
        // condition.
        return this.addRule(appliesTo).set2ColorScale();
    }

    /**
     * Adds 3-color scale conditional formatting to the collection of conditional formatting rules.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     * @return The new color scale condition.
     */
    public ColorScaleCondition add3ColorScale(String appliesTo) {
        return this.addRule(appliesTo).set3ColorScale();
    }

    /**
     * Adds a data bar conditional formatting to the collection of conditional formatting rules.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     * @return The new data bar condition.
     */
    public DataBarCondition addDataBar(String appliesTo) {
        return this.addRule(appliesTo).setDataBar();
    }

    /**
     * Adds an icon set conditional formatting to the collection of conditional formatting rules.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     * @return The new icon set condition.
     */
    public IconSetCondition addIconSet(String appliesTo) {
        return this.addRule(appliesTo).setIconSet();
    }

    /**
     * Adds 'Cell Value' type of format condition to the collection of conditional formatting rules.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     * @param operator  The operator of the condition, except BETWEEN and NOT_BETWEEN.
     * @param value     The value of the condition.
     * @return The new contains value condition.
     */
    public ContainValueCondition addContainValue(String appliesTo, ContainValueOperator operator, Object value) {
        return this.addRule(appliesTo).setContainValue(operator, value);
    }

    /**
     * Adds 'Cell Value' type of format condition to the collection of conditional formatting rules.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     * @param operator  The operator of the condition, BETWEEN or NOT_BETWEEN.
     * @param value     The minimum value of the condition.
     * @param value2    The maximum value of the condition.
     * @return The new contains value condition.
     */
    public ContainValueCondition addContainValue(String appliesTo, ContainValueOperator operator, Object value, Object value2) {
        return this.addRule(appliesTo).setContainValue(operator, value, value2);
    }

    /**
     * Adds 'Contains Text' type of format condition to the collection of conditional formatting rules.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     * @param operator  The operator of the condition.
     * @param value     The value of the condition.
     * @return The new contains text condition.
     */
    public ContainTextCondition addContainText(String appliesTo, ContainTextOperator operator, String value) {
        return this.addRule(appliesTo).setContainText(operator, value);
    }

    /**
     * Adds 'Date' type of format condition to the collection of conditional formatting rules.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     * @param operator  The operator of the condition.
     * @return The new contains date condition.
     */
    public ContainDateCondition addContainDate(String appliesTo, ContainDateOperator operator) {
        return this.addRule(appliesTo).setContainDate(operator);
    }

    /**
     * Adds 'Blanks', 'No Blanks', 'Errors' and 'No Errors' type of format condition to the collection of conditional formatting rules.
     *
     * @param appliesTo            The range of cells to which this rule is applied to.
     * @param containConditionType The type of the contain condition, except Value, Text and Date.
     * @return The new contain condition.
     */
    public ContainCondition addContain(String appliesTo, ContainConditionType containConditionType) {
        return this.addRule(appliesTo).setContain(containConditionType);
    }

    /**
     * Adds 'Top or Bottom Rank' type of format condition to the collection of conditional formatting rules.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     * @param bottom    Determines whether to use the bottom ranked instead of the default top ranked.
     * @param rank      The rank of the condition.
     * @return The new top or bottom ranked condition.
     */
    public TopOrBottomRankedCondition addTopOrBottomRanked(String appliesTo, boolean bottom, int rank) {
        return this.addRule(appliesTo).setTopOrBottomRanked(bottom, rank);
    }

    /**
     * Adds 'Above or Below Average' type of format condition to the collection of conditional formatting rules.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     * @param below     Determines whether to use below average instead of the default above average.
     * @return The new above or below average condition.
     */
    public AboveOrBelowAverageCondition addAboveOrBelowAverage(String appliesTo, boolean below) {
        return this.addRule(appliesTo).setAboveOrBelowAverage(below);
    }

    /**
     * Adds 'Unique or Duplicate' type of format condition to the collection of conditional formatting rules.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     * @param duplicate Determines whether to use duplicate instead of the default unique.
     * @return The new unique or duplicate condition.
     */
    public UniqueOrDuplicateCondition addUniqueOrDuplicate(String appliesTo, boolean duplicate) {
        return this.addRule(appliesTo).setUniqueOrDuplicate(duplicate);
    }

    /**
     * Adds 'Formula' type of format condition to the collection of conditional formatting rules.
     *
     * @param appliesTo The range of cells to which this rule is applied to.
     * @param formula   The formula of the condition.
     * @return The new formula condition.
     */
    public FormulaCondition addFormula(String appliesTo, String formula) {
        return this.addRule(appliesTo).setFormula(formula);
    }

    /**
     * Removes the specified rule from this collection.
     *
     * @param rule The rule to remove.
     * @return true if the rule is removed successfully; otherwise, false.
     */
    public boolean remove(ConditionalFormatRule rule) {
        // Only rules of this collection are detached and removed; null or foreign rules give
        // false.
        if (this.owns(rule)) {
            rule.detach();
            return this.rules.remove(rule);
        }

        return false;
    }

    /**
     * Removes the rule that is associated to the specified conditional formatting instance from this collection.
     *
     * @param condition The condition whose rule is to be removed.
     * @return true if the rule is removed successfully; otherwise, false.
     */
    public boolean remove(FormatCondition condition) {
        return condition != null ? this.remove(condition.getRule()) : false;
    }

    /**
     * Removes the rule at the specified index from this collection.
     *
     * @param index The zero-based index of the rule to remove.
     */
    public void remove(int index) {
        // Same index reversal as get, e.g. with 4 rules index 1 removes list position 2.
        this.rules.remove(this.rules.size() - 1 - index);
    }

    /**
     * Changes the position of a rule that specified by its index.
     *
     * @param oldIndex The zero-based index of the rule to move.
     * @param newIndex The new zero-based index for the rule.
     */
    public void move(int oldIndex, int newIndex) {
        // Both indexes are reversed, e.g. with 3 rules move(0, 2) moves list position 2 to
        // position 0.
        int length = this.rules.size() - 1;
        this.moveRule(length - oldIndex, length - newIndex);
    }

    /**
     * Returns a rule iterator of this collection. The rules are iterated over in index order.
     *
     * @return A rule iterator of this collection.
     */
    @Override
    public Iterator<ConditionalFormatRule> iterator() {
        // Builds a reversed snapshot, so iteration follows public index order and later changes to
        // the collection don't affect an iterator already in use.
        List<ConditionalFormatRule> rules = zzn.zzaInternal();
        for (int i = this.rules.size() - 1; i >= 0; i--) {
            rules.add(this.rules.get(i));
        }

        return rules.iterator();
    }

    /**
     * Removes all rules from this collection.
     */
    public void clear() {
        // Every rule is detached first, so the removed rules can no longer reach this worksheet.
        for (ConditionalFormatRule rule : this.rules) {
            rule.detach();
        }
        this.rules.clear();
    }

    /**
     * Appends in storage order, so the added rule becomes public index 0.
     */
    public void add(ConditionalFormatRule rule) {
        this.rules.add(rule);
    }

    private ConditionalFormatRule addRule(String appliesTo) {
        ConditionalFormatRule rule = ConditionalFormatRule.create(this, appliesTo);
        this.rules.add(rule);
        return rule;
    }

    /**
     * Identity check; getCollection throws for a rule that is already detached.
     */
    private boolean owns(ConditionalFormatRule rule) {
        return rule != null && rule.getCollection() == this;
    }

    /**
     * from and to are storage positions. After removal, inserting at to puts the rule exactly at
     * that final position.
     */
    private void moveRule(int from, int to) {
        ConditionalFormatRule rule = this.rules.get(from);
        this.rules.remove(from);
        this.rules.add(to, rule);
    }
}
