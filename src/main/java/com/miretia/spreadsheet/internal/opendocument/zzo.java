package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.xml.zzf;
import com.miretia.internal.xml.zzj;
import com.miretia.internal.xml.zzl;
import com.miretia.spreadsheet.internal.zzae;
import com.miretia.spreadsheet.internal.zzaq;
import com.miretia.spreadsheet.internal.zzaw;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/// <summary>Xml part handler for manifest file.</summary>
/// <remarks>The manifest file specifies mimetype for other files and is used only for parsing and saving OpenDocument files.</remarks>
public final class zzo extends zzae
{
	/**
	 * Registers this handler under the manifest path.
	 */
	public zzo()
	{
		super(zzd.MANIFEST_PATH);
	}

	/// <summary>Parses mimetype for supported part files.</summary>
	@Override
	public void zzaInternal(zzaq context) throws IOException
	{
	// Only entries whose paths are already keys in the context map are updated; other manifest
	// entries are ignored.
	try (zzj reader = zzf.zzaInternal(context.zzcInternal(this.zzaInternal())))
	{
		reader.zzpInternal(); // <manifest:manifest>
		while (reader.zzgInternal())
		{
			// Node type 1 is an element.
			if (reader.zzcInternal() == 1 && reader.zznInternal().equals("manifest:file-entry"))
			{
				String path = zzaw.zzaInternal(reader.zzaInternal(), "manifest:full-path");

				// First char in path is slash, so remove it.
				path = zzaw.zzbInternal(path, "/");
				// Keys come from the path with its leading '/' removed, so the context map must
				// use the same form.
				if (!context.zzbInternal.containsKey(path))
				{
					continue;
				}
				else
				{
					// A path listed more than once keeps the media type of its last entry.
					context.zzbInternal.put(path, zzaw.zzaInternal(reader.zzaInternal(), "manifest:media-type"));
				}
			}
		}
	}
	}

	/// <summary>Returns supported part file paths and their mimetypes.</summary>
	@Override
	public Map<String, String> zzbInternal()
	{
		// LinkedHashMap keeps insertion order, so entries are written in the order they are added.
		Map<String, String> map = new LinkedHashMap<String, String>();
		// The package root entry carries the spreadsheet mimetype, as the manifest requires.
		map.put(zzd.ROOT_PATH, zzd.MIME_TYPE_SPREADSHEET);
		return map;
	}

	/// <summary>Writes start of saving document.</summary>
	@Override
	public void zzaInternal(zzl writer)
	{
		// The root element is left open here, so the file entries written later go inside it.
		writer.writeStartElement("manifest:manifest");
		writer.writeAttribute("xmlns:manifest", zzd.MANIFEST_NS);
	}

	/// <summary>Writes mimetype for every part file.</summary>
	@Override
	public void zzaInternal(zzl writer, Map.Entry<String, String> mimeType)
	{
		// Writes the key unchanged, without removing a leading slash.
		writeEntry(writer, mimeType.getValue(), mimeType.getKey());
	}

	/// <summary>Writes mimetype for every part file.</summary>
	@Override
	public void zzaInternal(zzl writer, Map.Entry<String, String> mimeType, Map<String, String> mimeTypes)
	{
		// Keys must start with '/', because substring(1) drops the first character; an empty key
		// throws.
		String fullPath = mimeType.getKey();
		// The mimetype file itself gets no manifest entry.
		if (!zzd.MIMETYPE_PATH.equals(fullPath))
		{
			// Remove first slash from path.
			writeEntry(writer, mimeType.getValue(), fullPath.substring(1));
		}
	}

	/**
	 * Writes one complete file-entry element, with the media type before the path.
	 */
	private static void writeEntry(zzl writer, String mediaType, String fullPath)
	{
		writer.writeStartElement("manifest:file-entry");
		writer.writeAttribute("manifest:media-type", mediaType);
		writer.writeAttribute("manifest:full-path", fullPath);
		writer.writeEndElement();
	}
}
