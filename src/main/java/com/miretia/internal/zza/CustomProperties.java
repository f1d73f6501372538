/*
 * Keeps an ordered list of name/value pairs, backed by an ArrayList, and also stores one separate
 * string with its own getter and setter.
 */
package com.miretia.internal.zza;

import java.util.ArrayList;

public final class CustomProperties extends com.miretia.internal.core.collections.zzg<NameValuePair> {
	public CustomProperties() {
		super(new ArrayList<NameValuePair>());
	}

	public String zzaInternal() {
		return name;
	}
	public void zzaInternal(String value) {
		name = value;
	}
	private String name;

	public void zzaInternal(String name, String value) {
		add(new NameValuePair(name, value));
	}

	/**
	 * The added pair has a null value.
	 */
	public void addProperty(String name) {
		add(new NameValuePair(name));
	}
}
