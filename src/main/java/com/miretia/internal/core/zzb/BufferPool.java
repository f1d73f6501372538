/*
 * Contract for handing out byte arrays and taking them back.
 */
package com.miretia.internal.core.zzb;

public interface BufferPool 
{
	public byte[] acquire();
	
	public void release(byte[] buffer);
}
