package com.miretia.internal.core.zza;

import java.util.Comparator;
import java.util.Objects;

/**
 * Compares by the items' own equality: equal items (by equals) give 0. The maps and sets built for
 * this comparator are hash based, so they rely on equals and hashCode alone; the order given to
 * unequal items only has to be consistent.
 */
public class zzb<T> implements Comparator<T> {

	@Override
	@SuppressWarnings("unchecked")
	public int compare(T x, T y) {
		if (Objects.equals(x, y))
			return 0;
		// Null sorts before any non-null item.
		if (x == null)
			return -1;
		if (y == null)
			return 1;

		// Items of one comparable class keep their natural order.
		if (x instanceof Comparable && x.getClass() == y.getClass()) {
			int result = ((Comparable<Object>) x).compareTo(y);
			if (result != 0)
				return result;
		}

		// Unequal items of different or non-comparable classes are ordered by hashCode and then by
		// class name.
		int result = Integer.compare(x.hashCode(), y.hashCode());
		if (result != 0)
			return result;

		result = x.getClass().getName().compareTo(y.getClass().getName());
		if (result != 0)
			return result;

		// Last tie-break, for unequal items that share both hash code and class.
		return Integer.compare(System.identityHashCode(x), System.identityHashCode(y));
	}

}
