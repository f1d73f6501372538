/*
 * Builds a new EnumSet of the constants present in both given sets, leaving both inputs unchanged.
 */
package com.miretia.internal.core;

import java.util.EnumSet;

public final class zzj {
	private zzj() {
	}
	
	public static <T extends Enum<T>> EnumSet<T> zzaInternal(EnumSet<T> set1, EnumSet<T> set2, Class<T> clazz) {
		var set = EnumSet.noneOf(clazz);
		
		for (var value : set1)
			if (set2.contains(value))
				set.add(value);
		
		return set;
	}
}
