package com.miretia.spreadsheet.internal.styles;

import java.util.Optional;

public abstract class FormatData {
	private Optional<Integer> hashCache = Optional.empty();
	private boolean frozen;
	
	public final boolean isFrozen() {
		return this.frozen;
	}
	private void setFrozen(boolean value) {
		this.frozen = value;
	}
	
	/**
	 * Freezing twice is an internal error; onFreeze runs while the object is still mutable so
	 * subclasses can freeze their children.
	 */
	public final void freeze() {
		assert !this.isFrozen() : "Internal error. Cannot freeze already frozen format data.";
		this.onFreeze();
		this.setFrozen(true);
	}
	
	protected void onFreeze() { }
	
	protected final void checkNotFrozen() {
		assert !this.isFrozen() : "Internal error. Cannot change frozen format data.";
	}
	
	protected static <T extends FormatData> void freezeItem(T item) {
		if (item != null && !item.isFrozen())
			item.freeze();
	}
	
	public abstract FormatData copyFormat();
	
	/**
	 * Despite the name, copies only unfrozen values; frozen ones are returned as is because they
	 * cannot change.
	 */
	protected static <T extends FormatValue<T>> T copyIfFrozen(T value) {
		return (value != null && !value.isFrozen()) ? value.copy() : value;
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
		// Only frozen data caches its hash, since mutable data can change after the hash is taken.
		if (this.isFrozen()) {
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
	
	/**
	 * Subclasses call this to drop a cached hash.
	 */
	protected final void clearHashCache() {
		this.hashCache = Optional.empty();
	}
}
