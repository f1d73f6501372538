package com.miretia.internal.core;

import java.io.Closeable;
import java.util.function.Consumer;

/**
 * <div class="cs">
 * Enables executing code after a particular block of code (see <see cref="Closeable"/>).
 * </div>
 * <div class="vb">
 * Enables executing code after a particular block of code (see <see cref="Closeable"/>).
 * </div>
 * @param <T>
 * <div class="cs">
 * Scoped object type.
 * </div>
 * <div class="vb">
 * Scoped object type.
 * </div>
 */
public class zzg<T> implements Closeable {
	/**
	 * Both fields are set once, so every close passes the same value to the same action. close
	 * declares no IOException, so try-with-resources on a zzg needs no catch.
	 */
	private final Consumer<T> action;
	private final T value;
	
	/**
	 * <div class="cs">
	 * Creates a scope that performs the action when closed.
	 * </div>
	 * <div class="vb">
	 * Creates a scope that performs the action when closed.
	 * </div>
	 * @param action
	 * <div class="cs">
	 * The action to perform after scoped block.
	 * </div>
	 * <div class="vb">
	 * The action to perform after scoped block.
	 * </div>
	 * @param value
	 * <div class="cs">
	 * The argument to pass to the <paramref name="action"/> delegate.
	 * </div>
	 * <div class="vb">
	 * The argument to pass to the <paramref name="action"/> delegate.
	 * </div>
	 */
	public zzg(Consumer<T> action, T value) {
		// This is only checked when assertions are enabled. Otherwise a null action fails later,
		// in close.
		assert action != null;
		
		// value is not checked, so null is stored and later handed to the action as it is.
		this.action = action;
		this.value = value;
	}
	
	/**
	 * <div class="cs">
	 * Executes code right after leaving scoped block.
	 * </div>
	 * <div class="vb">
	 * Executes code right after leaving scoped block.
	 * </div>
	 */
	@Override
	public void close() {
		// Runs each time close is called, so calling close twice runs the action twice.
		action.accept(value);
	}
}
