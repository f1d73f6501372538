package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.FillPatternStyle;
import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.LineStyle;
import com.miretia.spreadsheet.ScriptPosition;
import com.miretia.spreadsheet.UnderlineStyle;
import com.miretia.spreadsheet.VerticalAlignmentStyle;
import com.miretia.spreadsheet.internal.styles.ItemFillType;
import com.miretia.spreadsheet.internal.styles.zzal;
import com.miretia.spreadsheet.internal.styles.zzaq;
import com.miretia.spreadsheet.internal.styles.zzas;
import com.miretia.spreadsheet.internal.styles.zzb;
import com.miretia.spreadsheet.internal.styles.zzbc;
import com.miretia.spreadsheet.internal.styles.zze;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzt;
import com.miretia.spreadsheet.internal.styles.zzw;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * Represents the conversion layer between {@link zzi} objects
 * and {@link HSSFCellStyle} objects. 
 */
public class zzn {

	/**
	 * The general number format used in MS Excel files.
	 */
	public static final String GENERAL_FORMAT = "General";

	/**
	 * The number format used to display dates and time in MS Excel files.
	 */
	public static final String DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";

	/**
	 * The number format used to display time in MS Excel files.
	 */
	public static final String TIME_FORMAT = "HH:mm:ss";

	/**
	 * The context supplies the color converter and the workbook once, at construction, and each is
	 * kept for the converter's whole life.
	 */
	private final zzab context;
	private final zza colorConverter;
	private final HSSFWorkbook workbook;
	/**
	 * Each cache maps style data to objects already created in this workbook, so a converter
	 * should be used with only one workbook.
	 */
	private final Map<zzi, HSSFCellStyle> cellStyles = new HashMap<>();
	/**
	 * A zzi key may be in this map and in cellStyles at once, and each map then holds its own
	 * style object for it.
	 */
	private final Map<zzi, HSSFCellStyle> dateTimeCellStyles = new HashMap<>();
	/**
	 * Keyed by font data. zzbInternal(zzi, HSSFCellStyle) can also store the workbook's font 0
	 * here, so later lookups of equal font data return that shared default font.
	 */
	private final Map<zzw, HSSFFont> fonts = new HashMap<>();
	

	/**
	 * Creates a new instance of {@link zzn} class.
	 * <p/>
	 * This constructor is meant for internal use only.
	 *
	 * @param context The extended conversion context.
	 */
	zzn(zzab context) {
		this.context = context;
		this.colorConverter = context.zzaInternal();
		this.workbook = context.zzcInternal();
	}

	/**
	 * Creates a {@link HSSFCellStyle} object based on the provided {@link zzi}.
	 *
	 * @param styleData The cell style data to apply.
	 * @return The {@link HSSFCellStyle} object.
	 */
	public HSSFCellStyle zzaInternal(zzi styleData) {

		// Styles are cached by style data, so equal zzi keys share one workbook style; the key
		// must behave correctly in equals and hashCode.
		if (this.cellStyles.containsKey(styleData)) {
			return this.cellStyles.get(styleData);
		}

		// A style is created only on a cache miss, and it is cached only after applyStyle returns.
		HSSFCellStyle cellStyle =context.zzcInternal().createCellStyle();

		this.applyStyle(styleData, cellStyle);
		// The map keeps the style object itself, so every cell that reuses this key sees any later
		// change made to that style.
		this.cellStyles.put(styleData, cellStyle);

		return cellStyle;
	}

	/**
	 * Creates a {@link HSSFCellStyle} object based on the provided {@link zzi} and
	 * sets the {@linkplain HSSFCellStyle} data format to date-time format.
	 *
	 * @param styleData The cell style data to apply.
	 * @return The {@link HSSFCellStyle} object.
	 */
	public HSSFCellStyle zzbInternal(zzi styleData) {

		// Kept apart from the plain style cache because these styles also carry the date-time
		// format.
		if (this.dateTimeCellStyles.containsKey((styleData))) {
			return this.dateTimeCellStyles.get(styleData);
		}

		HSSFCellStyle cellStyle = (HSSFCellStyle) context.zzcInternal().createCellStyle();

		applyStyle(styleData, cellStyle);
		// Set after applyStyle so the date-time format replaces any number format copied from the
		// style data.
		cellStyle.setDataFormat(this.workbook.getCreationHelper().createDataFormat().getFormat(this.DATE_TIME_FORMAT));
	
		this.dateTimeCellStyles.put(styleData, cellStyle);
		return cellStyle;
	}

