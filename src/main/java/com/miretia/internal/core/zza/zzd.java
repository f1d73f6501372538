package com.miretia.internal.core.zza;

import java.util.Comparator;
import java.util.Locale;

/**
 * A comparator over strings, with shared instances for locale-aware and ordinal ordering.
 */
public interface zzd extends Comparator<String> {
	
	/**
	 * Each call builds a new comparator. The shared constants read the default locale once, when
	 * the interface is initialised, and later Locale.setDefault calls do not change them.
	 */
	static zzd zzaInternal(Locale locale, boolean ignoreCase) {
		return new CollatorComparator(locale, ignoreCase);
	}
	
	/**
	 * Culture sensitive comparisons using current culture. 
	 */
	static final zzd zzaInternal = zzd.zzaInternal(Locale.getDefault(), false);
	
	/**
	 * Culture sensitive comparisons using current culture and ignoring string casing. 
	 */
	static final zzd zzbInternal = zzd.zzaInternal(Locale.getDefault(), true);
	
	/**
	 * Simple binary comparison (lexicographical).
	 */
	static final zzd zzcInternal = String::compareTo;

}
