package com.miretia.spreadsheet.internal.openxml;

/**
 * Holds an id together with enabled and required flags.
 */
class Entry {

	int id;
	boolean enabled;
	boolean required;

	public Entry(int id, boolean enabled, boolean required) {
		super();
		this.id = id;
		this.enabled = enabled;
		this.required = required;
	}
}
