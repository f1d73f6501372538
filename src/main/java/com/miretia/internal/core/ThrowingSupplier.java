/*
 * Produces a value of type T from get, which may throw exception E.
 */
package com.miretia.internal.core;

public interface ThrowingSupplier<T, E extends Exception> {
	T get() throws E;
}
