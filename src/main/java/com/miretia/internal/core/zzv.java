package com.miretia.internal.core;

import java.io.IOException;

/**
 * Checked-exception form of Function, adapted or applied once by zzs.
 */
public interface zzv<T, R, E extends Exception> {
	/**
	 * Besides E, apply may also throw IOException.
	 */
	R apply(T t) throws E, IOException;
}
