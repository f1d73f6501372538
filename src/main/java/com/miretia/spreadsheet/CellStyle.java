package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.styles.zzak;
import com.miretia.spreadsheet.internal.styles.zzal;
import com.miretia.spreadsheet.internal.styles.zzao;
import com.miretia.spreadsheet.internal.styles.zzas;
import com.miretia.spreadsheet.internal.styles.zzb;
import com.miretia.spreadsheet.internal.styles.zzbd;
import com.miretia.spreadsheet.internal.styles.zzbe;
import com.miretia.spreadsheet.internal.styles.zzi;

import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;

/**
 * Represents style of the Excel cell.
 */
public class CellStyle {

	private zzbd handler;

	/**
	 * Initializes new instance of the CellStyle class.
	 */
	public CellStyle() {
		this((ExcelFile)null);
	}

	/**
	 * Initializes new instance of the CellStyle class that belongs to the
	 * specified Excel file.
	 * @param ownerFile The Excel file.
	 */
	public CellStyle(ExcelFile ownerFile) {
		this(new zzak(ownerFile));
	}
	
	CellStyle(zzbd handler) {
		// A null handler is only accepted from a subclass: a Style is wrapped in its own handler,
		// and a subclass that implements zzbd is used as its own handler.
		if (handler == null) {
			// A by-pass for calling the constructor from the derived class.
			Style style = this instanceof Style ? (Style) this : null;
			
			if (style != null) {
				handler = new zzbe(style);
			} else {
				handler = this instanceof zzbd ? (zzbd) this : null;
			}
		}
		// Every accessor below goes through the handler, so it must be set by the end of
		// construction.
		assert handler != null;
		this.handler = handler;
	}
	
	/**
	 * Wraps the specified handler representing a style
	 * into the <code>CellStyle</code> wrapper object.
	 * @param handler The handler.
	 * @return The <code>CellStyle</code> wrapper object that uses the
	 * specified handler.
	 */
	public static CellStyle zzaInternal(zzbd handler) {
		return new CellStyle(handler);
	}

	/**
	 * Gets number format of this style.
	 * <p>
	 * Returns "General" if no number format is set.
	 * </p>
	 *
	 * @return The number format code.
	 * @see #setNumberFormat(String)
	 */
	public final String getNumberFormat() {
		final String numberFormat = handler.zzanInternal().zzoInternal((Function<zzal, String>) zzal::zzcInternal);
		// A style with no number format reports "General" rather than null.
		return numberFormat != null ? numberFormat : "General";
	}

	/**
	 * Sets number format to style.
	 * @param value The number format code.
	 * @see #getNumberFormat()
	 */
	public final void setNumberFormat(String value) {
		// A null or empty format clears the number format property; any other value is written
		// into it.
		if (zzaw.zzaInternal(value)) {
			handler.zzanInternal().zzcInternal((zzal) null);
		} else {
			handler.zzanInternal().zzoInternal(nf -> {
				nf.zzbInternal(value);
			});
		}
	}

	/**
	 * Gets number format of this style, localized for the default locale.
	 *
	 * @return The number format code.
	 * @see #zzaInternal()
	 * @see #setNumberFormat(String)
	 */
	public final String getNumberFormatLocal() { return zzaInternal(); }

	/**
	 * Gets number format of this style, localized for the default locale.
	 *
	 * @see #getNumberFormatLocal
	 * @return The number format code.
	 */
	public final String zzaInternal() {
        return handler.zzanInternal().zzoInternal(nf -> {
            return nf.zzaInternal(Locale.getDefault());
        });
	}

	/**
	 * Gets value indicating whether built-in number format is assigned to style.
	 *
	 * @return Value indicating whether built-in number format is assigned to style.
	 */
	public final boolean zzbInternal() {
		return handler.zzanInternal().zzoInternal((Function<zzal, Boolean>) zzao::zzaInternal);
	}

