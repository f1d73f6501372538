/*
 * Free-floating drawing position stored directly as x, y, width and height in points. Anchor cells
 * are not stored: they are computed from these values through the base-class conversions each time
 * they are read. Setting the start anchor moves x and y and keeps the size. Setting the end anchor
 * changes width and height relative to the current x and y. Width and height must never be
 * negative.
 */
package com.miretia.spreadsheet.internal.zzb;

import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.PositioningMode;

public final class zza extends zzb {

    private double x;
    private double y;
    private double width;
    private double height;

    /**
     * Copies the four values of any position in points; the base constructor uses the source's
     * worksheet when worksheet is null.
     */
    public zza(ExcelWorksheet worksheet, zzb drawingPosition) {
        super(worksheet, drawingPosition);
        this.x = drawingPosition.zzdInternal();
        this.y = drawingPosition.zzeInternal();
        this.width = drawingPosition.zzfInternal();
        this.height = drawingPosition.zzgInternal();
    }

    public zza(ExcelWorksheet worksheet, double x, double y, double width, double height) {
        super(worksheet);
        this.x = x;
        this.y = y;
        this.width = zzaInternal(width, "width");
        this.height = zzaInternal(height, "height");
    }

    public PositioningMode zzaInternal() {
        return PositioningMode.FREE_FLOATING;
    }

    public AnchorCell zzbInternal() {
        return zzaInternal(zzdInternal(), zzeInternal());
    }

    public void zzaInternal(AnchorCell value) {
        zzaInternal(zzcInternal(value));
        zzbInternal(zzdInternal(value));
    }

    public AnchorCell zzcInternal() {
        // The end anchor is the cell at x + width and y + height.
        return zzaInternal(zzdInternal() + zzfInternal(), zzeInternal() + zzgInternal());
    }

    /**
     * Width becomes the anchor's x minus the current x, so x 10 with an anchor at 50 points gives
     * 40; an anchor left of or above the start makes a negative size, and the checked setters
     * throw IndexOutOfBoundsException.
     */
    public void zzbInternal(AnchorCell value) {
        zzcInternal(zzcInternal(value) - zzdInternal());
        zzdInternal(zzdInternal(value) - zzeInternal());
    }

    public double zzdInternal() {
        return x;
    }

    public void zzaInternal(double value) {
        this.x = value;
    }

    public double zzeInternal() {
        return y;
    }

    public void zzbInternal(double value) {
        this.y = value;
    }

    public double zzfInternal() {
        return width;
    }

    public void zzcInternal(double value) {
        this.width = zzaInternal(value, "value");
    }

    public double zzgInternal() {
        return height;
    }

    public void zzdInternal(double value) {
        this.height = zzaInternal(value, "value");
    }

    /**
     * Copies in points, not cells, so on a sheet with different row or column sizes the same
     * values can map to other anchor cells.
     */
    public zzb zzaInternal(ExcelWorksheet worksheet) {
        return new zza(worksheet, this);
    }
}
