/*
 * Represents where an embedded object's zzj content comes from, with subclasses supplying load().
 * The factory picks the subclass from an explicit source type or, lacking one, from which of the
 * embedded content and local path are non-null.
 */
package com.miretia.spreadsheet.internal.zzd;

import com.miretia.internal.core.zzb.zzj;
import com.miretia.spreadsheet.ExcelObjectSourceType;

import java.io.IOException;
import java.util.Optional;

public abstract class zzd
{
	public abstract ExcelObjectSourceType zzaInternal();

	public abstract zzj zzbInternal();

	public abstract String zzcInternal();

	/**
	 * load() is subclass-specific; zzaInternal() runs only on a non-null result, and null is
	 * passed back as is.
	 */
	public zzj zzfInternal() throws IOException
	{
		zzj embedded = this.load();
		if (embedded != null)
			embedded.zzaInternal();

		return embedded;
	}

	protected abstract zzj load() throws IOException;

	public static zzd zzaInternal(zzj embedded, String localPath, Optional<ExcelObjectSourceType> initialSource)
	{
		if (initialSource.isPresent())
		{
			switch (initialSource.get())
			{
				case EMBED:
					return new EmbedSource(embedded);

				case LINK:
					LinkSource linkSource = new LinkSource(localPath);
					linkSource.setLoaded(embedded);
					return linkSource;

				case EMBED_AND_LINK:
					EmbedAndLinkSource embedAndLinkSource = new EmbedAndLinkSource(embedded, localPath);
					embedAndLinkSource.setLoaded(embedded);
					return embedAndLinkSource;
			}
		}
		else
		{
			// No explicit source type: infer it from what is available.
			if (embedded != null && localPath != null)
				return new EmbedAndLinkSource(embedded, localPath);
			else if (embedded != null)
				return new EmbedSource(embedded);
			else if (localPath != null)
				return new LinkSource(localPath);
		}

		// Reached when both inputs are null and no type was given, or for a source type the switch
		// has no case for.
		return null;
	}
}