	/**
	 * Gets horizontal alignment of the value within the cell.
	 *
	 * @return The horizontal alignment.
	 * @see #setHorizontalAlignment(HorizontalAlignmentStyle)
	 */
	public final HorizontalAlignmentStyle getHorizontalAlignment() {
		return handler.zztInternal().zzdInternal((zzb ca) -> ca.zzaInternal()).orElse(HorizontalAlignmentStyle.GENERAL);
	}

	/**
	 * Sets horizontal alignment of the value within the cell.
	 * 
	 * @param value A <see cref="HorizontalAlignmentStyle"/> value
	 *              representing horizontal alignment of the value within the cell.
	 */
	public final void setHorizontalAlignment(HorizontalAlignmentStyle value) {
		// Unless zzeInternal() is true, the default value GENERAL is stored as empty instead of as
		// an explicit value; the getter maps empty back to GENERAL, so a reader cannot tell the
		// two apart.
		Optional<HorizontalAlignmentStyle> option =
				!handler.zzeInternal() && value == HorizontalAlignmentStyle.GENERAL
                ? Optional.empty() : Optional.of(value);
		handler.zztInternal().zzdInternal(prop -> {
            prop.zzaInternal(option);
        });
	}

	/**
	 * Gets vertical alignment of the value within the cell.
	 * 
	 * @return The vertical alignment.
	 * @see #setVerticalAlignment(VerticalAlignmentStyle)
	 */
	public final VerticalAlignmentStyle getVerticalAlignment() {
		return handler.zztInternal().zzdInternal((zzb ca) -> ca.zzbInternal()).orElse(VerticalAlignmentStyle.BOTTOM);
	}

	/**
	 * Sets vertical alignment of the value within the cell.
	 * 
	 * @param value A <see cref="VerticalAlignmentStyle"/> value
	 *              representing vertical alignment of the value within the cell.
	 */
	public final void setVerticalAlignment(VerticalAlignmentStyle value) {
		// As with horizontal alignment, BOTTOM is stored as empty unless zzeInternal() is true.
		Optional<VerticalAlignmentStyle> option =
				!handler.zzeInternal() && value == VerticalAlignmentStyle.BOTTOM
                ? Optional.empty() : Optional.of(value);
		handler.zztInternal().zzdInternal(prop -> {
            prop.zzbInternal(option);
        });
	}

	/**
	 * Gets indentation of the value within the cell.
	 * 
	 * @return The indentation.
	 * @see #setIndent(int)
	 */
	public final int getIndent() {
		return handler.zztInternal().zzdInternal((zzb ca) -> ca.zzdInternal()).orElse(0);
	}

	/**
	 * Sets indentation of the value within the cell.
	 * 
	 * @param value An integer greater than or equal to 0 representing indentation of the value within the cell.
	 */
	public final void setIndent(int value) {
		// Negative indents are rejected; 0 is stored as empty unless zzeInternal() is true.
		if (value < 0) {
			throw new IllegalArgumentException("Illegal value argument: " + value + ". Value must be greater than or equal to 0.");
		}
		
		Optional<Integer> option =
				!handler.zzeInternal() && value == 0
                ? Optional.empty() : Optional.of(value);
		handler.zztInternal().zzdInternal(prop -> {
            prop.zzdInternal(option);
        });
	}

	/**
	 * Gets rotation of the value within the cell.
	 * 
	 * @return The rotation.
	 * @see #setRotation(int)
	 */
	public final int getRotation() {
		return handler.zztInternal().zzdInternal((zzb ca) -> ca.zzgInternal()).orElse(0);
	}

	/**
	 * Sets rotation of the value within the cell.
	 * 
	 * @param value An integer between -90 and 90 representing rotation of the value within the cell.
	 */
	public final void setRotation(int value) {
		// Only values from -90 to 90 inclusive are accepted, so 91 and -91 throw while 90 is
		// valid.
		if (value > 90 || value < -90) {
			throw new IllegalArgumentException("Illegal value argument: " + value + ". Value must be between -90 and 90.");
		}
		
		Optional<Integer> option =
				!handler.zzeInternal() && value == 0
                ? Optional.empty() : Optional.of(value);
		handler.zztInternal().zzdInternal(prop -> {
            prop.zzgInternal(option);
        });
	}

