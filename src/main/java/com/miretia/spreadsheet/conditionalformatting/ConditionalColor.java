package com.miretia.spreadsheet.conditionalformatting;

import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.internal.styles.zzm;
import com.miretia.spreadsheet.internal.zza.zza;

import java.util.Locale;

/**
 * Represents a color value.
 */
public final class ConditionalColor extends ConditionalObject {
    /**
     * Starts from a default color source until setColor or setColorSource replaces it.
     */
    private zzm colorSource = zzm.zzaInternal;
    private zza parent;

    /**
     * Gets the source of the color of this ConditionalColor.
     *
     * @return The source of the color of this ConditionalColor.
     */
    public zzm getColorSource() {
        return this.colorSource;
    }

    /**
     * Sets the source of the color of this ConditionalColor.
     *
     * @param colorSource The source of the color of this ConditionalColor.
     */
    public void setColorSource(zzm colorSource) {
        this.colorSource = colorSource;
    }

    /**
     * Gets the color scale that contains this ConditionalColor.
     *
     * @return The color scale that contains this ConditionalColor.
     */
    public zza getParent() {
        return this.parent;
    }

    /**
     * Sets the color scale that contains this ConditionalColor.
     *
     * @param parent The color scale that contains this ConditionalColor.
     */
    public void setParent(zza parent) {
        this.parent = parent;
    }

    /**
     * index is the position within the scale: 0 is the minimum and size()-1 is the maximum.
     */
    private ConditionalColor(int index, zza parent) {
        super(index);
        this.setParent(parent);
    }

    /**
     * The copy keeps the source's color source but points at the new parent scale.
     */
    private ConditionalColor(ConditionalColor source, zza parent) {
        super(source);
        this.setParent(parent);
        this.setColorSource(source.getColorSource());
    }

    public static ConditionalColor create(int index, zza parent) {
        return new ConditionalColor(index, parent);
    }

    public static ConditionalColor create(ConditionalColor source, zza parent) {
        return new ConditionalColor(source, parent);
    }

    /**
     * Gets the color value.
     *
     * @return The color value.
     */
    public SpreadsheetColor getColor() {
        // Resolved on every call through the workbook styles, so the rule must still belong to a
        // sheet.
        return SpreadsheetColor.create(this.getColorSource(), this.getParent().getCondition().getRule().getCollection().getWorksheet().getParent().getStyles().zzbInternal(), false);
    }

    /**
     * Sets the color value.
     *
     * @param color The color value.
     */
    public void setColor(SpreadsheetColor color) {
        // Only the color source is stored, not the SpreadsheetColor object itself.
        this.setColorSource(color.getData());
    }

    @Override
    protected ConditionalObjectCollection getOwnerCollection() {
        return this.getParent();
    }

    /**
     * Retrieves a string that represents this ConditionalColor.
     *
     * @return A string that represents this ConditionalColor.
     */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "Value: %1$s, Color: %2$s", this.getValue(), this.getColor());
    }

    @Override
    protected void validateValue(ConditionalValue value) {
        // Automatic and None are refused at every position before any position-specific check
        // runs.
        if (value.getValueType() == ConditionalValueType.AUTOMATIC || value.getValueType() == ConditionalValueType.NONE) {
            throw new IllegalArgumentException("Color value cannot be Automatic or NONE.");
        } else if (this.getIndex() == 0) {
            if (value.getValueType() == ConditionalValueType.HIGHEST) {
                throw new IllegalArgumentException("Minimum color value cannot be Highest.");
            }
        } else if (this.getIndex() == this.getParent().size() - 1) {
            if (value.getValueType() == ConditionalValueType.LOWEST) {
                throw new IllegalArgumentException("Maximum color value cannot be Lowest.");
            }
        } else if (value.getValueType() == ConditionalValueType.LOWEST || value.getValueType() == ConditionalValueType.HIGHEST) {
            throw new IllegalArgumentException("Midpoint color value cannot be Lowest nor Highest.");
        }

        // The base setter runs only when the position rules pass, so a rejected value leaves the
        // old one in place.
        super.validateValue(value);
    }

    @Override
    protected String describeIndex(int index) {
        // Position name for messages, e.g. with 3 colors: 0 is "minimum", 2 is "maximum", 1 is
        // "midpoint".
        return index == 0 ? "minimum" : (index == this.getParent().size() - 1 ? "maximum" : "midpoint");
    }

    @Override
    public ConditionalObjectCollection getCollection() {
        return this.getParent();
    }
}
