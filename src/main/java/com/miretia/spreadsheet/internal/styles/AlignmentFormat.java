package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.VerticalAlignmentStyle;

import java.util.List;
import java.util.Optional;

/**
 * Each alignment property is optional; an empty value means it is not set here.
 */
public final class AlignmentFormat extends zzad {
	private Optional<HorizontalAlignmentStyle> horizontal = Optional.empty();
	private Optional<VerticalAlignmentStyle> vertical = Optional.empty();
	private Optional<Integer> textRotation = Optional.empty();
	private Optional<Integer> indent = Optional.empty();
	private Optional<Boolean> wrapText = Optional.empty();
	private Optional<Boolean> shrinkToFit = Optional.empty();

	public AlignmentFormat() {
		super(AlignmentFormat.class);
	}

	/**
	 * Field-by-field copy; the Optional values are immutable, so sharing them between copies is
	 * harmless.
	 */
	private AlignmentFormat(AlignmentFormat value) {
		super(AlignmentFormat.class);

		this.horizontal = value.horizontal;
		this.vertical = value.vertical;
		this.textRotation = value.textRotation;
		this.indent = value.indent;
		this.wrapText = value.wrapText;
		this.shrinkToFit = value.shrinkToFit;
	}

	public Optional<HorizontalAlignmentStyle> getHorizontal() {
		return horizontal;
	}

	public void setHorizontal(Optional<HorizontalAlignmentStyle> value) {
		// Called before every change, so every setter goes through the base class first.
		zzadInternal();
		horizontal = value;
	}

	public Optional<VerticalAlignmentStyle> getVertical() {
		return vertical;
	}

	public void setVertical(Optional<VerticalAlignmentStyle> value) {
		zzadInternal();
		vertical = value;
	}

	public Optional<Integer> getTextRotation() {
		return textRotation;
	}

	public void setTextRotation(Optional<Integer> value) {
		zzadInternal();
		textRotation = value;
	}

	public Optional<Integer> getIndent() {
		return indent;
	}

	public void setIndent(Optional<Integer> value) {
		zzadInternal();
		indent = value;
	}

	public Optional<Boolean> getWrapText() {
		return wrapText;
	}

	public void setWrapText(Optional<Boolean> value) {
		zzadInternal();
		wrapText = value;
	}

	public Optional<Boolean> getShrinkToFit() {
		return shrinkToFit;
	}

	public void setShrinkToFit(Optional<Boolean> value) {
		zzadInternal();
		shrinkToFit = value;
	}

	/**
	 * Maps the stored rotation to degrees: 0..90 are kept, 91..180 become negative (e.g. 135 gives
	 * -45), and 255 (stacked text) or any other value gives empty.
	 */
	public Optional<Integer> getRotation() {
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
	 * Inverse of getRotation: -45 is stored as 135; values outside -90..90 clear the rotation.
	 */
	public void setRotation(Optional<Integer> value) {
		if (!value.isPresent()) {
			setTextRotation(Optional.empty());
		} else {
			int rotation = value.get();
			if ((rotation >= 0) && (rotation <= 90))
				setTextRotation(Optional.of(rotation));
			else if ((rotation < 0) && (rotation >= -90))
				setTextRotation(Optional.of(90 - rotation));
			else
				setTextRotation(Optional.empty());
		}
	}

	/**
	 * Stacked text shares the rotation field: 255 means stacked, so setting stacked overwrites any
	 * rotation.
	 */
	public Optional<Boolean> getStackedText() {
		return textRotation.isPresent() ? Optional.of(textRotation.get() == 255) : Optional.empty();
	}

	public void setStackedText(Optional<Boolean> value) {
		// Setting false stores 0, which also clears any previous rotation.
		setTextRotation(!value.isPresent() ? Optional.empty() : Optional.of(value.get() ? 255 : 0));
	}

	@Override
	public zzad zzkInternal() {
		return copy();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public AlignmentFormat copy() {
		return new AlignmentFormat(this);
	}

	protected boolean equalsAlignment(AlignmentFormat other) {
		// Compares all six optional fields; keep it in step with the hash values below.
		return horizontal.equals(other.horizontal)
			&& vertical.equals(other.vertical)
			&& textRotation.equals(other.textRotation)
			&& indent.equals(other.indent)
			&& wrapText.equals(other.wrapText)
			&& shrinkToFit.equals(other.shrinkToFit);
	}

	@Override
	protected boolean zzaInternal(zzad other) {
		return equalsAlignment((AlignmentFormat) other);
	}

	@Override
	protected Iterable<Integer> zzjInternal() {
		// Supplies one hash value per field, in the same order as the equality check.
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
