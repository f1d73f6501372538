/*
 * Holds one threshold of an icon set: the icon shown, the lower bound inherited from
 * ConditionalObject, and whether that bound is inclusive. Each icon is owned by a
 * ConditionalIconCollection that creates it by index. The order of the collection defines the
 * bands: an icon covers values from its own bound up to the next icon's bound, so toString and the
 * base validation both look up the neighbour at index + 1.
 */
package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.spreadsheet.SpreadsheetIcon;

import java.util.Locale;

public final class ConditionalIcon extends ConditionalObject {

    private SpreadsheetIcon icon;

    public SpreadsheetIcon getIcon() {
        return icon;
    }

    public void setIcon(SpreadsheetIcon value) {
        icon = value;
    }

    /**
     * True makes this icon's lower bound inclusive (>=) and false makes it strict (>); the
     * previous icon's upper limit is printed with the opposite sign.
     */
    private boolean equal;

    public boolean isEqual() {
        return equal;
    }

    public void setEqual(boolean value) {
        equal = value;
    }

    private ConditionalIconCollection iconCollection;

    public ConditionalIconCollection getIconCollection() {
        return iconCollection;
    }

    private void setIconCollection(ConditionalIconCollection iconCollection) {
        this.iconCollection = iconCollection;
    }

    ConditionalIcon(int index, ConditionalIconCollection iconCollection) {
        super(index);

        this.icon = SpreadsheetIcon.createEmpty();

        this.setIconCollection(iconCollection);
        this.setEqual(true);
    }

    /**
     * Used when a whole collection is duplicated: the equal flag and the icon reference are taken
     * from the source as they are, and the value is carried over by the base copy constructor.
     */
    ConditionalIcon(ConditionalIcon conditionalIcon, ConditionalIconCollection iconCollection) {
        super(conditionalIcon);

        this.icon = SpreadsheetIcon.createEmpty();

        this.setIconCollection(iconCollection);
        this.setEqual(conditionalIcon.isEqual());
        this.setIcon(conditionalIcon.getIcon());

    }

    @Override
    protected ConditionalObjectCollection getOwnerCollection() {
        return this.getIconCollection();
    }

    /**
     * The first icon has no lower bound and is described only by the next icon's bound, the last
     * has no upper bound, and middle icons get both; with bounds 33 and 67 percent, both
     * inclusive, the middle icon prints "when >= 33.0% and < 67.0%".
     */
    @Override
    public String toString() {
        if (this.getIndex() == 0) {
            return String.format(Locale.ROOT, "'%1$s' when value is <%2$s %3$s",
                    this.getIcon(),
                    ((ConditionalIcon) this.getIconCollection().get(this.getIndex() + 1)).isEqual() ? "" : "=",
                    ((ConditionalIcon) this.getIconCollection().get(this.getIndex() + 1)).getValue());
        } else if (this.getIndex() == this.getIconCollection().size() - 1) {
            return String.format(Locale.ROOT, "'%1$s' when >%2$s %3$s",
                    this.getIcon(), this.isEqual() ? "=" : "", this.getValue());
        } else {
            return String.format(Locale.ROOT, "'%1$s' when >%2$s %3$s and <%4$s %5$s",
                    this.getIcon(), this.isEqual() ? "=" : "", this.getValue(),
                    ((ConditionalIcon) this.getIconCollection().get(this.getIndex() + 1)).isEqual() ? "" : "=",
                    ((ConditionalIcon) this.getIconCollection().get(this.getIndex() + 1)).getValue());
        }
    }

    /**
     * An icon bound needs a concrete threshold, so NONE, LOWEST, HIGHEST and AUTOMATIC are
     * rejected before the base ordering check runs.
     */
    @Override
    protected void validateValue(ConditionalValue value) {
        switch (value.getValueType()) {
            case NONE:
            case LOWEST:
            case HIGHEST:
            case AUTOMATIC:
                throw new IllegalArgumentException(
                        "Icon's lower bound must be number, percent, percentile or formula.");

            default:
                super.validateValue(value);
        }
    }

    /**
     * The last index is tested before 1 and 2, so in a three-icon set index 2 reads "last icon";
     * indices from 3 up that are not last read like "3-th icon".
     */
    @Override
    protected String describeIndex(int index) {
        if (index == 0) {
            return "first icon";
        } else if (index == this.getIconCollection().size() - 1) {
            return "last icon";
        } else if (index == 1) {
            return "second icon";
        } else if (index == 2) {
            return "third icon";
        } else {
            return String.format(Locale.ROOT, "%1$s-th icon", index);
        }
    }

    @Override
    public ConditionalObjectCollection getCollection() {
        return this.getIconCollection();
    }
}
