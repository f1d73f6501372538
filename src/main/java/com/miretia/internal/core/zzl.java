package com.miretia.internal.core;

/**
 * instance is null until some code assigns it, because nothing here initializes it.
 */
public class zzl {
	/**
	 * A mutable static field shared by all callers, with no synchronization.
	 */
	public static zzl instance;
}
