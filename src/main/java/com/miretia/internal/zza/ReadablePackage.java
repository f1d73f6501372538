/*
 * Reads a package from an archive reader. It loads the content types table, then turns each
 * suitable archive entry into a part with a content type. A part's relationships are loaded on
 * request from its relationships entry. Disposing also closes the reader.
 */
package com.miretia.internal.zza;

import com.miretia.internal.core.zzaw;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;

public class ReadablePackage extends zzu {
	protected zzah reader;

	public ReadablePackage(zzah reader, String targetFramework) {
		super(targetFramework);
		this.reader = reader;
	}

	@Override
	Iterable<zzv> zzjInternal() {
		var contentTypesEntry = this.reader.zzaInternal(KnownParts.CONTENT_TYPES.zzeInternal());
		assert contentTypesEntry != null;
		var contentTypeLookup = new zzn();

		com.miretia.internal.xml.zza.zzf.zzaInternal(contentTypesEntry.zzdInternal(), contentTypeLookup::zzaInternal, StandardCharsets.UTF_8);

		List<zzv> parts = com.miretia.internal.core.collections.zzn.zzaInternal();

		for(zzaf entry: this.reader.zzaInternal()) {
			String name = entry.zzaInternal();
			// This skips the content types entry itself and any name ending in ".piece".
			if(!(KnownParts.CONTENT_TYPES.zzeInternal().equals(name)) && !(name.endsWith(".piece"))) {
				String uri = addLeadingSlash(name);
				if(PartNameUtil.isValid(uri)) {
					String contentType = contentTypeLookup.zzaInternal(uri);
					// Entries with no content type, or whose type passes the zzaw check against
					// the relationships type, are dropped. Compression is flagged when the stored
					// size is below the full size, for example 300 of 1000 bytes.
					if(contentType != null && !zzaw.zzaInternal(contentType, KnownParts.RELATIONSHIPS.zzbInternal()))
						parts.add(new PackagePart(this, entry, uri, contentType, entry.getCompressedSize() < entry.getSize()));
				}
			}
		}

		return parts;
	}

	@Override
	protected zzy lookup(zzg part) {
		zzy linkLookupTable = new zzy(part);
		String linksUri = PartNameUtil.getRelsPartName(part.zzaInternal());
		zzaf linkEntry = this.reader.zzaInternal(stripLeadingSlash(linksUri));

		// If there is no relationships entry, the table is returned as it was constructed, with
		// nothing read into it.
		if(linkEntry != null) {
			com.miretia.internal.xml.zza.zzf.zzaInternal(linkEntry.zzdInternal(),
					(Consumer<com.miretia.internal.xml.zza.zzf>) linkLookupTable::zzaInternal);
		}

		return linkLookupTable;
	}

	@Override protected void zzaInternal(boolean disposing) throws IOException {
		super.zzaInternal(disposing);

		if(disposing) {
			this.reader.close();
		}
	}

	protected static String addLeadingSlash(String value) {
		return "/" + value;
	}

	private static String stripLeadingSlash(String value) {
		// Strip off "/".
		return value.substring(1);
	}
}