	/**
	 * Applies the {@link zzi} properties to an existing {@link HSSFCellStyle} object.
	 *
	 * @param styleData The cell style data to apply.
	 * @param cellStyle The {@link HSSFCellStyle} object.
	 */
	public void applyStyle(zzi styleData, HSSFCellStyle cellStyle) {
		// Font, data format and quote prefix steps each change only their own properties, and
		// every step leaves absent values untouched.
		this.applyBorders(styleData, cellStyle);
		this.applyFill(styleData, cellStyle);
		// The font comes from the font cache, so this style may share one HSSFFont with other
		// styles that have equal font data.
		this.applyFont(styleData, cellStyle);
		this.applyAlignment(styleData, cellStyle);
		this.applyProtection(styleData, cellStyle);
		this.applyDataFormat(styleData, cellStyle);
		this.applyQuotePrefix(styleData, cellStyle);
	}

	/**
	 * Applies the {@link zzi} properties to an existing {@link HSSFCellStyle} object,
	 * writing the {@link zzi} font properties into the workbook's default font
	 * instead of creating a new font.
	 *
	 * @param styleData The cell style data to apply.
	 * @param cellStyle The {@link HSSFCellStyle} object.
	 */
	public void zzbInternal(zzi styleData, HSSFCellStyle cellStyle) {
	
		zzw fontInfo = styleData.zzhInternal();
		// The workbook's font at index 0 is changed in place, which affects every style that uses
		// the default font, not only this one.
		HSSFFont defaultFont = workbook.getFontAt((short)0);

		// Null font data leaves font 0 unchanged and keeps it out of the font cache.
		if (fontInfo != null) {
			applyFontProperties(fontInfo, defaultFont);
			// Caching the default font under this key means later getFont calls with equal font data
			// reuse font 0 instead of creating a duplicate.
			fonts.put(fontInfo, (HSSFFont) defaultFont);
		}

		// Unlike applyStyle, no font is set on the cell style here, so it keeps the font index it
		// already has.
		this.applyBorders(styleData, cellStyle);
		this.applyFill(styleData, cellStyle);
		this.applyAlignment(styleData, cellStyle);
		this.applyProtection(styleData, cellStyle);
		this.applyDataFormat(styleData, cellStyle);
		this.applyQuotePrefix(styleData, cellStyle);
	}

	/**
	 * Applies the {@link zze} properties to an existing {@link HSSFCellStyle} object.
	 *
	 * @param styleData The cell style data to apply.
	 * @param cellStyle The {@link HSSFCellStyle} object.
	 */
	private void applyBorders(zzi styleData, HSSFCellStyle cellStyle) {

		// Null border data leaves all four sides unchanged.
		zze borders = styleData.zzlInternal();

		if (borders == null)
			return;

		// A side is written only when present and not flagged by zzcInternal; otherwise that side
		// keeps its current border.
		if ((borders.zzeInternal().isPresent() && !borders.zzeInternal().get().zzcInternal())) {
			
			zzbc border = (zzbc)borders.zzeInternal().get();
			// The line style and the color of a side are always written together.
			cellStyle.setBorderTop(zzn.zzaInternal(border.zzaInternal()));
			cellStyle.setTopBorderColor(colorConverter.zzaInternal(border.zzbInternal()));
		}

		if ((borders.zzdInternal().isPresent() && !borders.zzdInternal().get().zzcInternal())) {
			
			zzbc border = (zzbc)borders.zzdInternal().get();
			cellStyle.setBorderRight(zzn.zzaInternal(border.zzaInternal()));
			cellStyle.setRightBorderColor(colorConverter.zzaInternal(border.zzbInternal()));
		}

		if ((borders.zzfInternal().isPresent() && !borders.zzfInternal().get().zzcInternal())) {
			
			zzbc border = borders.zzfInternal().get();
			cellStyle.setBorderBottom(zzn.zzaInternal(border.zzaInternal()));
			cellStyle.setBottomBorderColor(colorConverter.zzaInternal(border.zzbInternal()));
		}

		if ((borders.zzcInternal().isPresent()) && !borders.zzcInternal().get().zzcInternal()) {
			
			zzbc border = borders.zzcInternal().get();
			cellStyle.setBorderLeft(zzn.zzaInternal(border.zzaInternal()));
			cellStyle.setLeftBorderColor(colorConverter.zzaInternal(border.zzbInternal()));
		}
	}

