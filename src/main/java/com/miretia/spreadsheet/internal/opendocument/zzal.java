/*
 * Loads two resources stored beside this class, the meta part and a write configuration, and
 * returns each as a byte array.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.zzaq;
import com.miretia.internal.core.zzb.zzl;

import java.io.IOException;
import java.io.InputStream;

public class zzal
{
	/**
	 * A single shared loader resolves names relative to this class.
	 */
	private static zzaq loader = new zzaq(zzal.class);

	private static InputStream open(String path)
	{
		return loader.zzaInternal(path);
	}

	public static byte[] zzaInternal() throws IOException
	{
		return zzl.zzbInternal(open("meta.xml"));
	}

	public static byte[] zzbInternal() throws IOException
	{
		return zzl.zzbInternal(open("OdsWriteDirectorConfiguration.xml"));
	}
}
