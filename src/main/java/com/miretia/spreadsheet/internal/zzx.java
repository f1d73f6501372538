/*
 * Light cell data that packs one boolean, integer, floating, character or date value into a single
 * double and records in valueType how to turn it back. The Object setters accept only values that
 * zzc.zzaInternal admits and reject the rest with IllegalArgumentException; the typed getters
 * convert from the double and throw IllegalStateException when the stored tag does not fit. Dates
 * are encoded and decoded with the workbook's isUse1904DateSystem flag read at each call. Strings,
 * comments, hyperlinks, formulas and merged ranges are refused only through assertions.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzc;
import com.miretia.spreadsheet.CellValueType;
import com.miretia.spreadsheet.ExcelWorksheet;

import java.time.LocalDateTime;
import java.util.Locale;

public final class zzx extends zzp {
    // Every supported value is kept as a double; valueType tells how to read it back.
    private LightCellValueType valueType;
    /**
     * Meaningless while valueType is NULL; storeValue then resets it to 0.
     */
    private double numericValue;


    public zzx() {
        // A new instance holds no value, which makes zzlInternal true.
        valueType = LightCellValueType.NULL;
    }

    @Override
    public ExcelCellDataType zzaInternal() {
        return ExcelCellDataType.LIGHT_CELL_DATA;
    }

    @Override
    public Object zzaInternal(ExcelWorksheet owner) {
        // Both getters return the same rebuilt object; they differ only on the setter side.
        return zzbInternal(owner);
    }

    @Override
    public void zzaInternal(ExcelWorksheet owner, Object value) {

        // The Object setter stores first and then runs the base wrap-text step; the raw setter
        // below only stores, and it is the path that copyTo and clearContent use.
        storeValue(owner, value);

        zzcInternal(owner, value);
    }

    @Override
    public Object zzbInternal(ExcelWorksheet owner) {
        return convertToValue(owner);
    }

    @Override
    public void zzbInternal(ExcelWorksheet owner, Object value) {
        storeValue(owner, value);
    }

    private Object convertToValue(ExcelWorksheet owner) {
        // Rebuilds the boxed type recorded by valueType, reversing storeValue: DOUBLE comes back
        // unchanged, CHARACTER goes through zzc.zzhInternal and a char cast, and dates go through
        // zzaw with the current 1904 flag, so changing that flag after storing changes the date
        // read back.
        switch (valueType) {
            case NULL:
                return null;
            case BOOLEAN:
                return zzc.zzgInternal(numericValue);
            case BYTE:
                return zzc.zzfInternal(numericValue);
            case SHORT:
                return zzc.zzeInternal(numericValue);
            case INTEGER:
                return zzc.zzhInternal(numericValue);
            case FLOAT:
                return zzc.zzdInternal(numericValue);
            case DOUBLE:
                return numericValue;
            case LOCAL_DATE_TIME:
                return zzaw.zzaInternal(numericValue, owner.getParent().isUse1904DateSystem());
            case CHARACTER:
                return (char) zzc.zzhInternal(numericValue);
            default:
                throw new IllegalStateException("Cell value type is not supported.");
        }
    }

    private void storeValue(ExcelWorksheet owner, Object value) {
        // Null clears to the NULL tag and 0. A value rejected by zzc.zzaInternal, or one whose
        // TypeCode has no case below, throws IllegalArgumentException before either field is
        // written, so the previous value survives.
        if (value != null) {
            if (zzc.zzaInternal(value)) {
                switch (TypeCode.of(value)) {
                    case BOOLEAN:
                        numericValue = zzc.zzbInternal(value);
                        valueType = LightCellValueType.BOOLEAN;
                        break;
                    case BYTE:
                        numericValue = zzc.zzbInternal(value);
                        valueType = LightCellValueType.BYTE;
                        break;
                    case SHORT:
                        numericValue = zzc.zzbInternal(value);
                        valueType = LightCellValueType.SHORT;
                        break;
                    case INTEGER:
                        numericValue = zzc.zzbInternal(value);
                        valueType = LightCellValueType.INTEGER;
                        break;
                    case FLOAT:
                        numericValue = zzc.zzbInternal(value);
                        valueType = LightCellValueType.FLOAT;
                        break;
                    case DOUBLE:
                        numericValue = (double) value;
                        valueType = LightCellValueType.DOUBLE;
                        break;
                    case LOCAL_DATE_TIME:
                        numericValue = zzaw.zzaInternal((LocalDateTime) value, owner.getParent().isUse1904DateSystem());
                        valueType = LightCellValueType.LOCAL_DATE_TIME;
                        break;
                    case CHARACTER:
                        // Characters pass through zzc.zzhInternal and an Integer before
                        // zzc.zzbInternal, matching the zzc.zzhInternal read in convertToValue.
                        numericValue = zzc.zzbInternal(Integer.valueOf(zzc.zzhInternal(value)));
                        valueType = LightCellValueType.CHARACTER;
                        break;
                    default:
                        throw new IllegalArgumentException(String.format(Locale.ROOT, "Unsupported type code: %1$s", TypeCode.of(value).toString()));
                }
            } else {
                throw new IllegalArgumentException(String.format(Locale.ROOT, "Unsupported type: %1$s", value.getClass().getSimpleName()));
            }
        } else {
            numericValue = 0;
            valueType = LightCellValueType.NULL;
        }
    }

    @Override
    public CellValueType zzcInternal(ExcelWorksheet owner) {
        // BYTE, SHORT and INTEGER all report INT, FLOAT and DOUBLE report DOUBLE, and CHARACTER
        // falls to OBJECT.
        switch (valueType) {
            case NULL:
                return CellValueType.NULL;
            case BOOLEAN:
                return CellValueType.BOOL;
            case BYTE:
            case SHORT:
            case INTEGER:
                return CellValueType.INT;
            case FLOAT:
            case DOUBLE:
                return CellValueType.DOUBLE;
            case LOCAL_DATE_TIME:
                return CellValueType.LOCAL_DATE_TIME;
            default:
                return CellValueType.OBJECT;
        }
    }

    @Override
    public boolean zzdInternal(ExcelWorksheet owner) {
        switch (valueType) {
            // Reading a boolean works only under the BOOLEAN tag; an integer 1 stored under
            // INTEGER still throws.
            case BOOLEAN:
                return zzc.zzgInternal(numericValue);
            default:
                throw new IllegalStateException("Cell value type is not boolean.");
        }
    }

    @Override
    public int zzeInternal(ExcelWorksheet owner) {
        // Integer tags convert directly. FLOAT and DOUBLE go through zzaw.zzaInternal, whose empty
        // Optional becomes an IllegalStateException; NULL, BOOLEAN, date and CHARACTER always
        // throw.
        switch (valueType) {
            case BYTE:
                return zzc.zzhInternal(numericValue);
            case SHORT:
                return zzc.zzeInternal(numericValue);
            case INTEGER:
                return zzc.zzhInternal(numericValue);
            case FLOAT:
            case DOUBLE:
                return zzaw.zzaInternal(numericValue).orElseThrow(() -> new IllegalStateException("Cell value type is not integer."));
            default:
                throw new IllegalStateException("Cell value type is not integer.");
        }
    }

    @Override
    public double zzfInternal(ExcelWorksheet owner) {
        // All five numeric tags return the stored double unchanged; NULL, BOOLEAN, date and
        // CHARACTER throw.
        switch (valueType) {
            case BYTE:
            case SHORT:
            case INTEGER:
                return numericValue;
            case FLOAT:
            case DOUBLE:
                return numericValue;
            default:
                throw new IllegalStateException("Cell value type is not double.");
        }
    }

    @Override
    public LocalDateTime zzgInternal(ExcelWorksheet owner) {
        switch (valueType) {
            // Only the LOCAL_DATE_TIME tag decodes; a DOUBLE holding the same number throws.
            case LOCAL_DATE_TIME:
                return zzaw.zzaInternal(numericValue, owner.getParent().isUse1904DateSystem());
            default:
                throw new IllegalStateException("Cell value type is not date/time.");
        }
    }

    @Override
    public String zzhInternal(ExcelWorksheet owner) {
        // Each tag is rendered with Locale.ROOT; FLOAT and DOUBLE also pass the result of core
        // zzp.zzaInternal(value, 15) as a second argument. NULL has no string form and throws.
        switch (valueType) {
            case BOOLEAN:
                return Boolean.toString(zzc.zzgInternal(numericValue));
            case BYTE:
                return com.miretia.internal.core.zzo.zzaInternal(zzc.zzfInternal(numericValue), Locale.ROOT);
            case SHORT:
                return com.miretia.internal.core.zzo.zzaInternal(zzc.zzeInternal(numericValue), Locale.ROOT);
            case INTEGER:
                return com.miretia.internal.core.zzo.zzaInternal(zzc.zzhInternal(numericValue), Locale.ROOT);
            case FLOAT:
                return com.miretia.internal.core.zzo.zzaInternal(Float.valueOf(zzc.zzdInternal(numericValue)), com.miretia.internal.core.zzp.zzaInternal(Float.valueOf(zzc.zzdInternal(numericValue)), 15), Locale.ROOT);
            case DOUBLE:
                return com.miretia.internal.core.zzo.zzaInternal(Double.valueOf(numericValue), com.miretia.internal.core.zzp.zzaInternal(Double.valueOf(numericValue), 15), Locale.ROOT);
            case LOCAL_DATE_TIME:
                return com.miretia.internal.core.zzo.zzaInternal(zzaw.zzaInternal(numericValue, owner.getParent().isUse1904DateSystem()), Locale.ROOT);
            case CHARACTER:
                return String.valueOf(zzc.zzcInternal(numericValue));
            default:
                throw new IllegalStateException("Cell value type is not string.");
        }
    }

    @Override
    public void zzaInternal(ExcelWorksheet owner, boolean value) {
        // Typed setters write the tag directly and skip the wrap-text step; the tag follows the
        // parameter type, so 3 through the int setter reads back as INT while 3.0 through the
        // double setter reads back as DOUBLE.
        numericValue = zzc.zzbInternal(Boolean.valueOf(value));
        valueType = LightCellValueType.BOOLEAN;
    }

    @Override
    public void zzaInternal(ExcelWorksheet owner, int value) {
        numericValue = zzc.zzbInternal(Integer.valueOf(value));
        valueType = LightCellValueType.INTEGER;
    }

    @Override
    public void zzaInternal(ExcelWorksheet owner, double value) {
        numericValue = value;
        valueType = LightCellValueType.DOUBLE;
    }

    @Override
    public void zzaInternal(ExcelWorksheet owner, LocalDateTime value) {
        // Encoded with the 1904 flag at this moment; zzgInternal decodes with the flag current at
        // read time.
        numericValue = zzaw.zzaInternal(value, owner.getParent().isUse1904DateSystem());
        valueType = LightCellValueType.LOCAL_DATE_TIME;
    }

    @Override
    public void zzaInternal(ExcelWorksheet owner, String value) {
        assert false : "zzx type doesn't support string values.";
    }

    @Override
    public zzu zziInternal(ExcelWorksheet owner) {
        assert false : "zzx type doesn't support comments.";
        return null;
    }

    @Override
    public void zzaInternal(ExcelWorksheet owner, zzu value) {
        assert false : "zzx type doesn't support comments.";
    }

    @Override
    public zzau zzjInternal(ExcelWorksheet owner) {
        assert false : "zzx type doesn't support hyperlinks.";
        return null;
    }

    @Override
    public void zzaInternal(ExcelWorksheet owner, zzau value) {
        assert false : "zzx type doesn't support hyperlinks.";
    }

    @Override
    public void zzbInternal(ExcelWorksheet owner, String value) {
        assert false : "zzx type doesn't support formulas.";
    }

    @Override
    public void zzaInternal(ExcelWorksheet owner, zzan value) {
        assert false : "zzx type doesn't support merged ranges.";
    }

    @Override
    public void zzkInternal(ExcelWorksheet owner) {
        assert false : "zzx type doesn't support merged ranges.";
    }

    @Override
    public zzp zzaInternal(ExcelWorksheet oldOwner, ExcelWorksheet newOwner) {
        // The new instance receives the same double and tag without re-encoding, so a date keeps
        // its stored number and is decoded with whichever 1904 flag its owner has at read time;
        // its style comes from oldOwner's workbook styles through zzaInternal(style, true).
        zzx newData = new zzx();
        newData.numericValue =
                numericValue;
        newData.valueType =
                valueType;
        newData
                .zzaInternal(oldOwner.getParent().getStyles().zzaInternal(zzbInternal(), true));
        return newData;
    }

    @Override
    protected boolean zzlInternal(ExcelWorksheet owner) {
        // Only an empty value lets zzp.zzaInternal(row, columnIndex) pass its first test; any
        // stored value, even false or 0, fails it.
        return valueType == LightCellValueType.NULL;
    }
}