	/**
	 * Gets a value indicating whether the text should be vertical within the cell.
	 * 
	 * @return The vertical stacking flag.
	 * @see #setTextVertical(boolean)
	 */
	public final boolean isTextVertical() {
		return handler.zztInternal().zzdInternal((zzb ca) -> ca.zzhInternal()).orElse(false);
	}

	/**
	 * Sets a value indicating whether the text should be vertical within the cell.
	 * 
	 * @param value A <see cref="Boolean"/> value
	 *              indicating whether the text should be vertical within the cell.
	 */
	public final void setTextVertical(boolean value) {
		// For the boolean flags, false is the default and is stored as empty unless zzeInternal()
		// is true.
		Optional<Boolean> option =
				!handler.zzeInternal() && !value ?
				Optional.empty() : Optional.of(value);
		handler.zztInternal().zzdInternal(prop -> {
            prop.zzhInternal(option);
        });
	}

	/**
	 * Gets a value indicating whether the text should wrap within the cell.
	 * 
	 * @return The wrap text flag.
	 * @see #setWrapText(boolean)
	 */
	public final boolean isWrapText() {
		return handler.zztInternal().zzdInternal((zzb ca) -> ca.zzeInternal()).orElse(false);
	}

	/**
	 * Sets a value indicating whether the text should wrap within the cell.
	 * 
	 * @param value A <see cref="Boolean"/> value
	 *              indicating whether the text should wrap within the cell.
	 */
	public final void setWrapText(boolean value) {
		Optional<Boolean> option =
				!handler.zzeInternal() && !value ?
				Optional.empty() : Optional.of(value);
		handler.zztInternal().zzdInternal(prop -> {
            prop.zzeInternal(option);
        });
	}

	/**
	 * Gets a value indicating whether the text should shrink to fit within the cell.
	 * 
	 * @return The shrink to fit flag.
	 * @see #setShrinkToFit(boolean)
	 */
	public final boolean isShrinkToFit() {
		return handler.zztInternal().zzdInternal((zzb ca) -> ca.zzfInternal()).orElse(false);
	}

	/**
	 * Sets a value indicating whether the text should shrink to fit within the cell.
	 * 
	 * @param value A <see cref="Boolean"/> value
	 *              indicating whether the value should shrink to fit within the cell.
	 */
	public final void setShrinkToFit(boolean value) {
		Optional<Boolean> option =
				!handler.zzeInternal() && !value ?
				Optional.empty() : Optional.of(value);
		handler.zztInternal().zzdInternal(prop -> {
            prop.zzfInternal(option);
        });
	}

	private ExcelFont font;

	/**
	 * Gets the font for a cell that has this style.
	 * 
	 * @return The font.
	 * @see #setFont(ExcelFont)
	 */
	public final ExcelFont getFont() {
		// The wrapper is created on first use and kept, so repeated calls return the same
		// ExcelFont object.
		return font != null ? font :
			(font = ExcelFont.zzaInternal(handler.zzakInternal()));
	}

	/**
	 * Sets the font for a cell that has this style.
	 * 
	 * @param value The font.
	 */
	public final void setFont(ExcelFont value) {
		// Passing null hands null to the handler's font property.
		handler.zzakInternal().zzaInternal(value != null ? value.getStyle() : null);
	}

	private CellBorders borders;

	/**
	 * Gets the borders of the cell.
	 * 
	 * @return The borders.
	 * @see #setBorders(CellBorders)
	 */
	public final CellBorders getBorders() {
		return borders != null ? borders :
			(borders = new CellBorders(handler.zzxInternal()));
	}

	/**
	 * Sets the borders of the cell.
	 * 
	 * @param value The borders.
	 */
	public final void setBorders(CellBorders value) {
		handler.zzxInternal().zzcInternal(value != null ? value.zzaInternal() : null);
	}

	private ExcelFillPattern fillPattern;

	/**
	 * Gets the fill pattern of the cell.
	 * 
	 * @return The fill pattern.
	 * @see #setFillPattern(ExcelFillPattern)
	 */
	public final ExcelFillPattern getFillPattern() {
		return fillPattern != null ? fillPattern :
			(fillPattern = new ExcelFillPattern(handler.zzagInternal()));
	}

