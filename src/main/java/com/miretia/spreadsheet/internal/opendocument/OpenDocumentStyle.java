package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelWorksheet;

import java.util.Objects;

/**
 * Hashable description of one style so equal rows, columns, cells, tables or fonts share a single
 * style entry.
 */
public class OpenDocumentStyle
{
	private zzaa styleWrapper;
	private CellStyle cellStyle = null;
	public StyleFamily family = StyleFamily.TABLE;
	public PageBreak pageBreak;
	public TableInfo tableInfo;
	public FontInfo fontInfo;

	public OpenDocumentStyle(StyleFamily family, com.miretia.spreadsheet.internal.styles.zzi style)
	{
		// A null style is allowed here only for the TEXT family, as the private constructor
		// asserts.
		this(family, style != null ? new zzaa(style) : (zzaa)null, null, null, null);
	}

	public OpenDocumentStyle(ExcelWorksheet worksheet)
	{
		this(StyleFamily.TABLE, new zzaa(worksheet.getParent().getStyles().zzfInternal()), null, new TableInfo(worksheet), null);
	}

	public OpenDocumentStyle(ExcelRow row)
	{
		// The row's own style is used when zzsInternal reports one; otherwise the workbook styles
		// are used.
		this(StyleFamily.TABLE_ROW, row.zzsInternal() ? new zzaa(row.zzmInternal().zzzInternal()) : new zzaa(row.zzlInternal().getParent().getStyles()), new PageBreak(row), null, null);
	}

	public OpenDocumentStyle(ExcelColumn column)
	{
		this(StyleFamily.TABLE_COLUMN, new zzaa(column.zzmInternal().zzzInternal()), new PageBreak(column), null, null);
	}

	public OpenDocumentStyle(ExcelCell cell)
	{
		this(StyleFamily.TABLE_CELL, new zzaa(cell.zziInternal().zzzInternal()), null, null, null);
	}

	public OpenDocumentStyle(ExcelFont font)
	{
		this(StyleFamily.TEXT, null, null, null, new FontInfo(font));
	}

	private OpenDocumentStyle(StyleFamily family, zzaa styleWrapper, PageBreak pageBreak, TableInfo tableInfo, FontInfo fontInfo)
	{
		// Only TEXT styles may lack a wrapper; they carry a FontInfo instead.
		assert styleWrapper != null || family == StyleFamily.TEXT;

	 	this.styleWrapper = styleWrapper;
	 	// The cell style is derived once from the wrapper and is null exactly when the wrapper is
	 	// null.
	 	this.cellStyle = (this.styleWrapper != null) ? CellStyle.zzaInternal(this.styleWrapper) : null;
	 	this.family = family;
	 	this.pageBreak = pageBreak;
	 	this.tableInfo = tableInfo;
	 	this.fontInfo = fontInfo;
	}

	public final boolean hasWrapperFlag()
	{
		return this.styleWrapper != null && this.styleWrapper.zzhInternal();
	}

	public final CellStyle getCellStyle()
	{
		return this.cellStyle;
	}

	public final com.miretia.spreadsheet.internal.styles.zzi getStyle()
	{
		return this.styleWrapper != null ? this.styleWrapper.zzgInternal() : null;
	}

	public boolean hasFontOrFlag()
	{
		return this.fontInfo != null || this.hasWrapperFlag();
	}

	public ExcelFont getFont()
	{
		// An explicit font wins over the font of the wrapped cell style.
		if (this.fontInfo != null)
			return this.fontInfo.font;
		else if (this.cellStyle != null)
			return this.cellStyle.getFont();
		else
			return null;
	}

	public final void update()
	{
		// No effect for wrapper-less TEXT styles.
		if (this.styleWrapper != null)
		{
			this.styleWrapper.zzaInternal();
		}
	}

	@Override
	public int hashCode()
	{
		// fontInfo and the wrapper flag are left out of the hash but checked in equals, so equal
		// objects still hash alike.
		return this.family.getValue() ^ (this.styleWrapper == null ? 0 : this.styleWrapper.zzgInternal().hashCode()) ^ (this.pageBreak == null ? 0 : this.pageBreak.hashCode()) ^ (this.tableInfo == null ? 0 : this.tableInfo.hashCode());
	}

	@Override
	public boolean equals(Object obj)
	{
		OpenDocumentStyle other = obj instanceof OpenDocumentStyle ? (OpenDocumentStyle)obj : (OpenDocumentStyle)null;
		if (other == null)
		{
			return false;
		}
		// Wrappers match only when both are null, or both carry the same flag and equal styles.
		return this.family == other.family && ((this.styleWrapper == null && other.styleWrapper == null) || (this.styleWrapper != null && other.styleWrapper != null && this.styleWrapper.zzhInternal() == other.styleWrapper.zzhInternal() && this.styleWrapper.zzgInternal().equals(other.styleWrapper.zzgInternal()))) && Objects.equals(this.pageBreak, other.pageBreak) && Objects.equals(this.tableInfo, other.tableInfo) && Objects.equals(this.fontInfo, other.fontInfo);
	}
}
