package com.miretia.spreadsheet;

import com.miretia.internal.core.zzas;
import com.miretia.spreadsheet.internal.styles.zzbc;
import com.miretia.spreadsheet.internal.styles.zzh;
import com.miretia.spreadsheet.internal.styles.zzm;
import com.miretia.spreadsheet.internal.styles.zzn;

import java.util.Optional;

/**
 * Represents a border of a cell in Excel worksheet.
 */
public final class CellBorder {

    private zzh handler;
    private IndividualBorder borderType;
    private boolean unresolved;

    /**
     * Initializes a new instance of the {@link CellBorder} class.
     *
     * @param handler        Handler of cell styles.
     * @param borderType     Type of the border.
     * @param unresolved     A value indicating whether only the directly specified border is used.
     */
    CellBorder(zzh handler, IndividualBorder borderType, boolean unresolved) {

        assert handler != null;

        this.handler = handler;
        this.borderType = borderType;
        this.unresolved = unresolved;
    }

    /**
     * Gets color of the line.
     */
    public SpreadsheetColor getLineColor() {
        return SpreadsheetColor.create(getBorder().zzbInternal(), getColorContext(), true);
    }

    /**
     * Sets color of the line.
     */
    public void setLineColor(SpreadsheetColor value) {

        zzbc border = getBorder();
        border = border.zzaInternal(value.getData());
        applyBorder(border);
    }

    /**
     * Gets style of the line.
     */
    public LineStyle getLineStyle() {
        return getBorder().zzaInternal();
    }

    /**
     * Sets style of the line.
     */
    public void setLineStyle(LineStyle value) {

        zzbc border = getBorder();
        border = border.zzaInternal(value);
        applyBorder(border);
    }

    /**
     * Gets only directly specified color of line.
     */
    public SpreadsheetColor getDirectLineColor() {

        zzbc border = getDirectBorder();
        zzm lineColor = border.zzbInternal();

        // When the direct color is flagged by zzdInternal, the shared zzm.zzbInternal color is
        // reported instead.
        return SpreadsheetColor.create(lineColor.zzdInternal() ? zzm.zzbInternal : lineColor, getColorContext(), true);
    }

    /**
     * Gets only directly specified style of line.
     */
    public LineStyle getDirectLineStyle() {
        return getDirectBorder().zzaInternal();
    }

    /**
     * Gets the internal border: the directly specified one if this border is unresolved, otherwise the resolved one.
     */
    public zzbc getBorder() {
        // An unresolved border shows only what is set on this style; a resolved one also includes
        // inherited values.
        return unresolved ? getDirectBorder() : getResolvedBorder();
    }

    private void applyBorder(zzbc border) {
        storeBorder(border);
    }

    private zzbc getResolvedBorder() {
        // When nothing is resolved, the shared default border is returned instead of null.
        return handler.zzeInternal(borderType).orElse(zzbc.zzaInternal);
    }

    private void storeBorder(zzbc border) {
        // A border equal to the empty default is stored as absent, which clears the entry, unless
        // the handler asks for explicit values to be kept.
        handler.zzcInternal(borderType, border.zzcInternal() && !handler.zzeInternal() ? Optional.empty(): Optional.of(border));
    }


    private zzbc getDirectBorder() {
        return handler.zzfInternal(borderType).orElse(zzbc.zzaInternal);
    }

    private zzn getColorContext() {
        return handler.zzfInternal();
    }

    /**
     * Sets line color and line style.
     *
     * @param color Line color.
     * @param style Line style.
     */
    public void setBorder(SpreadsheetColor color, LineStyle style) {
        applyBorder(new zzbc(style, color.getData()));
    }

    /**
     * Returns a string with the line style and line color of this border.
     */
    @Override
    public String toString() {
        return zzas.zzaInternal("LineStyle", getLineStyle(), "LineColor", getLineColor());
    }
}
