package com.miretia.internal.html.internal;

import java.io.IOException;

/**
 * Base reader that tracks a line and column position; subclasses advance it through the protected
 * setters.
 */
public abstract class zza implements AutoCloseable {

    /**
     * Both positions start at 0 and change only through the protected setters.
     */
    private int line;
    private int column;

    public final int zzaInternal() {
        return line;
    }

    protected final void zzaInternal(int value) {
        line = value;
    }

    public final int zzbInternal() {
        return column;
    }

    protected final void zzbInternal(int value) {
        column = value;
    }

    /**
     * Release hook for subclasses. The base class has nothing to release.
     */
    protected void zzaInternal(boolean disposing) throws IOException {
    }

    /**
     * Always calls onClose with true; subclasses override onClose, not close.
     */
    @Override
    public final void close() throws IOException {
        this.zzaInternal(true);
    }

    /**
     * Reads the next item; presumably false once input is used up.
     */
    public abstract boolean zzcInternal() throws IOException;

}
