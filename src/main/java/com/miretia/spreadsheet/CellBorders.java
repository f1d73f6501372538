package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.styles.zzbc;
import com.miretia.spreadsheet.internal.styles.zze;
import com.miretia.spreadsheet.internal.styles.zzh;

import java.util.EnumSet;
import java.util.Optional;

/**
 * Represents borders of a cell in Excel worksheet.
 */
public final class CellBorders {

    /**
     * Handler of cell styles
     */
    private zzh handler;

    /**
     * Initializes a new instance of the {@link CellBorders} class.
     *
     * @param handler Handler of cell styles.
     */
    CellBorders(zzh handler) {
        assert handler != null;

        this.handler = handler;
    }

    public zze zzaInternal() {
        return handler.zzyInternal();
    }

    /**
     * Gets border of the specified type.
     *
     * @param borderType Type of border to get (left, top, diagonal etc). Can be {@code IndividualBorder.LEFT}, {@code IndividualBorder.RIGHT}, {@code IndividualBorder.TOP}, {@code IndividualBorder.BOTTOM}, {@code IndividualBorder.DIAGONAL_UP} or {@code IndividualBorder.DIAGONAL_DOWN}.
     * @return Cell border.
     */
    public CellBorder get(IndividualBorder borderType) {
        // A new view is created each call; it holds no state of its own and reads and writes
        // through the shared handler.
        return new CellBorder(handler, borderType, false);
    }

    /**
     * Sets line style and line color of the group of individual borders.
     *
     * @param borders   An enumerable collection of individual borders to set.
     * @param color     Color of the line.
     * @param lineStyle Style of the line.
     */
    public void setBorders(EnumSet<MultipleBorders> borders, SpreadsheetColor color, LineStyle lineStyle) {

        zzbc border = new zzbc(lineStyle, color.getData());
        // Applies the same rule as a single border: a default border clears the entries unless the
        // handler keeps explicit values.
        handler.zzcInternal(borders, border.zzcInternal() && !handler.zzeInternal() ? Optional.empty(): Optional.of(border));
    }

    /**
     * Gets unresolved border of the specified type.
     *
     * @param borderType Type of border to get (left, top, diagonal etc).
     * @return Cell border.
     */
    public CellBorder getUnresolvedBorder(IndividualBorder borderType) {
        return new CellBorder(handler, borderType, true);
    }

    /**
     * Returns a string with the set of borders that are specified.
     */
    @Override
    public String toString() {

        EnumSet<MultipleBorders> borders = EnumSet.noneOf(MultipleBorders.class);

        // Uses the resolved border, so inherited borders count as specified.
        if (!get(IndividualBorder.LEFT).getBorder().zzcInternal()) {
            borders.addAll(EnumSet.of(MultipleBorders.LEFT));
        }
        if (!get(IndividualBorder.RIGHT).getBorder().zzcInternal()) {
            borders.addAll(EnumSet.of(MultipleBorders.RIGHT));
        }
        if (!get(IndividualBorder.TOP).getBorder().zzcInternal()) {
            borders.addAll(EnumSet.of(MultipleBorders.TOP));
        }
        if (!get(IndividualBorder.BOTTOM).getBorder().zzcInternal()) {
            borders.addAll(EnumSet.of(MultipleBorders.BOTTOM));
        }
        if (!get(IndividualBorder.DIAGONAL_UP).getBorder().zzcInternal()) {
            borders.addAll(EnumSet.of(MultipleBorders.DIAGONAL_UP));
        }
        if (!get(IndividualBorder.DIAGONAL_DOWN).getBorder().zzcInternal()) {
            borders.addAll(EnumSet.of(MultipleBorders.DIAGONAL_DOWN));
        }

        return borders.toString();
    }
}
