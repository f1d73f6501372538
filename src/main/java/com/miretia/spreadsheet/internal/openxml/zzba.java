/*
 * Holds an id with two flags; the constructor sets all three, and they stay mutable afterwards.
 */
package com.miretia.spreadsheet.internal.openxml;

class zzba {

	int id;
	boolean enabled;
	boolean required;

	public zzba(int id, boolean enabled, boolean required) {
		super();
		this.id = id;
		this.enabled = enabled;
		this.required = required;
	}
}
