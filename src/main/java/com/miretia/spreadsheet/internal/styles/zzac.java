/*
 * Base for format data that can be changed until it is frozen. freeze runs the zzsInternal hook
 * and then sets the flag, and zzadInternal is an assertion subclasses can call before a change.
 * Equality is left to valueEquals. The hash is computed on every call while the data is unfrozen,
 * and is computed once and kept after freezing.
 */
package com.miretia.spreadsheet.internal.styles;

import java.util.Optional;

public abstract class zzac {
	/**
	 * Filled on the first hashCode after freezing; cleared by zzaeInternal.
	 */
	private Optional<Integer> hashCache = Optional.empty();
	private boolean frozen;
	
	public final boolean zzabInternal() {
		return this.frozen;
	}
	private void setFrozen(boolean value) {
		this.frozen = value;
	}
	
	public final void freeze() {
		assert !this.zzabInternal() : "Internal error. Cannot freeze already frozen format data.";
		this.zzsInternal();
		this.setFrozen(true);
	}
	
	protected void zzsInternal() { }
	
	protected final void zzadInternal() {
		assert !this.zzabInternal() : "Internal error. Cannot change frozen format data.";
	}
	
	protected static <T extends zzac> void zzaInternal(T item) {
		// Skips null and frozen items, so it can be called where freeze's assertion would fail.
		if (item != null && !item.zzabInternal())
			item.freeze();
	}
	
	public abstract zzac copyFormat();
	
	protected static <T extends zzad> T zzbInternal(T value) {
		// Unfrozen values are replaced by a copy; frozen ones are returned as they are.
		return (value != null && !value.zzabInternal()) ? (T) value.zzkInternal() : value;
	}
	
	@Override
	public final boolean equals(Object obj) {
		boolean result = this.valueEquals(obj);
		return result;
	}
	
	protected abstract boolean valueEquals(Object obj);
	
	@Override
	public final int hashCode() {
		int result;
		// Cached only when frozen, since an unfrozen format can still change its hash.
		if (this.zzabInternal()) {
			if (!this.hashCache.isPresent())
				this.hashCache = Optional.of(this.computeHash());
			result = this.hashCache.get();
		}
		else
			result = this.computeHash();
		
		return result;
	}
	
	@Override
	public abstract String toString();
	
	protected abstract int computeHash();
	
	protected final void zzaeInternal() {
		this.hashCache = Optional.empty();
	}
}
