/*
 * Gets and sets a zzb value and reports a boolean about it.
 */
package com.miretia.spreadsheet.internal.styles;

public interface zzd extends zzaf {
	public zzb zzaInternal();
	public void zzaInternal(zzb value);
	public boolean zzbInternal();
}
