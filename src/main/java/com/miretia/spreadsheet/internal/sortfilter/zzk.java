package com.miretia.spreadsheet.internal.sortfilter;

import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.Filter;
import com.miretia.spreadsheet.FilterColumn;
import com.miretia.spreadsheet.FilterType;
import com.miretia.spreadsheet.SpreadsheetIcon;

import java.util.Locale;

/**
 * Represents an icon filter.
 */
public final class zzk extends Filter {
    /**
     * Gets the <see cref="SpreadsheetIcon"/> of the values that are displayed.
     */
    public SpreadsheetIcon zzcInternal() {
        // Set by the constructor, so it is null only if set to null later. copy passes it on as
        // is.
        return icon;
    }

    /**
     * Sets the <see cref="SpreadsheetIcon"/> of the values that are displayed.
     */
    public void zzaInternal(SpreadsheetIcon value) {
        // No check is made, so null is stored too.
        icon = value;
    }

    /**
     * The <see cref="SpreadsheetIcon"/> of the values that are displayed.
     */
    private SpreadsheetIcon icon;

    /**
     * Creates a new instance of the {@link IconFilter} class.
     */
    @SuppressWarnings("WeakerAccess")
    public zzk() {
        // A new filter starts with the icon given by SpreadsheetIcon.zzaInternal.
        zzaInternal(SpreadsheetIcon.createEmpty());
    }

    /**
     * Returns a value indicating the type of filtering options.
     */
    @Override
    public FilterType getFilterType() {
        // Always ICON, whatever icon is set.
        return FilterType.ICON;
    }

    /**
     * Returns a {@link String} that represents the current {@link IconFilter}.
     *
     * @return The {@link String} that represents the current {@link IconFilter}.
     */
    @Override
    public String toString() {
        // Shows only the filter type, so filters with different icons give the same text.
        String result = String.format(Locale.ROOT, "%1$s", getFilterType());

        return result;
    }

    /**
     * Returns a value indicating whether the specified {@link ExcelCell} passes the filter.<p>
     *
     * @param cell The {@link ExcelCell} to check pass of the filter.
     * @return A value indicating whether the specified {@link ExcelCell} passes the filter.
     */
    @Override
    public boolean matches(ExcelCell cell) {
        // Every cell passes, so applying this filter hides no rows.
        return true;
    }

    /**
     * Creates a copy of this {@link IconFilter} for the specified {@link FilterColumn}.
     *
     * @param column The destination {@link FilterColumn}.
     */
    @Override
    public Filter copy(FilterColumn column) {
        // The constructor sets an empty icon first; it is replaced just below.
        zzk result = new zzk();

        // The icon reference is shared with the copy rather than rebuilt for the destination
        // column.
        result.zzaInternal(zzcInternal());

        return result;
    }
}
