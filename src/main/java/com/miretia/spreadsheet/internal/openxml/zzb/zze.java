/*
 * Converts stylesheet values between XML attribute text and the spreadsheet model. It handles
 * colors, gradient stops, border sides, and the enums for underline, script position, fill
 * pattern, gradient type, line style and alignment. Readers take an XML reader positioned on an
 * element and read its attributes or child elements. Writers open an element on the XML writer,
 * add attributes and close it. Most parsers map null or unknown text to a default, but the two
 * alignment parsers throw instead, and each enum formatter throws on a value it does not handle.
 */
package com.miretia.spreadsheet.internal.openxml.zzb;

import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.internal.openxml.xml.zzf;
import com.miretia.spreadsheet.FillPatternStyle;
import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.LineStyle;
import com.miretia.spreadsheet.ScriptPosition;
import com.miretia.spreadsheet.UnderlineStyle;
import com.miretia.spreadsheet.VerticalAlignmentStyle;
import com.miretia.spreadsheet.internal.openxml.zzq;
import com.miretia.spreadsheet.internal.styles.ColorType;
import com.miretia.spreadsheet.internal.styles.GradientType;
import com.miretia.spreadsheet.internal.styles.zzai;
import com.miretia.spreadsheet.internal.styles.zzbc;
import com.miretia.spreadsheet.internal.styles.zzm;

import java.util.Iterator;
import java.util.Locale;
import java.util.Optional;

public final class zze {
	public static zzm zzaInternal(zza openXmlReader) {
		// Tint defaults to 0 when absent. The color kinds are checked in a fixed order, theme then
		// rgb then indexed, so an element with several keeps only the first. With none of them the
		// color is AUTO if auto is true, else EMPTY, and its value is 0.
		double tint = openXmlReader.zzaInternal("tint", 0d);
		if (openXmlReader.zzaInternal("theme") != null)
			return new zzm(ColorType.THEME, openXmlReader.zzcInternal("theme"), tint);
		if (openXmlReader.zzaInternal("rgb") != null)
			return new zzm(ColorType.RGB, parseRgb(openXmlReader.zzaInternal("rgb")), tint);
		if (openXmlReader.zzaInternal("indexed") != null)
			return new zzm(ColorType.INDEXED, openXmlReader.zzcInternal("indexed"), tint);

		return new zzm(openXmlReader.zzaInternal("auto", false) ? ColorType.AUTO : ColorType.EMPTY, 0, tint);
	}

	public static void zzaInternal(String name, zzm color, zzf openXmlWriter) {
		openXmlWriter.zzaInternal(name);
		// At most one kind attribute is written per color; EMPTY writes none, which gives a bare
		// element.
		switch (color.zzaInternal()) {
			case THEME:
				openXmlWriter.zzbInternal("theme", color.zzbInternal());
				break;
			case RGB:
				openXmlWriter.zzbInternal("rgb", (Object) formatRgb(color.zzbInternal()));
				break;
			case INDEXED:
				openXmlWriter.zzbInternal("indexed", color.zzbInternal());
				break;
			case AUTO:
				openXmlWriter.zzbInternal("auto", true);
				break;
			case EMPTY:
				break;
			default:
				throw unsupportedValue(color.zzaInternal());
		}

		// Tint is omitted when it is exactly 0, which matches the reader's default, so a round
		// trip keeps the value.
		if (color.zzcInternal() != 0d)
			openXmlWriter.zzbInternal("tint", color.zzcInternal());
		// Closes the element opened above; each writer here pairs one open with one close.
		openXmlWriter.zzbInternal();
	}

	public static int zzbInternal(zza openXmlReader) {
		String value = openXmlReader.zzaInternal("rgb");
		// Returns 0 when zzaw.zzaInternal(value) is true, and otherwise parses the rgb text.
		return zzaw.zzaInternal(value) ? 0 : parseRgb(value);
	}

	public static void zzaInternal(int value, zzf openXmlWriter) {
		openXmlWriter.zzaInternal("rgbColor");
		openXmlWriter.zzbInternal("rgb", (Object) formatRgb(value));
		openXmlWriter.zzbInternal();
	}

	private static int parseRgb(String value) {
		return zzag.zzdInternal(value);
	}

	/**
	 * Formats as eight uppercase hex digits with leading zeros. For example, 255 gives 000000FF,
	 * and a negative int such as -1 prints its 32-bit pattern, FFFFFFFF.
	 */
	private static String formatRgb(int value) {
		// Use hex-number output to guarantee fixed-width formatting.
		return String.format(Locale.ROOT, "%08X", value);
	}

