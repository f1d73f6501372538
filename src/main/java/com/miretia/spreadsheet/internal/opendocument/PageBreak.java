package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelRow;

import java.util.Objects;

/// <summary>Specifies whether column or row has page break after it and its size.</summary>
public class PageBreak
{
	public zzw dimension;
	public boolean hasPageBreak;

	public PageBreak()
	{
	}

	/**
	 * Shared by the row and column constructors, which supply the size and whether a break
	 * follows.
	 */
	private PageBreak(zzw dimension, boolean hasPageBreak)
	{
		this.dimension = dimension;
		this.hasPageBreak = hasPageBreak;
	}

	public PageBreak(ExcelRow row)
	{
		// Row height is paired with 6 and the row's horizontal break flag at its index.
		this(new zzw(row.getHeight(), 6), row.zzlInternal().getHorizontalPageBreaks().zzaInternal(row.getIndex()));
	}

	public PageBreak(ExcelColumn column)
	{
		// Column width is paired with 8 and the column's vertical break flag at its index.
		this(new zzw(column.getWidth(), 8), column.zzlInternal().getVerticalPageBreaks().zzaInternal(column.getIndex()));
	}

	@Override
	public int hashCode()
	{
		// Two entries with the same size and break flag hash alike, so they can share one style.
		return (this.dimension == null ? 0 : this.dimension.hashCode()) ^ Boolean.valueOf(this.hasPageBreak).hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		PageBreak other = obj instanceof PageBreak ? (PageBreak)obj : (PageBreak)null;
		if (other == null)
		{
			return false;
		}
		return Objects.equals(this.dimension, other.dimension) && this.hasPageBreak == other.hasPageBreak;
	}
}
