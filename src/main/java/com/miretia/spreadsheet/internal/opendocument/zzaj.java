/*
 * Reads a package from a zip stream. The constructor opens the zip reader and records every entry
 * name as a key in the inherited map. Later calls open entries by name, and the reader is released
 * on close. Asking for a writable part is not supported.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.openxml.io.packaging.zze;
import com.miretia.internal.zza.zzaf;
import com.miretia.internal.zza.zzah;
import com.miretia.internal.zza.zzai;
import com.miretia.spreadsheet.internal.zzaq;
import com.miretia.spreadsheet.internal.zzaw;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

public class zzaj extends zzaq
{
	private zzah zipReader;

	public zzaj(InputStream stream) throws IOException
	{
		super();

		this.zipReader = new zzai(stream);

		addEntryNames();
	}

	private void addEntryNames()
	{
		for (zzaf entry : this.zipReader.zzaInternal())
		{
			// Keys start with null values; the manifest parser later fills in media types, but
			// only for keys already present here.
			this.zzbInternal.put(zzaw.zzbInternal(entry.zzaInternal(), "/"), null);
		}
	}

	@Override
	public Optional<InputStream> zzaInternal(String name)
	{
		zzaf entry = this.zipReader.zzaInternal(name.substring(1));

		if (entry == null)
		{
			return Optional.empty();
		}
		return Optional.of(entry.zzdInternal());
	}

	@Override
	protected void zzbInternal() throws IOException
	{
		// Nulling the reader makes any later close call do nothing.
		if (this.zipReader != null)
		{
			this.zipReader.close();
			this.zipReader = null;
		}
	}

	@Override
	public zze zzbInternal(String path)
	{
		throw new UnsupportedOperationException();
	}
	
}
