package com.miretia.internal.core.collections;

/**
 * Carries the action and the affected item, which may be null.
 */
public class CollectionChangeEvent extends com.miretia.internal.core.zzl {
	
	private CollectionChangeAction action;
	private Object item;
	
	public CollectionChangeEvent(CollectionChangeAction action, Object item) {
		
		this.action = action;
		this.item = item;
	}
	
	public CollectionChangeAction getAction() {
		
		return this.action;
	}
	
	public Object getItem() {
		
		return this.item;
	}
}
