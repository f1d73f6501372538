/*
 * Walks the cells of one row across the column span of range. Each nextCell call returns one cell;
 * once the span is used up it calls zzbInternal and returns null. Unformatted cells can be
 * skipped, and merged cells whose merged range lies outside limitRange can be jumped over.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelCellCollection;
import com.miretia.spreadsheet.ExcelRow;

class zzay extends com.miretia.internal.core.collections.zzb {
	private final boolean includeUnformatted;
	private final ExcelRow row;
	private final CellRange range;
	private final CellRange limitRange;
	private final boolean checkMerged;
	private ExcelCellCollection cells;
	private int columnIndex;
	private int lastColumnIndex;

	public zzay(boolean includeUnformatted, ExcelRow row, CellRange range, CellRange limitRange, boolean checkMerged) {
		super();

		this.includeUnformatted = includeUnformatted;
		this.row = row;
		this.range = range;
		this.limitRange = limitRange;
		this.checkMerged = checkMerged;

		this.cells = row.getAllocatedCells();
		this.columnIndex = range.getFirstColumnIndex();

		if (includeUnformatted) {
			this.lastColumnIndex = range.getLastColumnIndex();
		} else {
			// When unformatted cells are excluded, the walk stops at the last allocated cell:
			// range columns 2 to 10 with 6 allocated cells end at min(5, 10) = 5.
			this.lastColumnIndex = Math.min(cells.size() - 1, range.getLastColumnIndex());
		}
	}

	protected ExcelCell nextCell() {
		while (columnIndex <= lastColumnIndex) {
			ExcelCell currentCell = cells.get(columnIndex);
			if (!includeUnformatted) {
				if (currentCell.zzhInternal().zzcInternal() == null) {
					// No format applied to the cell.
					columnIndex++;
					continue;
				}
			}

			if (checkMerged) {
				// Skip to the end of a merged range that the limit range does not accept.
				CellRange mergedRange = currentCell.getMergedRange();
				if (mergedRange != null && !limitRange.contains(mergedRange)) {
					// Jumps past the whole merged range, so none of its cells are returned: a
					// merge over columns 3 to 5 resumes at column 6.
					columnIndex = mergedRange.getLastColumnIndex();
					columnIndex++;
					continue;
				}
			}

			columnIndex++;
			return currentCell;
		}

		zzbInternal();
		return null;
	}

	@Override
	protected Object zzaInternal() {
		return nextCell();
	}
}
