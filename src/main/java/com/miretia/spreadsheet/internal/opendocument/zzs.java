package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.ExcelPrintOptions;

/// <summary>Stores information to keep track of some print settings while parsing table styles.</summary>
class zzs extends zzf
{
	/**
	 * Shared parsing lookup; zzaInternal reads print options from its zzdInternal map by this
	 * style's name.
	 */
	private zzu maps;

	/**
	 * The styleName argument is not stored; name stays null until it is assigned, and until then
	 * getPrintOptions returns null.
	 */
	public zzs(String styleName, zzu maps)
	{
		this.maps = maps;
	}

	public final ExcelPrintOptions zzaInternal()
	{
		if (this.zzaInternal == null)
		{
			return null;
		}
		else
		{
			// Returns null when no print options were recorded under this name.
			return this.maps.zzdInternal.get(this.zzaInternal);
		}
	}
}
