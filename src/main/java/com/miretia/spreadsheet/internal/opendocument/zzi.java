/*
 * Key for a worksheet's name and visibility. The worksheet constructor records only whether the
 * sheet is VISIBLE and leaves the name null.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.SheetVisibility;

/// <summary>Identifies worksheet name and specifies whether worksheet is visible.</summary>
public class zzi
{
	public String zzaInternal;
	/**
	 * This stays true when the no-argument constructor is used.
	 */
	public boolean zzbInternal = true;

	public zzi()
	{
	}

	private zzi(String name, boolean visible)
	{
		this.zzaInternal = name;
		this.zzbInternal = visible;
	}

	public zzi(ExcelWorksheet worksheet)
	{
		this(null, worksheet.getVisibility() == SheetVisibility.VISIBLE);
	}

	@Override
	public int hashCode()
	{
		// A null name hashes as 0 before being XORed with the visibility hash.
		return (this.zzaInternal == null ? 0 : this.zzaInternal.hashCode()) ^ Boolean.valueOf(this.zzbInternal).hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		zzi other = obj instanceof zzi ? (zzi)obj : (zzi)null;
		if (other == null)
		{
			return false;
		}
		// Names are compared through the core helper, while visibility must match exactly.
		return zzaw.zzaInternal(this.zzaInternal, other.zzaInternal) && this.zzbInternal == other.zzbInternal;
	}
}
