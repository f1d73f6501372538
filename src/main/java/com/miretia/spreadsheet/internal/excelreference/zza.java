/*
 * Wraps one worksheet area: a CellRange, a single ExcelCell, or only the ExcelWorksheet once
 * shifting has removed the area. It also keeps flags for whether the sheet name was written and
 * which row and column ends carried '$'. The static parser turns text such as Sheet1!$A$1:B2 into
 * an instance. The shift methods react to rows or columns being inserted or removed, or to a move
 * by an offset, and they report whether anything changed. For a CellRange they adjust the range
 * object itself; for a cell they replace value. toString and zziInternal render the reference
 * back, giving #REF! once only a worksheet or nothing is left.
 */
package com.miretia.spreadsheet.internal.excelreference;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzar;
import com.miretia.spreadsheet.AbstractRange;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.RowColumn;
import com.miretia.spreadsheet.internal.zzaw;

public final class zza extends zzf {
	// Fields -------------------------------------------
	private Object value;
	/**
	 * Each flag starts as true. The parser overwrites the ones it reads from the text, while
	 * instances built straight from a range keep all five set.
	 */
	private boolean sheetSpecified = true;
	private boolean firstRowAbsolute = true;
	private boolean firstColumnAbsolute = true;
	private boolean secondRowAbsolute = true;
	private boolean secondColumnAbsolute = true;

	// Properties ----------------------------------

	public boolean isSheetSpecified() {
		return sheetSpecified;
	}

	/**
	 * These four getters report the '$' flags of the first row, first column, second row and
	 * second column, in that order.
	 */
	public boolean zzbInternal() {
		return firstRowAbsolute;
	}

	public boolean zzcInternal() {
		return firstColumnAbsolute;
	}

	public boolean zzdInternal() {
		return secondRowAbsolute;
	}

	public boolean zzeInternal() {
		return secondColumnAbsolute;
	}

	// Constructor --------------------------------------
	public zza(AbstractRange value) {
		this.value = value;
	}

	@Override
	public ExcelReferenceType zzfInternal() {
		return ExcelReferenceType.ABSTRACT_RANGE;
	}

	@Override
	public Object zzgInternal() {
		return this.value;
	}

	/**
	 * Finds the worksheet whether value is still a range or has already collapsed to its
	 * worksheet; a null value gives null.
	 */
	public ExcelWorksheet zzhInternal() {
		if (value == null) {
			return null;
		} else if (value instanceof ExcelWorksheet) {
			return (ExcelWorksheet) value;
		} else {
			return ((AbstractRange) value).zzaInternal();
		}
	}

	/**
	 * Builds a new reference to another range with this instance's sheet and '$' flags, so it
	 * renders in the same style; this instance is left unchanged.
	 */
	public zza zzaInternal(AbstractRange newRange) {
		zza ref = new zza(newRange);
		ref.sheetSpecified = sheetSpecified;
		ref.firstRowAbsolute = firstRowAbsolute;
		ref.firstColumnAbsolute = firstColumnAbsolute;
		ref.secondRowAbsolute = secondRowAbsolute;
		ref.secondColumnAbsolute = secondColumnAbsolute;
		return ref;
	}

