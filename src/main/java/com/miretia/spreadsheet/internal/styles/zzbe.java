/*
 * Binds the format-editing base class to a named Style, which supplies both the collection and the
 * edited format target. Each part setter that receives null substitutes the matching part of
 * zzoInternal() before delegating, so the part is replaced rather than left empty. Replacing or
 * clearing the whole cell format is asserted never to happen on a style.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.CellStyleCollection;
import com.miretia.spreadsheet.Style;

import java.util.EnumSet;

public final class zzbe extends zza {
	private Style style;

	public zzbe(Style style) {
		super();

		this.style = style;
	}

	@Override
	protected CellStyleCollection zzbInternal() {
		return style.zzgInternal();
	}

	@Override
	protected zzk zzcInternal() {
		// Once the style reports zzhInternal() true it is treated as removed from the workbook.
		// Any operation that reaches the target through this method then fails with
		// IllegalStateException.
		if (style.zzhInternal())
			throw new IllegalStateException("Style was removed from the workbook so it cannot longer be used.");

		return style;
	}

	@Override
	public boolean zziInternal() {
		return style.isDefault();
	}

	@Override
	public boolean zzkInternal() {
		// Both this and zziInternal answer with the style's isDefault.
		return style.isDefault();
	}

	@Override
	public void zzpInternal() {
		assert false : "Clearing cell format of (named) style should never be done.";
	}

	/**
	 * Replace format with default format.
	 */

	@Override
	public void zzcInternal(zzi format) {
		assert false : "Setting cell format to (named) style should never be done.";
		// With assertions disabled the call still goes through, and a null format becomes
		// zzoInternal() first.
		super.zzcInternal((format != null) ? format : zzoInternal());
	}

	@Override
	public void zzaInternal(zzi format, EnumSet<CellFormatFlags> flags) {
		assert false : "Setting cell format to (named) style should never be done.";
		super.zzaInternal((format != null) ? format : zzoInternal(), flags);
	}

	@Override
	public void zzaInternal(zzal numberFormat) {
		// Example: passing null stores zzoInternal().zzgInternal() instead. The other part setters
		// below follow the same pattern, each with its own getter of zzoInternal().
		super.zzaInternal((numberFormat != null) ? numberFormat : zzoInternal().zzgInternal());
	}

	@Override
	public void zzaInternal(zzb alignment) {
		super.zzaInternal((alignment != null) ? alignment : zzoInternal().zzmInternal());
	}

	@Override
	public void zzbInternal(zzw border) {
		super.zzbInternal((border != null) ? border : zzoInternal().zzhInternal());
	}

	@Override
	public void zzaInternal(zze fill) {
		super.zzaInternal((fill != null) ? fill : zzoInternal().zzlInternal());
	}

	@Override
	public void zzaInternal(zzt font) {
		super.zzaInternal((font != null) ? font : zzoInternal().zziInternal());
	}

	@Override
	public void zzaInternal(zzas protection) {
		super.zzaInternal((protection != null) ? protection : zzoInternal().zznInternal());
	}
}
