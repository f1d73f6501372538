/*
 * Holds a name and an optional value, and renders them as display text.
 */
package com.miretia.internal.zza;

import com.miretia.internal.core.zzaw;

public final class NameValuePair {
	public String zzaInternal() {
		return name;
	}
	private String name;

	public String zzbInternal() {
		return value;
	}
	private String value;

	public NameValuePair(String name, String value) {
		assert !zzaw.zzaInternal(name);
		this.name = name;
		this.value = value;
	}

	public NameValuePair(String name) {
		this(name, null);
	}

	@Override
	public String toString() {
		// With name "Key" and value "42" the result is "Key (42)"; a null value leaves only the
		// name.
		String result = this.zzaInternal();
		if (this.zzbInternal() != null)
			result += " (" + this.zzbInternal() + ")";

		return result;
	}
}
