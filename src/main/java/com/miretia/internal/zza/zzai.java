/*
 * Reads a whole zip stream eagerly in the constructor. Each entry's bytes are buffered in memory
 * and stored in a PackageEntryMap, so entries can later be enumerated or found by name without the
 * source. Closing the ZipInputStream at the end of the constructor also closes the given stream,
 * so close has nothing left to release.
 */
package com.miretia.internal.zza;

import com.miretia.internal.core.zzb.zza;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class zzai implements zzah {
	private final PackageEntryMap entries = new PackageEntryMap();

	public zzai(InputStream inputStream)
		throws IOException {
		try (ZipInputStream stream = new ZipInputStream(inputStream)) {
			ZipEntry entry;

			while((entry = stream.getNextEntry()) != null) {
				InputStream zipEntryStream;

				// Use a byte buffer unless the entry is too large for an array, then a block mapped stream.

				if(entry.getSize() < 2147483591L) {
					zipEntryStream = new ByteArrayInputStream(com.miretia.internal.core.zzb.zzl.zzbInternal(stream));
				}
				else {
					var bufferedStream = new com.miretia.internal.core.zzb.zzc();
					com.miretia.internal.core.zzb.zzl.zzaInternal(stream, bufferedStream);
					zza blockStream = new zza(bufferedStream);
					blockStream.zzaInternal(0L);
					zipEntryStream = blockStream;
				}

				// Each entry is registered with its header together with its buffered stream.
				this.entries.zzaInternal(new ZipPackageEntry(entry, zipEntryStream));
			}
		}
	}

	@Override public void close() {
		// Do nothing.
	}

	@Override public Iterable<zzaf> zzaInternal() {
		return this.entries;
	}

	@Override public zzaf zzaInternal(String name) {
		// Gives null when no entry has that name.
		return (zzaf)this.entries.zzbInternal(name).orElse(null);
	}
}
