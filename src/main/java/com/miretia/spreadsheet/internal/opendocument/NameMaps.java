package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.ExcelPrintOptions;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * LinkedHashMap is used so that iteration follows insertion order, which keeps the output order
 * stable from run to run.
 */
class NameMaps
{
	public HashMap<zzh, String> zzhNames = new LinkedHashMap<zzh, String>();
	public HashMap<String, String> stringNames = new LinkedHashMap<String, String>();
	public HashMap<ExcelPrintOptions, String> printOptionNames = new LinkedHashMap<ExcelPrintOptions, String>();
	public HashMap<zzf, String> zzfNames = new LinkedHashMap<zzf, String>();
}
