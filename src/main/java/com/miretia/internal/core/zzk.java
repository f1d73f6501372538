package com.miretia.internal.core;

/**
 * <div class="cs">
 * Used for checking of equality for two objects of same type.
 * </div>
 * <div class="vb">
 * Used for checking of equality for two objects of same type.
 * </div>
 */
public interface zzk<T> {
	
	/**
	 * <div class="cs">
	 * Determines whether the specified object is equal to the current object.
	 * </div>
	 * <div class="vb">
	 * Determines whether the specified object is equal to the current object.
	 * </div>
	 */
	boolean equalsGeneric(T obj);
}
