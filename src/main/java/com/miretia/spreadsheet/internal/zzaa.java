/*
 * Stores one cell's content for the rich cell data type in a single value field, which holds a
 * plain value, a FormulaValue, a zze, or a zzan range when the cell is merged. Reads go through
 * zzbInternal, which redirects to the merged range, and through zzaInternal, which unwraps
 * formulas and zze values to their results. The typed getters convert that result or throw
 * IllegalStateException. Comments and hyperlinks are kept in worksheet collections keyed by the
 * merged range or by this cell, and merging clears this cell's own entries before the key changes.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzc;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CellValueType;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.internal.zzc.zze;

import java.time.LocalDateTime;
import java.util.Locale;

public final class zzaa extends zzp {

    @Override
    public ExcelCellDataType zzaInternal() {
        return ExcelCellDataType.RICH_CELL_DATA;
    }

    /**
     * Null means no content, and a zzan here means the cell belongs to a merged range whose
     * content lives in that range.
     */
    private Object value;

    @Override
    public Object zzaInternal(ExcelWorksheet worksheet) {
        Object obj = zzbInternal(worksheet);
        // A formula yields its result instead of itself, so callers see the value and not the
        // formula object.
        if (obj instanceof FormulaValue) {
            return ((FormulaValue) obj)
                    .zzaInternal();
        }
        if (obj instanceof zze) {
            return ((zze) obj)
                    .zzaInternal();
        }
        return obj;
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, Object value) {
        Object valueObject = zzbInternal(worksheet);
        // If formula, keep it and only set its value.
        if (valueObject instanceof FormulaValue) {
            ((FormulaValue) valueObject).zzaInternal(value, true);
        } else {
            // Stores the value, then also passes it to zzcInternal.
            zzbInternal(worksheet, value);
            zzcInternal(worksheet, value);
        }
    }

    @Override
    public Object zzbInternal(ExcelWorksheet worksheet) {
        // For a merged cell the content is read from the range, so the cell reports the range's
        // content.
        zzan cellRange = this.value instanceof zzan ?
                (zzan) this.value : null;
        if (cellRange != null) {
            return cellRange.zzbInternal();
        }
        return this.value;
    }

    @Override
    public void zzbInternal(ExcelWorksheet worksheet, Object value) {
        // On a merged cell the value is written into the range, and the reference to the range
        // stays in place.
        if (this.value instanceof zzan) {
            ((zzan) this.value).zzaInternal(value);
        } else {
            this.value = value;
        }
    }

    @Override
    public CellValueType zzcInternal(ExcelWorksheet worksheet) {
        // The type is taken from the unwrapped result, so a formula cell reports the type of its
        // computed value.
        Object value = zzaInternal(worksheet);
        if (value == null) {
            return CellValueType.NULL;
        }

        switch (TypeCode.of(value.getClass())) {
            case BOOLEAN:
                return CellValueType.BOOL;
            case BYTE:
            case SHORT:
            case INTEGER:
                return CellValueType.INT;
            case LONG:
                long lon = (long) value;
                // A long counts as INT only inside the int range: 5L gives INT, while 3000000000L
                // gives OBJECT.
                return (lon >= Integer.MIN_VALUE && lon <= Integer.MAX_VALUE) ? CellValueType.INT : CellValueType.OBJECT;
            case FLOAT:
            case DOUBLE:
                return CellValueType.DOUBLE;
            case LOCAL_DATE_TIME:
                return CellValueType.LOCAL_DATE_TIME;
            case STRING:
                return CellValueType.STRING;
            default:
                return CellValueType.OBJECT;
        }
    }

    @Override
    public boolean zzdInternal(ExcelWorksheet worksheet) {
        Object value = zzaInternal(worksheet);

        if (value == null) {
            // A null value is not boolean, so the method throws instead of returning false.
            throw new IllegalStateException("Cell value type is not boolean.");
        }

        switch (TypeCode.of(value.getClass())) {
            case BOOLEAN:
                return (boolean) value;
            default:
                throw new IllegalStateException("Cell value type is not boolean.");
        }
    }

    @Override
    public int zzeInternal(ExcelWorksheet worksheet) {
        Object value = zzaInternal(worksheet);

        if (value == null) {
            throw new IllegalStateException("Cell value type is not integer.");
        }

        switch (TypeCode.of(value.getClass())) {
            case BYTE:
                return zzc.zzhInternal(value);
            case SHORT:
                return zzc.zzhInternal(value);
            case INTEGER:
                return (int) value;
            case LONG:
                long lon = (long) value;
                if (lon >= Integer.MIN_VALUE && lon <= Integer.MAX_VALUE) {
                    // Longs are accepted on the same int-range bound that zzcInternal uses.
                    return zzc.zzhInternal((long) value);
                }
                throw new IllegalStateException("Cell value type is not integer.");
            case FLOAT:
            case DOUBLE:
                // Float and double values convert only when zzaw.zzaInternal yields a result, and
                // an empty result throws.
                return (int) zzaw.zzaInternal(((Number) value).doubleValue())
                        .orElseThrow(() -> new IllegalStateException("Cell value type is not integer."));
            default:
                throw new IllegalStateException("Cell value type is not integer.");
        }
    }

    @Override
    public double zzfInternal(ExcelWorksheet worksheet) {
        Object value = zzaInternal(worksheet);

        if (value == null) {
            throw new IllegalStateException("Cell value type is not double.");
        }

        switch (TypeCode.of(value.getClass())) {
            case BYTE:
            case SHORT:
            case INTEGER:
                return zzc.zzbInternal(value);
            case LONG:
                long lon = (long) value;
                if (lon >= Integer.MIN_VALUE && lon <= Integer.MAX_VALUE) {
                    // Longs outside the int range throw here as well, which matches zzcInternal
                    // reporting them as OBJECT and not as DOUBLE.
                    return zzc.zzbInternal((long) value);
                }
                throw new IllegalStateException("Cell value type is not double.");
            case FLOAT:
            case DOUBLE:
                return ((Number) value).doubleValue();
            default:
                throw new IllegalStateException("Cell value type is not double.");
        }
    }

    @Override
    public LocalDateTime zzgInternal(ExcelWorksheet worksheet) {
        Object value = zzaInternal(worksheet);

        if (value == null) {
            throw new IllegalStateException("Cell value type is not date/time.");
        }

        switch (TypeCode.of(value.getClass())) {
            case LOCAL_DATE_TIME:
                return (LocalDateTime) value;
            default:
                throw new IllegalStateException("Cell value type is not date/time.");
        }
    }

    @Override
    public String zzhInternal(ExcelWorksheet worksheet) {
        Object value = zzaInternal(worksheet);

        if (value == null) {
            throw new IllegalStateException("Cell value type is not string.");
        }

        TypeCode typeCode = TypeCode.of(value);
        // Numbers are formatted with Locale.ROOT, so the text does not depend on the default
        // locale; all other values use toString.
        if (typeCode.isNumericType()) {
            return com.miretia.internal.core.zzo.zzaInternal((Number) value, Locale.ROOT);
        }

        return value.toString();
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, boolean value) {
        // Boxes the primitive and goes through the object setter, so its handling of an existing
        // formula also applies to typed writes.
        zzaInternal(worksheet, (Object) value);
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, int value) {
        zzaInternal(worksheet, (Object) value);
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, double value) {
        zzaInternal(worksheet, (Object) value);
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, LocalDateTime value) {
        zzaInternal(worksheet, (Object) value);
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, String value) {
        zzaInternal(worksheet, (Object) value);
    }

    @Override
    public boolean zzmInternal(ExcelWorksheet worksheet) {
        return zziInternal(worksheet) != null;
    }

    @Override
    public zzu zziInternal(ExcelWorksheet worksheet) {
        // A merged cell uses its range as the key, so cells that hold the same range object share
        // one comment.
        Object key = this.value instanceof zzan ? this.value : this;
        return worksheet.getComments()
                .zzaInternal(key);
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, zzu comment) {
        Object key = this.value instanceof zzan ? this.value : this;
        // A new zzu is built from the argument instead of storing the argument itself, and null is
        // passed through unchanged.
        worksheet.getComments().zzaInternal(key,
                comment != null ? new zzu(worksheet, comment) : null);
    }

    @Override
    public boolean zznInternal(ExcelWorksheet worksheet) {
        return zzjInternal(worksheet) != null;
    }

    @Override
    public zzau zzjInternal(ExcelWorksheet worksheet) {
        // Uses the same key rule as comments.
        Object key = this.value instanceof zzan ? this.value : this;
        return worksheet.getHyperlinks()
                .zzaInternal(key);
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, zzau hyperlink) {
        Object key = this.value instanceof zzan ? this.value : this;
        worksheet.getHyperlinks().zzaInternal(key,
                hyperlink != null ? new zzau(hyperlink) : null);
    }

    @Override
    public String zzoInternal(ExcelWorksheet worksheet) {
        FormulaValue formula = zzpInternal(worksheet);
        return formula == null ? null : formula.zzbInternal();
    }

    @Override
    public void zzbInternal(ExcelWorksheet worksheet, String formula) {
        if (!com.miretia.internal.core.zzaw.zzaInternal(formula)) {
            // Goes through the raw setter, so on a merged cell the formula is stored into the
            // range.
            zzbInternal(worksheet, new FormulaValue(worksheet, formula));
        } else {
            // Otherwise, clear the value.
            zzbInternal(worksheet, (Object) null);
        }
    }

    @Override
    public FormulaValue zzpInternal(ExcelWorksheet worksheet) {
        Object value = zzbInternal(worksheet);
        // Null when the stored content is anything other than a FormulaValue.
        return value instanceof FormulaValue ? (FormulaValue) value : null;
    }

    @Override
    public CellRange zzcInternal() {
        return this.value instanceof zzan ? (zzan) this.value : null;
    }

    @Override
    public void zzaInternal(ExcelWorksheet worksheet, zzan cellRange) {
        // Merging drops the cell's own comment and hyperlink.
        zzaInternal(worksheet, (zzu) null);
        // Both clears run while value still holds the old content, so they target this cell's key;
        // after the assignment the key becomes the range.
        zzaInternal(worksheet, (zzau) null);
        // Any earlier content of this cell is discarded.
        this.value = cellRange;
    }

    @Override
    public void zzkInternal(ExcelWorksheet worksheet) {
        if (!(this.value instanceof zzan)) {
            throw new IllegalStateException("Internal error: cell is not merged.");
        }
        // The cell is left empty, and content stored in the range does not come back into it.
        this.value = null;
    }

    @Override
    public zzp zzaInternal(ExcelWorksheet worksheet, ExcelWorksheet oldWorksheet) {
        zzaa cellClone = new zzaa();

        // Copy cell value.
        // Of a merged range, only the first cell carries the value.
        boolean hasValue = true;
        CellRange cellRange = zzcInternal();
        if (cellRange != null) {
            // The cell data at position 0, 0 of the range is compared by identity with this
            // object.
            if (cellRange.get(0, 0).zzhInternal()
                    .zzcInternal() != this) {
                hasValue = false;
            }
        }
        if (hasValue) {
            Object valueClone = zzbInternal(oldWorksheet);
            if (valueClone instanceof FormulaValue) {
                // The formula is rebuilt against the target worksheet.
                valueClone = ((FormulaValue) valueClone)
                        .zzaInternal(worksheet);
            }
            if (valueClone instanceof zze) {
                valueClone = ((zze) valueClone)
                        .zzaInternal(worksheet.getParent());
            }
            // The clone never holds a range, so it is unmerged and stores the content directly.
            cellClone.zzbInternal(worksheet, valueClone);
        }

        // Styles must be updated.
        cellClone.zzaInternal(worksheet.getParent().getStyles()
                .zzaInternal(zzbInternal(), true));
        if (zzmInternal(oldWorksheet)) {
            // Comments and hyperlinks are read through the old worksheet, so a merged cell's range
            // entries are copied onto the clone as its own.
            cellClone.zzaInternal(worksheet,
                    zziInternal(oldWorksheet));
        }
        if (zznInternal(oldWorksheet)) {
            cellClone.zzaInternal(worksheet,
                    zzjInternal(oldWorksheet));
        }

        return cellClone;
    }

    @Override
    protected boolean zzlInternal(ExcelWorksheet worksheet) {
        // A merged cell holds a range and so never counts as empty.
        return this.value == null && !zzmInternal(worksheet) && !zznInternal(worksheet);
    }
}
