package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.styles.zzm;
import com.miretia.spreadsheet.internal.styles.zzag;
import com.miretia.spreadsheet.internal.styles.zzt;
import com.miretia.spreadsheet.internal.styles.zzaj;
import com.miretia.spreadsheet.internal.styles.zzu;
import com.miretia.spreadsheet.internal.styles.ItemFillType;
import com.miretia.spreadsheet.internal.styles.zzaq;
import com.miretia.spreadsheet.internal.styles.zzn;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Specifies the fill pattern of a worksheet cell.
 */
public final class ExcelFillPattern {

    /**
     * The underlying ItemFillHandler.
     */
    private zzu handler;

    /**
     * The handler is required. The assertion is checked only when assertions are enabled, and
     * otherwise a null handler fails later on first use.
     */
    ExcelFillPattern(zzu handler) {
        assert handler != null;

        // Set handler field.
        this.handler = handler;
    }

    /**
     * Colors are created against this context, so that returned SpreadsheetColor values resolve in
     * the owning style.
     */
    private zzn getStyleContext() {
        return handler.zzfInternal();
    }

    /**
     * Gets the underlying ItemFill.
     */
    public zzt zzaInternal() {
        // Returns the handler's current ItemFill. After a setter runs, its data may be a fresh
        // copy or a new instance, not the object that was seen before.
        return handler.zzahInternal();
    }

    /**
     * Gets the fill pattern. {@code FillPatternStyle.NONE} if regions of the worksheet are not filled.
     */
    public FillPatternStyle getPatternStyle() {
        // Return private method getPatternValue to get pattern style field value.
        return getPatternValue(t -> t.zzbInternal(), Optional.<FillPatternStyle>empty()).orElse(FillPatternStyle.NONE);
    }

    /**
     * Sets the fill pattern.
     */
    public void setPatternStyle(FillPatternStyle value) {
        // Call private method setPatternValue and pass it setter method for pattern style field.
        setPatternValue(t -> t.zzaInternal(Optional.ofNullable(value)));
    }

    /**
     * Gets the foreground pattern color.
     */
    public SpreadsheetColor getPatternForegroundColor() {
        // Return private method getPatternValue to get pattern foreground field value.
        return SpreadsheetColor.create(getPatternValue(t -> t.zzcInternal(), Optional.<com.miretia.spreadsheet.internal.styles.zzm>empty()).orElse(zzm.zzaInternal), getStyleContext(), true);
    }

    /**
     * Sets the foreground pattern color.
     */
    public void setPatternForegroundColor(SpreadsheetColor value) {
        // Use no color if value is null, or if it is empty and empty colors aren't allowed.
        Optional<com.miretia.spreadsheet.internal.styles.zzm> internalValue = value == null || !handler.zzeInternal() && value.isEmpty()
                // Use an empty value.
                ? Optional.<com.miretia.spreadsheet.internal.styles.zzm>empty()
                // Otherwise use the internal color of value.
                : Optional.ofNullable(value.getData());

        // Call private method setPatternValue and pass it setter method for pattern foreground field internal value.
        setPatternValue(t -> t.zzbInternal(internalValue));
    }

    /**
     * Gets the background pattern color.
     */
    public SpreadsheetColor getPatternBackgroundColor() {
        // Return private method getPatternValue to get pattern background field value.
        return SpreadsheetColor.create(getPatternValue(t -> t.zzdInternal(), Optional.<com.miretia.spreadsheet.internal.styles.zzm>empty()).orElse(zzm.zzaInternal), getStyleContext(), true);
    }

    /**
     * Sets the background pattern color.
     */
    public void setPatternBackgroundColor(SpreadsheetColor value) {
        // Use no color if value is null, or if it is empty and empty colors aren't allowed.
        Optional<com.miretia.spreadsheet.internal.styles.zzm> internalValue = value == null || !handler.zzeInternal() && value.isEmpty()
                // Use an empty value.
                ? Optional.<com.miretia.spreadsheet.internal.styles.zzm>empty()
                // Otherwise use the internal color of value.
                : Optional.ofNullable(value.getData());

        // Call private method setPatternValue and pass it setter method for pattern background field internal value.
        setPatternValue(t -> t.zzcInternal(internalValue));
    }

    /**
     * Gets the gradient shading style. {@code GradientShadingStyle.NONE} if regions of the worksheet are not filled with gradient.
     */
    public GradientShadingStyle getGradientStyle() {
        // Return private method getGradientValue to get gradient style field value.
        return getGradientValue(t -> t.getShadingStyle(), GradientShadingStyle.NONE);
    }

