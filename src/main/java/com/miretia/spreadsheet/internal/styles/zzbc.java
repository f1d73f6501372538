/*
 * A border line made of a LineStyle and a color. The zzaInternal(LineStyle) and zzaInternal(zzm)
 * modifiers build new instances and leave this one unchanged. Equality and hashing use both style
 * and color, but ordering uses only the style's position in STYLE_ORDER. So two lines with the
 * same style and different colors compare as 0 yet are not equal. The static zzaInternal is the
 * shared empty line: style NONE with the color zzm.zzaInternal.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.LineStyle;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public final class zzbc implements com.miretia.internal.core.zzk, Comparable {
	/**
	 * A style's index in this list is its weight for ordering.
	 */
	private static final List<LineStyle> STYLE_ORDER = Arrays.asList(
		// Sort manually from thinner lines to thicker lines (e.g. dashes are thinner than full lines).
		LineStyle.NONE,
		LineStyle.HAIR,
		LineStyle.DASH_DOT_DOT,
		LineStyle.DASH_DOT,
		LineStyle.DOTTED,
		LineStyle.DASHED,
		LineStyle.THIN,
		LineStyle.MEDIUM_DASH_DOT_DOT,
		LineStyle.SLANT_DASH_DOT,
		LineStyle.MEDIUM_DASH_DOT,
		LineStyle.MEDIUM_DASHED,
		LineStyle.MEDIUM,
		LineStyle.THICK,
		LineStyle.DOUBLE
	);
	public static zzbc zzaInternal = new zzbc();

	private LineStyle style;
	private zzm color;

	private zzbc() {
		style = LineStyle.NONE;
		color = zzm.zzaInternal;
	}

	public zzbc(LineStyle style, zzm color) {
		this.style = style;
		this.color = color;
	}

	public LineStyle zzaInternal() {
		return style;
	}

	public zzm zzbInternal() {
		return color;
	}

	public boolean zzcInternal() {
		// No line style and the default (automatic) color.
		return style == LineStyle.NONE && color.zzdInternal();
	}

	/**
	 * An empty Optional counts as no border, and so does a present empty line. Only a present,
	 * non-empty line gives true.
	 */
	public static boolean zzaInternal(Optional<zzbc> line) {
		return line.isPresent() && !line.get().zzcInternal();
	}

	public zzbc zzaInternal(LineStyle style) {
		return new zzbc(style, color);
	}

	public zzbc zzaInternal(zzm color) {
		return new zzbc(style, color);
	}

	/**
	 * Subtracts list indexes. Example: THICK (12) against THIN (6) gives 6, and a positive result
	 * means this line is heavier. A style missing from the list would get index -1.
	 */
	public int zzaInternal(zzbc other) {
		return STYLE_ORDER.indexOf(style) - STYLE_ORDER.indexOf(other.style);
	}

	public boolean zzbInternal(zzbc other) {
		return style == other.style
			&& color.equals(other.color);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof zzbc
			&& zzbInternal((zzbc) obj);
	}

	@Override
	public int hashCode() {
		return com.miretia.internal.core.zzas.zzaInternal(new Integer[]{style.hashCode(), color.hashCode()});
	}

	@Override
	public String toString() {
		return com.miretia.internal.core.zzas.zzaInternal("Style", style, "Color", color);
	}

	@Override
	public boolean equalsGeneric(Object obj) {
		// The cast requires obj to be a zzbc. Any other type throws ClassCastException.
		return zzbInternal((zzbc) obj);
	}

	@Override
	public int compareTo(Object other) {
		return zzaInternal((zzbc) other);
	}
}
