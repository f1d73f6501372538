/*
 * Keyed list that can only grow at its end. Items are appended through zzaInternal and found by
 * key through zzbInternal. Every inherited operation that inserts at an index, replaces, removes
 * or clears throws UnsupportedOperationException. The item list, the key map and the subclass's
 * key method all come from zzl.
 */
package com.miretia.internal.core.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.Optional;

public abstract class zza<TKey, TValue> extends zzl<TKey, TValue> {

	public zza(Class<TKey> keyType, Class<TValue> itemType) {
		super(keyType, itemType);
	}

	public zza(Comparator<TKey> comparator, Class<TKey> keyType, Class<TValue> itemType) {
		
		super(comparator, keyType, itemType);
	}

	/**
	 * Calls zzl's add at index size() through super, which skips this class's own add(int, ...)
	 * override that throws. A duplicate key still raises IllegalArgumentException.
	 */
	public void zzaInternal(TValue value) {
		
		super.add(size(), value);
	}

	/**
	 * Empty means no map entry for the key, or an entry whose value is null.
	 */
	public Optional<TValue> zzbInternal(TKey key) {
		
		if (this.zzdInternal != null) {

			return Optional.ofNullable(this.zzdInternal.get(key));

		} else {

			// Without a key index, fall back to a linear search over the items
			for (TValue item: this.items) {

				if (this.comparator.compare(zzdInternal(item), key) == 0) {

					return Optional.of(item);
				}
			}
		}
		
		return Optional.empty();
	}
	
	@Override
	public boolean remove(Object o) {

		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean addAll(int index, Collection<? extends TValue> c) {
		
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean removeAll(Collection<?> c) {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public TValue set(int index, TValue element) {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public void add(int index, TValue element) {
		
		throw new UnsupportedOperationException();
	}
	
	@Override
	public TValue remove(int index) {
		
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void removeByKey(TKey key) {
		
		throw new UnsupportedOperationException();
	}
}
