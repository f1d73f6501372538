package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.zzaw;

/// <summary>
/// Represents a vertical page break in an Excel worksheet.
/// </summary>
public final class VerticalPageBreak extends PageBreak {

	VerticalPageBreak(final int column, final int firstRow, final int lastRow) {
		setColumn(column);
		setFirstRow(firstRow);
		setLastRow(lastRow);
	}

	/**
	 * Gets the index of the column in the worksheet where the page break is located.
	 */
	public int getColumn() {
		return zzaInternal();
	}

	/**
	 * Validates the column first, then stores it, so an invalid index throws before anything
	 * changes.
	 */
	public void setColumn(final int value) {
		zzaInternal(value);
		zzcInternal(value);
	}

	/// <summary>
	/// Gets the index of the first row in worksheet covered by the page break.
	/// </summary>
	public int getFirstRow() {
		return zzbInternal();
	}

	public void setFirstRow(final int value) {
		zzbInternal(value);
		zzdInternal(value);
	}

	/// <summary>
	/// Gets the index of the last row in worksheet covered by the page break.
	/// </summary>
	public int getLastRow() {
		return zzcInternal();
	}

	public void setLastRow(final int value) {
		// Validation uses the row check, as for the first row.
		zzbInternal(value);
		zzeInternal(value);
	}

	public boolean zzaInternal(final int column, final int offset) {
		//Shifts the page break by the offset if it lies at or after the given column.
		if (zzaInternal() >= column) {
			zzcInternal(zzaw.zzaInternal(zzaInternal() + offset, column, 16383));
			if (zzaInternal() < column) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void zzaInternal(final int value) {
		// Column range checks follow ExcelColumnCollection.
		ExcelColumnCollection.zzbInternal(value);
	}

	@Override
	protected void zzbInternal(final int value) {
		ExcelRowCollection.zzbInternal(value);
	}
}
