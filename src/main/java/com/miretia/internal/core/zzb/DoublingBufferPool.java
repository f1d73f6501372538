/*
 * Hands out newly allocated byte arrays, starting at 1024 bytes and doubling the size after every
 * second request, until the size cap is reached.
 */
package com.miretia.internal.core.zzb;

public class DoublingBufferPool implements BufferPool 
{
	private static final int MAX_BUFFER_SIZE = 0x40000000;

	private int nextSize = 1024;
	private int state = 0; // 0 - keep the size, 1 - double it after this buffer, -1 - maximum reached

	DoublingBufferPool() {}
	
	public byte[] acquire() {
		switch (this.state) {
		case 0:
			this.state++;
			return new byte[nextSize];
		case 1:
			this.state = 0;
			byte[] buffer = new byte[nextSize];
			this.nextSize = this.nextSize * 2;
			// Example: after two 2^29-byte arrays, nextSize becomes 2^30, and every later call
			// returns a 2^30-byte array.
			if (this.nextSize == MAX_BUFFER_SIZE) {
				this.state = -1;
			}
			return buffer;
		default:
			return new byte[MAX_BUFFER_SIZE];
		}
	}

	/**
	 * Arrays are not kept for reuse.
	 */
	public void release(byte[] buffer) {}
	
}
