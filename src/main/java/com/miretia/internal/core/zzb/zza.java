/*
 * Exposes a zzc chunked buffer as an InputStream by passing every call through to it. The buffer
 * keeps a single read cursor, so position, zzaInternal and read all move or report that same
 * cursor. Closing closes the buffer first and then the base stream, even if the first close
 * throws.
 */
package com.miretia.internal.core.zzb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class zza extends InputStream {
	
	private zzc buffer;
	
	public zza(zzc buffer) {
		this.buffer = buffer;
	}

	public long length() {
		return this.buffer.length();
	}
	
	public long position() {
		return this.buffer.position();
	}
	
	/**
	 * Moves the shared read cursor. An offset beyond the written bytes throws
	 * IndexOutOfBoundsException and leaves the cursor where it was.
	 */
	public void zzaInternal(long offset) {
		this.buffer.seek(offset);
	}
	
	/**
	 * zzc.setLength always throws UnsupportedOperationException, so this call does too.
	 */
	public void setLength(long value) {
		this.buffer.setLength(value);
	}
	
	public byte[] toByteArray() {
		return this.buffer.toByteArray();
	}
	
	public void writeTo(OutputStream stream) throws IOException {
		this.buffer.writeTo(stream);
	}

	@Override
	public int read() {
		return this.buffer.read();
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		// ChunkedByteBuffer.read returns 0 at the end of data; that is reported as -1 when
		// count is non-zero.
		int read = this.buffer.read(buffer, offset, count);
		return (read == 0 && count > 0) ? -1 : read;
	}
	
	@Override
    public void close() throws IOException {
        try {
            this.buffer.close();
        } finally {
            super.close();
        }
    }

}
