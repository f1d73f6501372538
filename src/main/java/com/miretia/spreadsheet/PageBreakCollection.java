/*
 * Keeps an ordered list of page breaks, each a break index with a first and a last limit.
 * Subclasses create each break through zzbInternal and supply zzaInternal() as the default and
 * largest last limit. Breaks come in through the add overloads, the copy constructor or load, and
 * go out through iteration, removal or toObjects. toObjects and load use the same layout, so load
 * can rebuild what toObjects wrote.
 */
package com.miretia.spreadsheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PageBreakCollection<T extends PageBreak> implements Iterable<T> {
	PageBreakCollection() {
		breaks = new java.util.ArrayList<>();
	}
	PageBreakCollection(PageBreakCollection<T> pageBreaks) {
		breaks = new ArrayList<>();
		// Each source break is rebuilt through this collection's own zzbInternal from its three
		// values.
		for (PageBreak pageBreak : pageBreaks)
			get_breaks().add(zzbInternal(pageBreak.zzaInternal(), pageBreak.zzbInternal(), pageBreak.zzcInternal()));
	}
	protected abstract T zzbInternal(int breakIndex, int firstLimit, int lastLimit);

	protected abstract int zzaInternal();

	public final int size() {
		return get_breaks().size();
	}

	/**
	 * The new break spans from 0 to the subclass's zzaInternal() value.
	 */
	protected void add(int breakIndex) {
		get_breaks().add(zzbInternal(breakIndex, 0, zzaInternal()));
	}
	protected void add(int breakIndex, int firstLimit, int lastLimit) {
		get_breaks().add(zzbInternal(breakIndex, firstLimit, lastLimit));
	}
	protected T get(int index) {
		return get_breaks().get(index);
	}
	protected void set(int index, T value) {
		if (value == null)
			throw new NullPointerException("Value cannot be null.");
		get_breaks().set(index, value);
	}
	public final void add(T value) {
		if (value == null)
			throw new NullPointerException("Item cannot be null.");
		get_breaks().add(value);
	}
	public final void clear() {
		get_breaks().clear();
	}

	public final void remove(int index) {
		get_breaks().remove(index);
	}

	/**
	 * Returns the break count and a flat array of (index, first limit, last limit) triples, each clamped to the short range.
	 */
	public final Object[] toObjects() {
		List<Object> values = new ArrayList<>();
		for (PageBreak pageBreak : get_breaks()) {
			// Math.min runs before the cast, so a limit of 40000 is stored as 32767 instead of
			// wrapping to a negative short.
			values.add((short)Math.min(pageBreak.zzaInternal(), Short.MAX_VALUE));
			values.add((short)Math.min(pageBreak.zzbInternal(), Short.MAX_VALUE));
			values.add((short)Math.min(pageBreak.zzcInternal(), Short.MAX_VALUE));
		}
		return new Object[] { (short) size(), values.toArray(new Object[0]) };
	}

	/**
	 * Adds the breaks stored by {@link #toObjects()}; last limits above the maximum are reduced to it.
	 */
	public final void load(Object[] columnBreaksData) {
		short count = (short)columnBreaksData[0];
		Object[] values = (Object[])columnBreaksData[1];
		// The loop trusts the count in slot 0, so the array must hold at least three entries per
		// break; a count of 2 reads entries 0 to 5.
		for (int i = 0; i < count; i++)
			get_breaks().add(zzbInternal((short)values[i * 3], (short)values[i * 3 + 1], (short)values[i * 3 + 2] > zzaInternal() ? zzaInternal() : (short)values[i * 3 + 2]));
	}

	public final boolean contains(int breakIndex) {
		// Only the break index is compared, so a break with different limits still counts as a
		// match.
		return com.miretia.internal.core.collections.zzn.zzaInternal(get_breaks(),
				pageBreak -> pageBreak.zzaInternal() == breakIndex) >= 0;
	}

	private ArrayList<T> get_breaks() {
		return breaks;
	}
	private ArrayList<T> breaks;

	@Override
	public final Iterator<T> iterator() {
		return get_breaks().iterator();
	}
}
