package com.miretia.internal.openxml.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Hands out a shared stream without giving away its ownership: reading goes to the wrapped stream,
 * but closing this wrapper leaves the wrapped stream open, so its owner can rewind and reuse it
 * and closes it itself.
 */
public final class zza<T extends InputStream> extends InputStream {

    private final T stream;

    /**
     * The stream is not checked; a null one fails on the first call that uses it.
     */
    public zza(T stream) {
        this.stream = stream;
    }

    /**
     * The wrapped stream.
     */
    public T zzaInternal() {
        return stream;
    }

    /**
     * mark and reset come from InputStream, so this wrapper reports no mark support whatever the
     * wrapped stream offers.
     */
    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return stream.read(buffer, offset, length);
    }

    @Override
    public long skip(long count) throws IOException {
        return stream.skip(count);
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() {
        // The wrapped stream stays open on purpose.
    }

}
