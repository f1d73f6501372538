/*
 * Holds three strings in the order the constructor receives them.
 */
package com.miretia.spreadsheet.internal.opendocument;

class zzae
{
	String zzaInternal;
	String zzbInternal;
	String zzcInternal;

	zzae(String first, String second, String third)
	{
		this.zzaInternal = first;
		this.zzbInternal = second;
		this.zzcInternal = third;
	}
}
