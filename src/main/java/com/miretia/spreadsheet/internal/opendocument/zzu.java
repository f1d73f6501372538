/*
 * Groups four string-keyed lookup tables that parsing code fills and reads; each is a
 * LinkedHashMap, so iteration follows insertion order.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.ExcelPrintOptions;

import java.util.HashMap;
import java.util.LinkedHashMap;

/// <summary>Map for faster lookup used while parsing.</summary>
class zzu
{
	public HashMap<String, zzh> zzaInternal = new LinkedHashMap<String, zzh>();
	public HashMap<String, String> zzbInternal = new LinkedHashMap<String, String>();
	public HashMap<String, zzs> zzcInternal = new LinkedHashMap<String, zzs>();
	/**
	 * zzs.zzaInternal resolves its stored key through this map.
	 */
	public HashMap<String, ExcelPrintOptions> zzdInternal = new LinkedHashMap<String, ExcelPrintOptions>();
}