	/**
	 * Converts {@link LineStyle} to {@link BorderStyle} object.
	 *
	 * @param style The {@link LineStyle} value.
	 * @return The {@link BorderStyle} object.
	 */
	public static BorderStyle zzaInternal(LineStyle style) {
		
		// Relies on LineStyle values matching BorderStyle codes one to one; a value with no
		// matching code is handled by BorderStyle.valueOf.
		return BorderStyle.valueOf((short)style.getValue());
	}

	/**
	 * Applies the {@link zzt} properties to an existing {@link HSSFCellStyle} object.
	 *
	 * @param styleData The cell style data to apply.
	 * @param cellStyle The {@link HSSFCellStyle} object.
	 */
	private void applyFill(zzi styleData, HSSFCellStyle cellStyle) {

		// Null fill data leaves the style's fill unchanged.
		zzt fill = styleData.zziInternal();

		if (fill == null)
			return;

		// Gradient fills and fills with no type are skipped, so only pattern fills reach the cast
		// below.
		if ((!fill.zzbInternal().isPresent()) || (fill.zzbInternal().get() == ItemFillType.GRADIENT)) {
			return;
		}

		// Pattern Style Fill.
		zzaq patternFill = (zzaq)fill.zzaInternal();

		// Pattern, foreground color and background color are each optional and are written on
		// their own.
		if (patternFill.zzbInternal().isPresent())
			cellStyle.setFillPattern(toFillPatternType(patternFill.zzbInternal().get()));

		if (patternFill.zzcInternal().isPresent())
			cellStyle.setFillForegroundColor(colorConverter.zzaInternal(patternFill.zzcInternal().get()));

		// A background color flagged by zzdInternal is skipped and keeps the style's current
		// background color.
		if (patternFill.zzdInternal().isPresent() && !patternFill.zzdInternal().get().zzdInternal()) {
			cellStyle.setFillBackgroundColor(colorConverter.zzaInternal(patternFill.zzdInternal().get(), false));
		}
	}

	/**
	 * Converts {@link FillPatternStyle} to {@link FillPatternType} object.
	 *
	 * @param style The {@link FillPatternStyle} value.
	 * @return The {@link FillPatternType} object.
	 */
	private FillPatternType toFillPatternType(FillPatternStyle style) {
		
		// Relies on FillPatternStyle values matching FillPatternType codes one to one.
		return FillPatternType.forInt(style.getValue());
	}

	/**
	 * Applies the {@link zzw} properties to an existing {@link HSSFCellStyle} object.
	 *
	 * @param styleData The cell style data to apply.
	 * @param cellStyle The {@link HSSFCellStyle} object.
	 */
	private void applyFont(zzi styleData, HSSFCellStyle cellStyle) {

		// No font data means the style keeps its current font.
		if (styleData.zzhInternal() == null) {
			return;
		}

		// The font is looked up by font data first, so equal font data reuses one workbook font.
		cellStyle.setFont(zzaInternal(styleData.zzhInternal()));
	}

	/**
	 * Creates a {@link HSSFFont} object based on the provided {@link zzw}.
	 *
	 * @param fontInfo The font data to apply.
	 * @return The {@link HSSFFont} object.
	 */
	public HSSFFont zzaInternal(zzw fontInfo) {

		// Reusing cached fonts keeps the number of fonts created in the workbook down when many
		// styles share equal font data.
		if (this.fonts.containsKey(fontInfo))
			return this.fonts.get(fontInfo);

		// Fonts are created only on a cache miss. Reuse depends on equal font data comparing equal
		// in equals and hashCode.
		HSSFFont font = workbook.createFont();
		applyFontProperties(fontInfo, font);
		fonts.put(fontInfo, font);
		return font;
	}

