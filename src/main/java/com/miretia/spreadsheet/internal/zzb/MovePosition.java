package com.miretia.spreadsheet.internal.zzb;

import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.PositioningMode;

/**
 * Anchored at a cell with a fixed size, so moving the anchor keeps the width and height.
 */
public final class MovePosition extends com.miretia.spreadsheet.internal.zzb.DrawingPosition {

    private AnchorCell fromAnchor;
    private double width;
    private double height;

    public MovePosition(ExcelWorksheet worksheet, DrawingPosition drawingPosition) {
        super(worksheet, drawingPosition);
        // With no target worksheet the same anchor is kept; otherwise the anchor is remapped to
        // that worksheet.
        this.fromAnchor = worksheet == null
                ? drawingPosition.getFromAnchor()
                : drawingPosition.getFromAnchor().zzaInternal(worksheet);
        this.width = drawingPosition.getWidth();
        this.height = drawingPosition.getHeight();
    }

    public MovePosition(ExcelWorksheet worksheet, AnchorCell fromAnchor, double width, double height) {
        super(worksheet);
        // Rejects a null anchor or one from another worksheet before the size is checked.
        this.fromAnchor = checkAnchorCell(fromAnchor, "positionFrom");
        this.width = checkNonNegative(width, "width");
        this.height = checkNonNegative(height, "height");
    }

    public PositioningMode getPositioningMode() {
        return PositioningMode.MOVE;
    }

    public AnchorCell getFromAnchor() {
        return this.fromAnchor;
    }

    public void setFromAnchor(AnchorCell value) {
        this.fromAnchor = checkAnchorCell(value, "value");
    }

    public AnchorCell getToAnchor() {
        return toAnchorCell(getX() + getWidth(), getY() + getHeight());
    }

    public void setToAnchor(AnchorCell value) {
        // Changes only the size; the from anchor stays where it is.
        setWidth(columnToPoints(value) - getX());
        setHeight(rowToPoints(value) - getY());
    }

    public double getX() {
        // Derived from the anchor on each call, so it tracks row and column size changes.
        return columnToPoints(getFromAnchor());
    }

    public void setX(double value) {
        // Re-anchors at the new x while keeping the current y.
        setFromAnchor(toAnchorCell(value, getY()));
    }

    public double getY() {
        return rowToPoints(getFromAnchor());
    }

    public void setY(double value) {
        // Re-anchors at the new y while keeping the current x.
        setFromAnchor(toAnchorCell(getX(), value));
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double value) {
        this.width = checkNonNegative(value, "value");
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double value) {
        this.height = checkNonNegative(value, "value");
    }

    public DrawingPosition copyTo(ExcelWorksheet worksheet) {
        return new MovePosition(worksheet, this);
    }
}
