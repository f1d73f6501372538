package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.zza.zza;

/**
 * Represents a 'Color Scale' format condition that uses color gradation to emphasize variations in data.
 */
public final class ColorScaleCondition extends FormatCondition {
    /**
     * Holds the 2 or 3 ConditionalColor entries; it is replaced, never shared, when the condition
     * is copied.
     */
    private zza colorScale;

    /**
     * Gets the internal implementation for color scale.
     *
     * @return The internal implementation for color scale.
     */
    public zza getColorScale() {
        return this.colorScale;
    }

    /**
     * Sets the internal implementation for color scale.
     *
     * @param colorScale The internal implementation for color scale.
     */
    private void setColorScale(zza colorScale) {
        this.colorScale = colorScale;
    }

    /**
     * numberOfColors is 2 or 3 from the rule's factory methods and sets how many colors the scale
     * holds.
     */
    private ColorScaleCondition(int numberOfColors, ConditionalFormatRule rule) {
        super(rule);
        this.setColorScale(new zza(numberOfColors, this));
    }

    /**
     * The scale is rebuilt around the new condition so the copied colors point back to it and not
     * to the source.
     */
    private ColorScaleCondition(ColorScaleCondition source, ConditionalFormatRule rule) {
        super(source, rule);
        this.setColorScale(new zza(source.getColorScale(), this));
    }

    public static ColorScaleCondition create(int numberOfColors, ConditionalFormatRule rule) {
        return new ColorScaleCondition(numberOfColors, rule);
    }

    /**
     * Gets the type of the conditional format.
     *
     * @return Always returns 'COLOR_SCALE'.
     */
    @Override
    public FormatConditionType getConditionType() {
        return FormatConditionType.COLOR_SCALE;
    }

    /**
     * Gets the minimum color from the color scale.
     *
     * @return The minimum color from the color scale.
     */
    public ConditionalColor getMinimum() {
        return this.getColorScale().zzbInternal();
    }

    /**
     * Gets the midpoint color from the color scale.
     *
     * @return The midpoint color from the color scale.
     */
    public ConditionalColor getMidpoint() {
        // Goes to the scale's own accessor; only the 3-color scale sets a midpoint in this code.
        return this.getColorScale().zzcInternal();
    }

    /**
     * Gets the maximum color from the color scale.
     *
     * @return The maximum color from the color scale.
     */
    public ConditionalColor getMaximum() {
        return this.getColorScale().zzdInternal();
    }

    /**
     * Returning null tells ConditionalFormatRule.setCondition there is no style to carry over to a
     * replacement condition.
     */
    @Override
    public zzi getStyleRef() {
        return null;
    }

    @Override
    public void setStyleRef(zzi value) {
        // A color scale carries no style, so there is nothing to set.
    }

    /**
     * Retrieves a string that represents this ColorScaleCondition.
     *
     * @return A string that represents this ColorScaleCondition.
     */
    @Override
    public String toString() {
        return "Graded Color Scale";
    }

    @Override
    public FormatCondition copy(ConditionalFormatRule rule) {
        return new ColorScaleCondition(this, rule);
    }
}
