/*
 * Key for a row's or column's size plus whether a page break follows it. Rows wrap their height in
 * a zzw with 6, and columns wrap their width with 8. The break flag is true when the sheet's
 * horizontal or vertical break list contains that index.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelRow;

import java.util.Objects;

/// <summary>Specifies whether column or row has page break after it and its size.</summary>
public class zzg
{
	public zzw zzaInternal;
	public boolean zzbInternal;

	public zzg()
	{
	}

	private zzg(zzw dimension, boolean hasPageBreak)
	{
		this.zzaInternal = dimension;
		this.zzbInternal = hasPageBreak;
	}

	public zzg(ExcelRow row)
	{
		// A row has a break when its own index appears in the horizontal page break list.
		this(new zzw(row.getHeight(), 6), row.getWorksheet().getHorizontalPageBreaks().contains(row.getIndex()));
	}

	public zzg(ExcelColumn column)
	{
		this(new zzw(column.getWidth(), 8), column.getWorksheet().getVerticalPageBreaks().contains(column.getIndex()));
	}

	@Override
	public int hashCode()
	{
		// XORs the size hash with the Boolean hash, which agrees with equals comparing both
		// fields.
		return (this.zzaInternal == null ? 0 : this.zzaInternal.hashCode()) ^ Boolean.valueOf(this.zzbInternal).hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		zzg other = obj instanceof zzg ? (zzg)obj : (zzg)null;
		if (other == null)
		{
			return false;
		}
		return Objects.equals(this.zzaInternal, other.zzaInternal) && this.zzbInternal == other.zzbInternal;
	}
}