	public static UnderlineStyle zzaInternal(String value) {
		// Null becomes empty text so the switch on a String cannot throw. Empty text and any
		// unknown text map to SINGLE.
		switch (value != null ? value : "") {
			case "none":
				return UnderlineStyle.NONE;
			case "double":
				return UnderlineStyle.DOUBLE;
			case "singleAccounting":
				return UnderlineStyle.SINGLE_ACCOUNTING;
			case "doubleAccounting":
				return UnderlineStyle.DOUBLE_ACCOUNTING;
			default:
				return UnderlineStyle.SINGLE;
		}
	}

	public static String zzaInternal(UnderlineStyle value) {
		// A null value throws from the enum switch itself, before any case runs; the same holds
		// for each formatter below.
		switch (value) {
			case NONE:
				return "none";
			case SINGLE:
				return "single";
			case DOUBLE:
				return "double";
			case SINGLE_ACCOUNTING:
				return "singleAccounting";
			case DOUBLE_ACCOUNTING:
				return "doubleAccounting";
			default:
				throw unsupportedValue(value);
		}
	}

	public static ScriptPosition zzbInternal(String value) {
		// Missing or unknown text maps to NORMAL, which the formatter writes as baseline. Baseline
		// read back falls to the default and also gives NORMAL.
		switch (value != null ? value : "") {
			case "subscript":
				return ScriptPosition.SUBSCRIPT;
			case "superscript":
				return ScriptPosition.SUPERSCRIPT;
			default:
				return ScriptPosition.NORMAL;
		}
	}

	public static String zzaInternal(ScriptPosition value) {
		switch (value) {
			case NORMAL:
				return "baseline";
			case SUBSCRIPT:
				return "subscript";
			case SUPERSCRIPT:
				return "superscript";
			default:
				throw unsupportedValue(value);
		}
	}

	public static FillPatternStyle zzcInternal(String value) {
		// Pattern names differ from the enum names, for example mediumGray maps to GRAY_50 and
		// gray0625 to GRAY_6. The formatter below is the exact inverse, and none or unknown text
		// gives NONE.
		switch (value != null ? value : "") {
			case "solid":
				return FillPatternStyle.SOLID;
			case "mediumGray":
				return FillPatternStyle.GRAY_50;
			case "darkGray":
				return FillPatternStyle.GRAY_75;
			case "lightGray":
				return FillPatternStyle.GRAY_25;
			case "darkHorizontal":
				return FillPatternStyle.HORIZONTAL_STRIPE;
			case "darkVertical":
				return FillPatternStyle.VERTICAL_STRIPE;
			case "darkDown":
				return FillPatternStyle.REVERSE_DIAGONAL_STRIPE;
			case "darkUp":
				return FillPatternStyle.DIAGONAL_STRIPE;
			case "darkGrid":
				return FillPatternStyle.DIAGONAL_CROSSHATCH;
			case "darkTrellis":
				return FillPatternStyle.THICK_DIAGONAL_CROSSHATCH;
			case "lightHorizontal":
				return FillPatternStyle.THIN_HORIZONTAL_STRIPE;
			case "lightVertical":
				return FillPatternStyle.THIN_VERTICAL_STRIPE;
			case "lightDown":
				return FillPatternStyle.THIN_REVERSE_DIAGONAL_STRIPE;
			case "lightUp":
				return FillPatternStyle.THIN_DIAGONAL_STRIPE;
			case "lightGrid":
				return FillPatternStyle.THIN_HORIZONTAL_CROSSHATCH;
			case "lightTrellis":
				return FillPatternStyle.THIN_DIAGONAL_CROSSHATCH;
			case "gray125":
				return FillPatternStyle.GRAY_12;
			case "gray0625":
				return FillPatternStyle.GRAY_6;
			default:
				return FillPatternStyle.NONE;
		}
	}

