/*
 * Base for reading a part's bytes into an in-memory result that is stored on that part.
 * zzdInternal opens the stream, optionally through a transform, passes it to the subclass reader
 * and closes it, and only then stores getResult on the part. It asserts that the part had no data
 * before and that the result is non-null.
 */
package com.miretia.internal.zza;

import com.miretia.internal.zza.zza.zza;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class zzs {
    private zzv part;

    public final zzv getPart() {
        return part;
    }

    protected abstract zzh getTransformFactory();

    protected boolean isTransformed() {
        return false;
    }

    public zzs(zzv part) {
        this.part = part;
    }

    public final void zzdInternal() throws IOException {
        assert getPart().zziInternal() == null;
        try (InputStream stream = openStream()) {
            zzaInternal(stream);
        }

        Object result = getResult();
        assert result != null;
        getPart().zzaInternal(result);
    }

    protected abstract void zzaInternal(InputStream stream) throws IOException;

    public abstract Object getResult();

    private InputStream openStream() throws IOException {
        if (isTransformed()) {
            try (InputStream rawStream = getPart().openStream()) {
                zza transform = getTransformFactory().zzaInternal(getPart());
                transform.zzaInternal(rawStream);
                // The transformed bytes are buffered, so the raw stream can close when this block
                // ends while the returned stream stays readable.
                return new ByteArrayInputStream(transform.zzdInternal());
            }
        }
        return getPart().openStream();
    }
}
