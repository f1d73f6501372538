package com.miretia.spreadsheet.internal.charts;

import com.miretia.spreadsheet.charts.DataLabelPosition;

import java.util.Optional;

/**
 * Shared data label settings. Each Optional flag distinguishes "not set" (empty) from an explicit
 * true or false, so an unset value can fall back to a default elsewhere.
 */
public abstract class zzc {

    /**
     * Gets a string that contains text used in number format.
     */
    private String numberFormat;

    /**
     * Gets a value indicating whether to show the legend key next to the data label.
     */
    private Optional<Boolean> showLegendKey = Optional.empty();

    /**
     * Gets or sets a string that contains text used in separator.
     */
    private String separator;

    /**
     * Gets or sets a string that contains text used in custom text.
     */
    private String customText;

    /**
     * Gets a position of the data label in chart.
     */
    private Optional<DataLabelPosition> position = Optional.empty();

    /**
     * Gets a value indicating whether this Excel chart show value.
     */
    private Optional<Boolean> showValue = Optional.empty();

    /**
     * Gets a value indicating whether this Excel chart show category name.
     */
    private Optional<Boolean> showCategoryName = Optional.empty();

    /**
     * Gets a value indicating whether this Excel chart show series name.
     */
    private Optional<Boolean> showSeriesName = Optional.empty();

    /**
     * Gets a value indicating whether this Excel chart show percentage.
     */
    private Optional<Boolean> showPercentage = Optional.empty();

    /**
     * Gets a value indicating whether this Excel chart show bubble size.
     */
    private Optional<Boolean> showBubbleSize = Optional.empty();

    /**
     * Gets a value indicating whether this Excel chart show leader lines.
     */
    private Optional<Boolean> showLeaderLines = Optional.empty();

    /**
     * Gets a string that contains text used in the data label format.
     */
    private String format;

    /**
     * Gets a string that contains text used in number format.
     *
     * @return String that contains text used in number format.
     */
    public final String zzcInternal() {
        // May be null when no number format was set.
        return numberFormat;
    }

    /**
     * Sets a string that contains text used in number format.
     *
     * @param value String that contains text used in number format.
     */
    public final void zzcInternal(final String value) {
        // Setter names are overloaded across fields, so the argument type picks the field: this
        // String version sets the number format, while the Optional version sets the legend key
        // flag.
        this.numberFormat = value;
    }

    /**
     * Gets a value indicating whether to show the legend key next to the data label.
     *
     * @return Boolean value indicating whether to show the legend key next to the data label.
     */
    public final Optional<Boolean> zzhInternal() {
        // Empty means the flag was never set, not false.
        return showLegendKey;
    }

    /**
     * Sets a value indicating whether to show the legend key next to the data label.
     *
     * @param value Boolean value indicating whether to show the legend key next to the data label.
     */
    public final void zzcInternal(final Optional<Boolean> value) {
        // Pass Optional.empty() to clear the flag, never null; the getters hand the field back as
        // is, so null would reach callers that expect an Optional.
        this.showLegendKey = value;
    }

    /**
     * Gets a string that contains text used in separator.
     *
     * @return String that contains text used in separator.
     */
    public final String zznInternal() {
        return separator;
    }

    /**
     * Sets a string that contains text used in separator.
     *
     * @param value String that contains text used in separator.
     */
    public final void zzfInternal(final String value) {
        // zzfInternal(String) sets the separator, zzfInternal(Optional) sets the series name flag,
        // and the no-argument zzfInternal reads the format.
        this.separator = value;
    }

    /**
     * Gets a string that contains text used in custom text.
     *
     * @return String that contains text used in custom text.
     */
    public final String zzeInternal() {
        return customText;
    }

    /**
     * Sets a string that contains text used in custom text.
     *
     * @param value String that contains text used in custom text.
     */
    public final void zzdInternal(final String value) {
        // zzdInternal(String) sets custom text, zzdInternal(Optional) sets the show value flag,
        // and the no-argument zzdInternal reads leader lines.
        this.customText = value;
    }

    /**
     * Gets a position of the data label in chart.
     *
     * @return Position of the data label in chart.
     */
    public final Optional<DataLabelPosition> zzgInternal() {
        return this.position;
    }

    /**
     * Sets a position of the data label in chart.
     *
     * @param position Position of the data label in chart.
     */
    public final void zzbInternal(final Optional<DataLabelPosition> position) {
        // Empty means no position was chosen, so a default can apply.
        this.position = position;
    }

    /**
     * Gets a value indicating whether this Excel chart show value.
     *
     * @return A value indicating whether this Excel chart show value.
     */
    public final Optional<Boolean> zziInternal() {
        return this.showValue;
    }

