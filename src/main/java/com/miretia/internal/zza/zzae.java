/*
 * Abstract zzt that opens an xml.zza.zzl writer, writes a version 1.0 UTF-8 declaration, and then
 * calls writeXml. Try-with-resources closes the writer even when writeXml throws.
 */
package com.miretia.internal.zza;

import java.io.OutputStream;
import java.util.Optional;

public abstract class zzae extends zzt {
	public zzae(zzab part) {
		super(part);
	}

	@Override
	protected final void zzaInternal(OutputStream stream) {
		try (var writer = com.miretia.internal.xml.zza.zzl.zzaInternal(stream)) {
			// Write the XML declaration.
			writer.zzaInternal("1.0", "UTF-8", Optional.of(true));

			writeXml(writer);
		}
	}

	protected abstract void writeXml(com.miretia.internal.xml.zza.zzl writer);
}
