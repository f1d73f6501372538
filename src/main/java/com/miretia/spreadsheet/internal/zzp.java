/*
 * Abstract base for the data behind one cell: it keeps the cell's style and declares
 * worksheet-scoped value, comment, hyperlink, formula and merged-range hooks for subclasses such
 * as zzx. Final logic on top of those hooks turns on wrapping for multi-line strings, clears parts
 * per ClearOptions, copies the raw value and style into data of another kind, and tests whether
 * the cell uses only default formatting together with its row and column.
 */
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

public abstract class zzp implements zzk {

    public abstract ExcelCellDataType zzaInternal();

    private zzi style;

    public final zzi zzbInternal() {
        return style;
    }

    public final void zzaInternal(zzi value) {
        style = value;
    }

    public abstract Object zzaInternal(ExcelWorksheet ws);

    public abstract void zzaInternal(ExcelWorksheet ws, Object value);

    public abstract Object zzbInternal(ExcelWorksheet ws);

    public abstract void zzbInternal(ExcelWorksheet ws, Object value);

    public abstract CellValueType zzcInternal(ExcelWorksheet ws);

    public abstract boolean zzdInternal(ExcelWorksheet ws);

    public abstract int zzeInternal(ExcelWorksheet ws);

    public abstract double zzfInternal(ExcelWorksheet ws);

    public abstract LocalDateTime zzgInternal(ExcelWorksheet ws);

    public abstract String zzhInternal(ExcelWorksheet ws);

    public abstract void zzaInternal(ExcelWorksheet ws, boolean value);

    public abstract void zzaInternal(ExcelWorksheet ws, int value);

    public abstract void zzaInternal(ExcelWorksheet ws, double value);

    public abstract void zzaInternal(ExcelWorksheet ws, LocalDateTime value);

    public abstract void zzaInternal(ExcelWorksheet ws, String value);

    /**
     * Comment and hyperlink presence default to false, so clearing skips their setters on
     * subclasses that keep these defaults.
     */
    public boolean zzmInternal(ExcelWorksheet ws) {
        return false;
    }

    public abstract zzu zziInternal(ExcelWorksheet ws);

    public abstract void zzaInternal(ExcelWorksheet ws, zzu value);

    public boolean zznInternal(ExcelWorksheet ws) {
        return false;
    }

    public abstract zzau zzjInternal(ExcelWorksheet ws);

    public abstract void zzaInternal(ExcelWorksheet ws, zzau value);

    public String zzoInternal(ExcelWorksheet ws) {
        return null;
    }

    public abstract void zzbInternal(ExcelWorksheet ws, String value);

    public FormulaValue zzpInternal(ExcelWorksheet ws) {
        return null;
    }

    public CellRange zzcInternal() {
        return null;
    }

    public abstract void zzaInternal(ExcelWorksheet ws, zzan value);

    public abstract void zzkInternal(ExcelWorksheet ws);

    // Turns on text wrapping in the cell style when a string value contains a line break.
    public final void zzcInternal(ExcelWorksheet ws, Object value) {
        String str = value instanceof String ? (String) value : null;
        // Continues only for a String holding '\n' whose style lacks a zzmInternal part or whose
        // zzeInternal flag is not yet Optional.of(true); "a\nb" goes on, "ab" stops.
        if (str != null && str.indexOf('\n') != -1 &&
            (zzbInternal().zzmInternal() == null || !zzbInternal().zzmInternal().zzeInternal().equals(Optional.of(true)))) {

            // A style reporting zzabInternal is not edited directly; the object from zztInternal
            // is edited instead.
            zzi newStyle = zzbInternal();
            if (newStyle.zzabInternal()) {
                newStyle = newStyle.zztInternal();
            }

            // A missing zzmInternal part is built from the zzpInternal chain, and one reporting
            // zzabInternal is replaced by its zziInternal, before the flag is set.
            if (newStyle.zzmInternal() == null) {
                newStyle.zzbInternal(newStyle.zzpInternal().zziInternal().zzmInternal().zziInternal());
            } else if (newStyle.zzmInternal().zzabInternal()) {
                newStyle.zzbInternal(newStyle.zzmInternal().zziInternal());
            }
            newStyle.zzmInternal().zzeInternal(Optional.of(true));

            // Only a different style object needs registering with the workbook styles; an
            // in-place edit already holds the flag.
            if (newStyle != zzbInternal()) {
                ws.getParent().getStyles().zzaInternal().setFormat(this, newStyle);
            }
        }
    }

