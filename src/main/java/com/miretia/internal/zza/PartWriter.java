package com.miretia.internal.zza;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stores content on the part, then streams it out through writeStream.
 */
public abstract class PartWriter {
    private zzab part;

    public final zzab getPart() {
        return part;
    }

    protected abstract zzi getTransformFactory();

    public PartWriter(zzab part) {
        this.part = part;
    }

    public final void write() throws IOException {
        assert getPart().zziInternal() == null;

        Object content = getContent();
        assert content != null;
        // Content is attached before writing starts, so it is set even if writeStream then fails.
        getPart().zzaInternal(content);

        try (OutputStream stream = getPart().zzjInternal()) {
            writeStream(stream);
        }
    }

    protected abstract void writeStream(OutputStream stream) throws IOException;

    public abstract Object getContent();
}