	public boolean zzaInternal(int rowIndex, int rowDifference, int firstColumnIndex, int columnCount) {
		boolean changed = false;

		// Nothing can be shifted when value is null or has already become a worksheet.
		if (!(value instanceof AbstractRange))
			return false;

		AbstractRange range = (AbstractRange) value;

		if (range instanceof CellRange) {
			CellRange cellRange = (CellRange) range;

			// Merged ranges and ranges spanning whole rows are left alone and reported as
			// unchanged.
			if (cellRange.isMerged() || cellRange.isFullRows())
				return false;

			// If the last row of the range is above rowIndex, it is not affected by
			// insertion/removal of rows, don't change it.
			if (cellRange.getLastRowIndex() >= rowIndex) {
				changed = cellRange.adjustRowsOnShift(rowIndex, rowDifference, firstColumnIndex, columnCount);

				// The height is checked after the adjustment. A removal that leaves fewer than one
				// row turns the reference into its worksheet, which then renders as Sheet!#REF!.
				if (cellRange.getHeight() < 1)
					replaceWithWorksheet();
			}
		} else { // range instanceof ExcelCell
			ExcelCell cell = (range instanceof ExcelCell ? (ExcelCell) range : null);

			// A cell is affected only if its column lies in
			// firstColumnIndex..firstColumnIndex+columnCount-1 and its row is at or below
			// rowIndex.
			if (cell != null
					&& CellRange.rangesOverlap(cell.getColumn().getIndex(), cell.getColumn().getIndex(),
							firstColumnIndex, firstColumnIndex + columnCount - 1)
					&& cell.getRow().getIndex() >= rowIndex) {
				// For an insertion the cell moves down. The new index goes through
				// zzaw.zzaInternal with rowIndex and 1048575, the last zero-based row index, which
				// is also the default last row in completeAddress.
				if (rowDifference >= 0) {
					value = ExcelCell.zzaInternal(cell.getRow().getWorksheet().getRows()
							.get(zzaw.zzaInternal(cell.getRow().getIndex() + rowDifference, rowIndex, 1048575)),
							cell.getColumn().getIndex());

					changed = true;
				} else {
					// For a removal, rowDifference is negative and rows
					// rowIndex..rowIndex-rowDifference-1 disappear. Example: deleting 3 rows at
					// index 5 gives -3; a cell in row 6 (6 < 8) collapses to its worksheet, and a
					// cell in row 9 moves to row 6.
					if (cell.getRow().getIndex() < rowIndex - rowDifference) {
						replaceWithWorksheet();
					} else {
						value = ExcelCell.zzaInternal(cell.getRow().getWorksheet().getRows()
								.get(zzaw.zzaInternal(cell.getRow().getIndex() + rowDifference, rowIndex,
										1048575)),
								cell.getColumn().getIndex());
					}

					// This is reported as a change even when the cell collapsed to its worksheet.
					changed = true;
				}
			}
		}

		return changed;
	}

	/**
	 * Column counterpart of the method above, with rows and columns swapped. It skips ranges
	 * spanning whole columns and bounds indices by 16383, the last zero-based column index.
	 */
	public boolean zzbInternal(int columnIndex, int columnDifference, int firstRowIndex, int rowCount) {
		boolean changed = false;

		if (!(value instanceof AbstractRange))
			return false;

		AbstractRange range = (AbstractRange) value;

		if (range instanceof CellRange) {
			CellRange cellRange = (CellRange) range;

			if (cellRange.isMerged() || cellRange.isFullColumns())
				return false;

			// A range ending left of columnIndex is not touched.
			if (cellRange.getLastColumnIndex() >= columnIndex) {
				changed = cellRange.adjustColumnsOnShift(columnIndex, columnDifference, firstRowIndex, rowCount);

				if (cellRange.getWidth() < 1)
					replaceWithWorksheet();
			}
		} else { // range instanceof ExcelCell
			ExcelCell cell = (range instanceof ExcelCell ? (ExcelCell) range : null);

			if (cell != null
					&& CellRange.rangesOverlap(cell.getRow().getIndex(), cell.getRow().getIndex(), firstRowIndex,
							firstRowIndex + rowCount - 1)
					&& cell.getColumn().getIndex() >= columnIndex) {
				if (columnDifference >= 0) {
					value = ExcelCell.zzaInternal(cell.getRow(), zzaw.zzaInternal(
							cell.getColumn().getIndex() + columnDifference, columnIndex, 16383));

					changed = true;
				} else {
					// Example: deleting 2 columns at index 3 gives -2; a cell in column 4 (4 < 5)
					// collapses to its worksheet, and one in column 7 moves to column 5.
					if (cell.getColumn().getIndex() < columnIndex - columnDifference) {
						replaceWithWorksheet();
					} else {
						value = ExcelCell.zzaInternal(cell.getRow(), zzaw.zzaInternal(
								cell.getColumn().getIndex() + columnDifference, columnIndex, 16383));
					}

					changed = true;
				}
			}
		}

		return changed;
	}

