/*
 * Drawing position that stores a start anchor plus a width and height and reports MOVE as its
 * mode. The end anchor and the start coordinates are derived from these fields through inherited
 * conversions. Setting the start shifts the whole extent, while setting the end changes only the
 * width and height.
 */
package com.miretia.spreadsheet.internal.zzb;

import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.PositioningMode;

public final class zzd extends zzb {

    private AnchorCell fromAnchor;
    private double width;
    private double height;

    public zzd(ExcelWorksheet worksheet, zzb drawingPosition) {
        super(worksheet, drawingPosition);
        // With no target worksheet the source's anchor object is shared; otherwise it is copied to
        // that worksheet.
        this.fromAnchor = worksheet == null
                ? drawingPosition.zzbInternal()
                : drawingPosition.zzbInternal().copyToWorksheet(worksheet);
        this.width = drawingPosition.zzfInternal();
        this.height = drawingPosition.zzgInternal();
    }

    public zzd(ExcelWorksheet worksheet, AnchorCell fromAnchor, double width, double height) {
        super(worksheet);
        this.fromAnchor = zzaInternal(fromAnchor, "positionFrom");
        this.width = zzaInternal(width, "width");
        this.height = zzaInternal(height, "height");
    }

    public PositioningMode zzaInternal() {
        return PositioningMode.MOVE;
    }

    public AnchorCell zzbInternal() {
        return this.fromAnchor;
    }

    public void zzaInternal(AnchorCell value) {
        this.fromAnchor = zzaInternal(value, "value");
    }

    public AnchorCell zzcInternal() {
        // The end is rebuilt on every call, e.g. start 10,20 with width 100 and height 50 gives
        // 110,70.
        return zzaInternal(zzdInternal() + zzfInternal(), zzeInternal() + zzgInternal());
    }

    public void zzbInternal(AnchorCell value) {
        // The start stays put, so an end at 110,70 with start 10,20 sets width 100 and height 50.
        zzcInternal(zzcInternal(value) - zzdInternal());
        zzdInternal(zzdInternal(value) - zzeInternal());
    }

    public double zzdInternal() {
        return zzcInternal(zzbInternal());
    }

    public void zzaInternal(double value) {
        // Rebuilds the start from the new first coordinate and the current second one, keeping the
        // size.
        zzaInternal(zzaInternal(value, zzeInternal()));
    }

    public double zzeInternal() {
        return zzdInternal(zzbInternal());
    }

    public void zzbInternal(double value) {
        zzaInternal(zzaInternal(zzdInternal(), value));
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

    public zzb zzaInternal(ExcelWorksheet worksheet) {
        return new zzd(worksheet, this);
    }
}
