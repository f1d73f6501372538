/*
 * Base for writing an in-memory object to a part. zzdInternal first stores getContent on the part,
 * asserting that the part was empty and the content non-null. It then opens the part's output
 * stream, hands it to the subclass writer and closes it afterwards.
 */
package com.miretia.internal.zza;

import java.io.IOException;
import java.io.OutputStream;

public abstract class zzt {
    private zzab part;

    public final zzab getPart() {
        return part;
    }

    protected abstract zzi zzaInternal();

    public zzt(zzab part) {
        this.part = part;
    }

    public final void zzdInternal() throws IOException {
        assert getPart().zziInternal() == null;

        Object content = getContent();
        assert content != null;
        getPart().zzaInternal(content);

        try (OutputStream stream = getPart().zzjInternal()) {
            zzaInternal(stream);
        }
    }

    protected abstract void zzaInternal(OutputStream stream) throws IOException;

    public abstract Object getContent();
}