	/**
	 * Sets the fill pattern of the cell.
	 * 
	 * @param value The fill pattern.
	 */
	public final void setFillPattern(ExcelFillPattern value) {
		handler.zzagInternal().zzcInternal(value != null ? value.zzaInternal() : null);
	}

    /**
     * Gets the value indicating whether cell is locked when spreadsheet file protection is active.
     *
     * @return The value indicating whether cell is locked when spreadsheet file protection is active.
     * @see #setLocked
     */
	public final boolean isLocked() {
		// Cells are locked unless told otherwise, so an empty value reads as true.
		return handler.zzarInternal().zzrInternal((Function<zzas, Optional<Boolean>>) zzas::zzaInternal).orElse(true);
	}

	/**
	 * Sets the value indicating whether cell is locked when spreadsheet file protection is active.
	 *
	 * @param value The value indicating whether cell is locked when spreadsheet file protection is active.
	 */
	public final void setLocked(boolean value) {
		Optional<Boolean> option =
				!handler.zzeInternal() && value
                ? Optional.empty() : Optional.of(value);
		handler.zzarInternal().zzrInternal(prop -> {
            prop.zzaInternal(option);
        });
	}

    /**
     * Gets the value indicating whether formula is hidden when spreadsheet file protection is active.
     *
     * @return The value indicating whether formula is hidden when spreadsheet file protection is active.
     * @see #setFormulaHidden
     */
	public final boolean getFormulaHidden() {
		return handler.zzarInternal().zzrInternal((Function<zzas, Optional<Boolean>>) zzas::zzbInternal).orElse(false);
	}

    /**
     * Sets the value indicating whether formula is hidden when spreadsheet file protection is active.
     *
     * @param value The value indicating whether formula is hidden when spreadsheet file protection is active.
     */
	public final void setFormulaHidden(boolean value) {
		Optional<Boolean> option =
				!handler.zzeInternal() && !value
                ? Optional.empty() : Optional.of(value);
		handler.zzarInternal().zzrInternal(prop -> {
            prop.zzbInternal(option);
        });
	}

	public String getName() {
		return zzfInternal();
	}
	
	public final boolean getQuotePrefix() {
	    return handler.zzgInternal(zzi::zzoInternal);
	}
	
	
	public final void setQuotePrefix(boolean value) {
        handler.zzgInternal(prop -> {
            prop.zzaInternal(value);
        });
	}
	
	public final boolean zzcInternal() {
		return zzdInternal();
	}

	public boolean zzdInternal() {
		return handler.zzjInternal();
	}

    public final boolean isDefault() {
    	return zzeInternal();
    }

	public boolean zzeInternal() {
		return handler.zzlInternal();
	}
	
	public String zzfInternal() {
		return handler.zzgInternal(refs -> {
			return refs.zzpInternal().getName();
		});
	}

	/**
	 * Applies the specified cell style to this instance.
	 * <p>
	 * If the source is a <code>Style</code>, this instance references that style;
	 * otherwise the properties of the source are copied.
	 * </p>
	 *
	 * @param source The style to apply.
	 * @throws IllegalStateException Style was removed from the workbook
	 * so it cannot longer be used.
	 */
	public final void zzaInternal(CellStyle source) {
		// A Style source is referenced by this style, while any other CellStyle source only has
		// its properties copied.
		if (source instanceof Style) {
			Style sourceStyle = (Style) source;
			// A removed style may no longer be referenced.
			if (sourceStyle.zzhInternal()) {
				throw new IllegalStateException("Style was removed from the workbook so it cannot longer be used.");
			}

			zzi refs = new zzi();
			refs.zzaInternal(sourceStyle);
			handler.zzcInternal(refs, sourceStyle.zzkInternal());
		} else {
			// A null source passes null to the handler.
			handler.zzeInternal(source != null ? source.handler.zzadInternal() : null);
		}
	}

	@Override
	public String toString() {
		return getName();
	}
	
}
