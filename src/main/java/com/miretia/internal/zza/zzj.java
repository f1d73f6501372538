/*
 * Abstract root node that is its own zzj, returns "/" from zzaInternal and its name from getPath,
 * and closes at most once through a subclass hook.
 */
package com.miretia.internal.zza;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

public abstract class zzj extends zzg implements Closeable {
    private String name;
    private boolean closed;

    protected zzj(String name) {
        this.name = name;
    }

    public final String zzaInternal() {
        return "/";
    }

    public final String getPath() {
        return name;
    }

    @Override
    protected final zzj zzcInternal() {
        return this;
    }

    protected abstract zzl zzgInternal();

    abstract zzy zzaInternal(zzg item);

    @Override
    public final void close() throws IOException {
        // The closed flag turns repeated close calls into no-ops. zzaInternal(true) is the
        // subclass hook and is empty by default.
        if (!closed) {
            zzaInternal(true);
            closed = true;
        }
    }

    protected void zzaInternal(boolean isDisposing) throws IOException {
    }

    @Override
    public String toString() {
        // IsReadOnly shows whether this root is a zzu; a zzu root named book, for example, gives
        // "DisplayName = book, IsReadOnly = true".
        return String.format(Locale.ROOT, "DisplayName = %1$s, IsReadOnly = %2$s", getPath(), this instanceof zzu);
    }
}