    public abstract zzp zzaInternal(ExcelWorksheet sourceWs, ExcelWorksheet destinationWs);

    /**
     * Options are handled independently in the order content, format, comment, hyperlink; an empty
     * set changes nothing.
     */
    public final void zzaInternal(ExcelWorksheet ws, EnumSet<ClearOptions> options) {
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
        // Uses the raw setter, so the wrap-text step is skipped.
        if (zzbInternal(ws) != null) {
            zzbInternal(ws, (Object) null);
        }
    }

    private void clearComment(ExcelWorksheet ws) {
        if (zzmInternal(ws)) {
            zzaInternal(ws, (zzu) null);
        }
    }

    private void clearHyperlink(ExcelWorksheet ws) {
        if (zznInternal(ws)) {
            zzaInternal(ws, (zzau) null);
        }
    }

    private void clearFormat(ExcelWorksheet ws) {
        // The default style from zzfInternal is the object that the identity checks in
        // checkRowCompatibility accept.
        zzaInternal(ws.getParent().getStyles().zzfInternal());
    }

    protected abstract boolean zzlInternal(ExcelWorksheet sheet);

    public final void copyTo(zzp destination, ExcelWorksheet ws) {
        // Source and destination must differ in kind, as when zzq moves blank data into light
        // data. Only the raw value and the style are carried over; comments and hyperlinks are
        // not.
        if (zzaInternal() == destination.zzaInternal()) {
            throw new IllegalArgumentException("Destination cell type must differ from current cell type.");
        }

        destination.zzbInternal(ws, zzbInternal(ws));
        ws.getParent().getStyles().zzaInternal().setFormat(destination, zzbInternal());
    }

    public final boolean zzaInternal(ExcelRow row, int columnIndex) {
        // True only when the subclass hook accepts (for zzx, when no value is stored) and the
        // cell, row and column use the default style with no range attached.
        return zzlInternal(row.getWorksheet()) && checkRowCompatibility(row, columnIndex);
    }

    private boolean checkRowCompatibility(ExcelRow row, int columnIndex) {
        assert zzbInternal() != null;
        zzi defaultCellStyle = row.getWorksheet().getParent().getStyles().zzfInternal();
        // Compared by identity: an equal but separate style object fails.
        if (zzbInternal() != defaultCellStyle) {
            return false;
        }

        zzi rowStyle = ((zzt) row.zzkInternal().zzcInternal()).zzbInternal();
        if (rowStyle != null && rowStyle != defaultCellStyle) {
            return false;
        }

        List columnList = row.getWorksheet().getColumns().zziInternal();
        // An index outside the column list means no column data, which passes.
        zzt columnData = columnIndex >= 0 && columnIndex < columnList.size() ? (zzt) columnList.get(columnIndex) : null;
        if (columnData != null) {
            assert columnData.zzbInternal() != null;
            if (columnData.zzbInternal() != defaultCellStyle) {
                return false;
            }
        }

        // Any range from zzcInternal fails; the base implementation returns null.
        if (zzcInternal() != null) {
            return false;
        }

        return true;
    }

    public zzi zzabInternal() {
        return zzbInternal();
    }

    public void zzbInternal(zzi value) {
        zzaInternal(value);
    }

    public boolean zzacInternal() {
        throw new IllegalStateException();
    }

}
