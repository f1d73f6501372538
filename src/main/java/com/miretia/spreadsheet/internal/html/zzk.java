/*
 * Holds the border settings for the four sides of a cell, one line style and one color per side,
 * for use by the HTML export. Each side's style starts as LineStyle.NONE and each color starts as
 * SpreadsheetColor.empty(). Setters are overloads that share a name and differ by parameter type:
 * zzdInternal sets the top style or the top color, zzaInternal the bottom, zzbInternal the left
 * and zzcInternal the right. The color getters use separate names: zzhInternal for top,
 * zzeInternal for bottom, zzfInternal for left and zzgInternal for right.
 */
package com.miretia.spreadsheet.internal.html;

import com.miretia.spreadsheet.LineStyle;
import com.miretia.spreadsheet.SpreadsheetColor;

class zzk {
    /**
     * Starts as NONE, so an instance that is never set describes a cell with no borders.
     */
    private LineStyle topStyle = LineStyle.NONE;

    public final LineStyle zzdInternal() {
        return topStyle;
    }

    public final void zzdInternal(LineStyle topStyle) {
        this.topStyle = topStyle;
    }

    private LineStyle bottomStyle = LineStyle.NONE;

    public final LineStyle zzaInternal() {
        return bottomStyle;
    }

    public final void zzaInternal(LineStyle bottomStyle) {
        this.bottomStyle = bottomStyle;
    }

    private LineStyle leftStyle = LineStyle.NONE;

    public final LineStyle zzbInternal() {
        return this.leftStyle;
    }

    public final void zzbInternal(LineStyle leftStyle) {
        this.leftStyle = leftStyle;
    }

    private LineStyle rightStyle = LineStyle.NONE;

    public final LineStyle zzcInternal() {
        return rightStyle;
    }

    public final void zzcInternal(LineStyle rightStyle) {
        this.rightStyle = rightStyle;
    }

    /**
     * Every color starts empty instead of null, so a getter called before any setter still returns
     * a color object.
     */
    private SpreadsheetColor topColor = SpreadsheetColor.empty();

    public final SpreadsheetColor zzhInternal() {
        return topColor;
    }

    /**
     * This overload takes a color, so it sets the top color and not the top style, even though it
     * shares its name with the top-style setter.
     */
    public final void zzdInternal(SpreadsheetColor topColor) {
        this.topColor = topColor;
    }

    private SpreadsheetColor bottomColor = SpreadsheetColor.empty();

    public final SpreadsheetColor zzeInternal() {
        return bottomColor;
    }

    public final void zzaInternal(SpreadsheetColor bottomColor) {
        this.bottomColor = bottomColor;
    }

    private SpreadsheetColor leftColor = SpreadsheetColor.empty();

    public final SpreadsheetColor zzfInternal() {
        return this.leftColor;
    }

    public final void zzbInternal(SpreadsheetColor leftColor) {
        this.leftColor = leftColor;
    }

    private SpreadsheetColor rightColor = SpreadsheetColor.empty();

    public final SpreadsheetColor zzgInternal() {
        return this.rightColor;
    }

    public final void zzcInternal(SpreadsheetColor rightColor) {
        this.rightColor = rightColor;
    }
}
