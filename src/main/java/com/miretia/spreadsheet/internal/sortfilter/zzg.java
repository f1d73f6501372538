package com.miretia.spreadsheet.internal.sortfilter;

import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.Filter;
import com.miretia.spreadsheet.FilterColumn;
import com.miretia.spreadsheet.FilterType;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzk;
import com.miretia.spreadsheet.internal.styles.zzr;

import java.util.Locale;

/**
 * Represents a color filter.
 */
public final class zzg extends Filter implements zzk {
    /**
     * Return a value indicating whether the filter is applied to a cell's font or a cell.
     * <code>true</code> if the filter is applied to a cell's font; otherwise, <code>false</code> if the filter is applied to a cell.
     */
    public boolean zzcInternal() {
        // False by default, so a new filter applies to the cell rather than to its font.
        return fontColor;
    }

    /**
     * Sets a value indicating whether the filter is applied to a cell's font or a cell.
     * <code>true</code> if the filter is applied to a cell's font; otherwise, <code>false</code> if the filter is applied to a cell.
     */
    public void zzaInternal(boolean value) {
        fontColor = value;
    }

    /**
     * Specifies whether this filter is applied to a cell's font or a cell.
     */
    private boolean fontColor;

    /**
     * Gets the color of the filter.
     *
     * @return The color of the filter.
     */
    public zzi zzfInternal() {
        // Null until set; copy passes it to the destination styles lookup.
        return color;
    }

    /**
     * Sets the color of the filter.
     *
     * @param value The color of the filter.
     */
    public void zzaInternal(zzi value) {
        color = value;
    }

    /**
     * The color of the filter.
     */
    private zzi color;

    /**
     * Returns a value indicating the type of filtering options.
     */
    @Override
    public FilterType getFilterType() {
        // Always COLOR, whatever the font flag and color hold.
        return FilterType.COLOR;
    }

    /**
     * Gets the style of the filtered column in the <see cref="ExcelAutoFilter"/>.
     */
    @SuppressWarnings("unused")
    public CellStyle zzgInternal() {
        if (this.style == null) {
            // The style is created once on first use and bound to this filter; it reaches the
            // styles of the workbook that owns the filter's range.
            this.style = CellStyle.zzaInternal(new zzr(getFilterColumn().getParent().getAutoFilter().getRange().zzaInternal().getParent().getStyles(), this));
        }
        return this.style;
    }

    /**
     * Null until zzgInternal is first called. copy does not carry it over, so a copy builds its
     * own style on first use.
     */
    private CellStyle style;

    /**
     * Returns a <see cref="String"/> that represents the current <see cref="ColorFilter"/>.
     *
     * @return The <see cref="String"/> that represents the current <see cref="ColorFilter"/>.
     */
    @Override
    public String toString() {
        // Gives "Font Color" when the font flag is set and "Cell Color" otherwise.
        String result = String.format(Locale.ROOT, "%1$s Color", zzcInternal() ? "Font" : "Cell");

        return result;
    }

    /**
     * Returns a value indicating whether the specified <see cref="ExcelCell"/> passes the filter.
     *
     * @param cell The <see cref="ExcelCell"/> to check pass of the filter.
     */
    @Override
    public boolean matches(ExcelCell cell) {
        // Every cell passes, so applying this filter hides no rows.
        return true;
    }

    /**
     * Creates a copy of this {@link ColorFilter} for the specified {@link FilterColumn}.
     *
     * @param column The destination {@link FilterColumn}.
     */
    @Override
    public Filter copy(FilterColumn column) {
        // The copy starts with defaults. Only the font flag and the color taken from the
        // destination styles are carried over.
        zzg result = new zzg();
        result.zzaInternal(zzcInternal());
        // The color is registered in the destination workbook's styles instead of being shared,
        // because the copy may live in another workbook.
        result.zzaInternal(column.getParent().getAutoFilter().getRange().zzaInternal().getParent().getStyles().zzbInternal(zzfInternal(), true));

        return result;
    }

    @Override
    public zzi zzabInternal() {
        // The style from zzgInternal reads and writes the filter's color through these members.
        return zzfInternal();
    }

    /**
     * Writes the field directly with no styles lookup, unlike the color set by copy.
     */
    @Override
    public void zzbInternal(zzi value) {
        zzaInternal(value);
    }

    /**
     * Any caller reaching this through the zzk interface gets UnsupportedOperationException for
     * this filter.
     */
    @Override
    public boolean zzacInternal() {
        throw new UnsupportedOperationException();
    }
}