    /**
     * Sets a value indicating whether this Excel chart show value.
     *
     * @param showValue A value indicating whether this Excel chart show value.
     */
    public final void zzdInternal(final Optional<Boolean> showValue) {
        this.showValue = showValue;
    }

    /**
     * Gets a value indicating whether this Excel chart show category name.
     *
     * @return Excel chart show category name.
     */
    public final Optional<Boolean> zzjInternal() {
        return this.showCategoryName;
    }

    /**
     * Sets a value indicating whether this Excel chart show category name.
     *
     * @param showCategoryName Excel chart show category name.
     */
    public final void zzeInternal(final Optional<Boolean> showCategoryName) {
        // zzeInternal(Optional) sets category name, zzeInternal(String) sets the format, and the
        // no-argument zzeInternal reads custom text.
        this.showCategoryName = showCategoryName;
    }

    /**
     * Gets a value indicating whether this Excel chart show series name.
     *
     * @return Excel chart show series name.
     */
    public final Optional<Boolean> zzkInternal() {
        return this.showSeriesName;
    }

    /**
     * Sets a value indicating whether this Excel chart show series name.
     *
     * @param showSeriesName Excel chart show series name.
     */
    public final void zzfInternal(final Optional<Boolean> showSeriesName) {
        this.showSeriesName = showSeriesName;
    }

    /**
     * Gets a value indicating whether this Excel chart show percentage.
     *
     * @return Excel chart show percentage.
     */
    public final Optional<Boolean> zzlInternal() {
        return this.showPercentage;
    }

    /**
     * Sets a value indicating whether this Excel chart show percentage.
     *
     * @param showPercentage Excel chart show percentage.
     */
    public final void zzgInternal(final Optional<Boolean> showPercentage) {
        this.showPercentage = showPercentage;
    }

    /**
     * Gets a value indicating whether this Excel chart show bubble size.
     *
     * @return Excel chart show bubble size.
     */
    public final Optional<Boolean> zzmInternal() {
        return this.showBubbleSize;
    }

    /**
     * Sets a value indicating whether this Excel chart show bubble size.
     *
     * @param showBubbleSize Excel chart show bubble size.
     */
    public final void zzhInternal(final Optional<Boolean> showBubbleSize) {
        // The no-argument zzhInternal reads the legend key flag, not bubble size; bubble size is
        // read by zzmInternal.
        this.showBubbleSize = showBubbleSize;
    }

    /**
     * Gets a value indicating whether this Excel chart show leader lines.
     *
     * @return Excel chart show leader lines.
     */
    public final Optional<Boolean> zzdInternal() {
        return this.showLeaderLines;
    }

    /**
     * Sets a value indicating whether this Excel chart show leader lines.
     *
     * @param showLeaderLines Excel chart show leader lines.
     */
    public final void zzaInternal(final Optional<Boolean> showLeaderLines) {
        // This Optional overload sets leader lines; the zzc overload with the same name copies all
        // settings instead.
        this.showLeaderLines = showLeaderLines;
    }

    /**
     * May be null when no format was set.
     */
    public final String zzfInternal() {
        return this.format;
    }

    public final void zzeInternal(final String format) {
        // zzeInternal(String) sets the format, and zzfInternal() reads it back.
        this.format = format;
    }

    /**
     * Copies every base setting onto the target. Strings and Optionals are immutable, so sharing
     * the references is a full copy. Subclasses extend this by calling super first and then
     * copying their own fields; a new base field must be added here or copies will lose it.
     */
    public void zzaInternal(final zzc target) {
        // Each call picks its setter by argument type, so getter and setter names differ per
        // field. A literal null argument would not compile, because the String and Optional
        // overloads both match. The fields are independent, so the order of these calls does not
        // matter.
        target.zzcInternal(this.zzcInternal());
        target.zzcInternal(this.zzhInternal());
        target.zzfInternal(this.zznInternal());
        target.zzdInternal(this.zzeInternal());
        target.zzbInternal(this.zzgInternal());
        // zziInternal is the show value getter, copied through zzdInternal(Optional).
        target.zzdInternal(this.zziInternal());
        target.zzeInternal(this.zzjInternal());
        target.zzfInternal(this.zzkInternal());
        target.zzgInternal(this.zzlInternal());
        target.zzhInternal(this.zzmInternal());
        target.zzaInternal(this.zzdInternal());
        // This is the last field copied; here zzfInternal() is the format getter and
        // zzeInternal(String) is its setter.
        target.zzeInternal(this.zzfInternal());
    }
}
