/*
 * Reads HSSF cell styles and fonts into internal style objects and applies them to cells, columns,
 * rows and ranges. buildCellStyle runs seven readers, and each one adds a single part to a fresh
 * zzi. convertCellStyle then passes the workbook's Normal style to that zzi's zzaInternal, runs
 * the result through the styles' zzaInternal() object and caches it by HSSF style index. The two
 * applyStyle methods look in that cache first, so through them each style index is converted at
 * most once per instance. readFont caches fonts the same way, by font index.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.spreadsheet.BuiltInCellStyleName;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelColumnRowBase;
import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.FillPatternStyle;
import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.LineStyle;
import com.miretia.spreadsheet.ScriptPosition;
import com.miretia.spreadsheet.Style;
import com.miretia.spreadsheet.UnderlineStyle;
import com.miretia.spreadsheet.VerticalAlignmentStyle;
import com.miretia.spreadsheet.internal.styles.zzb;
import com.miretia.spreadsheet.internal.styles.zze;
import com.miretia.spreadsheet.internal.styles.zzbc;
import com.miretia.spreadsheet.internal.styles.zzao;
import com.miretia.spreadsheet.internal.styles.zzar;
import com.miretia.spreadsheet.internal.styles.zzi;
import com.miretia.spreadsheet.internal.styles.zzm;
import com.miretia.spreadsheet.internal.styles.zzt;
import com.miretia.spreadsheet.internal.styles.zzw;
import com.miretia.spreadsheet.internal.styles.zzal;
import com.miretia.spreadsheet.internal.styles.zzaq;
import com.miretia.spreadsheet.internal.styles.zzas;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FontUnderline;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;

public class zzl
{
    /**
     * Supplies the color converter, the HSSF workbook and, through zzfInternal(), the target
     * workbook's styles.
     */
    private final zzx context;
    private final zza colorConverter;
    private final HSSFWorkbook workbook;

    /**
     * Keyed by HSSF style index, it holds only results of convertCellStyle, which have already
     * passed the Normal step.
     */
    private final Map<Short, zzi> cellStyles = new HashMap<>();
    /**
     * Keyed by HSSF font index; readFont fills it, and every style that uses the same font shares
     * the cached object.
     */
    private final Map<Short, zzw> fonts = new HashMap<>();

    zzl(zzx context)
    {
        this.context = context;
        colorConverter = context.zzdInternal();
        workbook = context.zzeInternal();
    }

    public void applyStyle(HSSFCellStyle cellStyle, ExcelCell targetCell)
    {
        // A cached style is reused; otherwise convertCellStyle builds one and caches it.
        if (cellStyles.containsKey(cellStyle.getIndex()))
            targetCell.zzaInternal(cellStyles.get(cellStyle.getIndex()));
        else
            targetCell.zzaInternal(convertCellStyle(cellStyle));
    }

    public void applyStyle(HSSFCellStyle cellStyle, ExcelColumnRowBase columnRow)
    {
        if (cellStyles.containsKey(cellStyle.getIndex()))
            columnRow.applyStyle(cellStyles.get(cellStyle.getIndex()));
        else
            columnRow.applyStyle(convertCellStyle(cellStyle));
    }

    /**
     * Styles the target range's top-left cell from the HSSF range's first cell; only get(0, 0) of
     * targetCell is written.
     */
    public void zzaInternal(HSSFSheet sheet, CellRangeAddress range, CellRange targetCell)
    {
        // If the first row or first cell of the range is missing, the range is left unstyled.
        if (sheet.getRow(range.getFirstRow()) == null ||
            sheet.getRow(range.getFirstRow()).getCell(range.getFirstColumn()) == null)
            return;

        HSSFCellStyle cellStyle = sheet
                .getRow(range.getFirstRow())
                .getCell(range.getFirstColumn())
                .getCellStyle();

        ExcelCell cell = targetCell.get(0, 0);
        // A cached style is used as it is, without reading the last cell's borders.
        if (cellStyles.containsKey(cellStyle.getIndex()))
        {
            cell.zzcInternal().zzcInternal(cellStyles.get(cellStyle.getIndex()));
        }
        else
        {
            // Borders are read from the last cell of the range.
            zzi cellStyleProps = buildCellStyle(cellStyle);
            // The Normal step runs before the last cell's borders are read in, in the same order
            // as convertCellStyle.
            cellStyleProps.zzaInternal(context
                    .zzfInternal()
                    .getStyles()
                    .getNormal());

            // Only sides with a line in the last cell are written into the existing border object,
            // so other sides keep the first cell's values. A missing last cell leaves the first
            // cell's borders unchanged.
            if (sheet.getRow(range.getLastRow()) != null &&
                sheet.getRow(range.getLastRow()).getCell(range.getLastColumn()) != null)
                readBorders(
                        sheet.getRow(range.getLastRow()).getCell(range.getLastColumn()).getCellStyle(),
                        cellStyleProps.zzlInternal());

            cellStyleProps = context.zzfInternal()
                    .getStyles().zzaInternal().zzaInternal(cellStyleProps);

            // The style carries the last cell's borders, so it is not cached under the first
            // cell's style index.
            cell.zzcInternal().zzcInternal(cellStyleProps);
        }
    }

    public Style zzaInternal(HSSFCellStyle cellStyle)
    {
        zzi cellStyleProps = buildCellStyle(cellStyle);

        // Unlike convertCellStyle, this wraps the result in a NORMAL built-in style and skips both
        // the Normal step and the cache.
        Style style = zzar.zzaInternal(BuiltInCellStyleName.NORMAL);

        style.zzaInternal(context.zzfInternal().getStyles()
                .zzaInternal().zzaInternal(cellStyleProps));

        return style;
    }

    public zzi convertCellStyle(HSSFCellStyle cellStyle)
    {
        zzi cellStyleProps = buildCellStyle(cellStyle);

        cellStyleProps.zzaInternal(context
                .zzfInternal()
                .getStyles()
                .getNormal());

        cellStyleProps = context.zzfInternal()
                .getStyles().zzaInternal().zzaInternal(cellStyleProps);

        // The cache holds the processed result, so later lookups skip both the build and the
        // Normal step.
        cellStyles.put(cellStyle.getIndex(), cellStyleProps);

        return cellStyleProps;
    }

    public zzi buildCellStyle(HSSFCellStyle cellStyle)
    {
        zzi cell = new zzi();

        readBorders(cellStyle, cell);
        readFill(cellStyle, cell);
        readFont(cellStyle, cell);
        readAlignment(cellStyle, cell);
        readProtection(cellStyle, cell);
        readNumberFormat(cellStyle, cell);
        readQuotePrefix(cellStyle, cell);

        return cell;
    }

    private void readBorders(HSSFCellStyle cellStyle, zzi cell)
    {
        zze border = new zze();
        readBorders(cellStyle, border);
        cell.zzbInternal(border);
    }

    /**
     * A side is recorded only when HSSF has a line on it, so BorderStyle.NONE leaves the side
     * empty. Each recorded side pairs its line style with its color from the converter.
     */
    private void readBorders(HSSFCellStyle cellStyle, zze border)
    {
        if (cellStyle.getBorderTopEnum() != BorderStyle.NONE)
            border.zzcInternal(Optional.of(new zzbc(
                    toLineStyle(cellStyle.getBorderTopEnum()),
                    colorConverter.toStyleColor(cellStyle.getTopBorderColor()))));

        if (cellStyle.getBorderRightEnum() != BorderStyle.NONE)
            border.zzbInternal(Optional.of(new zzbc(
                    toLineStyle(cellStyle.getBorderRightEnum()),
                    colorConverter.toStyleColor(cellStyle.getRightBorderColor()))));

        if (cellStyle.getBorderBottomEnum() != BorderStyle.NONE)
            border.zzdInternal(Optional.of(new zzbc(
                    toLineStyle(cellStyle.getBorderBottomEnum()),
                    colorConverter.toStyleColor(cellStyle.getBottomBorderColor()))));

        if (cellStyle.getBorderLeftEnum() != BorderStyle.NONE)
            border.zzaInternal(Optional.of(new zzbc(
                    toLineStyle(cellStyle.getBorderLeftEnum()),
                    colorConverter.toStyleColor(cellStyle.getLeftBorderColor()))));
    }

    public static LineStyle toLineStyle(BorderStyle poi)
    {
        // Maps by numeric code: the HSSF border code is looked up as a LineStyle value.
        return LineStyle.forValue(poi.getCode());
    }

    private void readFill(HSSFCellStyle cellStyle, zzi cell)
    {
        zzt fill = new zzt();

        // A patterned cell keeps its pattern and both colors; with NO_FILL only a NONE pattern is
        // stored and no colors are read.
        if (cellStyle.getFillPatternEnum() != FillPatternType.NO_FILL)
        {
            zzaq pattern = new zzaq();
            pattern.zzaInternal(Optional.of(toFillPatternStyle(
                    cellStyle.getFillPatternEnum())));
            pattern.zzbInternal(Optional.of(colorConverter.toStyleColor(
                    cellStyle.getFillForegroundColor())));
            pattern.zzcInternal(Optional.of(colorConverter.toStyleColor(
                    cellStyle.getFillBackgroundColor())));

            fill.zzaInternal(pattern);
        }
        else
        {
            zzaq pattern = new zzaq();
            pattern.zzaInternal(Optional.of(FillPatternStyle.NONE));
            fill.zzaInternal(pattern);
        }

        cell.zzaInternal(fill);
    }

    private FillPatternStyle toFillPatternStyle(FillPatternType poi)
    {
        // Maps by numeric code in the same way as toLineStyle.
        return FillPatternStyle.forValue(poi.getCode());
    }

    private void readFont(HSSFCellStyle cellStyle, zzi cell)
    {
        HSSFFont hssfFont = cellStyle.getFont(workbook);

        // Each font index is converted once, and later styles with the same font get the same zzw
        // object.
        if (fonts.containsKey(hssfFont.getIndex()))
            cell.zzaInternal(fonts.get(hssfFont.getIndex()));
        else
        {
            zzw font = convertFont(hssfFont);
            fonts.put(hssfFont.getIndex(), font);
            cell.zzaInternal(font);
        }
    }

    public zzw convertFont(HSSFFont poi)
    {
        zzw font = new zzw();

        zzm color = colorConverter.toStyleColor(poi.getColor());
        // The color is kept only when its zzbInternal() is not zero.
        if (color.zzbInternal() != 0)
            font.zzeInternal(Optional.of(color));

        // Italic, strikeout and bold are stored only when set, so unset flags stay empty instead
        // of false.
        if (poi.getItalic())
            font.zzcInternal(Optional.of(poi.getItalic()));

        font.zzaInternal(poi.getFontName());
        // HSSF stores the height in twentieths of a point, so 220 becomes 11.0.
        font.zzfInternal(Optional.of(poi.getFontHeight() / 20d));

        if (poi.getStrikeout())
            font.zzdInternal(Optional.of(poi.getStrikeout()));

        // Underline is stored only when its byte differs from that of NONE.
        if (poi.getUnderline() != FontUnderline.NONE.getByteValue())
            font.zzgInternal(Optional.of(toUnderlineStyle(poi.getUnderline())));

        // Bold is stored as weight 700, and a font that is not bold gets no weight.
        if (poi.getBold())
            font.zzaInternal(Optional.of(700));

        // A nonzero offset is stored, and values other than 1 or 2 throw in toScriptPosition.
        if (poi.getTypeOffset() != 0)
            font.zzhInternal(Optional.of(toScriptPosition(poi.getTypeOffset())));

        return font;
    }

    /**
     * Unlike convertFont, this sets every property, including defaults such as weight 400 and no
     * underline.
     */
    public void applyFont(HSSFFont poi, ExcelFont font)
    {
        font.setColor(colorConverter.zzaInternal(poi.getColor()));
        font.setItalic(poi.getItalic());
        font.setName(poi.getFontName());
        font.setSize(poi.getFontHeight());
        font.setStrikeout(poi.getStrikeout());
        font.setUnderlineStyle(toUnderlineStyle(poi.getUnderline()));
        font.setWeight(poi.getBold() ? 700 : 400);
        font.setScriptPosition(toScriptPosition(poi.getTypeOffset()));
    }

    public static UnderlineStyle toUnderlineStyle(byte poi)
    {
        // Bytes without a case map to NONE, so this never throws.
        switch (poi)
        {
            case 0x21: return UnderlineStyle.SINGLE_ACCOUNTING;
            case 0x22: return UnderlineStyle.DOUBLE_ACCOUNTING;
            case 0x02: return UnderlineStyle.DOUBLE;
            case 0x01: return UnderlineStyle.SINGLE;
            default: return UnderlineStyle.NONE;
        }
    }

    private ScriptPosition toScriptPosition(short poi)
    {
        // Only 0, 1 and 2 are accepted, and any other offset throws IllegalStateException.
        switch (poi)
        {
            case 0:
                return ScriptPosition.NORMAL;
            case 1:
                return ScriptPosition.SUPERSCRIPT;
            case 2:
                return ScriptPosition.SUBSCRIPT;
            default:
                throw new IllegalStateException();
        }
    }

    private void readAlignment(HSSFCellStyle cellStyle, zzi cell)
    {
        zzb alignment = new zzb();

        // Each value is stored only when it differs from the HSSF default (GENERAL, indent 0,
        // rotation 0, BOTTOM, false flags), so defaults stay empty.
        if (cellStyle.getAlignmentEnum() != HorizontalAlignment.GENERAL)
            alignment.zzaInternal(Optional.of(toHorizontalAlignmentStyle(
                    cellStyle.getAlignmentEnum())));

        if (cellStyle.getIndention() != 0)
            alignment.zzdInternal(Optional.of(Integer.valueOf(cellStyle.getIndention())));

        // Rotation 255 is stored as a flag, not as an angle. Only angles from -90 to 90 other than
        // 0 are stored as angles, e.g. 45 gives 45, so 255 never reaches the angle branch.
        if (cellStyle.getRotation() == 255)
            alignment.zzhInternal(Optional.of(true));

        if (cellStyle.getRotation() >= -90 &&
            cellStyle.getRotation() <= 90 &&
            cellStyle.getRotation() != 0)
            alignment.zzgInternal(Optional.of(Integer.valueOf(cellStyle.getRotation())));

        if (cellStyle.getVerticalAlignmentEnum() != VerticalAlignment.BOTTOM)
            alignment.zzbInternal(Optional.of(
                    toVerticalAlignmentStyle(cellStyle.getVerticalAlignmentEnum())));

        if (cellStyle.getWrapText())
            alignment.zzeInternal(Optional.of(cellStyle.getWrapText()));

        if (cellStyle.getShrinkToFit())
            alignment.zzfInternal(Optional.of(cellStyle.getShrinkToFit()));

        cell.zzbInternal(alignment);
    }

    private HorizontalAlignmentStyle toHorizontalAlignmentStyle(
            HorizontalAlignment poi)
    {
        switch (poi)
        {
            case LEFT:
                return HorizontalAlignmentStyle.LEFT;
            case CENTER:
                return HorizontalAlignmentStyle.CENTER;
            case RIGHT:
                return HorizontalAlignmentStyle.RIGHT;
            case FILL:
                return HorizontalAlignmentStyle.FILL;
            case JUSTIFY:
                return HorizontalAlignmentStyle.JUSTIFY;
            case CENTER_SELECTION:
                return HorizontalAlignmentStyle.CENTER_ACROSS;
            case DISTRIBUTED:
                return HorizontalAlignmentStyle.DISTRIBUTED;
            default:
                // Any HSSF value without a case, including GENERAL, maps to GENERAL.
                return HorizontalAlignmentStyle.GENERAL;
        }
    }

    private void readProtection(HSSFCellStyle cellStyle, zzi cell)
    {
        zzas protection = new zzas();

        // Locked is stored only when false and hidden only when true, so the common case leaves
        // protection empty.
        if (!cellStyle.getLocked())
            protection.zzaInternal(Optional.of(cellStyle.getLocked()));

        if (cellStyle.getHidden())
            protection.zzbInternal(Optional.of(cellStyle.getHidden()));

        cell.zzaInternal(protection);
    }

    private void readNumberFormat(HSSFCellStyle cellStyle, zzi cell)
    {
        if (cellStyle.getDataFormat() != 0)
        {
            zzal numberFormat = new zzal();

            // zzao.zzaInternal decides by index whether the format is stored as that index or as
            // its format string.
            if (zzao.zzaInternal(cellStyle.getDataFormat()))
                numberFormat.zzaInternal(Optional.of(Integer.valueOf(cellStyle
                        .getDataFormat())));
            else
                numberFormat.zzbInternal(cellStyle.getDataFormatString());

            cell.zzaInternal(numberFormat);
        }
        else
        {
            // The general format (index 0) is set explicitly.
            zzal numberFormat = new zzal();
            numberFormat.zzaInternal(Optional.of(0));
            cell.zzaInternal(numberFormat);
        }
    }

    private void readQuotePrefix(HSSFCellStyle cellStyle, zzi cell)
    {
        // Only a set quote prefix is stored.
        if (cellStyle.getQuotePrefixed())
        {
            cell.zzaInternal(cellStyle.getQuotePrefixed());
        }
    }

    private VerticalAlignmentStyle toVerticalAlignmentStyle(
            VerticalAlignment poi)
    {
        switch (poi)
        {
            case TOP:
                return VerticalAlignmentStyle.TOP;
            case CENTER:
                return VerticalAlignmentStyle.CENTER;
            case BOTTOM:
                return VerticalAlignmentStyle.BOTTOM;
            case JUSTIFY:
                return VerticalAlignmentStyle.JUSTIFY;
            case DISTRIBUTED:
                return VerticalAlignmentStyle.DISTRIBUTED;
            // Any value without a case maps to TOP.
            default:
                return VerticalAlignmentStyle.TOP;
        }
    }
}
