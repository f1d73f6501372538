package com.miretia.spreadsheet.internal.zzb;

import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.PositioningMode;

/**
 * Stores an absolute position and size in points; the anchors are computed from them on each call.
 */
public final class FreeFloatingPosition extends com.miretia.spreadsheet.internal.zzb.DrawingPosition {

    private double x;
    private double y;
    private double width;
    private double height;

    /**
     * Takes the source's values as they are, without the non-negative checks the other constructor
     * applies.
     */
    public FreeFloatingPosition(ExcelWorksheet worksheet, DrawingPosition drawingPosition) {
        super(worksheet, drawingPosition);
        this.x = drawingPosition.getX();
        this.y = drawingPosition.getY();
        this.width = drawingPosition.getWidth();
        this.height = drawingPosition.getHeight();
    }

    public FreeFloatingPosition(ExcelWorksheet worksheet, double x, double y, double width, double height) {
        super(worksheet);
        this.x = x;
        this.y = y;
        // Only the size must be non-negative; x and y are not checked.
        this.width = checkNonNegative(width, "width");
        this.height = checkNonNegative(height, "height");
    }

    public PositioningMode getPositioningMode() {
        return PositioningMode.FREE_FLOATING;
    }

    public AnchorCell getFromAnchor() {
        return toAnchorCell(getX(), getY());
    }

    public void setFromAnchor(AnchorCell value) {
        // Moves the shape without changing its stored width and height.
        setX(columnToPoints(value));
        setY(rowToPoints(value));
    }

    public AnchorCell getToAnchor() {
        return toAnchorCell(getX() + getWidth(), getY() + getHeight());
    }

    public void setToAnchor(AnchorCell value) {
        // An anchor left of or above x/y gives a negative size, which throws
        // IndexOutOfBoundsException.
        setWidth(columnToPoints(value) - getX());
        setHeight(rowToPoints(value) - getY());
    }

    public double getX() {
        return x;
    }

    public void setX(double value) {
        this.x = value;
    }

    public double getY() {
        return y;
    }

    public void setY(double value) {
        this.y = value;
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
        return new FreeFloatingPosition(worksheet, this);
    }
}
