/*
 * Part whose content comes from the subclass's createStream; readBytes reads a whole fresh stream
 * into an array. The constructor passes its third argument on as zzk's compressed flag.
 */
package com.miretia.internal.zza;

import java.io.IOException;
import java.io.InputStream;

public abstract class zzv extends zzk {
    protected zzv(String uri, String contentType, boolean isReference) {
        super(uri, contentType, isReference);
    }

    public final InputStream openStream() {
        return createStream();
    }

    public final byte[] readBytes() throws IOException {
        return com.miretia.internal.core.zzb.zzl.zzbInternal(openStream());
    }

    protected abstract InputStream createStream();
}