	/**
	 * Applies the {@link zzw} to an {@link HSSFFont} object.
	 *
	 * @param fontInfo The font data to apply.
	 * @param font     The {@link HSSFFont} object.
	 */
	private void applyFontProperties(zzw fontInfo, HSSFFont font) {
	
		// Only present properties are written, so a reused or default font keeps every setting the
		// data does not name.
		if (fontInfo.zzgInternal().isPresent())
			font.setColor(colorConverter.zzaInternal(fontInfo.zzgInternal().get()));

		if (fontInfo.zzeInternal().isPresent())
			font.setItalic(fontInfo.zzeInternal().get());

		// An empty or missing font name leaves the existing name in place.
		if (!zzaw.zzaInternal(fontInfo.zzaInternal()))
			font.setFontName(fontInfo.zzaInternal());

		// Font height is stored in twentieths of a point.
		if (fontInfo.zzhInternal().isPresent()) 
			font.setFontHeight((short)(20 * (double)fontInfo.zzhInternal().get()));

		

		// Strikeout, underline, weight and script position each stay as they are when absent.
		if (fontInfo.zzfInternal().isPresent())
			font.setStrikeout(fontInfo.zzfInternal().get());

		if (fontInfo.zziInternal().isPresent())
			font.setUnderline(toUnderlineValue(fontInfo.zziInternal().get()));

		if (fontInfo.zzcInternal().isPresent()) {
			// Weights above 500 count as bold, so 700 is bold while 400 and 500 are not.
			font.setBold(fontInfo.zzcInternal().get() > 500);
		}

		// NORMAL is skipped, so the font keeps its current offset rather than being reset to none.
		if (fontInfo.zzlInternal().isPresent() &&
				fontInfo.zzlInternal().get() != ScriptPosition.NORMAL)
			font.setTypeOffset(toTypeOffset(fontInfo.zzlInternal().get()));
	}

	/**
	 * Converts {@link UnderlineStyle} to underline value.
	 *
	 * @param style The {@link UnderlineStyle} value.
	 * @return The underline value.
	 */
	private byte toUnderlineValue(UnderlineStyle style) {
		
		// Any value not listed, including no underline, gives U_NONE.
		switch (style) {
			case SINGLE:
				return HSSFFont.U_SINGLE;
			case DOUBLE:
				return HSSFFont.U_DOUBLE;
			case SINGLE_ACCOUNTING:
				return HSSFFont.U_SINGLE_ACCOUNTING;
			case DOUBLE_ACCOUNTING:
				return HSSFFont.U_DOUBLE_ACCOUNTING;
			default:
				return HSSFFont.U_NONE;
		}
	}

	/**
	 * Converts {@link ScriptPosition} to type offset.
	 *
	 * @param scriptPosition The {@link ScriptPosition} value.
	 * @return The type offset.
	 */
	private short toTypeOffset(ScriptPosition scriptPosition) {
	
		// NORMAL is mapped here, but applyFontProperties never passes it.
		switch (scriptPosition) {
			case NORMAL:
				return HSSFFont.SS_NONE;
			case SUPERSCRIPT:
				return HSSFFont.SS_SUPER;
			case SUBSCRIPT:
				return HSSFFont.SS_SUB;
		}
		// Reached only if ScriptPosition gains a value the switch does not list.
		throw new IllegalStateException();
	}

	/**
	 * Applies the {@link zzb} properties to an existing {@link HSSFCellStyle} object.
	 *
	 * @param styleData The cell style data to apply.
	 * @param cellStyle The {@link HSSFCellStyle} object.
	 */
	private void applyAlignment(zzi styleData, HSSFCellStyle cellStyle) {

		// Null alignment data leaves every alignment property unchanged.
		zzb alignment = styleData.zzmInternal();

		if (alignment == null)
			return;

		if (alignment.zzaInternal().isPresent())
			cellStyle.setAlignment(toHorizontalAlignment(alignment.zzaInternal().get()));

		// The indent is narrowed to a short, so it must fit in 16 bits.
		if (alignment.zzdInternal().isPresent())
			cellStyle.setIndention((short)((int)alignment.zzdInternal().get()));

		// 255 is the rotation value for vertically stacked text.
		if (alignment.zzhInternal().isPresent() &&
				alignment.zzhInternal().get())
			cellStyle.setRotation((short)255);

		// Rotation is applied only when stacked text is absent or false, so the stacked value 255
		// set above is never overwritten.
		if (alignment.zzgInternal().isPresent() &&
				(
						!alignment.zzhInternal().isPresent() ||
								!alignment.zzhInternal().get()
				))
			cellStyle.setRotation((short)((int)alignment.zzgInternal().get()));

		// Vertical alignment, shrink-to-fit and wrap text are written only when present.
		if (alignment.zzbInternal().isPresent())
			cellStyle.setVerticalAlignment(toVerticalAlignment(alignment.zzbInternal().get()));

		if (alignment.zzfInternal().isPresent())
			cellStyle.setShrinkToFit(alignment.zzfInternal().get());

		if (alignment.zzeInternal().isPresent())
			cellStyle.setWrapText(alignment.zzeInternal().get());
	}

