/*
 * Gives sort/filter code a bounded view over a row's cells, counting only cells within the used
 * count and reading cells relative to the view's offset.
 */
package com.miretia.spreadsheet;

final class zzx extends com.miretia.spreadsheet.internal.sortfilter.zza
{
	private ExcelRow row;

	zzx(ExcelRow row, int start, int length)
	{
		super(start, length);
		this.row = row;
    }

    @Override
    public int zzaInternal()
    {
        // Clamps the count to zero and to the base length: used 10, offset 4, length 3 gives 3.
        return Math.min(Math.max(row.getUsedRowCount() - zzbInternal(), 0), zzcInternal());
    }

    @Override
    public com.miretia.spreadsheet.internal.zzp zzaInternal(int zeroBasedIndex)
    {
        return row.cells.zzbInternal(zzbInternal() + zeroBasedIndex);
    }
}
