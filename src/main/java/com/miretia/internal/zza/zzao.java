/*
 * Writes a zip archive in two phases. zzaInternal only registers an entry and returns an in-memory
 * stream for it; close later writes each entry's buffered bytes to the ZipOutputStream and closes
 * it, which also closes the target stream. Nothing is written to the target before close.
 */
package com.miretia.internal.zza;

import com.miretia.internal.core.zzb.zzb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Checksum;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class zzao implements zzan {
	ZipOutputStream zipStream;
	private final OutputEntryMap entries = new OutputEntryMap();

	public zzao(OutputStream stream) {
		this.zipStream = new ZipOutputStream(stream);
	}

	@Override
	public OutputEntry zzaInternal(String name, boolean compressionRequired) {
		var entry = new ZipEntry(name);
		// Entries that do not require compression are STORED, so close must supply their size and
		// CRC before putNextEntry.
		entry.setMethod(compressionRequired ? ZipEntry.DEFLATED : ZipEntry.STORED);
		// Names starting with xl/worksheets/sheet are buffered in a zzb over a zzc, and all other
		// names in a ByteArrayOutputStream; close tells the two apart by type.
		OutputStream stream = name.startsWith("xl/worksheets/sheet") ? new zzb(new com.miretia.internal.core.zzb.zzc()) : new ByteArrayOutputStream();
		var zipEntry = new ZipOutputEntry(entry, stream);
		this.entries.zzaInternal(zipEntry);
		return zipEntry;
	}

	@Override
	public void close() throws IOException {
		for(Object element: this.entries) {
			ZipOutputEntry entry = (ZipOutputEntry)element;
			byte[] content = (entry.stream  instanceof ByteArrayOutputStream) ?
				 ((ByteArrayOutputStream)entry.stream).toByteArray() :
				 ((zzb)entry.stream).zzcInternal();

			// For names ending in vml, each |#BR#| marker becomes <br/>. This happens before the
			// CRC so the checksum covers the final bytes.
			if (entry.getName().endsWith("vml"))
				content = expandLineBreaks(content);

			// ZipOutputStream rejects a STORED entry that lacks size and CRC, so both are computed
			// from the final content; a 10-byte buffer, for example, gets size 10.
			if (entry.entry.getMethod() == ZipEntry.STORED) {
				entry.entry.setCrc(crc32(content));
				entry.entry.setSize(content.length);
			}

			this.zipStream.putNextEntry(entry.entry);
			this.zipStream.write(content);
			this.zipStream.closeEntry();
		}

		this.zipStream.flush();
		this.zipStream.close();
	}

	private byte[] expandLineBreaks(byte[] data) {
		return new String(data, StandardCharsets.UTF_8).replace("|#BR#|", "<br/>").getBytes(StandardCharsets.UTF_8);
	}

	private long crc32(byte[] input) {
		Checksum checksum = new CRC32();
		checksum.update(input, 0, input.length);
		return checksum.getValue();
	}
}
