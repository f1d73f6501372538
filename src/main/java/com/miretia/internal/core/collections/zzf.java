/*
 * Set that keeps its elements in an ArrayList in insertion order and decides sameness with the
 * comparator instead of equals, so contains, add and remove each make a linear scan. add skips any
 * element that compares 0 to one already held. contains and remove cast the probe with type, which
 * throws ClassCastException for a non-null object of another type.
 */
package com.miretia.internal.core.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class zzf<T> implements Set<T> {

	private Comparator<T> comparator;
	private Class<T> type;
	private List<T> items;
	
	public zzf(Comparator<T> comparator, Class<T> type) {
		
		this.comparator = comparator;
		this.type = type;
		this.items = new ArrayList<T>();
	}
	
	@Override
	public int size() {
		
		return this.items.size();
	}

	@Override
	public boolean isEmpty() {
		
		return this.items.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		
		// Any-match through zzj.zzcInternal, which stops at the first element comparing 0.
		return zzj.zzcInternal(this.items, (element) -> this.comparator.compare(element, this.type.cast(o)) == 0);
	}

	@Override
	public Iterator<T> iterator() {
		
		return this.items.iterator();
	}

	@Override
	public Object[] toArray() {
		
		return this.items.toArray();
	}

	@Override
	public <T1> T1[] toArray(T1[] a) {
		
		return this.items.toArray(a);
	}

	@Override
	public boolean add(T e) {
		
		// A duplicate by comparator, not by equals, returns false and the first-added element
		// stays.
		if (this.contains(e)) {
			
			return false;
		}
		
		return this.items.add(e);
	}

	@Override
	public boolean remove(Object o) {

		T match = null;
		
		for (T element: this.items) {
			
			if (this.comparator.compare(element, this.type.cast(o)) == 0) {
				
				match = element;
				
				break;
			}
		}
		
		if (match != null) {
			
			return this.items.remove(match);
		} else {
			
			return false;
		}
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		
		return zzj.zzbInternal(c, this::contains);
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		
		c.forEach(this::add);
		
		// Returns true even when every element was a duplicate.
		return true;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		
		c.forEach(this::remove);
		
		// Returns true even when nothing was removed.
		return true;
	}

	@Override
	public void clear() {
		
		this.items.clear();		
	}
}