	public static String zzaInternal(FillPatternStyle value) {
		switch (value) {
			case NONE:
				return "none";
			case SOLID:
				return "solid";
			case GRAY_50:
				return "mediumGray";
			case GRAY_75:
				return "darkGray";
			case GRAY_25:
				return "lightGray";
			case HORIZONTAL_STRIPE:
				return "darkHorizontal";
			case VERTICAL_STRIPE:
				return "darkVertical";
			case REVERSE_DIAGONAL_STRIPE:
				return "darkDown";
			case DIAGONAL_STRIPE:
				return "darkUp";
			case DIAGONAL_CROSSHATCH:
				return "darkGrid";
			case THICK_DIAGONAL_CROSSHATCH:
				return "darkTrellis";
			case THIN_HORIZONTAL_STRIPE:
				return "lightHorizontal";
			case THIN_VERTICAL_STRIPE:
				return "lightVertical";
			case THIN_REVERSE_DIAGONAL_STRIPE:
				return "lightDown";
			case THIN_DIAGONAL_STRIPE:
				return "lightUp";
			case THIN_HORIZONTAL_CROSSHATCH:
				return "lightGrid";
			case THIN_DIAGONAL_CROSSHATCH:
				return "lightTrellis";
			case GRAY_12:
				return "gray125";
			case GRAY_6:
				return "gray0625";
			default:
				throw unsupportedValue(value);
		}
	}

	public static GradientType zzdInternal(String value) {
		// Only path selects PATH; any other text, including missing text, gives LINEAR.
		switch (value != null ? value : "") {
			case "path":
				return GradientType.PATH;
			default:
				return GradientType.LINEAR;
		}
	}

	public static String zzaInternal(GradientType value) {
		switch (value) {
			case LINEAR:
				return "linear";
			case PATH:
				return "path";
			default:
				throw unsupportedValue(value);
		}
	}

	public static zzai zzcInternal(zza openXmlReader) {
		// Reads the position, then scans the children and uses the first color element. Later
		// color elements are ignored, and with no color the stop gets zzm.zzaInternal.
		double position = openXmlReader.zzeInternal("position");
		Iterator<zza> iterator = openXmlReader.zzcInternal().zzaInternal();
		while (iterator.hasNext()) {
			zza xmlReader = iterator.next();
			if ("color".equals(xmlReader.zzaInternal()))
				return new zzai(position, zzaInternal(xmlReader));
		}

		return new zzai(position, zzm.zzaInternal);
	}

	public static void zzaInternal(zzai value, zzf openXmlWriter) {
		// Writes the position attribute and a nested color element inside one stop element.
		openXmlWriter.zzaInternal("stop");
		openXmlWriter.zzbInternal("position", value.zzaInternal());
		zzaInternal("color", value.zzbInternal(), openXmlWriter);
		openXmlWriter.zzbInternal();
	}

	public static Optional<zzbc> zzdInternal(zza openXmlReader) {
		String style = openXmlReader.zzaInternal("style");

		Optional<zzm> color = Optional.empty();
		// Unlike the stop reader, this loop keeps overwriting, so the last color child wins.
		Iterator<zza> iterator = openXmlReader.zzcInternal().zzaInternal();
		while (iterator.hasNext()) {
			zza xmlReader = iterator.next();
			if ("color".equals(xmlReader.zzaInternal()))
				color = Optional.of(zzaInternal(xmlReader));
		}

		// A side with neither a style nor a color is absent. With only a color, parseLineStyle
		// maps the null style to NONE; with only a style, the color is zzm.zzaInternal.
		if (style == null && !color.isPresent()) {
			return Optional.empty();
		}
		return Optional.of(new zzbc(parseLineStyle(style), color.orElse(zzm.zzaInternal)));
	}

	public static void zzaInternal(String name, Optional<zzbc> value, zzf openXmlWriter) {
		// An absent side writes nothing, not even an empty element.
		if (!value.isPresent())
			return;

		openXmlWriter.zzaInternal(name);
		zzbc border = value.get();
		// A NONE style is omitted and reads back as NONE through the missing attribute. A color is
		// written only when its zzdInternal() is false.
		if (border.zzaInternal() != LineStyle.NONE)
			openXmlWriter.zzbInternal("style", (Object) formatLineStyle(border.zzaInternal()));
		if (!border.zzbInternal().zzdInternal())
			zzaInternal("color", border.zzbInternal(), openXmlWriter);
		openXmlWriter.zzbInternal();
	}

