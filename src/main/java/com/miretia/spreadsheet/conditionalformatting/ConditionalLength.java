/*
 * Represents one end point of a data bar: a ConditionalValue that anchors the scale, and the bar
 * length, as a percent of cell width, drawn at that point. Instances belong to a
 * ConditionalLengthCollection. Their index in it decides which value types are allowed and how the
 * point is named.
 */
package com.miretia.spreadsheet.conditionalformatting;

import java.util.Locale;

public final class ConditionalLength extends ConditionalObject {

    private int length;

    private ConditionalLengthCollection lengthCollection;

    public ConditionalLengthCollection getLengthCollection() {
        return this.lengthCollection;
    }

    private void setLengthCollection(ConditionalLengthCollection lengthCollection) {
        this.lengthCollection = lengthCollection;
    }

    ConditionalLength(int index, ConditionalLengthCollection datBarLengthCollection) {
        super(index);

        this.setLengthCollection(datBarLengthCollection);
    }

    ConditionalLength(ConditionalLength conditionalLength, ConditionalLengthCollection datBarLengthCollection) {
        super(conditionalLength);

        this.setLengthCollection(datBarLengthCollection);
        this.length = conditionalLength.getLength();
    }

    public int getLength() {
        return this.length;
    }

    /**
     * Accepts 0 to 100 inclusive and throws IndexOutOfBoundsException outside that range, for
     * example for 101.
     */
    public void setLength(int value) {
        if (value < 0 || value > 100)
            throw new IndexOutOfBoundsException("Illegal value argument: " + value
                    + ". Value is less than 0 or greater than 100.");

        this.length = value;
    }

    @Override
    protected ConditionalObjectCollection getOwnerCollection() {
        return this.getLengthCollection();
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "Value: %1$s, Length: %2$s%% of cell width",
                this.getValue(), this.getLength());
    }

    /**
     * Only type restrictions apply here and the base ordering check is not called: NONE is always
     * rejected, the first item may not be HIGHEST and the last item may not be LOWEST.
     */
    @Override
    protected void validateValue(ConditionalValue value) {
        if (value.getValueType() == ConditionalValueType.NONE)
            throw new IllegalArgumentException("Data bar length value cannot be NONE.");

        if (this.getIndex() == 0) {
            if (value.getValueType() == ConditionalValueType.HIGHEST)
                throw new IllegalArgumentException("Minimum data bar length value cannot be Highest.");

        } else if (this.getIndex() == this.getLengthCollection().size() - 1) {
            if (value.getValueType() == ConditionalValueType.LOWEST)
                throw new IllegalArgumentException("Maximum data bar length value cannot be Lowest.");
        }
    }

    /**
     * Items that are neither first nor last get an empty description.
     */
    @Override
    protected String describeIndex(int index) {
        if (index == 0) {
            return "minimum";
        } else if (index == this.getLengthCollection().size() - 1) {
            return "maximum";
        } else {
            return "";
        }
    }

    @Override
    public ConditionalObjectCollection getCollection() {
        return this.getLengthCollection();
    }
}
