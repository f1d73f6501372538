/*
 * Adds a type token and a typed copy to the base. Equality only compares objects castable to T,
 * through the subclass's zzaInternal, and hashing folds the subclass's integer sequence.
 * copyFormat and clone both return the zzkInternal copy.
 */
package com.miretia.spreadsheet.internal.styles;

import java.util.Objects;

public abstract class zzad<T extends zzad<T>> extends zzac implements com.miretia.internal.core.zzk {
	/**
	 * Type token that valueEquals uses to test whether an object can be cast to T.
	 */
	private Class<T> type;
	
	zzad(Class<T> type) {
		this.type = type;
	}
	
	@Override
	public final zzac copyFormat() {
		return this.zzkInternal();
	}
	
	public abstract T zzkInternal();
	
	public final boolean equalsFormat(T other) {
		if (other == null)
			return false;
		if (this == other)
			return true;
		
		boolean result = this.zzaInternal(other);
		return result;
	}
	
	protected abstract boolean zzaInternal(T other);
	
	@Override
	protected final boolean valueEquals(Object obj) {
		T cast = null;
		if (Objects.nonNull(obj)) {
			// Objects of any other type become null, which equalsFormat treats as unequal;
			// subclasses of T pass.
			cast = this.type.isAssignableFrom(obj.getClass())
				? this.type.cast(obj)
				: null;
		}
		
		boolean result = this.equalsFormat(cast);
		return result;
	}
	
	@Override
	protected final int computeHash() {
		// The hash is derived from the integers zzjInternal yields, so equal formats must yield
		// equal sequences.
		int result = com.miretia.internal.core.zzas.zzaInternal(this.zzjInternal());
		return result;
	}
	
	protected abstract Iterable<Integer> zzjInternal();
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns the zzkInternal copy instead of calling Object.clone.
		return this.zzkInternal();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public boolean equalsGeneric(Object other) {
		// The cast to T is unchecked, so only the cast to zzad is tested here; a non-zzad argument
		// throws ClassCastException, whereas valueEquals returns false.
		T cast = (T) (zzad<?>) other;
		boolean result = this.equalsFormat(cast);
		return result;
	}
}
