/*
 * Plain holder of three public strings and one untyped public value.
 */
package com.miretia.spreadsheet.internal.opendocument;

public final class zzn
{
	public String zzaInternal;
	public String zzbInternal;
	public String zzcInternal;
	public Object zzdInternal;
}
