package com.miretia.spreadsheet.internal.openxml.zzb;

import java.util.Optional;

/**
 * A style-level record whose zzgInternal answers true, so createCellFormat treats it as having no
 * parent style format.
 */
public final class CellStyleFormat extends zzj {
	public Optional<Integer> baseStyleIndex() {
		return baseStyleIndex;
	}

	public void setBaseStyleIndex(Optional<Integer> value) {
		baseStyleIndex = value;
	}

	/**
	 * Empty means the value was not given, which is distinct from an explicit index.
	 */
	private Optional<Integer> baseStyleIndex = Optional.empty();

	public Optional<Integer> builtinId() {
		return builtinId;
	}

	public void setBuiltinId(Optional<Integer> value) {
		builtinId = value;
	}

	private Optional<Integer> builtinId = Optional.empty();

	public Optional<Integer> outlineLevel() {
		return outlineLevel;
	}

	public void setOutlineLevel(Optional<Integer> value) {
		outlineLevel = value;
	}

	private Optional<Integer> outlineLevel = Optional.empty();

	public Optional<Boolean> customFlag() {
		return customFlag;
	}

	public void setCustomFlag(Optional<Boolean> value) {
		customFlag = value;
	}

	private Optional<Boolean> customFlag = Optional.empty();

	public String name() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	/**
	 * Stays null for built-in styles, whose name getStyleName derives from builtinId instead.
	 */
	private String name;

	public Optional<Boolean> hidden() {
		return hidden;
	}

	public void setHidden(Optional<Boolean> value) {
		hidden = value;
	}

	private Optional<Boolean> hidden = Optional.empty();

	@Override
	public boolean zzgInternal() {
		return true;
	}
}
