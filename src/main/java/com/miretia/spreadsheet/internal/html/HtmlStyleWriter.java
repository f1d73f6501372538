/*
 * Turns spreadsheet cell styles and fonts into inline CSS declaration strings with no selector or
 * braces. The three buildStyle overloads all end in the five-argument form, which renders borders,
 * background, font, alignment and padding in that order. When the style and its parent are
 * different objects, properties that match the parent are dropped. appendFont applies the same
 * parent filtering to font properties, and buildFontStyle calls it in absolute mode, which also
 * emits script position. The remaining private methods only map enum values to CSS keywords, and
 * the only shared state is the constant SIDE_NAMES array.
 */
package com.miretia.spreadsheet.internal.html;

import com.miretia.internal.core.zzac;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzc;
import com.miretia.spreadsheet.CellBorder;
import com.miretia.spreadsheet.CellBorders;
import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelFillPattern;
import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.FillPatternStyle;
import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.IndividualBorder;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LengthUnitConverter;
import com.miretia.spreadsheet.LineStyle;
import com.miretia.spreadsheet.ScriptPosition;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.UnderlineStyle;
import com.miretia.spreadsheet.VerticalAlignmentStyle;
import com.miretia.spreadsheet.internal.numberformatparser.NumberFormatAlignment;

import java.util.Optional;

/**
 * Class that writes HTML style.
 */
public final class HtmlStyleWriter {
    /**
     * Indexed by the border loop counter, so this order must match IndividualBorder.forValue(0)
     * through forValue(3).
     */
    private static final String[] SIDE_NAMES = { "top", "bottom", "left", "right" };

    /**
     * Passes the style as its own parent, so nothing is filtered and no borders are written;
     * alignment falls back to LEFT, there is no color override and no gridline padding.
     */
    public static String buildStyle(CellStyle style) {
        return buildStyle(style, style, NumberFormatAlignment.LEFT, Optional.empty(), false);
    }

    /**
     * Uses the workbook's normal style as the parent, so only differences from it are written, and
     * adds gridline padding when the worksheet prints gridlines.
     */
    public static String buildStyle(ExcelCell cell, NumberFormatAlignment alignment, Optional<SpreadsheetColor> maxDigitWidthColor) {
        return buildStyle(
                cell.getStyle(),
                cell.getWorksheet().getParent().getStyles().getNormal(),
                alignment,
                maxDigitWidthColor,
                cell.getWorksheet().getPrintOptions().isPrintGridlines());
    }

