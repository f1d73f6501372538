/*
 * Key that pairs a string with a header/footer setting, so equal pairs share one entry in hash
 * maps such as the print-settings map.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.SheetHeaderFooter;

import java.util.Objects;

/// <summary>Hashable key for print settings.</summary>
public class zzf
{
	public String zzaInternal;
	public SheetHeaderFooter zzbInternal;

	protected zzf()
	{
	}

	@Override
	public int hashCode()
	{
		// Null fields hash as 0 and the two hashes are XORed, which agrees with equals treating
		// two nulls as equal.
		return (this.zzaInternal == null ? 0 : this.zzaInternal.hashCode()) ^ (this.zzbInternal == null ? 0 : this.zzbInternal.hashCode());
	}

	@Override
	public boolean equals(Object obj)
	{
		// Any argument that is not a zzf, including null, is unequal.
		zzf other = obj instanceof zzf ? (zzf)obj : (zzf)null;
		if (other == null)
		{
			return false;
		}
		return Objects.equals(this.zzaInternal, other.zzaInternal) && Objects.equals(this.zzbInternal, other.zzbInternal);
	}
}
