/*
 * An InputStream over an in-memory byte array. The array is read fully from another stream at
 * construction, unless that stream is a zzj that has not been read yet, in which case its array is
 * shared. read clears the unread flag and zzaInternal rewinds. Equality means the two instances
 * share the same array.
 */
package com.miretia.internal.core.zzb;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class zzj extends InputStream {
	
	private byte[] data;
	private ByteArrayInputStream input;
	private boolean unread = true;
	
	public zzj(InputStream inputStream) throws IOException {
		// Sharing the array of an unread zzj avoids a second copy and makes the two instances
		// equal.
		this(inputStream instanceof zzj && ((zzj)inputStream).isUnread()
				? ((zzj)inputStream).data : zzl.zzbInternal(inputStream));
	}

	public zzj(byte[] data) {
		this.data = data;
		this.input = new ByteArrayInputStream(this.data);
	}
	
	@Override
	public int read() {
		// InputStream's bulk reads go through this method, so any read clears the flag.
		this.unread = false;
		return this.input.read();
	}
	
	public void zzaInternal() {
		this.unread = true;
		this.input = new ByteArrayInputStream(this.data);
	}
	
	public void seek(int position) {
		// Position 0 also resets unread, but a fresh stream over a copied array is still built
		// below. Seeking elsewhere leaves the flag as it was.
		if (position == 0) zzaInternal();
		if (position > this.data.length)
			throw new IndexOutOfBoundsException("Invalid position, there is not enought data");
		// The stream reads a copy of the bytes from position onward. A negative position makes
		// copyOfRange throw.
		this.input = new ByteArrayInputStream(Arrays.copyOfRange(this.data, position, this.data.length));
	}
	
	@Override
	public void close() {
		this.input = null;
		this.data = null;
	}
	
	public int zzbInternal() {
		return this.data.length;
	}
	
	public boolean isUnread() {
		return this.unread;
	}
	
	public byte[] zzdInternal() {
		// Callers get a copy, so changing it does not affect this stream.
		return this.data.clone();
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final zzj that = (zzj) o;
		// Arrays are compared by identity, not by content, which matches the identity hash code
		// below.
		return this.data == that.data;
	}
	
	@Override
	public int hashCode() {
		return this.data.hashCode();
	}
	
}
