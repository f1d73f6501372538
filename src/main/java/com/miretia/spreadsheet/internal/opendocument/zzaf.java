/*
 * Pairs two zzw values, stored in the order passed in.
 */
package com.miretia.spreadsheet.internal.opendocument;

class zzaf
{
	zzw zzaInternal;
	zzw zzbInternal;

	public zzaf(zzw first, zzw second)
	{
		this.zzaInternal = first;
		this.zzbInternal = second;
	}
}
