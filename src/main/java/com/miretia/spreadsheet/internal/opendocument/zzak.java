/*
 * Writes a package as a zip archive. Each part opened by name is recorded with its media type in
 * the inherited map and gets a new zip entry under a normalized path. On close, the manifest part
 * is written through the inherited method before the zip writer is closed.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.zza.zzan;
import com.miretia.internal.zza.zzao;
import com.miretia.spreadsheet.internal.zzar;

import java.io.IOException;
import java.io.OutputStream;

public class zzak extends zzar
{
	private zzan zipWriter;

	public zzak(OutputStream output)
	{
		super();

		this.zipWriter = new zzao(output);
	}

	@Override
	protected OutputStream zzaInternal(String name, String mediaType)
	{
		// The name goes into the map exactly as given, while the zip entry uses the normalized
		// form.
		this.zzbInternal.put(name, mediaType);
		return openEntry(name);
	}

	private OutputStream openEntry(String name)
	{
		String normalizedName = normalizePath(name);

		// The flag is false only when the entry is named mimetype, so that single entry is created
		// differently from all others.
		return this.zipWriter.zzaInternal(normalizedName, !"mimetype".equals(normalizedName)).zzbInternal();
	}

	@Override
	protected void zzaInternal() throws IOException
	{
		if (this.zipWriter != null)
		{
			zzo handler = new zzo();
			// The manifest entry is opened and written before the zip closes; afterwards the
			// writer field is null, so repeated calls do nothing.
			zzaInternal(handler, openEntry(handler.zzaInternal()));

			this.zipWriter.close();
			this.zipWriter = null;
		}
	}

	private String normalizePath(String path)
	{
		if (zzaw.zzaInternal(path))
		{
			return path;
		}

		// A drive prefix such as C:\ is removed, so C:\a\b.xml becomes a/b.xml once backslashes
		// are turned into slashes below.
		if (path.length() >= 3 && path.charAt(1) == ':' && path.charAt(2) == '\\')
		{
			path = path.substring(3);
		}

		path = path.replace('\\', '/');
		// All leading slashes are removed, e.g. //styles.xml becomes styles.xml.
		while (path.startsWith("/"))
		{
			path = path.substring(1);
		}
		path = removeDotSegments(path);

		return path;
	}

	// Removes "./" and "segment/../" parts from the path.
	private static String removeDotSegments(String path)
	{
		if (path.startsWith("./"))
		{
			path = path.substring(2);
		}

		path = path.replace("/./", "/");

		// Only one segment/../ pair is removed, the last one the greedy prefix allows, e.g.
		// a/b/../c becomes a/c; segments containing a dot never match.
		path = path.replaceAll("^(.*/)?([^/.]+/\\.\\./)(.+)$", "$1$3");

		return path;
	}

}