    /**
     * Every declaration ends in a semicolon, so the result can be concatenated directly; an empty
     * string means nothing differed from the parent.
     */
    public static String buildStyle(
            CellStyle style,
            CellStyle parent,
            NumberFormatAlignment alignment,
            Optional<SpreadsheetColor> maxDigitWidthColor,
            boolean printGridlines){
        StringBuilder builder = new StringBuilder();

        ExcelFillPattern fillPattern = style.getFillPattern();
        // A NONE pattern gives no background, SOLID uses the pattern foreground color, and any
        // other pattern uses the pattern background color.
        Optional<SpreadsheetColor> backgroundColorFromCell = fillPattern.getPatternStyle() == FillPatternStyle.NONE ? Optional.empty() :
                (fillPattern.getPatternStyle() == FillPatternStyle.SOLID ? Optional.of(fillPattern.getPatternForegroundColor()) :
                        Optional.of(fillPattern.getPatternBackgroundColor()));

        int indent = style.getIndent();
        int leftPadding = 0;
        int rightPadding = 0;
        // GENERAL defers to the number format's alignment; alignmentStyle stays set even if
        // horizontalAlignment is cleared below, because padding still needs the effective value.
        HorizontalAlignmentStyle alignmentStyle = style.getHorizontalAlignment() != HorizontalAlignmentStyle.GENERAL ? style.getHorizontalAlignment() : toHorizontalAlignment(alignment);
        Optional<HorizontalAlignmentStyle> horizontalAlignment = Optional.of(alignmentStyle);
        Optional<VerticalAlignmentStyle> verticalAlignment = Optional.of(style.getVerticalAlignment());

        // Reference comparison: when the parent is the same object, every property is written and
        // borders are skipped.
        if(style != parent){
            ExcelFillPattern parentFillPattern = parent.getFillPattern();
            Optional<SpreadsheetColor> backgroundColor = parentFillPattern.getPatternStyle() == FillPatternStyle.NONE ? Optional.empty() :
                    (parentFillPattern.getPatternStyle() == FillPatternStyle.SOLID ? Optional.of(parentFillPattern.getPatternForegroundColor()) :
                            Optional.of(parentFillPattern.getPatternBackgroundColor()));
            // For example, a solid red fill on both the cell and the normal style writes no
            // background-color.
            if(backgroundColorFromCell.equals(backgroundColor))
                backgroundColorFromCell = Optional.empty();
            // Also dropped when the effective value is LEFT and the parent is GENERAL, since
            // GENERAL is rendered as left anyway.
            if(zzac.zzaInternal(horizontalAlignment, parent.getHorizontalAlignment()) || (zzac.zzaInternal(horizontalAlignment, HorizontalAlignmentStyle.LEFT) && parent.getHorizontalAlignment() == HorizontalAlignmentStyle.GENERAL))
                horizontalAlignment = Optional.empty();
            if(zzac.zzaInternal(verticalAlignment, parent.getVerticalAlignment()))
                verticalAlignment = Optional.empty();

            // Borders are only ever written here, so a style rendered against itself gets none.
            appendBorders(builder, style.getBorders());
        }

        if(backgroundColorFromCell.isPresent())
            builder.append("background-color:#").append(backgroundColorFromCell.get().toHex(6)).append(";");

        // The font is always compared with the parent's font; a supplied maxDigitWidthColor
        // replaces the font color.
        appendFont(builder, style.getFont(), parent.getFont(), maxDigitWidthColor, false);

        if(horizontalAlignment.isPresent())
            builder.append("text-align:").append(toCssHorizontalAlignment(horizontalAlignment.get())).append(";");

        if(verticalAlignment.isPresent())
            builder.append("vertical-align:").append(toCssVerticalAlignment(verticalAlignment.get())).append(";");

        if(indent != 0){
            if(alignmentStyle == HorizontalAlignmentStyle.LEFT){
                leftPadding = indentPixels(parent.getFont(), indent);
            } else if(alignmentStyle == HorizontalAlignmentStyle.RIGHT){
                rightPadding = indentPixels(parent.getFont(), indent);
            }
        }

        // two extra pixels on each side when gridlines are printed
        if(printGridlines) {
            leftPadding += 2;
            rightPadding += 2;
        }

        if(leftPadding != 0){
            // With gridlines printed and no indent, this and the next step add
            // "padding-left:2px;padding-right:2px;".
            builder.append(String.format("padding-left:%1$spx;", leftPadding));
        }

        if(rightPadding != 0){
            builder.append(String.format("padding-right:%1$spx;", rightPadding));
        }

        return builder.toString();
    }

    /**
     * Absolute mode allows relative font sizing and sub/superscript vertical-align, which
     * buildStyle never requests.
     */
    public static String buildFontStyle(ExcelFont font, ExcelFont defaultFont){
        StringBuilder builder = new StringBuilder();
        appendFont(builder, font, defaultFont, Optional.empty(), true);
        return builder.toString();
    }

    private static int indentPixels(ExcelFont font, int indent){
        // indentation is not converted to padding
        return 0;
    }

