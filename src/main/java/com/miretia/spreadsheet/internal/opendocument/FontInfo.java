package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.ExcelFont;

/// <summary>Wraps <see cref="ExcelFont"/> to allow hashing.</summary>
public class FontInfo
{
	public ExcelFont font;

	public FontInfo(ExcelFont font)
	{
		this.font = font;
	}

	@Override
	public int hashCode()
	{
		return this.font != null ? this.font.hashCode() : 0;
	}

	@Override
	public boolean equals(Object obj)
	{
		FontInfo other = obj instanceof FontInfo ? (FontInfo)obj : (FontInfo)null;
		if (other == null)
		{
			return false;
		}
		// Throws if either font is null, although hashCode accepts a null font.
		return this.font.zzaInternal().equals(other.font.zzaInternal());
	}
}
