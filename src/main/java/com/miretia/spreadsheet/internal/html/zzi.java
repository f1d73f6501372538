/*
 * Turns resolved HTML and CSS style objects (zzg, whose zzbInternal() gives the parent style) into
 * spreadsheet formatting. Public methods apply font properties, cell size, fill, alignment and
 * borders, row height, table-cell attributes, an element's border color and width, its pixel size,
 * an ancestor list and the mso-number-format value. Private parsers read CSS text; most return a
 * zzar built with zzaInternal for a recognized value or zzbInternal for a fallback, and callers
 * apply the value only when zzbInternal() is true. Font sizes are in twips, with em and percent
 * resolved against ancestor font sizes. Border sides are gathered into zzk and applied in one pass
 * by applyBorders.
 */
package com.miretia.spreadsheet.internal.html;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzag;
import com.miretia.internal.core.zzao;
import com.miretia.internal.core.zzar;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.ColorUtils;
import com.miretia.internal.core.zzbc;
import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.ColorName;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LengthUnitConverter;
import com.miretia.spreadsheet.LineStyle;
import com.miretia.spreadsheet.MultipleBorders;
import com.miretia.spreadsheet.ScriptPosition;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.UnderlineStyle;
import com.miretia.spreadsheet.VerticalAlignmentStyle;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class zzi {

  private static Optional<Short> parseShort(String text) {
    // Returns empty when zzag does not accept the text as a short under Locale.ROOT; used for
    // legacy font sizes and color components.
    return zzag.zziInternal(text, Locale.ROOT) ?
        Optional.of(Short.valueOf(zzag.zzjInternal(text, Locale.ROOT))) :
        Optional.empty();
  }

  private static zzar<LengthUnit> parseLengthUnit(String unit) {
    // Only these five unit names count as absolute. Any other unit, such as em or %, gets a POINT
    // fallback marked unrecognized so callers try their relative-unit paths.
    switch (unit) {
      case "pt":
        return zzar.zzaInternal(LengthUnit.POINT);
      case "px":
        return zzar.zzaInternal(LengthUnit.PIXEL);
      case "in":
        return zzar.zzaInternal(LengthUnit.INCH);
      case "cm":
        return zzar.zzaInternal(LengthUnit.CENTIMETER);
      case "mm":
        return zzar.zzaInternal(LengthUnit.MILLIMETER);
      default:
        return zzar.zzbInternal(LengthUnit.POINT);
    }
  }

  // Walks up the parents until a style that declares font-size is found.
  private static com.miretia.internal.html.style.zzg findFontSizeStyle(com.miretia.internal.html.style.zzg style)
      throws IOException {
    // Returns null once the root is passed without any style declaring font-size.
    if (style == null) {
      return style;
    }
    if (style.zzbInternal("font-size")) {
      return style;
    }
    return findFontSizeStyle(style.zzbInternal());
  }

  // Maps the legacy <font size="1".."7"> values to twips.
  private static double htmlFontSizeToTwips(String size) {
    // Unparsable or out-of-range sizes fall back to 240 twips, which is 12 points at 20 twips per
    // point. Example: size "6" gives 360 twips, or 18 points.
    Optional<Short> fontSize = parseShort(size);
    if (fontSize.isPresent()) {
      switch (fontSize.get()) {
        case 1:
          return 160.0D;
        case 2:
          return 160.0D;
        case 3:
          return 200.0D;
        case 4:
          return 240.0D;
        case 5:
          return 280.0D;
        case 6:
          return 360.0D;
        case 7:
          return 480.0D;
        default:
          break;
      }
    }
    return 240.0D;
  }

  // Returns the font size of the style in twips.
  private static Optional<Double> getFontSize(com.miretia.internal.html.style.zzg style)
      throws IOException {
    String fontSize = style.zzaInternal("font-size");
    // Keywords use the same twip table as the legacy sizes; xx-small and x-small both give 160.
    switch (fontSize) {
      case "xx-small":
        return Optional.of(160.0D);
      case "x-small":
        return Optional.of(160.0D);
      case "small":
        return Optional.of(200.0D);
      case "medium":
        return Optional.of(240.0D);
      case "large":
        return Optional.of(280.0D);
      case "x-large":
        return Optional.of(360.0D);
      case "xx-large":
        return Optional.of(480.0D);
      default:
        break;
    }
    zzad unit = new zzad<>();
    Optional<Double> value = com.miretia.internal.html.style.zzp.zzbInternal(fontSize, unit);
    if (value.isPresent()) {
      // A zero value is returned before its unit is checked, so "0" with no unit gives 0.
      if (value.get().doubleValue() == 0.0D) {
        return value;
      }
      zzar<LengthUnit> lengthUnit = parseLengthUnit((String) unit.zzaInternal());
      if (lengthUnit.zzbInternal()) {
        // Absolute units convert straight to twips; for example, 12pt gives 240.
        return Optional.of(LengthUnitConverter.convert(value.get(), (LengthUnit) lengthUnit.zzaInternal(), LengthUnit.TWIP));
      }
      Optional<Double> parentSize;
      // findFontSizeStyle returns this style if it declares font-size, and getInheritedFontSize
      // then reads from that style's parents, so em is relative to the parent's size. Example: a
      // parent size of 240 twips with 1.5em gives 360.
      if (zzaw.zzaInternal((String) unit.zzaInternal(), "em") && (parentSize = getInheritedFontSize(findFontSizeStyle(style))).isPresent()) {
        return Optional.of(parentSize.get() * value.get());
      }
      // Example: a parent size of 200 twips with 150% gives 300 twips.
      if (zzaw.zzaInternal((String) unit.zzaInternal(), "%") && (parentSize = getInheritedFontSize(findFontSizeStyle(style))).isPresent()) {
        return Optional.of(parentSize.get() * (value.get() / 100.0D));
      }
    }
    // Reached for an unparsable value or unknown unit, or when the em or percent base cannot be
    // found.
    return Optional.empty();
  }

  private static Optional<Double> getInheritedFontSize(com.miretia.internal.html.style.zzg style)
      throws IOException {
    com.miretia.internal.html.style.zzg parent = style == null ? null : style.zzbInternal();
    // With no parent, the default base is 240 twips.
    if (parent == null) {
      return Optional.of(240.0D);
    }
    if (parent.zzbInternal("font-size")) {
      // getFontSize on the parent may itself recurse further up for relative sizes.
      return getFontSize(parent);
    }
    return getInheritedFontSize(parent);
  }

  private static Optional<Double> parseLength(String text, com.miretia.internal.html.style.zzg style, LengthUnit targetUnit)
      throws IOException {
    return parseLength(text, style, targetUnit, false);
  }

  // When allowUnitless is set, a plain number is taken as pixels.
  private static Optional<Double> parseLength(String text, com.miretia.internal.html.style.zzg style, LengthUnit targetUnit, boolean allowUnitless)
      throws IOException {
    zzad unit = new zzad<>();
    Optional<Double> value = com.miretia.internal.html.style.zzp.zzbInternal(text, unit);
    if (value.isPresent()) {
      // Zero is returned as is, whatever its unit.
      if (value.get().doubleValue() == 0.0D) {
        return value;
      }
      zzar<LengthUnit> lengthUnit = parseLengthUnit((String) unit.zzaInternal());
      if (lengthUnit.zzbInternal()) {
        return Optional.of(LengthUnitConverter.convert(value.get(), (LengthUnit) lengthUnit.zzaInternal(), targetUnit));
      }
      Optional<Double> fontSize;
      // Here em is relative to this style's own font size, not the parent's. Example: a font size
      // of 240 twips (12 pt) with "2em" and a POINT target gives 24. Percent lengths are not
      // resolved and give empty.
      if (zzaw.zzaInternal((String) unit.zzaInternal(), "em") && (fontSize = getFontSize(style)).isPresent()) {
        return Optional.of(LengthUnitConverter.convert(fontSize.get(), LengthUnit.TWIP, targetUnit) * value.get());
      }
    }
    else {
      Optional<Double> number;
      // Reached only when no unit-bearing length was found; a bare number such as "20" is read as
      // 20 pixels and converted to the target unit.
      if (allowUnitless && (number = com.miretia.internal.html.style.zzp.zzcInternal(text)).isPresent()) {
        return Optional.of(LengthUnitConverter.convert(number.get(), LengthUnit.PIXEL, targetUnit));
      }
    }
    return Optional.empty();
  }

  private static zzar<SpreadsheetColor> parseColor(String text) {
    zzao parsedColor = new zzao();
    zzad normalized = new zzad<>();
    // Text starting with hsl is turned away even when zzp accepts it, and it gets the EMPTY
    // fallback.
    if (com.miretia.internal.html.style.zzp.zzbInternal(text, parsedColor, normalized) && !zzaw.zzcInternal(text, "hsl")) {
      if (text.charAt(0) == '#') {
        String hex = text.substring(1);
        // Expand the short #rgb form to #rrggbb.
        if (hex.length() == 3) {
          hex = new String(new char[] { hex.charAt(0), hex.charAt(0), hex.charAt(1), hex.charAt(1), hex.charAt(2), hex.charAt(2) });
        }
        if (zzag.zzbInternal(hex)) {
          // Example: "#1a3" expands to "11aa33"; shifting 0x11AA33 gives red 17, green 170 and
          // blue 51.
          int rgb = zzag.zzdInternal(hex);
          return zzar.zzaInternal(SpreadsheetColor.fromArgb(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF));
        }
      }
      else if (zzaw.zzcInternal(text, "rgb(") && text.endsWith(")")) {
        // Takes the part of the normalized text between "rgb(" and ")" and splits it on commas,
        // keeping empty pieces. Exactly three pieces must each parse as a short, or the fallback
        // is returned.
        String[] components = ((String) normalized.zzaInternal()).substring(4, 4 + text.length() - 5).split("[,]", -1);
        Optional<Short> red;
        Optional<Short> green;
        Optional<Short> blue;
        if (components.length == 3 && (red = parseShort(components[0])).isPresent()
            && (green = parseShort(components[1])).isPresent() && (blue = parseShort(components[2])).isPresent()) {
          return zzar.zzaInternal(SpreadsheetColor.fromArgb(red.get().shortValue(), green.get().shortValue(), blue.get().shortValue()));
        }
      }
      else if (zzaw.zzcInternal(text, "rgba(") && text.endsWith(")")) {
        // Same as rgb, but needs four pieces, and ColorUtils combines them, alpha included, into
        // one value for fromArgb.
        String[] components = ((String) normalized.zzaInternal()).substring(5, 5 + text.length() - 6).split("[,]", -1);
        Optional<Short> red;
        Optional<Short> green;
        Optional<Short> blue;
        Optional<Short> alpha;
        if (components.length == 4 && (red = parseShort(components[0])).isPresent()
            && (green = parseShort(components[1])).isPresent() && (blue = parseShort(components[2])).isPresent()
            && (alpha = parseShort(components[3])).isPresent()) {
          return zzar.zzaInternal(SpreadsheetColor.fromArgb(ColorUtils.zzaInternal(red.get().shortValue(),
              green.get().shortValue(), blue.get().shortValue(), alpha.get().shortValue())));
        }
      }
      else {
        // Named colors are looked up in the zzu table by the text exactly as written.
        if (com.miretia.internal.html.zzu.zzbInternal.containsKey(text)) {
          int rgb = com.miretia.internal.html.zzu.zzbInternal.get(text).intValue();
          return zzar.zzaInternal(SpreadsheetColor.fromArgb(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF));
        }
        // Compared against the normalized text rather than the raw text.
        if (zzaw.zzdInternal((String) normalized.zzaInternal(), "transparent")) {
          return zzar.zzaInternal(SpreadsheetColor.fromArgb(ColorUtils.zzaInternal(0, 255, 255, 255)));
        }
      }
    }
    // The EMPTY fallback is marked unrecognized, so callers leave the existing color in place.
    return zzar.zzbInternal(SpreadsheetColor.fromName(ColorName.EMPTY));
  }

  // Whitespace and quotes trimmed from font family names.
  private static final char[] FONT_NAME_TRIM_CHARS = { '\r', '\n', '\t', ' ', '"' };

  // Returns the first non-empty family of a comma separated font list.
  private static Optional<String> parseFontFamily(String text) {
    // Example: ' , "Times", serif' gives Times, because the first piece is empty once trimmed.
    String[] families = text.split("[,]", -1);
    for (String family : families) {
      String name = zzaw.zzcInternal(family, FONT_NAME_TRIM_CHARS);
      if (name.length() > 0) {
        return Optional.of(name);
      }
    }
    return Optional.empty();
  }

  private static zzar<UnderlineStyle> parseUnderlineStyle(String text) {
    // Null or unknown text gives an unrecognized NONE. Every listed style other than double maps
    // to a single underline.
    if (text == null) {
      text = "";
    }
    switch (text) {
      case "solid":
      case "dotted":
      case "dashed":
      case "wavy":
        return zzar.zzaInternal(UnderlineStyle.SINGLE);
      case "double":
        return zzar.zzaInternal(UnderlineStyle.DOUBLE);
      default:
        return zzar.zzbInternal(UnderlineStyle.NONE);
    }
  }

  private static zzar<HorizontalAlignmentStyle> parseHorizontalAlignment(String text) {
    if (text == null) {
      text = "";
    }
    // Unknown or missing text gives an unrecognized LEFT, which callers do not apply.
    switch (text) {
      case "left":
        return zzar.zzaInternal(HorizontalAlignmentStyle.LEFT);
      case "right":
        return zzar.zzaInternal(HorizontalAlignmentStyle.RIGHT);
      case "center":
      case "middle":
        return zzar.zzaInternal(HorizontalAlignmentStyle.CENTER);
      case "justify":
        return zzar.zzaInternal(HorizontalAlignmentStyle.JUSTIFY);
      default:
        return zzar.zzbInternal(HorizontalAlignmentStyle.LEFT);
    }
  }

  private static zzar<LineStyle> parseBorderStyle(String text) {
    if (text == null) {
      text = "";
    }
    // Explicit "none" returns a recognized NONE, unlike the unrecognized fallback, so callers
    // store it and it overrides an earlier value for that side.
    switch (text) {
      case "solid":
      case "groove":
      case "ridge":
      case "inset":
      case "outset":
        return zzar.zzaInternal(LineStyle.THIN);
      case "dashed":
        return zzar.zzaInternal(LineStyle.DASHED);
      case "double":
        return zzar.zzaInternal(LineStyle.DOUBLE);
      case "dotted":
        return zzar.zzaInternal(LineStyle.DOTTED);
      case "none":
        return zzar.zzaInternal(LineStyle.NONE);
      default:
        return zzar.zzbInternal(LineStyle.NONE);
    }
  }

  // Subscript and superscript apply to the font, not to the cell alignment.
  private static zzar<VerticalAlignmentStyle> parseCellVerticalAlignment(String text) {
    if (text == null) {
      text = "";
    }
    // Unrecognized, so a sub or super value leaves the cell's vertical alignment unchanged.
    switch (text) {
      case "sub":
      case "super":
        return zzar.zzbInternal(VerticalAlignmentStyle.CENTER);
      default:
        return parseVerticalAlignment(text);
    }
  }

  private static zzar<VerticalAlignmentStyle> parseVerticalAlignment(String text) {
    if (text == null) {
      text = "";
    }
    // An unknown value gives an unrecognized TOP, which callers do not apply.
    switch (text) {
      case "bottom":
      case "baseline":
      case "text-bottom":
      case "sub":
        return zzar.zzaInternal(VerticalAlignmentStyle.BOTTOM);
      case "top":
      case "text-top":
      case "super":
        return zzar.zzaInternal(VerticalAlignmentStyle.TOP);
      case "middle":
      case "center":
        return zzar.zzaInternal(VerticalAlignmentStyle.CENTER);
      default:
        return zzar.zzbInternal(VerticalAlignmentStyle.TOP);
    }
  }

  private static zzar<Double> getFontWeight(com.miretia.internal.html.style.zzg style)
      throws IOException {
    String weight = style.zzaInternal("font-weight");
    if (weight == null) {
      weight = "";
    }
    // Missing weight is read as empty text, which falls through to the numeric parse.
    switch (weight) {
      case "normal":
        return zzar.zzaInternal(Double.valueOf(400.0D));
      case "bold":
        return zzar.zzaInternal(Double.valueOf(700.0D));
      case "lighter": {
        // lighter and bolder step the parent weight by 100 and stay within 100 to 1000. Example: a
        // bold parent (700) gives 600 for lighter; a parent of 100 stays 100, and one of 1000
        // stays 1000 for bolder.
        zzar<Double> parentWeight = getFontWeight(style.zzbInternal());
        if (!parentWeight.zzbInternal()) {
          return parentWeight;
        }
        if ((Double) parentWeight.zzaInternal() - 100.0D >= 100.0D) {
          return zzar.zzaInternal(Double.valueOf(((Double) parentWeight.zzaInternal()).doubleValue() - 100.0D));
        }
        return parentWeight;
      }
      case "bolder": {
        zzar<Double> parentWeight = getFontWeight(style.zzbInternal());
        if (!parentWeight.zzbInternal()) {
          return parentWeight;
        }
        if ((Double) parentWeight.zzaInternal() + 100.0D <= 1000.0D) {
          return zzar.zzaInternal(Double.valueOf(((Double) parentWeight.zzaInternal()).doubleValue() + 100.0D));
        }
        return parentWeight;
      }
      default:
        break;
    }
    Optional<Double> numericWeight = com.miretia.internal.html.style.zzp.zzcInternal(weight);
    // Numeric weights from 100 to 1000 are recognized; others come back unrecognized, with null
    // when no number could be read.
    return numericWeight.isPresent() && numericWeight.get().doubleValue() >= 100.0D && numericWeight.get().doubleValue() <= 1000.0D ?
        zzar.zzaInternal(numericWeight.get()) :
        zzar.zzbInternal(numericWeight.orElse(null));
  }

  // Width is in pixels.
  private static LineStyle borderWidthToLineStyle(double width)
  {
    // Example: 2 pixels gives MEDIUM; 0.5 gives THIN; 4 gives THICK.
    if (width <= 1.0D) {
      return LineStyle.THIN;
    }
    if (width >= 3.0D) {
      return LineStyle.THICK;
    }
    return LineStyle.MEDIUM;
  }

  private static zzar<LineStyle> parseBorderWidth(String text, com.miretia.internal.html.style.zzg style)
      throws IOException
  {
    if (text == null) {
      text = "";
    }
    // Keyword widths map directly, without any unit conversion.
    switch (text) {
      case "thin":
        return zzar.zzaInternal(LineStyle.THIN);
      case "medium":
        return zzar.zzaInternal(LineStyle.MEDIUM);
      case "thick":
        return zzar.zzaInternal(LineStyle.THICK);
      default:
        break;
    }
    zzad unit = new zzad<>();
    Optional<Double> width = com.miretia.internal.html.style.zzp.zzbInternal(text, unit);
    if (width.isPresent()) {
      // A zero width is a recognized NONE, which makes the cell methods drop that side's border
      // style.
      if (width.get().doubleValue() == 0.0D) {
        return zzar.zzaInternal(LineStyle.NONE);
      }
      zzar<LengthUnit> lengthUnit = parseLengthUnit((String) unit.zzaInternal());
      if (lengthUnit.zzbInternal()) {
        // Absolute widths become pixels before the thresholds apply; for example, 3px gives THICK.
        return zzar.zzaInternal(borderWidthToLineStyle(LengthUnitConverter.convert(width.get().doubleValue(), (LengthUnit) lengthUnit.zzaInternal(), LengthUnit.PIXEL)));
      }
      Optional<Double> fontSize;
      if (zzaw.zzaInternal((String) unit.zzaInternal(), "em") && (fontSize = getFontSize(style)).isPresent()) {
        // An em width multiplies this style's font size, converted to pixels.
        return zzar.zzaInternal(borderWidthToLineStyle(LengthUnitConverter.convert(fontSize.get().doubleValue(), LengthUnit.TWIP, LengthUnit.PIXEL) * width.get().doubleValue()));
      }
    }
    return zzar.zzbInternal(LineStyle.NONE);
  }

  // Prefers the HTML attribute unless the CSS property is set directly on the element.
  private static String getAttributeOrStyle(String attributeName, String propertyName, com.miretia.internal.html.style.zzg style)
      throws IOException {
    String value;
    // When the attribute is not used, the property is read only if zzp lists it through
    // zzgInternal or the style declares it; otherwise the result is empty text.
    if (style.zzaInternal().zzbInternal(attributeName) && (!style.zzbInternal(propertyName) || style.zzdInternal(propertyName))) {
      value = style.zzaInternal().zzcInternal(attributeName);
    }
    else {
      value = (com.miretia.internal.html.style.zzp.zzgInternal(propertyName) || style.zzbInternal(propertyName)) ? style.zzaInternal(propertyName) : "";
    }
    return value;
  }

  // Appends the HTML attribute to the element's inline style attribute.
  private static void copyAttributeToStyle(String attributeName, String propertyName, com.miretia.internal.html.style.zzg style)
  {
    // Example: an inline style of "color:red" with align="center" becomes
    // "color:red;text-align:center;".
    if (style.zzaInternal().zzbInternal(attributeName)) {
      String inlineStyle = style.zzaInternal().zzlInternal();
      if (!zzaw.zzaInternal(inlineStyle)) {
        if (inlineStyle.charAt(inlineStyle.length() - 1) != ';') {
          inlineStyle = inlineStyle + ';';
        }
      }
      inlineStyle = inlineStyle + propertyName + ':' + style.zzaInternal().zzcInternal(attributeName) + ';';
      style.zzaInternal().zzbInternal("style", inlineStyle);
    }
  }

  private static void applyPadding(CellStyle cellStyle, CellStyle normalStyle, int paddingLeft, int paddingRight)
  {

  }

  private static void applyBorders(com.miretia.internal.html.style.zzg style, CellStyle cellStyle, zzk borders)
      throws IOException
  {
    // For each side with a line style other than NONE, a color stored in zzk wins; otherwise the
    // side's border color is parsed from the style, and the side is drawn only if that color is
    // recognized.
    if (borders.zzdInternal() != LineStyle.NONE) {
      if (borders.zzhInternal().isEmpty()) {
        zzar<SpreadsheetColor> color = parseColor(style.zzaInternal("border-top-color"));
        if (color.zzbInternal()) {
          cellStyle.getBorders().setBorders(EnumSet.of(MultipleBorders.TOP), (SpreadsheetColor) color.zzaInternal(), borders.zzdInternal());
        }
      }
      else {
        cellStyle.getBorders().setBorders(EnumSet.of(MultipleBorders.TOP), borders.zzhInternal(), borders.zzdInternal());
      }
    }
    if (borders.zzcInternal() != LineStyle.NONE) {
      if (borders.zzgInternal().isEmpty()) {
        zzar<SpreadsheetColor> color = parseColor(style.zzaInternal("border-right-color"));
        if (color.zzbInternal()) {
          cellStyle.getBorders().setBorders(EnumSet.of(MultipleBorders.RIGHT), (SpreadsheetColor) color.zzaInternal(), borders.zzcInternal());
        }
      }
      else {
        cellStyle.getBorders().setBorders(EnumSet.of(MultipleBorders.RIGHT), borders.zzgInternal(), borders.zzcInternal());
      }
    }
    if (borders.zzaInternal() != LineStyle.NONE) {
      if (borders.zzeInternal().isEmpty()) {
        zzar<SpreadsheetColor> color = parseColor(style.zzaInternal("border-bottom-color"));
        if (color.zzbInternal()) {
          cellStyle.getBorders().setBorders(EnumSet.of(MultipleBorders.BOTTOM), (SpreadsheetColor) color.zzaInternal(), borders.zzaInternal());
        }
      }
      else {
        cellStyle.getBorders().setBorders(EnumSet.of(MultipleBorders.BOTTOM), borders.zzeInternal(), borders.zzaInternal());
      }
    }
    if (borders.zzbInternal() != LineStyle.NONE) {
      if (borders.zzfInternal().isEmpty()) {
        zzar<SpreadsheetColor> color = parseColor(style.zzaInternal("border-left-color"));
        if (color.zzbInternal()) {
          cellStyle.getBorders().setBorders(EnumSet.of(MultipleBorders.LEFT), (SpreadsheetColor) color.zzaInternal(), borders.zzbInternal());
        }
      }
      else {
        cellStyle.getBorders().setBorders(EnumSet.of(MultipleBorders.LEFT), borders.zzfInternal(), borders.zzbInternal());
      }
    }
  }

  /**
   * Sets size, family and color on font, each only when it differs from the effective value: the
   * font's own value when its style has that property set, otherwise the cell style's font. A
   * <font> element is read from its size, face and color attributes; any other element is read
   * from the CSS font-size, font-family and color properties.
   */
  public static void zzaInternal(CellStyle cellStyle, ExcelFont font, com.miretia.internal.html.style.zzg style)
      throws IOException
  {
    if (zzaw.zzaInternal(style.zzaInternal().zzbInternal(), "font"))
    {
      if (style.zzaInternal().zzbInternal("size")) {
        // Example: size="5" gives 280 twips, which is cast to int when set.
        double size = htmlFontSizeToTwips(style.zzaInternal().zzcInternal("size"));
        if (size != (font.getStyle().zznInternal().isPresent() ?
            font.getSize() :
            cellStyle.getFont().getSize())) {
          font.setSize((int) size);
        }
      }
      Optional<String> fontName;
      if ((fontName = parseFontFamily(style.zzaInternal().zzaInternal("face", ""))).isPresent() && !zzaw.zzbInternal(
          fontName.get(), font
          .getStyle().zzaInternal() !=
          null ?
          font.getName() :
          cellStyle
              .getFont().getName())) {
        font.setName(fontName.get());
      }
      zzar<SpreadsheetColor> color;
      if ((color = parseColor(style.zzaInternal().zzaInternal("color", ""))).zzbInternal() && !Objects.equals(
          color.zzaInternal(), font
          .getStyle().zzgInternal().isPresent() ?
          font.getColor() :
          cellStyle
              .getFont().getColor())) {
        font.setColor((SpreadsheetColor) color.zzaInternal());
      }
    }
    else
    {
      Optional<Double> fontSize;
      // When zzdInternal reports font-size, the size is written only if it differs from the
      // effective size; otherwise it is always written. Family and color below follow the same
      // rule.
      if ((fontSize = getFontSize(style)).isPresent() && (!style.zzdInternal("font-size")
          || fontSize.get().doubleValue() != (font.getStyle().zznInternal().isPresent() ?
          font.getSize() :
          cellStyle.getFont().getSize()))) {
        font.setSize((int) fontSize.get().doubleValue());
      }
      Optional<String> fontName;
      if ((fontName = parseFontFamily(style.zzaInternal("font-family"))).isPresent() && (!style.zzdInternal("font-family")
          || !zzaw.zzbInternal(fontName.get(), font
          .getStyle().zzaInternal() !=
          null ?
          font.getName() :
          cellStyle
              .getFont().getName()))) {
        font.setName(fontName.get());
      }
      zzar<SpreadsheetColor> color;
      if ((color = parseColor(style.zzaInternal("color"))).zzbInternal() && (!style.zzdInternal("color")
          || !Objects.equals(color.zzaInternal(), font
          .getStyle().zzgInternal().isPresent() ?
          font.getColor() :
          cellStyle
              .getFont().getColor()))) {
        font.setColor((SpreadsheetColor) color.zzaInternal());
      }
    }
  }

  public static void zzaInternal(ExcelCell cell, ExcelFont font, com.miretia.internal.html.style.zzg style)
      throws IOException
  {
    // Only vertical-align and text-decoration-line entries are used here. Script position and
    // strikeout are set only when the effective value differs. Underline applies only when
    // text-decoration-style parses to a recognized style.
    for (Map.Entry entry : style) {
      switch ((String) entry.getKey()) {
        case "vertical-align":
          if (zzaw.zzaInternal((String) entry.getValue(), "sub") && ScriptPosition.SUBSCRIPT != (font
            .getStyle().zzlInternal().isPresent() ?
            font
                .getScriptPosition() :
            cell
                .getStyle().getFont()
                .getScriptPosition())) {
            font.setScriptPosition(ScriptPosition.SUBSCRIPT);
          }
          else if (zzaw.zzaInternal((String) entry.getValue(), "super") && ScriptPosition.SUPERSCRIPT != (font
            .getStyle().zzlInternal().isPresent() ?
            font
                .getScriptPosition() :
            cell
                .getStyle().getFont()
                .getScriptPosition()))
          {
            font.setScriptPosition(ScriptPosition.SUPERSCRIPT);
          }
          break;
        case "text-decoration-line":
          if (zzaw.zzaInternal((String) entry.getValue(), "line-through") && (font
            .getStyle().zzfInternal().isPresent() ?
                                  !font.isStrikeout() :
                                  !cell.getStyle()
                                      .getFont().isStrikeout())) {
            font.setStrikeout(true);
          }
          else {
            zzar<UnderlineStyle> underline;
            if (zzaw.zzaInternal((String) entry.getValue(), "underline")
                && (underline = parseUnderlineStyle(style.zzaInternal("text-decoration-style"))).zzbInternal()
                && underline.zzaInternal() != (font.getStyle().zziInternal().isPresent() ?
              font
                  .getUnderlineStyle() :
              cell
                  .getStyle().getFont()
                  .getUnderlineStyle()))
            {
              font.setUnderlineStyle((UnderlineStyle) underline.zzaInternal());
            }
          }
          break;
        default:
          break;
      }
    }
    // Size, family and color use the cell's own style as the effective fallback.
    zzaInternal(cell.getStyle(), font, style);
    zzar<Double> weight;
    // The weight is compared with the font's own weight, not the cell style's.
    if ((weight = getFontWeight(style)).zzbInternal() && ((Double) weight.zzaInternal()).doubleValue() != font.getWeight()) {
      font.setWeight((int) ((Double) weight.zzaInternal()).doubleValue());
    }
    // Italic is only ever turned on here, never off.
    if (zzaw.zzaInternal(style.zzaInternal("font-style"), "italic") && !font.isItalic()) {
      font.setItalic(true);
    }
  }

  /**
   * Walks every style entry. It grows the column width and row height, collects padding, sets the
   * fill and vertical alignment, and gathers each border side's style and color into zzk.
   * Afterwards it applies horizontal alignment (align attribute or text-align), any non-zero
   * padding, and the gathered borders.
   */
  public static void zzaInternal(ExcelCell cell, com.miretia.internal.html.style.zzg style)
      throws IOException
  {
    int paddingLeft = 0;
    int paddingRight = 0;
    zzk borders = new zzk();
    CellStyle cellStyle = cell.getStyle();
    for (Map.Entry entry : style) {
      String value = (String) entry.getValue();
      switch ((String) entry.getKey()) {
        case "width": {
          Optional<Double> width;
          // The width is in 1/256 parts of a zero-character width. It is set when the column still
          // has its default width or the new width is larger, so the widest cell in a column wins.
          if ((width = parseLength(value, style, LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART)).isPresent())
          {
            if (cell.getColumn().isDefaultWidth() || width.get() > cell.getColumn().getWidth()) {
              cell.getColumn().setWidth((int) width.get().doubleValue());
            }
          }
          break;
        }
        case "height": {
          Optional<Double> height;
          if ((height = parseLength(value, style, LengthUnit.TWIP)).isPresent()) {
            // Once a row has a custom height it only grows.
            if (!cell.getRow().isCustomHeight() || height.get() > cell.getRow().getHeight()) {
              cell.getRow().setHeight((int) height.get().doubleValue());
            }
          }
          break;
        }
        case "padding-left": {
          Optional<Double> padding;
          if ((padding = parseLength(value, style, LengthUnit.PIXEL)).isPresent()) {
            paddingLeft = (int) padding.get().doubleValue();
          }
          break;
        }
        case "padding-right": {
          Optional<Double> padding;
          if ((padding = parseLength(value, style, LengthUnit.PIXEL)).isPresent()) {
            paddingRight = (int) padding.get().doubleValue();
          }
          break;
        }
        case "background-color": {
          zzar<SpreadsheetColor> color;
          if ((color = parseColor(value)).zzbInternal()) {
            cellStyle.getFillPattern().setSolid((SpreadsheetColor) color.zzaInternal());
          }
          break;
        }
        case "vertical-align": {
          zzar<VerticalAlignmentStyle> alignment;
          if ((alignment = parseCellVerticalAlignment(value)).zzbInternal()) {
            cellStyle.setVerticalAlignment((VerticalAlignmentStyle) alignment.zzaInternal());
          }
          break;
        }
        case "border-left-color": {
          zzar<SpreadsheetColor> color;
          if ((color = parseColor(value)).zzbInternal()) {
            borders.zzbInternal((SpreadsheetColor) color.zzaInternal());
          }
          break;
        }
        case "border-left-style": {
          zzar<LineStyle> width;
          zzar<LineStyle> lineStyle;
          // A side's line style is stored only when its width, read from the style whatever the
          // iteration order, is recognized and not NONE. Example: border-left-width 0 gives NONE,
          // so the left side stays unset.
          if ((width = parseBorderWidth(style.zzaInternal("border-left-width"), style)).zzbInternal()
              && width.zzaInternal() != LineStyle.NONE
              && (lineStyle = parseBorderStyle(value)).zzbInternal()) {
            borders.zzbInternal((LineStyle) lineStyle.zzaInternal());
          }
          break;
        }
        case "border-bottom-color": {
          zzar<SpreadsheetColor> color;
          if ((color = parseColor(value)).zzbInternal()) {
            borders.zzaInternal((SpreadsheetColor) color.zzaInternal());
          }
          break;
        }
        case "border-bottom-style": {
          zzar<LineStyle> width;
          zzar<LineStyle> lineStyle;
          if ((width = parseBorderWidth(style.zzaInternal("border-bottom-width"), style)).zzbInternal()
              && width.zzaInternal() != LineStyle.NONE
              && (lineStyle = parseBorderStyle(value)).zzbInternal()) {
            borders.zzaInternal((LineStyle) lineStyle.zzaInternal());
          }
          break;
        }
        case "border-top-color": {
          zzar<SpreadsheetColor> color;
          if ((color = parseColor(value)).zzbInternal()) {
            borders.zzdInternal((SpreadsheetColor) color.zzaInternal());
          }
          break;
        }
        case "border-top-style": {
          zzar<LineStyle> width;
          zzar<LineStyle> lineStyle;
          if ((width = parseBorderWidth(style.zzaInternal("border-top-width"), style)).zzbInternal()
              && width.zzaInternal() != LineStyle.NONE
              && (lineStyle = parseBorderStyle(value)).zzbInternal()) {
            borders.zzdInternal((LineStyle) lineStyle.zzaInternal());
          }
          break;
        }
        case "border-right-color": {
          zzar<SpreadsheetColor> color;
          if ((color = parseColor(value)).zzbInternal()) {
            borders.zzcInternal((SpreadsheetColor) color.zzaInternal());
          }
          break;
        }
        case "border-right-style": {
          zzar<LineStyle> width;
          zzar<LineStyle> lineStyle;
          if ((width = parseBorderWidth(style.zzaInternal("border-right-width"), style)).zzbInternal()
              && width.zzaInternal() != LineStyle.NONE
              && (lineStyle = parseBorderStyle(value)).zzbInternal()) {
            borders.zzcInternal((LineStyle) lineStyle.zzaInternal());
          }
          break;
        }
        default:
          break;
      }
    }
    zzar<HorizontalAlignmentStyle> alignment;
    if ((alignment = parseHorizontalAlignment(getAttributeOrStyle("align", "text-align", style))).zzbInternal()) {
      cellStyle.setHorizontalAlignment((HorizontalAlignmentStyle) alignment.zzaInternal());
    }
    // Only non-zero padding is passed on, together with the workbook's Normal style.
    if (paddingLeft != 0 || paddingRight != 0) {
      applyPadding(cellStyle, cell.getRow().getWorksheet().getParent().getStyles().getNormal(), paddingLeft, paddingRight);
    }
    // Runs after the loop, so a color seen after its side's style in iteration order is still
    // used.
    applyBorders(style, cellStyle, borders);
  }

  /**
   * Copies the align attribute into the row element's inline style, then sets the row height from
   * the height attribute or CSS height in twips; bare numbers are not accepted here.
   */
  public static void zzaInternal(ExcelRow row, com.miretia.internal.html.style.zzg style)
      throws IOException
  {
    copyAttributeToStyle("align", "text-align", style);
    Optional<Double> height;
    if ((height = parseLength(getAttributeOrStyle("height", "height", style), style, LengthUnit.TWIP)).isPresent()) {
      row.setHeight((int) height.get().doubleValue());
    }
  }

  /**
   * Applies table-cell settings: background from the cell and its ancestors, height (bare numbers
   * read as pixels), width, vertical alignment from valign or vertical-align, and thin borders on
   * all sides when the enclosing element has a positive border attribute.
   */
  public static void zzbInternal(ExcelCell cell, com.miretia.internal.html.style.zzg style)
      throws IOException
  {
    CellStyle cellStyle = cell.getStyle();
    // Four styles, outermost first; each recognized color overwrites the last, so the nearest
    // color wins.
    for (com.miretia.internal.html.style.zzg ancestor : zzaInternal(style, 3)) {
      zzar<SpreadsheetColor> color;
      if ((color = parseColor(getAttributeOrStyle("bgcolor", "background-color", ancestor))).zzbInternal()) {
        cellStyle.getFillPattern().setSolid((SpreadsheetColor) color.zzaInternal());
      }
    }
    Optional<Double> size;
    if ((size = parseLength(getAttributeOrStyle("height", "height", style), style, LengthUnit.TWIP, true)).isPresent()) {
      cell.getRow().setHeight((int) size.get().doubleValue());
    }
    // Unlike height, a bare-number width is not accepted.
    if ((size = parseLength(getAttributeOrStyle("width", "width", style), style, LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART)).isPresent()) {
      cell.getColumn().setWidth((int) size.get().doubleValue());
    }
    zzar<VerticalAlignmentStyle> alignment;
    if ((alignment = parseCellVerticalAlignment(getAttributeOrStyle("valign", "vertical-align", style))).zzbInternal()) {
      cellStyle.setVerticalAlignment((VerticalAlignmentStyle) alignment.zzaInternal());
    }
    copyAttributeToStyle("align", "text-align", style);
    // Border attribute of the enclosing table.
    if (style.zzbInternal().zzbInternal().zzbInternal().zzaInternal().zzaInternal("border", 0.0D) > 0.0D)
    {
      zzk borders = new zzk();
      // No colors are set in zzk, so applyBorders parses each side's color from the cell style and
      // skips sides whose color is unrecognized.
      borders.zzdInternal(LineStyle.THIN);
      borders.zzcInternal(LineStyle.THIN);
      borders.zzaInternal(LineStyle.THIN);
      borders.zzbInternal(LineStyle.THIN);
      applyBorders(style, cellStyle, borders);
    }
  }

  /**
   * Finds one color and line style for an element's border. The start is black with a line style
   * from the size attribute in pixels (0 when absent, giving THIN), and the first recognized side
   * color and side width replace them. A THICK result takes the background color when it is
   * recognized; otherwise, if no side color was found, the text color is used.
   */
  public static zzbc<SpreadsheetColor, LineStyle> zzaInternal(com.miretia.internal.html.style.zzg style)
      throws IOException
  {
    boolean colorFound = false;
    boolean widthFound = false;
    SpreadsheetColor color = SpreadsheetColor.fromName(ColorName.BLACK);
    LineStyle lineStyle = borderWidthToLineStyle(style.zzaInternal().zzaInternal("size", 0.0D));
    for (Map.Entry entry : style) {
      String key = (String) entry.getKey();
      switch (key) {
        case "border-top-color":
        case "border-right-color":
        case "border-bottom-color":
        case "border-left-color": {
          zzar<SpreadsheetColor> borderColor;
          // Entries for which zzdInternal is true are skipped, and only the first recognized side
          // color counts. Side widths below follow the same rule.
          if (!colorFound && !style.zzdInternal(key)
              && (borderColor = parseColor((String) entry.getValue())).zzbInternal()) {
            color = (SpreadsheetColor) borderColor.zzaInternal();
            colorFound = true;
          }
          break;
        }
        case "border-top-width":
        case "border-right-width":
        case "border-bottom-width":
        case "border-left-width": {
          zzar<LineStyle> borderWidth;
          if (!widthFound && !style.zzdInternal(key)
              && (borderWidth = parseBorderWidth((String) entry.getValue(), style)).zzbInternal()) {
            lineStyle = (LineStyle) borderWidth.zzaInternal();
            widthFound = true;
          }
          break;
        }
        default:
          break;
      }
    }
    zzar<SpreadsheetColor> backgroundColor;
    if (lineStyle == LineStyle.THICK && style.zzbInternal("background-color")
        && (backgroundColor = parseColor(style.zzaInternal("background-color"))).zzbInternal()) {
      color = (SpreadsheetColor) backgroundColor.zzaInternal();
    }
    else {
      zzar<SpreadsheetColor> textColor;
      if (!colorFound && style.zzbInternal("color") && (textColor = parseColor(style.zzaInternal("color"))).zzbInternal()) {
        color = (SpreadsheetColor) textColor.zzaInternal();
      }
    }
    return new zzbc<>(color, lineStyle);
  }

  /**
   * Returns the element's width and height in pixels from attributes or CSS; bare numbers count as
   * pixels, and a missing or unparsable value becomes 0.
   */
  public static com.miretia.internal.core.zzh zzbInternal(com.miretia.internal.html.style.zzg style) throws IOException {
    Optional<Double> width;
    if (!(width = parseLength(getAttributeOrStyle("width", "width", style), style, LengthUnit.PIXEL, true)).isPresent()) {
      width = Optional.of(0.0D);
    }
    Optional<Double> height;
    if (!(height = parseLength(getAttributeOrStyle("height", "height", style), style, LengthUnit.PIXEL, true)).isPresent()) {
      height = Optional.of(0.0D);
    }
    return new com.miretia.internal.core.zzh(width.get(), height.get());
  }

  // Returns the style and its ancestors, outermost first.
  public static List<com.miretia.internal.html.style.zzg> zzaInternal(com.miretia.internal.html.style.zzg style, int depth)
      throws IOException {
    List<com.miretia.internal.html.style.zzg> ancestors = com.miretia.internal.core.collections.zzn.zzaInternal(depth + 1);
    // Fills from the last slot backward, so the last slot holds the style itself and each earlier
    // slot its next parent.
    for (int index = ancestors.size() - 1; index >= 0; index--) {
      ancestors.set(index, style);
      style = style.zzbInternal();
    }
    return ancestors;
  }

  public static String zzcInternal(com.miretia.internal.html.style.zzg style) throws IOException {
    // A missing style or format gives empty text.
    String format = style == null ? null : style.zzaInternal("mso-number-format");
    if (zzaw.zzaInternal(format)) {
      return "";
    }
    // Drops escaping backslashes, keeping escaped backslashes once.
    StringBuilder builder = new StringBuilder();
    // Example: 0\.00 becomes 0.00, a doubled backslash becomes one backslash, and a lone trailing
    // backslash is dropped.
    for (int i = 0; i < format.length(); i++) {
      if (format.charAt(i) != '\\') {
        builder.append(format.charAt(i));
      }
      else if (i + 1 < format.length() && format.charAt(i + 1) == '\\') {
        builder.append('\\');
        i++;
      }
    }

    String unquoted = zzaw.zzcInternal(builder.toString(), new char[] { '"' });
    // Quotes are trimmed from both ends, then a built-in name is swapped for its format, and the
    // unquoted text is kept when there is no match.
    return (String) builtInNumberFormat(unquoted).orElse(unquoted);
  }

  private static Optional<String> builtInNumberFormat(String name)
  {
    // Both general names map to empty text, the same result as no format.
    if (zzaw.zzaInternal(name, "general") || zzaw.zzaInternal(name, "general number")) {
      return Optional.of("");
    }
    int formatId = -1;
    // Each name maps to a numeric id for zzao.zzbInternal; medium date and long date share an id,
    // and unknown names keep -1.
    switch (name) {
      case "fixed":
        formatId = 2;
        break;
      case "standard":
        formatId = 4;
        break;
      case "percent":
        formatId = 10;
        break;
      case "scientific":
        formatId = 11;
        break;
      case "short date":
        formatId = 14;
        break;
      case "medium date":
        formatId = 15;
        break;
      case "long date":
        formatId = 15;
        break;
      case "medium time":
        formatId = 18;
        break;
      case "long time":
        formatId = 19;
        break;
      case "short time":
        formatId = 20;
        break;
      case "general date":
        formatId = 22;
        break;
      case "currency":
        formatId = 44;
        break;
      default:
        break;
    }
    return com.miretia.spreadsheet.internal.styles.zzao.zzbInternal(formatId);
  }
}
