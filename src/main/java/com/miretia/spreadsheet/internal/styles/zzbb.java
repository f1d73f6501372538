/*
 * Walks the formatted columns, rows and cells of the owner's intersection, returning one zzo per
 * call to zzaInternal and null once the walk ends. The two constructor flags choose one of four
 * walks. The column, row and cell iterators are created lazily and kept in fields, so the position
 * survives between calls. A null cellIterator means the walk must fetch a new row or start that
 * row's cells. When a row's cells run out, the field is cleared and nextItem calls itself to move
 * on to the next row.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelRow;

import java.util.Iterator;

class zzbb extends com.miretia.internal.core.collections.zzb {
	final zzav owner;
	private final boolean includeColumns;
	private final boolean includeRows;
	private Iterator<ExcelColumn> columnIterator;
	private Iterator<ExcelRow> rowIterator;
	private Iterator<ExcelCell> cellIterator;
	private ExcelRow currentRow;

	public zzbb(zzav owner, boolean includeColumns, boolean includeRows) {
		super();

		this.owner = owner;
		this.includeColumns = includeColumns;
		this.includeRows = includeRows;
	}

	/**
	 * When includeColumns is set, every column from columnsOf(true, ...) comes first. After that,
	 * rows are taken from rowsOf(false, ...) and walked for their cells.
	 */
	protected zzo nextItem() {
		if (includeColumns) {
			if (columnIterator == null) {
				columnIterator = zzav.columnsOf(true, owner.intersection).iterator();
			}

			if (columnIterator.hasNext()) {
				return columnIterator.next().zzmInternal();
			} else {
				if (rowIterator == null) {
					rowIterator = zzav.rowsOf(false, owner.intersection).iterator();
				}

				if (cellIterator == null) {
					if (rowIterator.hasNext()) {
						currentRow = rowIterator.next();
					} else {
						return finish();
					}
				}

				// A row with its own format, when includeRows is set, yields the row's format
				// first and then its cells from cellsOf(false, ...). Without includeRows, only its
				// cells from cellsOf(true, ...) are returned.
				if (currentRow.hasCustomFormat()) {
					if (includeRows) {
						if (cellIterator == null) {
							cellIterator = zzav.cellsOf(false, currentRow, owner.intersection, owner.otherRange, owner.unbounded).iterator();
							// The row's format is returned on the same call that opens its cell
							// iterator. Because cellIterator is then non-null, the next call
							// continues with this row's cells instead of fetching another row.
							return currentRow.zzmInternal();
						} else if (cellIterator.hasNext()) {
							return cellIterator.next().zziInternal();
						} else {
							// Clearing cellIterator makes the recursive call below fetch the next
							// row.
							cellIterator = null;
							return nextItem();
						}
					} else {
						if (cellIterator == null) {
							cellIterator = zzav.cellsOf(true, currentRow, owner.intersection, owner.otherRange, owner.unbounded).iterator();
						}

						if (cellIterator.hasNext()) {
							return cellIterator.next().zziInternal();
						} else {
							cellIterator = null;
							return nextItem();
						}
					}
				} else {
					if (cellIterator == null) {
						cellIterator = zzav.cellsOf(false, currentRow, owner.intersection, owner.otherRange, owner.unbounded).iterator();
					}

					if (cellIterator.hasNext()) {
						return cellIterator.next().zziInternal();
					} else {
						cellIterator = null;
						return nextItem();
					}
				}
			}
		} else {
			// Without columns, rows come from rowsOf(true, ...). Here includeRows only decides
			// whether each row's own format is returned ahead of its cells.
			if (includeRows) {
				if (rowIterator == null) {
					rowIterator = zzav.rowsOf(true, owner.intersection).iterator();
				}

				if (cellIterator == null) {
					if (rowIterator.hasNext()) {
						currentRow = rowIterator.next();
					} else {
						return finish();
					}
				}

				if (cellIterator == null) {
					cellIterator = zzav.cellsOf(false, currentRow, owner.intersection, owner.otherRange, owner.unbounded).iterator();
					return currentRow.zzmInternal();
				} else if (cellIterator.hasNext()) {
					return cellIterator.next().zziInternal();
				} else {
					cellIterator = null;
					return nextItem();
				}
			} else {
				if (rowIterator == null) {
					rowIterator = zzav.rowsOf(true, owner.intersection).iterator();
				}

				if (cellIterator == null) {
					if (rowIterator.hasNext()) {
						currentRow = rowIterator.next();
					} else {
						return finish();
					}

					// In this walk the cell iterator is opened in the same step that fetches the
					// row, so no row format is ever returned.
					cellIterator = zzav.cellsOf(true, currentRow, owner.intersection, owner.otherRange, owner.unbounded).iterator();
				}

				if (cellIterator.hasNext()) {
					return cellIterator.next().zziInternal();
				} else {
					cellIterator = null;
					return nextItem();
				}
			}
		}
	}

	/**
	 * Marks the walk as finished through zzbInternal and returns null as the end signal.
	 */
	private zzo finish() {
		zzbInternal();
		return null;
	}

	@Override
	protected Object zzaInternal() {
		return nextItem();
	}
}
