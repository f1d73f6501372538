/*
 * Represents one worksheet row: it owns the row's cell collection and keeps height, visibility and
 * custom-height state in a row format object reached through zzkInternal() and cast to zzac. The
 * generic size methods of the base class map onto height in twips, which getExtentEmu converts to
 * EMU. Reference text comes from ExcelRowCollection, and sorting is handed to the cell collection.
 */
package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.zzac;
import com.miretia.spreadsheet.internal.zzt;

public final class ExcelRow
		extends ExcelColumnRowBase {

	public static final int MAX_INDEX = 0xFF;

	ExcelCellCollection cells;

	private ExcelRow(ExcelWorksheet worksheet, int index) {
		super(worksheet, index);
		// Each row creates its own cell collection bound to itself.
		this.cells = new ExcelCellCollection(this);
	}

	public static ExcelRow create(ExcelWorksheet worksheet, int index) {
		return new ExcelRow(worksheet, index);
	}

	@Override
	public ExcelRowColumnCollectionBase getCollection() {
		return this.getWorksheet().getRows();
	}

	public ExcelCellCollection getAllocatedCells() {
		return this.cells;
	}

	public int getHeight() {
		return this.getHeightTwips();
	}

	public void setHeight(int height) {
		// Any explicit height also sets the custom-height flag that isCustomHeight and
		// hasCustomSize report.
		this.setHeightTwips(height);
		this.setCustomHeight(true);
	}

	public boolean isVisible() {
		zzac rowFormat = (zzac) this.zzkInternal().zzcInternal();
		// A row without a format object counts as visible.
		return rowFormat != null ? rowFormat.zzhInternal() : true;
	}

	public int getHeightTwips() {
		// When the row has no format object, the worksheet's default row height is returned
		// instead of a value read from the format.
		return (Integer) this.zzkInternal().
				zzaInternal(
						format -> format != null
						? ((zzac) format).zzaInternal(this.getWorksheet())
						: this.getWorksheet().getDefaultRowHeight(),
						false);
	}

	public void setHeightTwips(int height) {
		this.zzkInternal().zzaInternal(format -> ((zzac) format).zzaInternal(height));
	}

	public boolean isCustomHeight() {
		// A row without a format object reports false.
		return (Boolean) this.zzkInternal().zzaInternal(
				format -> format != null ? ((zzac) format).zzaInternal() : false, false);
	}

	public void setCustomHeight(boolean value) {
		this.zzkInternal().zzaInternal(format -> ((zzac) format).zzcInternal(value));
	}

	@Override
	public int getSize() {
		return this.getHeightTwips();
	}

	@Override
	public void setSize(int value) {
		this.setHeightTwips(value);
	}

	@Override
	public boolean hasCustomSize() {
		return this.isCustomHeight();
	}

	@Override
	public void setCustomSize(boolean value) {
		this.setCustomHeight(value);
	}

	@Override
	public LengthUnit getSizeUnit() {
		return LengthUnit.TWIP;
	}

	@Override
	public long getExtentEmu() {
		// The size is held in twips, so the conversion always starts from TWIP whatever unit other
		// height methods are given.
		return LengthUnitConverter.toEmu(this.getSize(), LengthUnit.TWIP);
	}

	public boolean hasCustomFormat() {
		zzt format = (zzt) this.zzkInternal().zzcInternal();
		return format != null && format.zzbInternal() != null;
	}

	@Override
	protected CellRange createCells() {
		// Spans every column of this row (0..16383).
		return CellRange.create(getWorksheet(), getIndex(), 0,
				getIndex(), 16383);
	}

	public final ExcelCell getCell(int arg) {
		return this.getCells().get(arg);
	}

	public final ExcelCell getCell(String arg) {
		return this.getCells().get(arg);
	}

	public double getHeight(LengthUnit unit) {
		return this.getSizeIn(unit);
	}

	public void setHeight(double height, LengthUnit unit) {
		// Converted through the base-class size setter, then flagged custom as in setHeight(int).
		this.setSizeIn(height, unit);
		this.setCustomHeight(true);
	}

	private static double getRangeWidth(CellRange range, ExcelColumn firstColumn) {
		if (range == null)
			return firstColumn.getWidth();

		int width = 0;
		ExcelColumnCollection columnCollection = range.zzaInternal().getColumns();
		for (int i = range.getFirstColumnIndex(); i <= range.getLastColumnIndex(); i++)
			width += columnCollection.get(i).getWidth();
		return width;
	}

	@Override
	public final zzt newProperty() {
		return new zzac();
	}

	@Override
	public String getReference(boolean absolute) {
		// Absolute references prefix the row name with "$"; only the row name is used, with no
		// column part.
		return (absolute ? "$" : "") + ExcelRowCollection.rowIndexToName(this.getIndex());
	}

	@Override
	public ExcelColumnRowBase getAdjacent(IndividualBorder position) {
		// Returns a newly created ExcelRow for the neighbour rather than one taken from the row
		// collection. The first row has no row above, index 1048575 has none below, and any other
		// position gives null.
		int index = this.getIndex();
		switch (position) {
			case TOP:
				return index <= 0 ? null
						: ExcelRow.create(this.getWorksheet(), index - 1);
			case BOTTOM:
				return index >= 1048575 ? null
						: ExcelRow.create(this.getWorksheet(), index + 1);
			default:
				return null;
		}
	}

	@Override
	public int getUsedRowCount() {
		// The count comes from the cell collection, not from the row format.
		return this.cells.zzdInternal();
	}

	@Override
	public com.miretia.spreadsheet.internal.sortfilter.zza createSortRange(int startFirstIndex,
			int startLastIndex) {
		return new zzx(this, startFirstIndex, startLastIndex);
	}

	@Override
	public void applySort(com.miretia.spreadsheet.internal.sortfilter.zza vector) {
		// Applying the sort vector is left entirely to the cell collection.
		this.cells.zzaInternal(vector);
	}
}
