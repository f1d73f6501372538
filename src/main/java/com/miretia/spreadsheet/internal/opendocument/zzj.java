/*
 * Wraps a font so it can serve as a map key: the hash comes from the font itself, while equality
 * compares the fonts' styles.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.ExcelFont;

/// <summary>Wraps <see cref="ExcelFont"/> to allow hashing.</summary>
public class zzj
{
	public ExcelFont zzaInternal;

	public zzj(ExcelFont font)
	{
		this.zzaInternal = font;
	}

	@Override
	public int hashCode()
	{
		// A null font hashes as 0.
		return this.zzaInternal != null ? this.zzaInternal.hashCode() : 0;
	}

	@Override
	public boolean equals(Object obj)
	{
		zzj other = obj instanceof zzj ? (zzj)obj : (zzj)null;
		if (other == null)
		{
			return false;
		}
		return this.zzaInternal.getStyle().equals(other.zzaInternal.getStyle());
	}
}
