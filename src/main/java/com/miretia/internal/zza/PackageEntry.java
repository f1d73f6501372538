package com.miretia.internal.zza;

import java.io.InputStream;

/**
 * One archive entry that can be read: its name, its sizes and its content.
 */
public interface PackageEntry {
	String getName();
	long getCompressedSize();
	long getSize();
	InputStream getInputStream();
}
