/*
 * Holds a CollectionChangeAction and the item it concerns, set in the constructor and read back
 * through zzaInternal and zzbInternal.
 */
package com.miretia.internal.core.collections;

public class zzc extends com.miretia.internal.core.zzl {
	
	private CollectionChangeAction action;
	private Object item;
	
	public zzc(CollectionChangeAction action, Object item) {
		
		this.action = action;
		this.item = item;
	}
	
	public CollectionChangeAction zzaInternal() {
		
		return this.action;
	}
	
	public Object zzbInternal() {
		
		return this.item;
	}
}
