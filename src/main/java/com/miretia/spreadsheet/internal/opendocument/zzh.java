/*
 * Key describing one style to emit, built from a worksheet, row, column, cell or font, or from a
 * family with a raw style. Each public constructor picks the family and fills only the extra parts
 * that apply to it. The style is wrapped, and a CellStyle view is taken from the wrapper once
 * during construction. hashCode and equals combine these parts so that matching keys collapse into
 * one entry in the style maps.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelWorksheet;

import java.util.Objects;

public class zzh
{
	private zzaa styleWrapper;
	private CellStyle cellStyle = null;
	/**
	 * Every constructor chains to the private one, which always overwrites this TABLE default.
	 */
	public StyleFamily zzaInternal = StyleFamily.TABLE;
	public zzg zzbInternal;
	public zzi zzcInternal;
	public zzj zzdInternal;

	public zzh(StyleFamily family, com.miretia.spreadsheet.internal.styles.zzi style)
	{
		// A null style gives a null wrapper, which the private constructor accepts only for the
		// TEXT family.
		this(family, style != null ? new zzaa(style) : (zzaa)null, null, null, null);
	}

	public zzh(ExcelWorksheet worksheet)
	{
		this(StyleFamily.TABLE, new zzaa(worksheet.getParent().getStyles().zzfInternal()), null, new zzi(worksheet), null);
	}

	public zzh(ExcelRow row)
	{
		// Rows without a custom format wrap the workbook's styles collection instead of their own
		// style.
		this(StyleFamily.TABLE_ROW, row.hasCustomFormat() ? new zzaa(row.zzmInternal().zzzInternal()) : new zzaa(row.getWorksheet().getParent().getStyles()), new zzg(row), null, null);
	}

	public zzh(ExcelColumn column)
	{
		this(StyleFamily.TABLE_COLUMN, new zzaa(column.zzmInternal().zzzInternal()), new zzg(column), null, null);
	}

	public zzh(ExcelCell cell)
	{
		this(StyleFamily.TABLE_CELL, new zzaa(cell.zziInternal().zzzInternal()), null, null, null);
	}

	public zzh(ExcelFont font)
	{
		this(StyleFamily.TEXT, null, null, null, new zzj(font));
	}

	private zzh(StyleFamily family, zzaa styleWrapper, zzg pageBreak, zzi tableInfo, zzj fontInfo)
	{
		// Only TEXT keys may lack a wrapper; this check runs only when assertions are enabled.
		assert styleWrapper != null || family == StyleFamily.TEXT;

	 	this.styleWrapper = styleWrapper;
	 	this.cellStyle = (this.styleWrapper != null) ? CellStyle.zzaInternal(this.styleWrapper) : null;
	 	this.zzaInternal = family;
	 	this.zzbInternal = pageBreak;
	 	this.zzcInternal = tableInfo;
	 	this.zzdInternal = fontInfo;
	}

	public final boolean zzbInternal()
	{
		return this.styleWrapper != null && this.styleWrapper.zzhInternal();
	}

	public final CellStyle zzcInternal()
	{
		return this.cellStyle;
	}

	public final com.miretia.spreadsheet.internal.styles.zzi zzaInternal()
	{
		return this.styleWrapper != null ? this.styleWrapper.zzgInternal() : null;
	}

	public boolean zzdInternal()
	{
		// Returns true when a font is present or the wrapper flag is set, so every key built from
		// an ExcelFont returns true.
		return this.zzdInternal != null || this.zzbInternal();
	}

	public ExcelFont zzeInternal()
	{
		// An explicit font takes precedence over the style's font; with neither one, the result is
		// null.
		if (this.zzdInternal != null)
			return this.zzdInternal.zzaInternal;
		else if (this.cellStyle != null)
			return this.cellStyle.getFont();
		else
			return null;
	}

	public final void zzfInternal()
	{
		if (this.styleWrapper != null)
		{
			this.styleWrapper.zzaInternal();
		}
	}

	@Override
	public int hashCode()
	{
		// Font info is left out of the hash even though equals checks it, so keys that differ only
		// by font share a hash but stay unequal.
		return this.zzaInternal.getValue() ^ (this.styleWrapper == null ? 0 : this.styleWrapper.zzgInternal().hashCode()) ^ (this.zzbInternal == null ? 0 : this.zzbInternal.hashCode()) ^ (this.zzcInternal == null ? 0 : this.zzcInternal.hashCode());
	}

	@Override
	public boolean equals(Object obj)
	{
		zzh other = obj instanceof zzh ? (zzh)obj : (zzh)null;
		if (other == null)
		{
			return false;
		}
		// Two wrappers match only if both are null, or both carry the same flag and equal styles.
		return this.zzaInternal == other.zzaInternal && ((this.styleWrapper == null && other.styleWrapper == null) || (this.styleWrapper != null && other.styleWrapper != null && this.styleWrapper.zzhInternal() == other.styleWrapper.zzhInternal() && this.styleWrapper.zzgInternal().equals(other.styleWrapper.zzgInternal()))) && Objects.equals(this.zzbInternal, other.zzbInternal) && Objects.equals(this.zzcInternal, other.zzcInternal) && Objects.equals(this.zzdInternal, other.zzdInternal);
	}
}