    /**
     * Sets the gradient shading style.
     */
    public void setGradientStyle(GradientShadingStyle value) {
        // Check which gradient shading style was specified.
        switch (value) {
            // COMPLEX can only be read, never set. Passing null fails with a NullPointerException
            // on the switch before any branch runs.
            case COMPLEX:
                // Throw an IllegalArgumentException.
                throw new IllegalArgumentException("Value cannot be set to GradientShadingStyle.Complex.");
            // Choosing NONE does not clear the gradient data in place. It switches the fill to
            // pattern data with no pattern, so getGradientStyle() then returns NONE through the
            // type mismatch in getValue.
            case NONE:
                // Call private method setPatternValue and pass it setter method for pattern style.
                setPatternValue(t -> t.zzaInternal(Optional.of(FillPatternStyle.NONE)));
                break;
            // Any other style switches the fill to gradient data, creating new data if the current
            // fill is a pattern.
            default:
                // Call private method setGradientValue and pass it setter method for shading style.
                setGradientValue(t -> t.setShadingStyle(value));
                break;
        }
    }

    /**
     * Gets the first gradient color.
     */
    public SpreadsheetColor getGradientColor1() {
        // Return private method getGradientValue to get color 1 field value.
        return SpreadsheetColor.create(getGradientValue(t -> t.getColor1(), zzm.zzaInternal), getStyleContext(), false);
    }

    /**
     * Sets the first gradient color.
     */
    public void setGradientColor1(SpreadsheetColor value) {
        // Call private method setGradientValue and pass it setter method for color 1 field.
        setGradientValue(t -> t.setColor1(value.getData()));
    }

    /**
     * Gets the second gradient color.
     */
    public SpreadsheetColor getGradientColor2() {
        // Return private method getGradientValue to get color 2 field value.
        return SpreadsheetColor.create(getGradientValue(t -> t.getColor2(), zzm.zzaInternal), getStyleContext(), false);
    }

    /**
     * Sets the second gradient color.
     */
    public void setGradientColor2(SpreadsheetColor value) {
        // Call private method setGradientValue and pass it setter method for color 2 field.
        setGradientValue(t -> t.setColor2(value.getData()));
    }

    /**
     * Sets a single-color fill for a worksheet cell or range.
     */
    public void setSolid(SpreadsheetColor fillColor) {
        // Use no color if fillColor is null, or if it is empty and empty colors aren't allowed.
        Optional<com.miretia.spreadsheet.internal.styles.zzm> internalValue = fillColor == null || !handler.zzeInternal() && fillColor.isEmpty()
                // Use an empty value.
                ? Optional.<com.miretia.spreadsheet.internal.styles.zzm>empty()
                // Otherwise use the internal color of fillColor.
                : Optional.ofNullable(fillColor.getData());

        // Call private method setPatternValue and pass it setter method for solid color field internal value.
        setPatternValue(t -> t.zzdInternal(internalValue));
    }

    /**
     * Sets a pattern for a worksheet cell or range.
     */
    public void setPattern(FillPatternStyle pattern, SpreadsheetColor patternForegroundColor, SpreadsheetColor patternBackgroundColor) {
        // Use no color if patternForegroundColor is null, or if it is empty and empty colors aren't allowed.
        Optional<com.miretia.spreadsheet.internal.styles.zzm> internalForegroundColor = patternForegroundColor == null || !handler.zzeInternal() && patternForegroundColor.isEmpty()
                // Use an empty value.
                ? Optional.<com.miretia.spreadsheet.internal.styles.zzm>empty()
                // Otherwise use the internal color of patternForegroundColor.
                : Optional.ofNullable(patternForegroundColor.getData());
        // Use no color if patternBackgroundColor is null, or if it is empty and empty colors aren't allowed.
        Optional<com.miretia.spreadsheet.internal.styles.zzm> internalBackgroundColor = patternBackgroundColor == null || !handler.zzeInternal() && patternBackgroundColor.isEmpty()
                // Use an empty value.
                ? Optional.<com.miretia.spreadsheet.internal.styles.zzm>empty()
                // Otherwise use the internal color of patternBackgroundColor.
                : Optional.ofNullable(patternBackgroundColor.getData());

        // Call private method setPatternValue and pass it setter method for pattern style field internal value.
        setPatternValue(t -> t.zzaInternal(Optional.ofNullable(pattern), internalForegroundColor, internalBackgroundColor));
    }

    /**
     * Sets a gradient fill for a worksheet cell or range.
     */
    public void setGradient(GradientShadingStyle style, SpreadsheetColor gradientColor1, SpreadsheetColor gradientColor2) {
        // Call private method setGradientValue and pass it setter method for gradient field internal value.
        setGradientValue(t -> t.setShadingStyle(style, gradientColor1.getData(), gradientColor2.getData()));
    }

