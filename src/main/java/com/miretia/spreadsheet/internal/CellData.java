package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CellValueType;
import com.miretia.spreadsheet.ClearOptions;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzk;

import java.time.LocalDateTime;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

/**
 * Base for the per-cell payload; subclasses differ by data type, and the style reference lives
 * here so every kind carries one.
 */
public abstract class CellData implements zzk {

    public abstract ExcelCellDataType getDataType();

    private zzi style;

    public final zzi getStyle() {
        return style;
    }

    public final void setStyle(zzi value) {
        style = value;
    }

    public abstract Object getValue(ExcelWorksheet ws);

    public abstract void setValue(ExcelWorksheet ws, Object value);

    public abstract Object getContent(ExcelWorksheet ws);

    public abstract void setContent(ExcelWorksheet ws, Object value);

    public abstract CellValueType getValueType(ExcelWorksheet ws);

    public abstract boolean getBooleanValue(ExcelWorksheet ws);

    public abstract int getIntValue(ExcelWorksheet ws);

    public abstract double getDoubleValue(ExcelWorksheet ws);

    public abstract LocalDateTime getDateTimeValue(ExcelWorksheet ws);

    public abstract String getStringValue(ExcelWorksheet ws);

    public abstract void setBooleanValue(ExcelWorksheet ws, boolean value);

    public abstract void setIntValue(ExcelWorksheet ws, int value);

    public abstract void setDoubleValue(ExcelWorksheet ws, double value);

    public abstract void setDateTimeValue(ExcelWorksheet ws, LocalDateTime value);

    public abstract void setStringValue(ExcelWorksheet ws, String value);

    public boolean hasComment(ExcelWorksheet ws) {
        return false;
    }

    public abstract CellComment getComment(ExcelWorksheet ws);

    public abstract void setComment(ExcelWorksheet ws, CellComment value);

    public boolean hasHyperlink(ExcelWorksheet ws) {
        return false;
    }

    public abstract zzau getHyperlink(ExcelWorksheet ws);

    public abstract void setHyperlink(ExcelWorksheet ws, zzau value);

    public String getFormula(ExcelWorksheet ws) {
        return null;
    }

    public abstract void setFormula(ExcelWorksheet ws, String value);

    public zza_2 getExtension(ExcelWorksheet ws) {
        return null;
    }

    public CellRange getMergeRange() {
        return null;
    }

    public abstract void setFormulaData(ExcelWorksheet ws, zzan value);

    public abstract void clearValue(ExcelWorksheet ws);

    // Turns on text wrapping in the cell style when a string value contains a line break.
    public final void applyNewLineWrap(ExcelWorksheet ws, Object value) {
        String str = value instanceof String ? (String) value : null;
        // Only acts when the value is a string with a line break and the style does not already
        // wrap; a non-string value or one without a line break leaves the style untouched.
        if (str != null && str.indexOf('\n') != -1 &&
            (getStyle().zzmInternal() == null || !getStyle().zzmInternal().zzeInternal().equals(Optional.of(true)))) {

            // If the current style is shared, a copy is edited instead, so other cells using the
            // same style do not start wrapping.
            zzi newStyle = getStyle();
            if (newStyle.zzabInternal()) {
                newStyle = newStyle.zztInternal();
            }

            // A style without its own alignment part gets one cloned from elsewhere, and a shared
            // alignment part is cloned before editing, for the same reason as the style itself.
            if (newStyle.zzmInternal() == null) {
                newStyle.zzbInternal(newStyle.zzpInternal().zziInternal().zzmInternal().zziInternal());
            } else if (newStyle.zzmInternal().zzabInternal()) {
                newStyle.zzbInternal(newStyle.zzmInternal().zziInternal());
            }
            newStyle.zzmInternal().zzeInternal(Optional.of(true));

            // A new style object must be registered through the workbook styles so this cell
            // points at it; an in-place edit needs no registration.
            if (newStyle != getStyle()) {
                ws.getParent().getStyles().zzaInternal().zzaInternal(this, newStyle);
            }
        }
    }

    public abstract CellData copy(ExcelWorksheet sourceWs, ExcelWorksheet destinationWs);

    /**
     * Each option is handled independently, so any combination of content, format, comment and
     * hyperlink can be cleared; an empty set does nothing.
     */
    public final void clear(ExcelWorksheet ws, EnumSet<ClearOptions> options) {
        if (options.contains(ClearOptions.CONTENT)) {
            clearContent(ws);
        }

        if (options.contains(ClearOptions.FORMAT)) {
            clearFormat(ws);
        }

        if (options.contains(ClearOptions.COMMENT)) {
            clearComment(ws);
        }

        if (options.contains(ClearOptions.HYPERLINK)) {
            clearHyperlink(ws);
        }
    }

    private void clearContent(ExcelWorksheet ws) {
        if (getContent(ws) != null) {
            setContent(ws, null);
        }
    }

    private void clearComment(ExcelWorksheet ws) {
        if (hasComment(ws)) {
            setComment(ws, null);
        }
    }

    private void clearHyperlink(ExcelWorksheet ws) {
        if (hasHyperlink(ws)) {
            setHyperlink(ws, null);
        }
    }

    private void clearFormat(ExcelWorksheet ws) {
        // Clearing format resets to the workbook's default cell style rather than null, because
        // compatibility checks compare styles against that default by reference.
        setStyle(ws.getParent().getStyles().zzfInternal());
    }

    protected abstract boolean isCompatibleWith(ExcelWorksheet sheet);

    public final void copyTo(CellData destination, ExcelWorksheet ws) {
        // Only conversion between different data types is allowed; copying to the same type
        // throws.
        if (getDataType() == destination.getDataType()) {
            throw new IllegalArgumentException("Destination cell type must differ from current cell type.");
        }

        // Only content and style move across; comments and hyperlinks are not copied here.
        destination.setContent(ws, getContent(ws));
        ws.getParent().getStyles().zzaInternal().zzaInternal(destination, getStyle());
    }

    public final boolean isCompatibleWithRow(ExcelRow row, int columnIndex) {
        return isCompatibleWith(row.zzlInternal()) && checkRowCompatibility(row, columnIndex);
    }

    /**
     * A cell counts as compatible only if its style, the row style and any column style are all
     * the default style, compared by reference, and it is not part of a merged range.
     */
    private boolean checkRowCompatibility(ExcelRow row, int columnIndex) {
        assert getStyle() != null;
        zzi defaultCellStyle = row.zzlInternal().getParent().getStyles().zzfInternal();
        if (getStyle() != defaultCellStyle) {
            return false;
        }

        zzi rowStyle = ((ColumnFormatBase) row.zzkInternal().zzcInternal()).getStyle();
        if (rowStyle != null && rowStyle != defaultCellStyle) {
            return false;
        }

        List columnList = row.zzlInternal().getColumns().zziInternal();
        // A column index outside the column list means no column format, which does not block
        // compatibility.
        ColumnFormatBase columnData = columnIndex >= 0 && columnIndex < columnList.size() ? (ColumnFormatBase) columnList.get(columnIndex) : null;
        if (columnData != null) {
            assert columnData.getStyle() != null;
            if (columnData.getStyle() != defaultCellStyle) {
                return false;
            }
        }

        if (getMergeRange() != null) {
            return false;
        }

        return true;
    }

    public zzi zzabInternal() {
        return getStyle();
    }

    public void zzbInternal(zzi value) {
        setStyle(value);
    }

    /**
     * Always throws; callers must not reach this on cell data.
     */
    public boolean zzacInternal() {
        throw new IllegalStateException();
    }

}
