/*
 * Abstract zzs that hands its input stream to xml.zza.zzf.zzaInternal with parseXml as the
 * callback, so subclasses implement only parseXml.
 */
package com.miretia.internal.zza;

import java.io.InputStream;

// XML based input package part.
public abstract class zzad extends zzs {
	public zzad(zzv parent) {
		super(parent);
	}

	@Override
	protected final void zzaInternal(final InputStream stream) {
		com.miretia.internal.xml.zza.zzf.zzaInternal(stream, this::parseXml);
	}

	protected abstract void parseXml(com.miretia.internal.xml.zza.zzf xmlReader);
}
