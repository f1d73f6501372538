/*
 * Groups four public maps that send style keys, plain strings, print options and print-settings
 * keys to strings. Each is built as a LinkedHashMap while declared as HashMap, so iterating a map
 * returns entries in the order they were added.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.ExcelPrintOptions;

import java.util.HashMap;
import java.util.LinkedHashMap;

class zzag
{
	public HashMap<zzh, String> zzaInternal = new LinkedHashMap<zzh, String>();
	public HashMap<String, String> zzbInternal = new LinkedHashMap<String, String>();
	public HashMap<ExcelPrintOptions, String> zzcInternal = new LinkedHashMap<ExcelPrintOptions, String>();
	public HashMap<zzf, String> zzdInternal = new LinkedHashMap<zzf, String>();
}
