package com.miretia.internal.core.zza;

import java.util.Comparator;
import java.util.Locale;

/**
 * A comparator over strings, with shared instances for locale-aware and ordinal ordering.
 */
public interface StringComparator extends Comparator<String> {
	
	static StringComparator create(Locale locale, boolean ignoreCase) {
		return new CollatorComparator(locale, ignoreCase);
	}
	
	/**
	 * Culture sensitive comparisons using current culture. 
	 */
	static final StringComparator LOCALE_CASE_SENSITIVE = StringComparator.create(Locale.getDefault(), false);
	
	/**
	 * Culture sensitive comparisons using current culture and ignoring string casing. 
	 */
	static final StringComparator LOCALE_IGNORE_CASE = StringComparator.create(Locale.getDefault(), true);
	
	/**
	 * Simple binary comparison (lexicographical).
	 */
	static final StringComparator ORDINAL = String::compareTo;

}
