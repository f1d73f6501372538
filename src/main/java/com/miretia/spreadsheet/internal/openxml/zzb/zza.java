/*
 * A cell style format record that extends zzj with an optional base style index, built-in id,
 * outline level, custom flag and hidden flag, plus a plain name. An empty Optional means the value
 * was not set. The stylesheet in zzb reads the built-in id, outline level and name to name a
 * style, and the hidden flag to hide it.
 */
package com.miretia.spreadsheet.internal.openxml.zzb;

import java.util.Optional;

public final class zza extends zzj {
	public Optional<Integer> zzaInternal() {
		return baseStyleIndex;
	}

	public void zzaInternal(Optional<Integer> value) {
		baseStyleIndex = value;
	}

	private Optional<Integer> baseStyleIndex = Optional.empty();

	public Optional<Integer> zzbInternal() {
		return builtinId;
	}

	public void zzbInternal(Optional<Integer> value) {
		builtinId = value;
	}

	private Optional<Integer> builtinId = Optional.empty();

	public Optional<Integer> zzcInternal() {
		return outlineLevel;
	}

	public void zzcInternal(Optional<Integer> value) {
		outlineLevel = value;
	}

	private Optional<Integer> outlineLevel = Optional.empty();

	public Optional<Boolean> zzdInternal() {
		return customFlag;
	}

	public void zzdInternal(Optional<Boolean> value) {
		customFlag = value;
	}

	private Optional<Boolean> customFlag = Optional.empty();

	public String zzeInternal() {
		return name;
	}

	public void zzaInternal(String value) {
		name = value;
	}

	private String name;

	public Optional<Boolean> zzfInternal() {
		return hidden;
	}

	public void zzeInternal(Optional<Boolean> value) {
		hidden = value;
	}

	private Optional<Boolean> hidden = Optional.empty();

	/**
	 * Always true. Because zzb.createCellFormat checks this first, a style format is built without
	 * looking up a parent style format.
	 */
	@Override
	public boolean zzgInternal() {
		return true;
	}
}
