package com.miretia.internal.core.zza;

import java.util.Comparator;

/**
 * Compares keys by reference: only the same instance gives 0, whatever equals says. The maps built
 * for this comparator are identity maps. TValue names the value type of the collection that the
 * keys belong to and plays no part in the comparison.
 */
public class zzc<TKey, TValue> implements Comparator<TKey> {

	@Override
	public int compare(TKey x, TKey y) {
		if (x == y)
			return 0;
		// Null sorts before every instance.
		if (x == null)
			return -1;
		if (y == null)
			return 1;

		// Distinct instances are ordered by their identity hash codes, which do not depend on the
		// keys' own hashCode.
		return System.identityHashCode(x) < System.identityHashCode(y) ? -1 : 1;
	}

}
