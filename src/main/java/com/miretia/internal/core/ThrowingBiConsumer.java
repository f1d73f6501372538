/*
 * Two-argument action, returning nothing, whose accept may throw the exception type E.
 */
package com.miretia.internal.core;

public interface ThrowingBiConsumer<T, U, E extends Exception> {
	void accept(T t, U u) throws E;
}