	private static LineStyle parseLineStyle(String value) {
		// Unknown or missing text maps to NONE.
		switch (value != null ? value : "") {
			case "thin":
				return LineStyle.THIN;
			case "medium":
				return LineStyle.MEDIUM;
			case "dashed":
				return LineStyle.DASHED;
			case "dotted":
				return LineStyle.DOTTED;
			case "thick":
				return LineStyle.THICK;
			case "double":
				return LineStyle.DOUBLE;
			case "hair":
				return LineStyle.HAIR;
			case "mediumDashed":
				return LineStyle.MEDIUM_DASHED;
			case "dashDot":
				return LineStyle.DASH_DOT;
			case "mediumDashDot":
				return LineStyle.MEDIUM_DASH_DOT;
			case "dashDotDot":
				return LineStyle.DASH_DOT_DOT;
			case "mediumDashDotDot":
				return LineStyle.MEDIUM_DASH_DOT_DOT;
			case "slantDashDot":
				return LineStyle.SLANT_DASH_DOT;
			default:
				return LineStyle.NONE;
		}
	}

	private static String formatLineStyle(LineStyle value) {
		// NONE has an explicit case here, although the border writer skips that value before
		// calling.
		switch (value) {
			case THIN:
				return "thin";
			case MEDIUM:
				return "medium";
			case DASHED:
				return "dashed";
			case DOTTED:
				return "dotted";
			case THICK:
				return "thick";
			case DOUBLE:
				return "double";
			case HAIR:
				return "hair";
			case MEDIUM_DASHED:
				return "mediumDashed";
			case DASH_DOT:
				return "dashDot";
			case MEDIUM_DASH_DOT:
				return "mediumDashDot";
			case DASH_DOT_DOT:
				return "dashDotDot";
			case MEDIUM_DASH_DOT_DOT:
				return "mediumDashDotDot";
			case SLANT_DASH_DOT:
				return "slantDashDot";
			case NONE:
				return "none";
			default:
				throw unsupportedValue(value);
		}
	}

	public static HorizontalAlignmentStyle zzeInternal(String value) {
		// Unlike most parsers here, unknown or missing text throws, and null is reported as empty
		// text.
		switch (value != null ? value : "") {
			case "general":
				return HorizontalAlignmentStyle.GENERAL;
			case "left":
				return HorizontalAlignmentStyle.LEFT;
			case "center":
				return HorizontalAlignmentStyle.CENTER;
			case "right":
				return HorizontalAlignmentStyle.RIGHT;
			case "fill":
				return HorizontalAlignmentStyle.FILL;
			case "justify":
				return HorizontalAlignmentStyle.JUSTIFY;
			case "centerContinuous":
				return HorizontalAlignmentStyle.CENTER_ACROSS;
			case "distributed":
				return HorizontalAlignmentStyle.DISTRIBUTED;
			default:
				throw unsupportedValue(value != null ? value : "");
		}
	}

	public static String zzaInternal(HorizontalAlignmentStyle value) {
		switch (value) {
			case GENERAL:
				return "general";
			case LEFT:
				return "left";
			case CENTER:
				return "center";
			case RIGHT:
				return "right";
			case FILL:
				return "fill";
			case JUSTIFY:
				return "justify";
			case CENTER_ACROSS:
				return "centerContinuous";
			case DISTRIBUTED:
				return "distributed";
			default:
				throw unsupportedValue(value);
		}
	}

	public static VerticalAlignmentStyle zzfInternal(String value) {
		// Like the horizontal parser, this throws on unknown or missing text instead of falling
		// back to a default.
		switch (value != null ? value : "") {
			case "top":
				return VerticalAlignmentStyle.TOP;
			case "center":
				return VerticalAlignmentStyle.CENTER;
			case "bottom":
				return VerticalAlignmentStyle.BOTTOM;
			case "justify":
				return VerticalAlignmentStyle.JUSTIFY;
			case "distributed":
				return VerticalAlignmentStyle.DISTRIBUTED;
			default:
				throw unsupportedValue(value != null ? value : "");
		}
	}

	public static String zzaInternal(VerticalAlignmentStyle value) {
		switch (value) {
			case TOP:
				return "top";
			case CENTER:
				return "center";
			case BOTTOM:
				return "bottom";
			case JUSTIFY:
				return "justify";
			case DISTRIBUTED:
				return "distributed";
			default:
				throw unsupportedValue(value);
		}
	}

	private static <T> RuntimeException unsupportedValue(T value) {
		// Only builds the exception, through zzq.zzaInternal; callers throw it, so each switch
		// still ends on a throw.
		return zzq.zzaInternal(value);
	}

	private static <T> RuntimeException unsupportedValue(String name, Class<T> type) {
		return zzq.zzaInternal(name, type);
	}
}
