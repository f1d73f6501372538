/*
 * Holds one named formula: a record pairing the name with its scope, a parsed formula of tokens,
 * and an optional owner. The scope must be the workbook or one of its worksheets. Renaming and
 * rescoping replace the record with the one returned by the current record's zzaInternal, and the
 * new record passes through setRecord. Values are parsed against the workbook reached through the
 * record, and getCellRange reads back a single range token.
 */
package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.excelreference.zzf;
import com.miretia.spreadsheet.internal.excelreference.zzh;
import com.miretia.spreadsheet.internal.zzk;

import java.util.Locale;

public final class DefinedName {

    //region API fields

    private com.miretia.spreadsheet.internal.zzj record;
    private zzh formula;
    private zzk owner;
    private Object[] arguments;

    public zzh zzaInternal() {
        return this.formula;
    }

    public void setFormula(zzh value) {
        this.formula = value;
    }

    public zzk zzbInternal() {
        return this.owner;
    }

    public void zzaInternal(zzk value) {
        this.owner = value;
    }

    public Object[] getArguments() {
        return this.arguments;
    }

    public void setArguments(Object[] value) {
        this.arguments = value;
    }

    //endregion

    //region Constructors

    DefinedName(String name, Object scope, String value) {
        // The record and an empty formula are in place before the value is checked and parsed,
        // because parsing reaches the workbook through the record.
        this(name, scope);

        if (zzaw.zzaInternal(value))
            throw new IllegalArgumentException("Name cannot be null or empty.");

        this.setValue(value);
    }

    DefinedName(String name, Object scope) {
        if (!(scope instanceof ExcelFile) && !(scope instanceof ExcelWorksheet))
            throw new IllegalArgumentException("Scope must be workbook or worksheet.");

        this.setRecord(new com.miretia.spreadsheet.internal.zzj(name, scope));
        this.setFormula(new zzh());
    }

    //endregion

    //region Public methods

    public String getName() {
        return this.zzdInternal().zzaInternal();
    }

    public void setName(String value) {
        if (zzaw.zzaInternal(value))
            throw new IllegalArgumentException("Name cannot be null or empty.");

        this.setRecord(this.zzdInternal().zzaInternal(value));
    }

    public int getLocalSheetIndex() {
        ExcelWorksheet worksheet = this.zzdInternal().zzdInternal();

        // A worksheet scope gives that sheet's index; otherwise the name is workbook-scoped and -1
        // is returned.
        if (worksheet != null) {
            int index = worksheet.getIndex();
            assert index >= 0;

            return index;
        }

        assert this.zzdInternal().zzcInternal() != null;
        return -1;
    }

    public void setLocalSheetIndex(int value) {
        assert value >= -1;
        assert this.zzdInternal().zzbInternal() != null;

        // Negative values select the workbook scope. With three sheets, 0 to 2 pick a sheet and 3
        // throws before the scope changes.
        if (value < 0)
            this.setScope(this.zzdInternal().zzeInternal());
        else {
            ExcelWorksheetCollection worksheets = this.zzdInternal().zzeInternal().getWorksheets();
            if (value >= worksheets.size())
                throw new IllegalArgumentException("Illegal index argument: " + value + ". Sheet index must be lower than sheet count.");

            this.setScope(worksheets.get(value));
        }
    }

    public String getValue() {
        return this.zzaInternal().toString();
    }

    public void setValue(String value) {
        this.parseValue(value);
    }

    public com.miretia.spreadsheet.internal.zzj zzdInternal() {
        return this.record;
    }

    private void setRecord(com.miretia.spreadsheet.internal.zzj value) {
        // The owner receives this name and the new record while the field still holds the old one.
        if (this.zzbInternal() != null)
            this.zzbInternal().zzaInternal(this, value);

        this.record = value;
    }

    public Object getScope() {
        return this.zzdInternal().zzbInternal();
    }

    public void setScope(Object value) {
        this.setRecord(this.zzdInternal().zzaInternal(value));
    }

    public boolean isBuiltIn() {
        return zzaw.zzcInternal(this.getName(), "_xlnm.");
    }

    public String getDisplayName() {
        // When isBuiltIn holds, this drops as many leading characters as _xlnm. has, so
        // _xlnm.Print_Area displays as Print_Area.
        return this.isBuiltIn() ? this.getName().substring("_xlnm.".length()) : this.getName();
    }

    public void appendText(String text) {
        this.zzaInternal().zzaInternal(text);
    }

    public void appendRange(AbstractRange range) {
        this.zzaInternal().zzaInternal(range);
    }

    public void appendName(DefinedName name) {
        this.zzaInternal().zzaInternal(name);
    }

    public CellRange getCellRange() {

        // This method could return null.

        CellRange cr = null;

        // Every token is counted whatever its kind, so a range followed by any other token makes
        // the result null.
        int tokenCount = 0;
        for (zzf token : this.zzaInternal()) {
            switch (token.zzfInternal()) {
                case ABSTRACT_RANGE:
                    Object obj = token.zzgInternal();
                    if (!(obj instanceof AbstractRange))
                        break;

                    AbstractRange arange = (AbstractRange) obj;
                    if (arange instanceof CellRange)
                        cr = (CellRange) arange;
                    else if (arange instanceof ExcelCell) {
                        ExcelCell cell = (ExcelCell) arange;
                        // A cell becomes a one-cell range whose first and last row and column are
                        // the cell's own indexes.
                        cr = CellRange.create(cell.zzaInternal(), cell.getRow().getIndex(), cell.getColumn().getIndex(), cell.getRow().getIndex(), cell.getColumn().getIndex());
                    }

                    break;
                default:
                    break;
            }

            tokenCount++;
        }

        // Both conditions matter: a single token that is not a range gives null, and so do two
        // range tokens.
        return cr != null && tokenCount == 1 ? cr : null;
    }

    public void setRange(CellRange range) {
        // A fresh formula discards any earlier tokens, so the name then holds only this range.
        this.setFormula(new zzh());
        this.zzaInternal().zzaInternal(range);
    }

    //endregion

    //region Helpers

    public void parseValue(String value) {
        this.setFormula(zzh.zzaInternal(this.zzdInternal().zzeInternal(), value));
    }

    //endregion

    //region System methods

    @Override
    public String toString() {
        // getLocalSheetIndex yields -1 for workbook-scoped names.
        return String.format(Locale.ROOT, "Name = %1$s, LocalSheetIndex = %2$s, Value = %3$s", this.getName(), this.getLocalSheetIndex(), this.getValue());
    }

    //endregion
}
