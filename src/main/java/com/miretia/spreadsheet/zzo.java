/*
 * Adapts a column to the sort/filter base class. zzaInternal() takes the column's used row count
 * minus zzbInternal() and clamps it to between 0 and zzcInternal(). Example: 10 used rows,
 * zzbInternal 4 and zzcInternal 3 give 3, while zzbInternal 12 gives 0.
 */
package com.miretia.spreadsheet;

final class zzo extends com.miretia.spreadsheet.internal.sortfilter.zza {
    private ExcelColumn column;

    public zzo(ExcelColumn column, int firstColIndex, int cellCount) {
        super(firstColIndex, cellCount);
        this.column = column;
    }

    @Override
    public int zzaInternal() {
        return Math.min(Math.max(column.getUsedRowCount() - zzbInternal(), 0), zzcInternal());
    }

    @Override
    public com.miretia.spreadsheet.internal.zzp zzaInternal(int index) {
        return (com.miretia.spreadsheet.internal.zzp) column.getCells().get(zzbInternal() + index).zzhInternal().zzcInternal();
    }
}