	/**
	 * Moves range "up" or "down" by a given number of rows.
	 */
	public boolean zzaInternal(int rowDifference, boolean relativeReferencesOnly) {
		boolean changed = false;

		if (!(value instanceof AbstractRange))
			return false;

		AbstractRange range = (AbstractRange) value;

		if (range instanceof CellRange) {
			CellRange cellRange = (CellRange) range;

			if (cellRange.isMerged() || cellRange.isFullRows())
				return false;

			// With relativeReferencesOnly, only ends without '$' move; otherwise both ends move
			// whatever their flags. Example: A$1:A3 shifted by 2 moves only the second end, giving
			// A$1:A5.
			if (!firstRowAbsolute || !relativeReferencesOnly) {
				cellRange.shiftFirstRow(0, rowDifference);
				changed = true;
			}

			if (!secondRowAbsolute || !relativeReferencesOnly) {
				cellRange.shiftLastRow(0, rowDifference);
				changed = true;
			}

			// Moving the ends separately can put the first row after the last; a height below one
			// collapses the reference to its worksheet.
			if (cellRange.getHeight() < 1)
				replaceWithWorksheet();
		} else { // range instanceof ExcelCell
			ExcelCell cell = (range instanceof ExcelCell ? (ExcelCell) range : null);

			if (cell != null) {
				if (!firstRowAbsolute || !relativeReferencesOnly) {
					// A single cell has only the first-row flag. Its new row is bounded by 0 and
					// 1048575 here, not by an insertion point.
					value = ExcelCell.zzaInternal(cell.getRow().getWorksheet().getRows()
							.get(zzaw.zzaInternal(cell.getRow().getIndex() + rowDifference, 0, 1048575)),
							cell.getColumn().getIndex());

					changed = true;
				}
			}
		}

		return changed;
	}

	/**
	 * Moves range "left" or "right" by a given number of columns.
	 */
	public boolean zzbInternal(int columnDifference, boolean relativeReferencesOnly) {
		// Mirrors the row move above using the column flags and the 0..16383 bound.
		boolean changed = false;

		if (!(value instanceof AbstractRange))
			return false;

		AbstractRange range = (AbstractRange) value;

		if (range instanceof CellRange) {
			CellRange cellRange = (CellRange) range;

			if (cellRange.isMerged() || cellRange.isFullColumns())
				return false;

			if (!firstColumnAbsolute || !relativeReferencesOnly) {
				cellRange.shiftFirstColumn(0, columnDifference);
				changed = true;
			}

			if (!secondColumnAbsolute || !relativeReferencesOnly) {
				cellRange.shiftLastColumn(0, columnDifference);
				changed = true;
			}

			if (cellRange.getWidth() < 1)
				replaceWithWorksheet();
		} else { // range instanceof ExcelCell
			ExcelCell cell = (range instanceof ExcelCell ? (ExcelCell) range : null);

			if (cell != null) {
				if (!firstColumnAbsolute || !relativeReferencesOnly) {
					value = ExcelCell.zzaInternal(cell.getRow(),
							zzaw.zzaInternal(cell.getColumn().getIndex() + columnDifference, 0, 16383));

					changed = true;
				}
			}
		}

		return changed;
	}

	/**
	 * Changes worksheet reference.
	 */
	public boolean zzaInternal(ExcelWorksheet newWorksheet) {
		// Returns false only when there is no range; a reference already collapsed to a worksheet
		// stays on its old worksheet.
		if (!(value instanceof AbstractRange))
			return false;

		AbstractRange range = (AbstractRange) value;

		if (range instanceof CellRange) {
			// A new CellRange built from newWorksheet and the old range replaces value.
			value = CellRange.create(newWorksheet, (CellRange) range);
		} else if (range instanceof ExcelCell) {
			ExcelCell cell = (ExcelCell) range;

			// The cell is looked up at the same row and column indices on the new worksheet.
			value = ExcelCell.zzaInternal(newWorksheet.getRow(cell.getRow().getIndex()), cell.getColumn().getIndex());
		}

		// Also returns true for an AbstractRange that is neither a CellRange nor an ExcelCell,
		// even though value is left as it was.
		return true;
	}

	/**
	 * Drops the area but keeps its worksheet, so the reference later renders as Sheet!#REF! rather
	 * than a bare #REF!.
	 */
	private void replaceWithWorksheet() {
		if (value instanceof AbstractRange) {
			AbstractRange range = (AbstractRange) value;

			value = range.zzaInternal();
		}
	}

