/*
 * Writes a package into an archive. Each new part gets an archive entry named by its URI without
 * the leading slash. On disposal it writes a relationships entry for each part that has children,
 * then the content types table, and then closes the archive. The content types step must come
 * second because only the relationships step reports whether the relationships default is needed.
 */
package com.miretia.internal.zza;

import java.io.IOException;

public class PackageWriter extends zzaa {
	protected zzan archive;

	public PackageWriter(zzan archive, String tag) {
		super(tag);
		this.archive = archive;
	}

	@Override zzab createPart(String uri, String contentType, boolean compressionRequired) {
		return new OutputPackagePart(this, this.archive.zzaInternal(stripLeadingSlash(uri), compressionRequired), uri, contentType, compressionRequired);
	}

	private boolean writeXmlParts() {
		// Tracks whether any part was written here, which requires the extra default content type.
		boolean needsDefaultExtensions = false;

		for(var part: getAllParts()) {
			if(part.hasChildren()) {
				needsDefaultExtensions = true;
				// The relationships entry name comes from the part name with the slash removed,
				// matching archive entry names, and it is written with compression required.
				try (com.miretia.internal.xml.zza.zzl writer = com.miretia.internal.xml.zza.zzl.zzaInternal(this.archive.zzaInternal(stripLeadingSlash(PartNameUtil.getRelsPartName(part.zzaInternal())), true).zzbInternal())) {
					part.zzdInternal().zzaInternal(writer);
				}
			}
		}

		return needsDefaultExtensions;
	}

	private void writeContentTypes(boolean needsDefaultExtensions) {
		// Build the content types table from the defaults and the parts.
		zzn lookupTable = new zzn();
		lookupTable.zzaInternal(new zzm(new ContentTypeKey(true, KnownParts.XML.zzfInternal()), KnownParts.XML.zzbInternal()));

		if(needsDefaultExtensions)
			lookupTable.zzaInternal(new zzm(new ContentTypeKey(true, KnownParts.RELATIONSHIPS.zzfInternal()), KnownParts.RELATIONSHIPS.zzbInternal()));

		// Each zzk item adds its entry to the table after the defaults.
		for(zzk part: (Iterable<zzk>) zzhInternal())
			lookupTable.zzaInternal(part.zzaInternal(), part.zzgInternal());

		try (com.miretia.internal.xml.zza.zzl writer = com.miretia.internal.xml.zza.zzl.zzaInternal(this.archive.zzaInternal(KnownParts.CONTENT_TYPES.zzeInternal(), true).zzbInternal())) {
			lookupTable.zzaInternal(writer);
		}
	}

	@Override
	protected void zzaInternal(boolean disposing) throws IOException {
		super.zzaInternal(disposing);

		if(disposing) {
			boolean needsDefaultExtensions = this.writeXmlParts();

			this.writeContentTypes(needsDefaultExtensions);
			// The archive is closed last, after both the relationships and content types entries
			// have been written.
			this.archive.close();
		}
	}

	protected static String addLeadingSlash(String value) {
		return "/" + value;
	}

	/**
	 * This drops the first character without checking it, so "/a.xml" becomes "a.xml"; callers
	 * must pass a name that starts with a slash.
	 */
	private static String stripLeadingSlash(String value) {
		// Strip off "/".
		return value.substring(1);
	}
}
