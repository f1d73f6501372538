/*
 * Exposes a zzc chunked buffer as an OutputStream. Writes always append after the last written
 * byte, because zzc writes at its tail, while seek moves only the buffer's read cursor. The
 * buffer's flush does nothing, and closing closes the buffer before the base stream.
 */
package com.miretia.internal.core.zzb;

import java.io.IOException;
import java.io.OutputStream;

public class zzb extends OutputStream {

	private zzc buffer;
	
	public zzb(zzc buffer) {
		this.buffer = buffer;
	}
	
	public long length() {
		return this.buffer.length();
	}
	
	public long position() {
		return this.buffer.position();
	}
	
	/**
	 * This moves only the read cursor and never the write point.
	 */
	public void seek(long offset) {
		this.buffer.seek(offset);
	}
	
	public void setLength(long value) {
		this.buffer.setLength(value);
	}
	
	public byte[] zzcInternal() {
		return this.buffer.toByteArray();
	}
	
	@Override
	public void write(int b) throws IOException {
		this.buffer.write(b);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		this.buffer.write(buffer, offset, count);
	}

	@Override
	public void flush() throws IOException {
		this.buffer.flush();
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
