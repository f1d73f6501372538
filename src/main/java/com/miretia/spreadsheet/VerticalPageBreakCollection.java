package com.miretia.spreadsheet;

/// <summary>
/// Represents a collection of vertical page breaks in an Excel worksheet.
/// </summary>
public final class VerticalPageBreakCollection extends PageBreakCollection {

	VerticalPageBreakCollection() {
	}

	VerticalPageBreakCollection(final VerticalPageBreakCollection source) {
		super(source);
	}

	protected VerticalPageBreak createPageBreak(final int column, final int firstRow, final int lastRow) {
		return new VerticalPageBreak(column, firstRow, lastRow);
	}

	//Largest row index.
	@Override
	public int zzaInternal() {
		// This is the default last row used for a vertical break, 1048575.
		return 1048575;
	}

	/**
	 * Adds a new vertical page break to the worksheet, based on the specified column index.
	 */
	@Override
	public void add(final int column) {
		super.add(column);
	}

	/**
	 * Adds a new vertical page break to the worksheet, based on the specified column index and row range.
	 */
	@Override
	public void add(final int column, final int firstRow, final int lastRow) {
		super.add(column, firstRow, lastRow);
	}

	/**
	 * Retrieves a {@code VerticalPageBreak} at the specified 0-based index.
	 */
	@Override
	public VerticalPageBreak get(final int index) {
		return (VerticalPageBreak) super.get(index);
	}

	public void set(final int index, final VerticalPageBreak value) {
		super.set(index, value);
	}

	/**
	 * Casts to VerticalPageBreak, so another PageBreak subtype throws ClassCastException.
	 */
	@Override
	public void set(final int index, final PageBreak value) {
		set(index, (VerticalPageBreak) value);
	}

	@Override
	protected PageBreak zzbInternal(final int column, final int firstRow, final int lastRow) {
		return createPageBreak(column, firstRow, lastRow);
	}
}
