/*
 * Declares a boolean query and an accessor returning a zzn value.
 */
package com.miretia.spreadsheet.internal.styles;

public interface zzae {
	boolean zzeInternal();
	zzn zzfInternal();
}