	@Override
	public String toString() {
		// A null value has no worksheet at all, so it renders as plain #REF!.
		if (value == null) {
			return zzf.REF_ERROR;
		} else if (value instanceof ExcelWorksheet) {
			ExcelWorksheet worksheet = (ExcelWorksheet) value;

			// if worksheet is deleted, return #REF!
			if (worksheet.getWorksheetCollection().contains(worksheet))
				return ExcelWorksheet.quoteSheetName(worksheet.getName()) + "!" + zzf.REF_ERROR;
			else
				return zzf.REF_ERROR;
		} else if (value instanceof CellRange) {
			CellRange range = (CellRange) value;

			// The five flags decide where '$' appears and whether the sheet name is prefixed.
			return range.toReferenceString(sheetSpecified, firstRowAbsolute, firstColumnAbsolute, secondRowAbsolute,
					secondColumnAbsolute);
		} else { // value instanceof ExcelCell
			ExcelCell cell = (ExcelCell) value;

			// A single cell uses only the sheet flag and the first-end flags.
			return cell.zzaInternal(sheetSpecified, firstRowAbsolute, firstColumnAbsolute);
		}
	}

	/**
	 * Renders like toString but passes an extra true to the quoting and formatting calls;
	 * zzh.zzbInternal uses this form for ABSTRACT_RANGE items.
	 */
	public String zziInternal() {
		if (value == null)
			return zzf.REF_ERROR;
		else if (value instanceof ExcelWorksheet) {
			ExcelWorksheet worksheet = (ExcelWorksheet) value;

			// if worksheet is deleted, return #REF!
			if (worksheet.getWorksheetCollection().contains(worksheet))
				return ExcelWorksheet.quoteSheetName(worksheet.getName(), true) + "!" + zzf.REF_ERROR;
			else
				return zzf.REF_ERROR;
		} else if (value instanceof CellRange) {
			CellRange range = (CellRange) value;

			return range.toReferenceString(sheetSpecified, firstRowAbsolute, firstColumnAbsolute, secondRowAbsolute,
					secondColumnAbsolute, true);
		} else { // value instanceof ExcelCell
			ExcelCell cell = (ExcelCell) value;

			return cell.zzaInternal(sheetSpecified, firstRowAbsolute, firstColumnAbsolute, true);
		}
	}

	/**
	 * A '$' followed by a digit marks the row as absolute, and one followed by anything else marks
	 * the column; a trailing '$' is ignored. Every '$' is then stripped. Example: "$B7" gives
	 * column-absolute with address B7, and "C$4" gives row-absolute with address C4.
	 */
	private static ReferenceParts splitAbsolute(String name) {
		boolean rowAbsolute = false;
		boolean columnAbsolute = false;
		int pos = 0;

		while ((pos = name.indexOf("$", pos)) != -1) {
			++pos;

			if (pos >= name.length())
				break;

			if (Character.isDigit(name.charAt(pos)))
				rowAbsolute = true;
			else
				columnAbsolute = true;
		}

		return new ReferenceParts(rowAbsolute, columnAbsolute, name.replace("$", ""));
	}

	/**
	 * Splits an optional sheet prefix off one end of a range, falling back to defaultWorksheet,
	 * fills in any omitted row or column, and looks the cell up.
	 */
	private static ParsedReference parseCell(ExcelFile excelFile, String cell, ExcelWorksheet defaultWorksheet,
			boolean isFirstCell) {
		SheetPart sheetPart = parseSheet(excelFile, cell);
		int index = sheetPart.getSeparatorIndex();
		ExcelWorksheet worksheet = sheetPart.getWorksheet();
		boolean sheetSpecified;

		if (worksheet != null) {
			// Only the text after the '!' is the address.
			cell = cell.substring(index + 1);
			sheetSpecified = true;
		} else {
			worksheet = defaultWorksheet;
			sheetSpecified = false;
		}

		ReferenceParts parts = splitAbsolute(cell);

		// Records whether the row number was missing. The first end is completed with row 0 or
		// column 0, the second with row 1048575 or column 16383, so a bare column spans every row.
		zzad<Boolean> omittedRowIndex = new zzad<>();
		// if row or column is omitted, it is first or last depending if it's first or last
		// reference
		if (isFirstCell)
			parts.address = zzf.completeAddress(parts.address, 0, 0, omittedRowIndex);
		else
			parts.address = zzf.completeAddress(parts.address, 1048575, 16383, omittedRowIndex);

		// Try to parse as a cell.
		zzar<RowColumn> reference = CellRange.parsePosition(parts.address);
		// Stays null when no worksheet is known or the parsed position is not accepted, which
		// makes the caller reject the text as a range.
		ExcelCell value = null;

		if (worksheet != null && reference.zzbInternal()) {
			value = ExcelCell.zzaInternal(worksheet.getRows().get(reference.zzaInternal().getRow()),
					reference.zzaInternal().getColumn());
		}

		return new ParsedReference(value, sheetSpecified, parts.rowAbsolute, parts.columnAbsolute, omittedRowIndex.zzaInternal());
	}

