package com.miretia.internal.core;

/**
 * <div class="cs">
 * Invokes a handler with a sender and a context.
 * </div>
 * <div class="vb">
 * Invokes a handler with a sender and a context.
 * </div>
 */
public interface zzm<T extends zzl> {
	
	/**
	 * <div class="cs">
	 * Invoke the execution of the handler.
	 * </div>
	 * <div class="vb">
	 * Invoke the execution of the handler.
	 * </div>
	 * @param context
	 * <div class="cs">
	 * The context passed to the handler.
	 * </div>
	 * <div class="vb">
	 * The context passed to the handler.
	 * </div>
	 */
	void invoke(Object sender, T context);
}
