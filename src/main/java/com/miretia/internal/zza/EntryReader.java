package com.miretia.internal.zza;

import java.io.Closeable;

/**
 * Gives access to archive entries by name or by iterating over all of them.
 */
public interface EntryReader extends Closeable {
	Iterable<PackageEntry> getEntries();
	PackageEntry getEntry(String name);
}
