/*
 * Argument-less action whose run may throw an exception of type E.
 */
package com.miretia.internal.core;

public interface ThrowingRunnable<E extends Exception> {
	void run() throws E;
}
