/*
 * Produces a pivot cache records part. read creates an instance on the zzbe context and returns
 * the String from the inherited zzhInternal. The overrides return true, supply no preservation
 * object, name a fixed part path and the zzao.PivotCacheRecords.zzcInternal value, and pass the
 * writer on to write.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.openxml.xml.zzf;

import java.io.IOException;

public final class PivotCacheRecordsReader extends zzt
{
	public static String read(zzbe context) throws IOException
	{
		return new PivotCacheRecordsReader(context).zzhInternal();
	}

	private PivotCacheRecordsReader(zzbe context)
	{
		super(context);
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
	protected String zzcInternal()
	{
		// Every instance reports this same path, whatever its context.
		return "/xl/pivotCache/pivotCacheRecords1.xml";
	}

	@Override
	protected String zzdInternal()
	{
		return zzao.PivotCacheRecords.zzcInternal();
	}

	@Override
	protected void zzaInternal(zzf writer)
	{
		write(writer);
	}

	// Writes an empty pivotCacheRecords root element with its namespace.
	private static void write(zzf writer)
	{
		writer.zzaInternal(zzao.PivotCacheRecords.zzhInternal());

		writer.zzbInternal(zzao.PivotCacheRecords.zzgInternal(), zzao.PivotCacheRecords.zzdInternal());

		writer.zzbInternal();
	}
}
