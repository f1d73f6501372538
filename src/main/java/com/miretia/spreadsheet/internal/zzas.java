/*
 * Exposes four static lookups, each passing the same properties file name and a different key to
 * one shared zzaq instance, returning whatever string that call yields.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.internal.core.zzaq;

public class zzas {
	public static String zzaInternal()
	{
		return versionProperties.zzaInternal(VERSION_FILE, "BugFixNumber");
	}
	public static String zzbInternal()
	{
		return versionProperties.zzaInternal(VERSION_FILE, "ProductNumberLong");
	}
	public static String zzcInternal()
	{
		return versionProperties.zzaInternal(VERSION_FILE, "Title");
	}
	public static String zzdInternal()
	{
		return versionProperties.zzaInternal(VERSION_FILE, "ProductId");
	}
	
	private static final String VERSION_FILE = "spreadsheet-version.properties";
	
	/**
	 * Built once at class load with this class and shared by all four lookups.
	 */
	private static zzaq versionProperties = new zzaq(zzas.class);
}
