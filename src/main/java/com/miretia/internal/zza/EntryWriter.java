package com.miretia.internal.zza;

import java.io.Closeable;

/**
 * Creates named archive entries and finishes the archive when closed.
 */
public interface EntryWriter extends Closeable {
	OutputEntry createEntry(String name, boolean compressionRequired);
}
