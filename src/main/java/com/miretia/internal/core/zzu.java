package com.miretia.internal.core;

/**
 * Checked-exception form of Consumer, turned into a Consumer by zzs.zzaInternal.
 */
public interface zzu<T, E extends Exception> {
	/**
	 * Like Consumer, but accept may throw E.
	 */
	void accept(T t) throws E;
}
