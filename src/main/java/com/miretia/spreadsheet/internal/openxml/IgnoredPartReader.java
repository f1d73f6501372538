/*
 * Runs the zzs reading steps for a part without using its content. read builds an instance for the
 * path and context and runs the inherited zzhInternal. The overrides return true, supply no
 * preservation object, and leave zzcInternal and the per-element hook empty, so elements passed in
 * change nothing.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.openxml.xml.zza;

import java.io.IOException;

///<summary>
/// Reads a part whose content is ignored.
///</summary>
public final class IgnoredPartReader extends zzs
{
	public static void read(String path, zzah context) throws IOException
	{
		new IgnoredPartReader(path, context).zzhInternal();
	}

	private IgnoredPartReader(String path, zzah context)
	{
		super(path, context);
	}

	@Override
	protected boolean zzaInternal()
	{
		return true;
	}

	@Override
	protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal()
	{
		return null;
	}

	@Override
	protected void zzcInternal()
	{
	}

	@Override
	protected void zzaInternal(zza element)
	{
	}
}
