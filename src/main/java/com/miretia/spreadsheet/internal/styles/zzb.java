/*
 * Holds cell alignment settings (horizontal and vertical alignment, text rotation, indent, wrap
 * and shrink-to-fit), each as an Optional that is empty when unset. Setters call zzadInternal
 * before assigning, and the signed-angle and 255-flag accessors write through the raw rotation
 * setter, so they reach it too. Rotation is kept as one raw Open XML value: 0 to 90 as they are,
 * 91 to 180 for negative angles, and 255 for vertically stacked text. Equality, hash parts and
 * toString use all six fields.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.VerticalAlignmentStyle;

import java.util.List;
import java.util.Optional;

public final class zzb extends zzad {
	private Optional<HorizontalAlignmentStyle> horizontal = Optional.empty();
	private Optional<VerticalAlignmentStyle> vertical = Optional.empty();
	private Optional<Integer> textRotation = Optional.empty();
	private Optional<Integer> indent = Optional.empty();
	private Optional<Boolean> wrapText = Optional.empty();
	private Optional<Boolean> shrinkToFit = Optional.empty();

	public zzb() {
		super(zzb.class);
	}

	private zzb(zzb value) {
		super(zzb.class);

		this.horizontal = value.horizontal;
		this.vertical = value.vertical;
		this.textRotation = value.textRotation;
		this.indent = value.indent;
		this.wrapText = value.wrapText;
		this.shrinkToFit = value.shrinkToFit;
	}

	public Optional<HorizontalAlignmentStyle> zzaInternal() {
		return horizontal;
	}

	public void zzaInternal(Optional<HorizontalAlignmentStyle> value) {
		zzadInternal();
		horizontal = value;
	}

	public Optional<VerticalAlignmentStyle> zzbInternal() {
		return vertical;
	}

	public void zzbInternal(Optional<VerticalAlignmentStyle> value) {
		zzadInternal();
		vertical = value;
	}

	public Optional<Integer> zzcInternal() {
		return textRotation;
	}

	public void zzcInternal(Optional<Integer> value) {
		zzadInternal();
		textRotation = value;
	}

	public Optional<Integer> zzdInternal() {
		return indent;
	}

	public void zzdInternal(Optional<Integer> value) {
		zzadInternal();
		indent = value;
	}

	public Optional<Boolean> zzeInternal() {
		return wrapText;
	}

	public void zzeInternal(Optional<Boolean> value) {
		zzadInternal();
		wrapText = value;
	}

	public Optional<Boolean> zzfInternal() {
		return shrinkToFit;
	}

	public void zzfInternal(Optional<Boolean> value) {
		zzadInternal();
		shrinkToFit = value;
	}

	/**
	 * Turns the raw value into a signed angle: 45 stays 45, 135 becomes 90 - 135 = -45, and 255 or
	 * anything outside 0 to 180 gives empty.
	 */
	public Optional<Integer> zzgInternal() {
		if (!textRotation.isPresent()) {
			return Optional.empty();
		} else {
			int value = textRotation.get();
			if (value == 255)
				return Optional.empty();
			else if ((value >= 0) && (value <= 90))
				return Optional.of(value);
			else if ((value > 90) && (value <= 180))
				return Optional.of(90 - value);
			return Optional.empty();
		}
	}

	/**
	 * Inverse of zzgInternal: -45 is stored as 90 - (-45) = 135, values from 0 to 90 are stored
	 * unchanged, and anything outside -90 to 90 clears the rotation.
	 */
	public void zzgInternal(Optional<Integer> value) {
		if (!value.isPresent()) {
			zzcInternal(Optional.empty());
		} else {
			int rotation = value.get();
			if ((rotation >= 0) && (rotation <= 90))
				zzcInternal(Optional.of(rotation));
			else if ((rotation < 0) && (rotation >= -90))
				zzcInternal(Optional.of(90 - rotation));
			else
				zzcInternal(Optional.empty());
		}
	}

	/**
	 * Present whenever a rotation is stored, and true only for 255. Setting true stores 255, and
	 * setting false stores 0, which replaces any earlier angle.
	 */
	public Optional<Boolean> zzhInternal() {
		return textRotation.isPresent() ? Optional.of(textRotation.get() == 255) : Optional.empty();
	}

	public void zzhInternal(Optional<Boolean> value) {
		zzcInternal(!value.isPresent() ? Optional.empty() : Optional.of(value.get() ? 255 : 0));
	}

	/**
	 * zzkInternal and clone both return a new instance from the private copy constructor, which
	 * shares the Optional fields.
	 */
	@Override
	public zzad zzkInternal() {
		return zziInternal();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return zziInternal();
	}

	public zzb zziInternal() {
		return new zzb(this);
	}

	protected boolean equalsAlignment(zzb other) {
		return horizontal.equals(other.horizontal)
			&& vertical.equals(other.vertical)
			&& textRotation.equals(other.textRotation)
			&& indent.equals(other.indent)
			&& wrapText.equals(other.wrapText)
			&& shrinkToFit.equals(other.shrinkToFit);
	}

	@Override
	protected boolean zzaInternal(zzad other) {
		return equalsAlignment((zzb) other);
	}

	@Override
	protected Iterable<Integer> zzjInternal() {
		// One hash per field, in the order that equalsAlignment compares them.
		List<Integer> hashCodeValues = com.miretia.internal.core.collections.zzn.zzaInternal();

		hashCodeValues.add(horizontal.hashCode());
		hashCodeValues.add(vertical.hashCode());
		hashCodeValues.add(textRotation.hashCode());
		hashCodeValues.add(indent.hashCode());
		hashCodeValues.add(wrapText.hashCode());
		hashCodeValues.add(shrinkToFit.hashCode());

		return hashCodeValues;
	}

	@Override
	public String toString() {
		return com.miretia.internal.core.zzas.zzaInternal("HORIZONTAL", horizontal, "Vertical", vertical, "TextRotation", textRotation, "Indent", indent,
			"WrapText", wrapText, "ShrinkToFit", shrinkToFit);
	}
}