    private static void appendFont(StringBuilder builder, ExcelFont font, ExcelFont parent, Optional<SpreadsheetColor> maxDigitWidthColor, boolean absolute){
        ScriptPosition script = font.getScriptPosition();
        // Color starts present either way, and an override color is still dropped if it equals the
        // parent's color.
        Optional<SpreadsheetColor> color = Optional.of(maxDigitWidthColor.orElse(font.getColor()));
        String family = font.getName();
        // Every property starts present, so when font and parent are the same object all of them
        // are written.
        Optional<Integer> size = Optional.of(font.getSize());
        Optional<Integer> weight = Optional.of(font.getWeight());
        Optional<Boolean> italic = Optional.of(font.isItalic());
        Optional<Boolean> strikeout = Optional.of(font.isStrikeout());
        Optional<Boolean> underlined = Optional.of(font.getUnderlineStyle() != UnderlineStyle.NONE);

        if(font != parent){
            if(color.equals(Optional.of(parent.getColor())))
                color = Optional.empty();
            if(zzaw.zzaInternal(family, parent.getName()))
                family = null;
            if(zzac.zzaInternal(size, parent.getSize()))
                size = Optional.empty();
            if(zzac.zzaInternal(weight, parent.getWeight()))
                weight = Optional.empty();
            if(zzac.zzaInternal(italic, parent.isItalic()))
                italic = Optional.empty();
            if(zzac.zzaInternal(strikeout, parent.isStrikeout()))
                strikeout = Optional.empty();
            if(zzac.zzaInternal(underlined, parent.getUnderlineStyle() != UnderlineStyle.NONE))
                underlined = Optional.empty();
            // Resetting to NORMAL means a script position shared with the parent produces no
            // output.
            if(script == parent.getScriptPosition())
                script = ScriptPosition.NORMAL;
        }

        if(color.isPresent())
            builder.append("color:#").append(color.get().toHex(6)).append(";");

        if(family != null)
            builder.append("font-family:").append(family).append(";");

        // Size is held in twips and converted to pixels before formatting; "smaller" is only used
        // in absolute mode when the size was dropped for matching the parent and the text is sub-
        // or superscript.
        if(size.isPresent())
            builder.append("font-size:").append(zzc.zzhInternal(Double.valueOf(LengthUnitConverter.convert(size.get(), LengthUnit.TWIP, LengthUnit.PIXEL)))).append("px;");
        else if(absolute && script != ScriptPosition.NORMAL)
            builder.append("font-size: smaller;");

        if(weight.isPresent())
            builder.append("font-weight:").append(weight.get()).append(";");

        // Once italic is present, any value other than true writes font-style:none to cancel
        // inherited italics.
        if(italic.isPresent()){
            if(zzac.zzaInternal(italic, true))
                builder.append("font-style:italic;");
            else
                builder.append("font-style:none;");
        }

        // Strikeout wins when both are set, so a struck and underlined font gets only
        // line-through; when both are present but false, nothing is written.
        if(strikeout.isPresent() || underlined.isPresent()){
            if(zzac.zzaInternal(strikeout, true))
                builder.append("text-decoration:line-through;");
            else if(zzac.zzaInternal(underlined, true))
                builder.append("text-decoration:underline;");
        }

        // NORMAL matches no case, so normal script adds nothing here.
        if(absolute){
            switch (script){
                case SUBSCRIPT:
                    builder.append("vertical-align: sub;");
                    break;

                case SUPERSCRIPT:
                    builder.append("vertical-align: super;");
                    break;
            }
        }
    }

    private static void appendBorders(StringBuilder stringBuilder, CellBorders borders){
        // Each side with a line style other than NONE is written as, for example, "border-top:thin
        // solid #" followed by the six-digit hex color.
        for(int i = 0; i < 4; i++){
            IndividualBorder border = IndividualBorder.forValue(i);
            CellBorder cellBorder = borders.get(border);
            LineStyle style = cellBorder.getLineStyle();
            if(style != LineStyle.NONE){
                stringBuilder.append("border-").append(SIDE_NAMES[i]).append(":");
                stringBuilder.append(toCssLineStyle(style));
                stringBuilder.append(" #").append(cellBorder.getLineColor().toHex(6));
                stringBuilder.append(";");
            }
        }
    }

    /**
     * Any alignment not listed here falls through to LEFT.
     */
    private static HorizontalAlignmentStyle toHorizontalAlignment(NumberFormatAlignment nfa){
        switch (nfa){
            case LEFT:
            default:
                return HorizontalAlignmentStyle.LEFT;

            case CENTER:
                return HorizontalAlignmentStyle.CENTER;

            case RIGHT:
                return HorizontalAlignmentStyle.RIGHT;
        }
    }

    /**
     * Any value other than JUSTIFY, LEFT, GENERAL or RIGHT is rendered as center.
     */
    private static String toCssHorizontalAlignment(HorizontalAlignmentStyle ha){
        switch (ha){
            case JUSTIFY:
                return "justify";
            case LEFT:
            case GENERAL:
                return "left";

            case RIGHT:
                return "right";

            case CENTER:
            default:
                return "center";
        }
    }

    /**
     * Any value other than CENTER or TOP is rendered as bottom.
     */
    private static String toCssVerticalAlignment(VerticalAlignmentStyle va){
        switch (va){
            case BOTTOM:
            default:
                return "bottom";

            case CENTER:
                return "middle";

            case TOP:
                return "top";
        }
    }

    /**
     * Several dash-dot variants collapse into the nearest plain CSS style, for example DASH_DOT
     * becomes thin dashed and DASH_DOT_DOT becomes thin dotted; unlisted values map to hidden.
     */
    private static String toCssLineStyle(LineStyle borderStyle){
        switch (borderStyle){
            case NONE:
            default:
                return "hidden";

            case THIN:
                return "thin solid";

            case MEDIUM:
                return "medium solid";

            case DASHED:
            case DASH_DOT:
                return "thin dashed";

            case DOTTED:
            case DASH_DOT_DOT:
            case HAIR:
                return "thin dotted";

            case THICK:
                return "thick solid";

            case DOUBLE:
                return "medium double";

            case MEDIUM_DASHED:
            case MEDIUM_DASH_DOT:
            case SLANT_DASH_DOT:
                return "medium dashed";

            case MEDIUM_DASH_DOT_DOT:
                return "medium dotted";
        }
    }
}
