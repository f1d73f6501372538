/*
 * Holds whether one shape is visible and where it is positioned. The constructor sets both values
 * through private setters, so neither value changes after construction.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.spreadsheet.ExcelDrawingPosition;

public final class zzp {

    private boolean visible;

    public boolean zzaInternal() {
        return visible;
    }

    private void setVisible(boolean value) {
        visible = value;
    }

    private ExcelDrawingPosition position;

    public ExcelDrawingPosition zzbInternal() {
        return position;
    }

    private void setPosition(ExcelDrawingPosition value) {
        position = value;
    }

    public zzp(boolean visible, ExcelDrawingPosition position) {
        setVisible(visible);
        setPosition(position);
    }
}
