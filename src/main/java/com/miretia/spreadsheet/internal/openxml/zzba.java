package com.miretia.spreadsheet.internal.openxml;

/**
 * Holds an id together with enabled and required flags.
 */
class zzba {

	int zzaInternal;
	boolean zzbInternal;
	boolean zzcInternal;

	public zzba(int id, boolean enabled, boolean required) {
		super();
		this.zzaInternal = id;
		this.zzbInternal = enabled;
		this.zzcInternal = required;
	}
}
