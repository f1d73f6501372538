/*
 * Reads characters one at a time from a byte stream decoded with the given charset, keeping the
 * current character through zzbInternal and a running counter through zzaInternal in the base
 * class. The constructor preloads the first character, zzcInternal moves one step forward, and
 * zzaInternal(boolean) releases the reader.
 */
package com.miretia.internal.html.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class zzp extends zza {

    private boolean leaveOpen;
    private InputStreamReader reader;

    public zzp(InputStream inner, Charset encoding) throws IOException {
        this(inner, encoding, false);
    }

    public zzp(InputStream inner, Charset encoding, boolean leaveOpen) throws IOException {
        if (inner == null) {
            throw new NullPointerException("inner");
        }
        reader = new InputStreamReader(inner, encoding);
        this.leaveOpen = leaveOpen;
        // Preloading gives a new instance a current character at once, so an empty stream fails
        // here instead of on the first advance.
        zzbInternal(reader.read());
        if (zzbInternal() < 0) {
            throw new IllegalArgumentException("Stream cannot be empty.");
        }
    }

    @Override
    protected void zzaInternal(boolean disposing) throws IOException {
        if (reader == null) {
            return;
        }
        if (!leaveOpen && disposing) {
            reader.close();
        }
        // Clearing reader makes any later dispose call return at the first check.
        reader = null;
    }

    @Override
    public boolean zzcInternal() throws IOException {
        if (zzbInternal() >= 0) {
            zzaInternal(zzaInternal() + 1);
            zzbInternal(reader.read());
            return zzbInternal() >= 0;
        }
        return false;
    }
}
