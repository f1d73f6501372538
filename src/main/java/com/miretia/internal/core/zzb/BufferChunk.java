/*
 * Singly linked node holding one byte array and the owner set at construction.
 */
package com.miretia.internal.core.zzb;

class BufferChunk {
	
	public byte[] data;
	public BufferChunk next;
	
	final zzc owner;
	
	BufferChunk(zzc owner) {
		this.owner = owner;
		this.data = null;
		this.next = null;
	}
	
}
