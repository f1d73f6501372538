/*
 * Orders strings by the collation rules of the given locale; when case is ignored, both strings
 * are first lowercased with that same locale, so the comparison follows that language's rules.
 */
package com.miretia.internal.core.zza;

import java.text.Collator;
import java.util.Locale;

public class CollatorComparator implements zzd {

	private final Collator collator;
	private final Locale locale;
	private final boolean ignoreCase;

	public CollatorComparator(Locale locale, boolean ignoreCase) {
		this.locale = locale;
		this.ignoreCase = ignoreCase;
		this.collator = Collator.getInstance(locale);
	}
	
	public int compareStrings(String left, String right) {
		if (!ignoreCase) 
			return collator.compare(left, right);
		
		// The case fold uses the stored locale rather than the default one.
		return collator.compare(left.toLowerCase(locale), right.toLowerCase(locale));
	}

	@Override
	public int compare(String left, String right) {
		return compareStrings((String)left, (String)right);
	}
	
}