	/**
	 * Splits at the first ':' outside apostrophe quoting, so a quoted sheet name containing ':' is
	 * not cut. A doubled apostrophe is an escaped quote and does not toggle the quoting. Without
	 * such a colon, the whole text comes back as one part.
	 */
	private static String[] splitRange(String range) {
		boolean insideString = false;

		for (int i = 0; i < range.length(); i++) {
			switch (range.charAt(i)) {
			case '\'':
				// check for contiguous ''
				if (i + 1 < range.length() && range.charAt(i + 1) == '\'')
					i++;
				else
					insideString = !insideString;
				break;
			case ':':
				if (!insideString)
					return new String[] { range.substring(0, i), range.substring(i + 1) };
			}
		}

		return new String[] { range };
	}

	/**
	 * Parses a range reference. Returns null if the reference is invalid.
	 */
	public static zza zzaInternal(ExcelFile excelFile, String range, ExcelWorksheet defaultWorksheet) {
		if (com.miretia.internal.core.zzaw.zzaInternal(range))
			return null;

		String[] parts = splitRange(range);

		// First cell must be parsable.
		ParsedReference firstCell = parseCell(excelFile, parts[0], defaultWorksheet, true);

		if (firstCell.cell == null)
			return null;

		// Range contain only one cell, return reference to Cell.
		if (parts.length == 1) {
			// if row is omitted, it's a column reference
			if (firstCell.rowOmitted)
				return null;

			// A lone cell takes only the sheet flag and the first-end flags; the second-end flags
			// stay true.
			zza reference = new zza(firstCell.cell);
			reference.sheetSpecified = firstCell.sheetSpecified;
			reference.firstRowAbsolute = firstCell.rowAbsolute;
			reference.firstColumnAbsolute = firstCell.columnAbsolute;
			return reference;
		}

		// Try to parse second cell as a cell in the same sheet as first cell.
		ParsedReference secondCell = parseCell(excelFile, parts[1], firstCell.cell.zzaInternal(), false);

		// Second cell must be parsable too.
		if (secondCell.cell == null)
			return null;

		// Both cells must be in the same sheet.
		if (firstCell.cell.zzaInternal() == secondCell.cell.zzaInternal()) {
			// if row/columns are in wrong order, return null
			if (firstCell.cell.getRow().getIndex() > secondCell.cell.getRow().getIndex()
					|| firstCell.cell.getColumn().getIndex() > secondCell.cell.getColumn().getIndex())
				return null;

			// The ends must be in order: B2:A1 gives null rather than being swapped.
			// sheetSpecified is set if either end named the sheet.
			zza reference = new zza(
					CellRange.create(firstCell.cell.getWorksheet(), firstCell.cell.getRow().getIndex(),
							firstCell.cell.getColumn().getIndex(), secondCell.cell.getRow().getIndex(),
							secondCell.cell.getColumn().getIndex()));
			reference.sheetSpecified = firstCell.sheetSpecified | secondCell.sheetSpecified;
			reference.firstRowAbsolute = firstCell.rowAbsolute;
			reference.firstColumnAbsolute = firstCell.columnAbsolute;
			reference.secondRowAbsolute = secondCell.rowAbsolute;
			reference.secondColumnAbsolute = secondCell.columnAbsolute;

			return reference;
		}

		// Ends on different worksheets give null.
		return null;
	}
}
