package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.styles.CellFormatFlags;
import com.miretia.spreadsheet.internal.styles.zzar;
import com.miretia.spreadsheet.internal.styles.zzbd;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzk;

import java.util.EnumSet;

/**
 * Represents a style for a cell or range of cells.
 */
public final class Style extends CellStyle implements zzk {

	/// <summary>
	/// The name of the built-in "Normal" style.
	/// </summary>
	public static final String zzbInternal = "Normal";

	private String styleName;
	private CellStyleCollection collection;
	private boolean builtIn;
	private zzi cellFormat;
	private boolean hidden;
	private boolean includeNumber;
	private boolean includeAlignment;
	private boolean includeFont;
	private boolean includeBorder;
	private boolean includeFill;
	private boolean includeProtection;

	/**
	 * Gets the CellStyleCollection to which style belongs.
	 */
	public CellStyleCollection zzgInternal() {
		return collection;
	}

	public void zzaInternal(final CellStyleCollection value) {
		collection = value;
	}

	/**
	 * Gets a value indicating whether this instance of Style is built-in.
	 */
	public boolean zzhInternal() {
		return builtIn;
	}

	public void zzaInternal(final boolean value) {
		builtIn = value;
	}

	/**
	 * Gets the CellFormat associated with the style.
	 */
	public zzi zziInternal() {
		return cellFormat;
	}

	public void zzaInternal(final zzi value) {
		cellFormat = value;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(final boolean value) {
		hidden = value;
	}

	public boolean isIncludeNumber() {
		return includeNumber;
	}

	public void setIncludeNumber(final boolean value) {
		includeNumber = value;
	}

	public boolean isIncludeAlignment() {
		return includeAlignment;
	}

	public void setIncludeAlignment(final boolean value) {
		includeAlignment = value;
	}

	public boolean isIncludeFont() {
		return includeFont;
	}

	public void setIncludeFont(final boolean value) {
		includeFont = value;
	}

	public boolean isIncludeBorder() {
		return includeBorder;
	}

	public void setIncludeBorder(final boolean value) {
		includeBorder = value;
	}

	public boolean isIncludeFill() {
		return includeFill;
	}

	public void setIncludeFill(final boolean value) {
		includeFill = value;
	}

	public boolean isIncludeProtection() {
		return includeProtection;
	}

	public void setIncludeProtection(final boolean value) {
		includeProtection = value;
	}

	private Style() {
		super((zzbd) null);
	}

	/**
	 * Copy keeps the source's name unchanged; use the two-argument form to give the copy a
	 * different name.
	 */
	private Style(final Style source) {
		//Reuses name.
		this(source.getName(), source);
	}

	private Style(final String name, final Style source) {
		this();

		styleName = name;
		// A null source format stays null; otherwise the copy takes the result of zztInternal on
		// the source format rather than the source's own format object.
		zzaInternal((source.zziInternal() == null) ? null : source.zziInternal().zztInternal());
		setHidden(source.isHidden());
		setIncludeNumber(source.isIncludeNumber());
		setIncludeAlignment(source.isIncludeAlignment());
		setIncludeFont(source.isIncludeFont());
		setIncludeBorder(source.isIncludeBorder());
		setIncludeFill(source.isIncludeFill());
		setIncludeProtection(source.isIncludeProtection());
	}

	/**
	 * Creates a new instance of the {@link Style Style} class.
	 */
	public static Style zzjInternal() {
		return new Style();
	}

	/**
	 * Copies existing style and reuses its name.
	 */
	public static Style zzaInternal(final Style style) {
		return new Style(style);
	}

	/**
	 * Copies existing style.
	 */
	public static Style zzaInternal(final String name, final Style style) {
		return new Style(name, style);
	}

	/// <summary>
	/// Gets the cell format parts included in this style.
	/// </summary>
	public EnumSet<CellFormatFlags> zzkInternal() {
		// Starts empty, so a style with no include flags set yields an empty set, not null.
		EnumSet<CellFormatFlags> flags = EnumSet.noneOf(CellFormatFlags.class);

		if (isIncludeNumber()) {
			flags.add(CellFormatFlags.NUMBER);
		}
		if (isIncludeAlignment()) {
			flags.add(CellFormatFlags.ALIGNMENT);
		}
		if (isIncludeFont()) {
			flags.add(CellFormatFlags.FONT);
		}
		if (isIncludeBorder()) {
			flags.add(CellFormatFlags.BORDER);
		}
		if (isIncludeFill()) {
			flags.add(CellFormatFlags.FILL);
		}
		if (isIncludeProtection()) {
			flags.add(CellFormatFlags.PROTECTION);
		}

		return flags;
	}

	/**
	 * Gets a value indicating whether the style name matches a built-in style name.
	 */
	public boolean zzlInternal() {
		// Checks the name only, so a user style that happens to carry a built-in name also counts.
		return zzar.zzdInternal(styleName);
	}

	/**
	 * Gets a value indicating whether this instance is one of the built-in styles.
	 */
	public boolean zzmInternal() {
		return zzar.zzaInternal(this);
	}

	/**
	 * Gets a value indicating whether this is the built-in "Normal" style.
	 */
	@Override
	public boolean zzdInternal() {
		// Compares against "Normal" case-sensitively, so "normal" does not match; a null name
		// gives false.
		return zzbInternal.equals(styleName);
	}

	@Override
	public boolean zzeInternal() {
		return zzbInternal.equals(styleName);
	}

	/**
	 * Gets the name of the style.
	 */
	@Override
	public String getName() {
		return styleName;
	}

	/**
	 * Sets the name of the style.
	 */
	public void setName(final String name) {
		//Built-in style names can't be changed.
		if (zzlInternal()) {
			throw new IllegalStateException("Name cannot be changed if style is built-in.");
		}

		//Lets the owning collection handle the rename.
		if (zzgInternal() != null) {
			zzgInternal().zzaInternal(this, name);
		}

		styleName = name;
	}

	@Override
	public String zzfInternal() {
		return getName();
	}

	/**
	 * Verifies if styles have the same format (CellStyle's Name property can be different). Styles are compared with which attributes are included in them.
	 */
	public boolean zzbInternal(final Style style) {
		// The name is ignored; two styles match when all six include flags agree and their formats
		// are equal. The format equality needs this style's format to be non-null.
		if (style == null) {
			return false;
		}
		if (this == style) {
			return true;
		}

		return
			(isIncludeNumber() == style.isIncludeNumber()) &&
			(isIncludeAlignment() == style.isIncludeAlignment()) &&
			(isIncludeFont() == style.isIncludeFont()) &&
			(isIncludeBorder() == style.isIncludeBorder()) &&
			(isIncludeFill() == style.isIncludeFill()) &&
			(isIncludeProtection() == style.isIncludeProtection()) &&
			zziInternal().equals(style.zziInternal());
	}

	@Override
	public zzi zzabInternal() {
		return zziInternal();
	}

	@Override
	public void zzbInternal(final zzi value) {
		zzaInternal(value);
	}

	/**
	 * Always false for this type.
	 */
	@Override
	public boolean zzacInternal() {
		return false;
	}
}
