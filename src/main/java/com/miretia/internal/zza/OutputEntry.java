/*
 * An archive entry with a name that supplies a stream for writing its content.
 */
package com.miretia.internal.zza;

import java.io.OutputStream;

public interface OutputEntry {
	String getName();
	OutputStream zzbInternal();
}
