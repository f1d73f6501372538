package com.miretia.spreadsheet.internal.html;

import com.miretia.spreadsheet.LineStyle;
import com.miretia.spreadsheet.SpreadsheetColor;

/**
 * Border state per side. Every side starts as LineStyle.NONE with the same default color, so an
 * unset side draws nothing.
 */
class HtmlCellBorders {
    private LineStyle topStyle = LineStyle.NONE;

    public final LineStyle topStyle() {
        return topStyle;
    }

    public final void setTopStyle(LineStyle topStyle) {
        this.topStyle = topStyle;
    }

    private LineStyle bottomStyle = LineStyle.NONE;

    public final LineStyle bottomStyle() {
        return bottomStyle;
    }

    public final void setBottomStyle(LineStyle bottomStyle) {
        this.bottomStyle = bottomStyle;
    }

    private LineStyle leftStyle = LineStyle.NONE;

    public final LineStyle leftStyle() {
        return this.leftStyle;
    }

    public final void setLeftStyle(LineStyle leftStyle) {
        this.leftStyle = leftStyle;
    }

    private LineStyle rightStyle = LineStyle.NONE;

    public final LineStyle rightStyle() {
        return rightStyle;
    }

    public final void setRightStyle(LineStyle rightStyle) {
        this.rightStyle = rightStyle;
    }

    /**
     * Each side gets its own instance from the factory call rather than one shared field.
     */
    private SpreadsheetColor topColor = SpreadsheetColor.zzaInternal();

    public final SpreadsheetColor topColor() {
        return topColor;
    }

    public final void setTopColor(SpreadsheetColor topColor) {
        this.topColor = topColor;
    }

    private SpreadsheetColor bottomColor = SpreadsheetColor.zzaInternal();

    public final SpreadsheetColor bottomColor() {
        return bottomColor;
    }

    public final void setBottomColor(SpreadsheetColor bottomColor) {
        this.bottomColor = bottomColor;
    }

    private SpreadsheetColor leftColor = SpreadsheetColor.zzaInternal();

    public final SpreadsheetColor leftColor() {
        return this.leftColor;
    }

    public final void setLeftColor(SpreadsheetColor leftColor) {
        this.leftColor = leftColor;
    }

    private SpreadsheetColor rightColor = SpreadsheetColor.zzaInternal();

    public final SpreadsheetColor rightColor() {
        return this.rightColor;
    }

    public final void setRightColor(SpreadsheetColor rightColor) {
        this.rightColor = rightColor;
    }
}
