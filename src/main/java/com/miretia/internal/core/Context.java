package com.miretia.internal.core;

public class Context {
	/**
	 * A mutable static field shared by all callers, with no synchronization.
	 */
	public static Context instance;
}
