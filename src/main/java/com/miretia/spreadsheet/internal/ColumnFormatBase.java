package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzk;

/**
 * Shared formatting for columns: visibility, outline grouping and style.
 */
public abstract class ColumnFormatBase implements zzk {

    private zzi style;

    public final zzi getStyle() {
        return style;
    }

    public final void setStyle(zzi value) {
        style = value;
    }

    public ColumnFormatBase() {
    }

    // Copies source column format base to a new column using destination worksheet.
    public ColumnFormatBase(ExcelWorksheet destinationWs, ColumnFormatBase source) {
        this.hidden = source.hidden;
        this.outlineLevel = source.outlineLevel;
        this.collapsed = source.collapsed;
        // The source style is mapped into the destination workbook's styles, so copies across
        // workbooks do not point at foreign style objects.
        setStyle(destinationWs.getParent().getStyles().zzaInternal(source.getStyle(), true));
    }

    private boolean hidden;

    public final boolean isHidden() {
        return hidden;
    }

    public final void setHidden(boolean value) {
        hidden = value;
    }

    private int outlineLevel;

    public final int getOutlineLevel() {
        return outlineLevel;
    }

    public final void setOutlineLevel(int value) {
        outlineLevel = value;
    }

    private boolean collapsed;

    public final boolean isCollapsed() {
        return collapsed;
    }

    public final void setCollapsed(boolean value) {
        collapsed = value;
    }

    public final void clearStyle() {
        // Unlike a cell, a column may hold a null style; a null style means no column style.
        setStyle(null);
    }

    public zzi zzabInternal() {
        return getStyle();
    }

    public void zzbInternal(zzi value) {
        setStyle(value);
    }

    public boolean zzacInternal() {
        throw new IllegalStateException();
    }

}
