/*
 * Forwards every write and flush to a target OutputStream. close either closes the target or only
 * detaches it, depending on leaveOpen. After close the target is null, so further writes throw
 * NullPointerException.
 */
package com.miretia.internal.core.zzb;

import java.io.IOException;
import java.io.OutputStream;

public class zzk extends OutputStream {

	private OutputStream target;
	protected final boolean leaveOpen;
	
	public zzk(OutputStream target, boolean leaveOpen) {
		this.target = target;
		this.leaveOpen = leaveOpen;
	}
	
	public boolean isClosed() {
		return target == null;
	}

	public OutputStream target() {
		return target;
	}

	@Override
	public void close() throws IOException {
		// A second close does nothing.
		if (isClosed())
			return;
		
		if (!this.leaveOpen) target().close();
		// Detaching the target marks this stream closed, whether or not the target itself was
		// closed.
		this.target = null;
	}
	
	@Override
	public void write(byte[] b) throws IOException {
		target().write(b);
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		target().write(b, off, len);
	}
	
	@Override
	public void flush() throws IOException {
		target().flush();
	}

	@Override
	public void write(int b) throws IOException {
		target().write(b);
	}

}