	/**
	 * Converts {@link HorizontalAlignmentStyle} to {@link HorizontalAlignment}
	 * object.
	 *
	 * @param style The {@link HorizontalAlignmentStyle} value.
	 * @return The {@link HorizontalAlignment} object.
	 */
	private HorizontalAlignment toHorizontalAlignment(HorizontalAlignmentStyle style) {
		
		switch (style) {
			case LEFT:
				return HorizontalAlignment.LEFT;
			case CENTER:
				return HorizontalAlignment.CENTER;
			case RIGHT:
				return HorizontalAlignment.RIGHT;
			case FILL:
				return HorizontalAlignment.FILL;
			case JUSTIFY:
				return HorizontalAlignment.JUSTIFY;
			case CENTER_ACROSS:
				return HorizontalAlignment.CENTER_SELECTION;
			case DISTRIBUTED:
				return HorizontalAlignment.DISTRIBUTED;
			// Any value not listed, including general, falls back to GENERAL.
			default:
				return HorizontalAlignment.GENERAL;
		}
	}

	/**
	 * Applies the {@link zzas} properties to an existing {@link HSSFCellStyle} object.
	 *
	 * @param styleData To cell style data to apply.
	 * @param cellStyle The {@link HSSFCellStyle} object.
	 */
	private void applyProtection(zzi styleData, HSSFCellStyle cellStyle) {
	
		// Null protection data leaves the locked and hidden flags unchanged.
		zzas protection = styleData.zznInternal();

		if (protection == null)
			return;

		if (protection.zzaInternal().isPresent())
			cellStyle.setLocked(protection.zzaInternal().get());

		if (protection.zzbInternal().isPresent()) {
			cellStyle.setHidden(protection.zzbInternal().get());
		}
	}

	/**
	 * Applies the {@link zzal} properties to an existing {@link HSSFCellStyle} object.
	 *
	 * @param styleData The cell style data to apply.
	 * @param cellStyle The {@link HSSFCellStyle} object.
	 */
	private void applyDataFormat(zzi styleData, HSSFCellStyle cellStyle) {

		// Null number format data leaves the data format unchanged.
		zzal numberFormat = styleData.zzgInternal();

		if (numberFormat == null)
			return;

		// A null format or one matching "General" leaves the data format untouched, so the style
		// keeps its default.
		if ((numberFormat.zzcInternal() != null) && !zzaw.zzaInternal(numberFormat.zzcInternal(), GENERAL_FORMAT)) {
			// A stored numeric format index takes precedence over the format string, which is
			// registered with the workbook only when no index is present.
			if (numberFormat.zzaInternal().isPresent())
				cellStyle.setDataFormat((short)((int)numberFormat.zzaInternal().get()));
			else
				cellStyle.setDataFormat(this.workbook.getCreationHelper().createDataFormat().getFormat(numberFormat.zzcInternal()));
		}
	}

	/**
	 * Applies the cell quote prefix property to an existing {@link HSSFCellStyle} object.
	 *
	 * @param styleData The cell style data to apply.
	 * @param cellStyle The {@link HSSFCellStyle} object.
	 */
	private void applyQuotePrefix(zzi styleData, HSSFCellStyle cellStyle) {

		// Only true is written, so a false flag leaves the style's current quote prefix setting
		// unchanged.
		if (styleData.zzoInternal()) {
			cellStyle.setQuotePrefixed(styleData.zzoInternal());
		}
	}

	/**
	 * Converts {@link VerticalAlignmentStyle} to {@link VerticalAlignment}
	 * object.
	 *
	 * @param style The {@link VerticalAlignmentStyle} value.
	 * @return The {@link VerticalAlignment} object.
	 */
	private VerticalAlignment toVerticalAlignment(VerticalAlignmentStyle style) {
		
		switch (style) {
			case CENTER:
				return VerticalAlignment.CENTER;
			case BOTTOM:
				return VerticalAlignment.BOTTOM;
			case JUSTIFY:
				return VerticalAlignment.JUSTIFY;
			case DISTRIBUTED:
				return VerticalAlignment.DISTRIBUTED;
			// TOP is also the fallback for any value not listed, including an explicit top
			// alignment.
			default:
				return VerticalAlignment.TOP;
		}
	}
}