    /**
     * Gets fill details.
     */
    @Override
    public String toString() {
        // Check what style is set, and return a required string.
        if (!zzaInternal().zzbInternal().isPresent()) {

            // The local return value is the empty string.
            return "";
        }

        // The fill type is optional. The absent case was handled above, so get() is only reached
        // when a type is present.
        switch (zzaInternal().zzbInternal().get()) {

            // For a pattern fill, getters read the pattern data directly. Missing colors fall back
            // to ColorDefaults.DEFAULT, and a missing style falls back to NONE.
            case PATTERN:

                // return string with pattern style field, pattern background color field and pattern foreground color field.
                return com.miretia.internal.core.zzas.zzaInternal("PatternStyle", getPatternStyle(), "PatternBackgroundColor", getPatternBackgroundColor(), "PatternForegroundColor", getPatternForegroundColor());

            // For a gradient fill, the pattern getters would return defaults, so only the gradient
            // values are listed here.
            case GRADIENT:

                // return string with gradient color style, gradient color 1 field and gradient color 2 field.
                return com.miretia.internal.core.zzas.zzaInternal("GradientStyle", getGradientStyle(), "GradientColor1", getGradientColor1(), "GradientColor2", getGradientColor2());

            // Any other fill type produces an empty string, the same as when no type is set.
            default:

                // The local return value is the empty string.
                return "";
        }
    }

    ////// Private Methods //////

    /**
     * A private method which gets a pattern value and a default value, and depending on certain conditions, returns one of them.
     */
    private <TValue> TValue getPatternValue(Function<zzaq, TValue> getter, TValue defaultValue) {
        // Return PatternFillData Internal Getter.
        return getValue(getter, defaultValue, ItemFillType.PATTERN);
    }

    /**
     * A private method which sets a pattern value.
     */
    private void setPatternValue(Consumer<zzaq> setter) {
        // Return PatternFillData Internal Setter.
        setValue(setter, ItemFillType.PATTERN, zzaq.class);
    }

    /**
     * A private method which gets a gradient value and a default value, and depending on certain conditions, returns one of them.
     */
    private <TValue> TValue getGradientValue(Function<zzag, TValue> getter, TValue defaultValue) {
        // Return GradientFillData Internal Getter.
        return getValue(getter, defaultValue, ItemFillType.GRADIENT);
    }

    /**
     * A private method which sets a gradient value.
     */
    private void setGradientValue(Consumer<zzag> setter) {
        // Return GradientFillData Internal Setter.
        setValue(setter, ItemFillType.GRADIENT, zzag.class);
    }

    ////// Private Generic Methods //////

    /**
     * An internal generic method which gets the data fill type and checks whether it matches the parameter fill type. Depending on whether they match this method will either
     * return default value or value expressed in getter function.
     */
    private <TItemFillData extends zzaj, TValue> TValue getValue(Function<TItemFillData, TValue> getter, TValue defaultValue, ItemFillType fillType) {
        // Return a value from handler Internal Function.
        return handler.zzjInternal(v -> v.zzaInternal().zzaInternal() == fillType ? getter.apply((TItemFillData) v.zzaInternal()) : defaultValue);
    }

    /**
     * An internal generic method which gets the data from the ItemFill object and depending on certain conditions, sets a new one.
     */
    private <TItemFillData extends zzaj> void setValue(Consumer<TItemFillData> setter, ItemFillType fillType, Class<TItemFillData> dataClass) {
        // Apply a handler internal function.
        handler.zzjInternal(v -> {
            // Check if fillType is matching the one specified in the parameters.
            if (v.zzaInternal().zzaInternal() == fillType) {

                // Check if data is shared.
                if (v.zzaInternal().zzabInternal()) {
                    // Set ItemFill Data to a new instance of data copy.
                    v.zzaInternal((zzaj) v.zzaInternal().zzkInternal());
                }

                // Set properties for data obtained from ItemFill object.
                setter.accept((TItemFillData) v.zzaInternal());
            } else {

                // Create a new instance of TItemFillData object.
                TItemFillData data;

                // Reached when the current data is of the other fill type. A blank instance is
                // created through its no-argument constructor, the setter fills it in, and it then
                // replaces the old data, so values of the previous type are dropped. newInstance
                // also rethrows any exception from that constructor without wrapping it.
                try {
                    data = dataClass.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    // Reflection failures are wrapped unchecked, because the handler callback
                    // cannot throw checked exceptions.
                    throw new RuntimeException(e);
                }

                // Set properties for local data object.
                setter.accept(data);

                // Set ItemFill Data object to local object.
                v.zzaInternal(data);
            }
        });
    }
}
