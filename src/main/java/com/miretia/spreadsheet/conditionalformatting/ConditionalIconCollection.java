/*
 * Keeps the ordered ConditionalIcon thresholds of an IconSetCondition. setIconStyle fills the list
 * from a built-in style and setReversed flips the icon order in place. isCustom checks whether the
 * icons still form the plain sequence of a single style, and getEffectiveIconStyle reports CUSTOM
 * when they do not. A new collection starts with no icons.
 */
package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.spreadsheet.SpreadsheetIcon;
import com.miretia.spreadsheet.SpreadsheetIconStyle;

public final class ConditionalIconCollection extends ConditionalObjectCollectionGeneric<ConditionalIcon> {

    private IconSetCondition condition;

    public IconSetCondition getIconSetCondition() {
        return condition;
    }

    private void setIconSetCondition(IconSetCondition condition) {
        this.condition = condition;
    }

    /**
     * Starts as NONE and otherwise holds the last style accepted by setIconStyle, which rejects
     * NONE and CUSTOM.
     */
    private SpreadsheetIconStyle iconStyle = SpreadsheetIconStyle.NONE;

    private boolean reversed;

    public boolean isReversed() {
        return this.reversed;
    }

    public void setReversed(boolean value) {
        if (value == this.reversed)
            return;

        this.reversed = value;

        // Swaps icons pairwise from both ends, leaving values and equal flags in place; with 3
        // icons only positions 0 and 2 swap, and the middle icon stays.
        for (int i = 0, count = this.size() / 2; i < count; i++) {
            ConditionalIcon i1 = (ConditionalIcon) this.get(i);
            ConditionalIcon i2 = (ConditionalIcon) this.get(this.size() - 1 - i);

            SpreadsheetIcon tempIcon = i1.getIcon();
            i1.setIcon(i2.getIcon());
            i2.setIcon(tempIcon);
        }
    }

    /**
     * An empty set counts as custom. Otherwise the ids must start at 0, or at the style's last id
     * when reversed, and step by +1 (or -1) within the first icon's style; reversed ids 2, 1, 0 of
     * a three-id style are not custom.
     */
    public boolean isCustom() {
        if (this.size() <= 0)
            return true;

        SpreadsheetIcon prevIcon = ((ConditionalIcon) this.get(0)).getIcon();
        if (prevIcon.getId() != (this.reversed ? SpreadsheetIcon.getIdCount(prevIcon.getIconStyle()) - 1 : 0))
            return true;

        for (int i = 1; i < this.size(); i++) {
            SpreadsheetIcon icon = ((ConditionalIcon) this.get(i)).getIcon();

            if (!icon.getIconStyle().equals(prevIcon.getIconStyle())
                    || icon.getId() - prevIcon.getId() != (this.reversed ? -1 : 1))
                return true;

            prevIcon = icon;
        }

        return false;
    }

    public SpreadsheetIconStyle getIconStyle() {
        return this.iconStyle;
    }

    public SpreadsheetIconStyle getEffectiveIconStyle() {
        return this.size() <= 0 ? SpreadsheetIconStyle.NONE
                : this.isCustom() ? SpreadsheetIconStyle.CUSTOM : this.iconStyle;
    }

    public void setIconStyle(SpreadsheetIconStyle value) {
        if (value == SpreadsheetIconStyle.NONE || value == SpreadsheetIconStyle.CUSTOM)
            throw new IllegalArgumentException("Icon style is set to none or custom.");

        int newIconCount = SpreadsheetIcon.getIdCount(value);

        // When the icon count is unchanged, the existing values and equal flags are kept and only
        // the icons are replaced.
        if (newIconCount == this.size()) {
            for (int i = 0; i < this.size(); i++)
                ((ConditionalIcon) this.get(i))
                        .setIcon(new SpreadsheetIcon(value, this.reversed ? newIconCount - 1 - i : i));
        } else {
            // When the count differs, the backing list is replaced, which drops the old icons. The
            // new icons get evenly spaced percent bounds round(i * 100 / size): for 3 icons that
            // is 0, 33 and 67.
            this.allocate(newIconCount);

            double factor = 100.0 / this.size();

            for (int i = 0; i < this.size(); i++) {
                ConditionalIcon conditionalIcon = (ConditionalIcon) this.get(i);
                conditionalIcon.setIcon(new SpreadsheetIcon(value, this.reversed ? newIconCount - 1 - i : i));
                // setValue compares only with the next icon, which is freshly created with a NONE
                // value, so these ascending bounds never trip the ordering check.
                conditionalIcon.setValue(ConditionalValue.fromPercent(Math.round(i * factor)));
            }
        }

        this.iconStyle = value;
    }

    ConditionalIconCollection(IconSetCondition iconSetCondition) {
        super(0);
        this.setIconSetCondition(iconSetCondition);
    }

    ConditionalIconCollection(ConditionalIconCollection collection, IconSetCondition iconSetCondition) {
        // super(collection) already calls copyItem for every existing icon before condition,
        // iconStyle and reversed are assigned below, so copyIcon must not depend on those fields.
        super(collection);

        this.iconStyle = collection.iconStyle;

        this.setIconSetCondition(iconSetCondition);
        this.reversed = collection.reversed;
    }

    @Override
    protected FormatCondition getConditionInternal() {
        return this.getIconSetCondition();
    }

    protected ConditionalIcon createIcon(int index) {
        return new ConditionalIcon(index, this);
    }

    protected ConditionalIcon copyIcon(ConditionalIcon conditionalConditionalIcon) {
        return new ConditionalIcon(conditionalConditionalIcon, this);
    }

    @Override
    protected ConditionalIcon copyItem(ConditionalIcon conditionalObject) {
        return this.copyIcon((ConditionalIcon) conditionalObject);
    }

    @Override
    protected ConditionalIcon newItem(int index) {
        return this.createIcon(index);
    }

    @Override
    public FormatCondition getCondition() {
        return this.getIconSetCondition();
    }

}
