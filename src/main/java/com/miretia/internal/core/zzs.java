package com.miretia.internal.core;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Adapters that let code throwing checked exceptions run where java.util.function types or plain
 * calls are expected.
 */
public final class zzs {
	
	/**
	 * The returned consumer rethrows any checked exception unchanged and unwrapped. The throws E
	 * clause only tells the compiler about it.
	 */
	public static <T, E extends Exception> Consumer<T> zzaInternal(zzu<T, E> consumer) throws E {
		return t -> {
			try {
				consumer.accept(t);
			} catch (Exception e) {
				// RuntimeExceptions are caught here too and rethrown unchanged. An Error is not
				// caught at all.
				throwAny(e);
			}
		};
	}
	
	/**
	 * Two-argument form of the Consumer adapter above.
	 */
	public static <T, U, E extends Exception> BiConsumer<T, U> biConsumer(ThrowingBiConsumer<T, U, E> consumer) throws E {
		return (t, u) -> {
			try {
				consumer.accept(t, u);
			} catch (Exception e) {
				throwAny(e);
			}
		};
	}

	public static <T, R, E extends Exception> Function<T, R> zzaInternal(zzv<T, R, E> function) throws E {
		return t -> {
			try {
				return function.apply(t);
			} catch (Exception e) {
				throwAny(e);
				// This line is never reached, since throwAny always throws. It is only here to
				// satisfy the compiler.
				return null;
			}
		};
	}

	public static <T, E extends Exception> Supplier<T> supplier(ThrowingSupplier<T, E> supplier) throws E {
		return () -> {
			try {
				return supplier.get();
			} catch (Exception e) {
				throwAny(e);
				return null;
			}
		};
	}
	
	/**
	 * Any checked exception from action passes through without being declared.
	 */
	public static void run(ThrowingRunnable action) {
		try {
			action.run();
		} catch (Exception e) {
			throwAny(e);
		}
	}
	
	/**
	 * Runs the supplier at once, unlike supplier, which only wraps it.
	 */
	public static <R, E extends Exception> R call(ThrowingSupplier<R, E> supplier) {
		try {
			return supplier.get();
		} catch (Exception e) {
			throwAny(e);
			return null;
		}
	}
	
	/**
	 * Calls function once. An IOException from zzv passes through unwrapped, just like E.
	 */
	public static <T, R, E extends Exception> R apply(zzv<T, R, E> function, T t) {
		try {
			return function.apply(t);
		} catch (Exception e) {
			throwAny(e);
			return null;
		}
	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> void throwAny(Exception e) throws E {
		// Generic erasure makes this cast a no-op at runtime, so the original exception propagates
		// as it is.
		throw (E) e;
	}
}
