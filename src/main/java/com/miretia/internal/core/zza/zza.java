/*
 * Comparison helpers over Object arguments that cast to Boolean, Double or LocalDateTime and use
 * their natural order; a wrong type throws ClassCastException.
 */
package com.miretia.internal.core.zza;

import java.time.LocalDateTime;

public class zza {

	private zza() {
	}
	
	public static int zzaInternal(Object a, Object b) {
		return ((Boolean)a).compareTo((Boolean)b);
	}
	
	public static int zzbInternal(Object a, Object b) {
		return ((Double)a).compareTo((Double)b);
	}
	
	public static int zzcInternal(Object a, Object b) {
		return ((LocalDateTime)a).compareTo((LocalDateTime)b);
	}
	
}
