/*
 * Static helpers that translate DrawingML anchor data between XML and the spreadsheet model.
 * Readers walk an element's children or attributes and build anchor cells, sizes and points,
 * converting lengths from EMU to points; writers emit the matching elements, converting points
 * back to EMU. Positioning modes map to and from the editAs words absolute, oneCell and twoCell,
 * and the transform writer combines the point and size writers into one xfrm element.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzi;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.internal.openxml.xml.zzf;
import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.ExcelDrawing;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LengthUnitConverter;
import com.miretia.spreadsheet.PositioningMode;
import com.miretia.spreadsheet.charts.ExcelChart;
import com.miretia.spreadsheet.internal.openxml.zzao;
import com.miretia.spreadsheet.internal.openxml.zzq;

import java.util.Iterator;

public final class zzh {
    public static PositioningMode parsePositioningMode(String value) {
        // When zzaw.zzaInternal accepts the value, the same mode as twoCell is returned instead of
        // throwing.
        if (zzaw.zzaInternal(value)) {
            return PositioningMode.MOVE_AND_SIZE;
        }

        switch (value) {
            case "absolute":
                return PositioningMode.FREE_FLOATING;
            case "oneCell":
                return PositioningMode.MOVE;
            case "twoCell":
                return PositioningMode.MOVE_AND_SIZE;
            default:
                // Any other word is rejected with the exception built by zzq.zzaInternal.
                throw zzq.zzaInternal(value, PositioningMode.class);
        }
    }

    public static String positioningModeToString(PositioningMode value) {
        switch (value) {
            case FREE_FLOATING:
                return "absolute";
            case MOVE:
                return "oneCell";
            case MOVE_AND_SIZE:
                return "twoCell";
        }

        // Reached only for a mode value with no case above.
        throw zzq.zzaInternal(value);
    }

    public static AnchorCell zzaInternal(zza reader, ExcelWorksheet worksheet) {
        // Children that are absent leave their value at zero, so an empty anchor points to the
        // first column and row with no offset; unknown children are ignored and a repeated child
        // keeps its last value.
        int column = 0;
        long columnOffset = 0;
        int row = 0;
        long rowOffset = 0;

        for (Iterator<zza> iterator = reader.zzcInternal().zzaInternal(); iterator.hasNext(); ) {
            zza element = iterator.next();

            switch (element.zzaInternal()) {
                case "col":
                    column = element.zzhInternal();
                    break;

                case "colOff":
                    columnOffset = element.zziInternal();
                    break;

                case "row":
                    row = element.zzhInternal();
                    break;

                case "rowOff":
                    rowOffset = element.zziInternal();
                    break;
            }
        }

        // Clamp to the last column and row index of a worksheet.
        column = Math.min(16383, column);
        // For example col 20000 becomes 16383; offsets are not clamped.
        row = Math.min(1048575, row);
        return new AnchorCell(worksheet.getColumns().get(column), worksheet.getRows().get(row), columnOffset, rowOffset);
    }

    public static void zzaInternal(AnchorCell anchorCell, boolean isTo, zzf writer) {
        String[] elementNames = {"xdr:from", "xdr:to"};
        // isTo selects the element name: false writes xdr:from, true writes xdr:to; the four
        // children follow in col, colOff, row, rowOff order.
        writer.zzaInternal(elementNames[isTo ? 1 : 0]);

        writer.zzaInternal("xdr:col", anchorCell.getColumn().getIndex());
        writer.zzaInternal("xdr:colOff", anchorCell.getColumnOffset());
        writer.zzaInternal("xdr:row", anchorCell.getRow().getIndex());
        writer.zzaInternal("xdr:rowOff", anchorCell.getRowOffset());

        writer.zzbInternal();
    }

    public static com.miretia.internal.core.zzh readSize(zza reader) {
        // Reads the cx and cy attributes as EMU and returns them in points as width and height.
        return new com.miretia.internal.core.zzh(
                LengthUnitConverter.convert(reader.zzdInternal("cx"), LengthUnit.EMU, LengthUnit.POINT),
                LengthUnitConverter.convert(reader.zzdInternal("cy"), LengthUnit.EMU, LengthUnit.POINT));
    }

    public static void zzaInternal(double width, double height, String elementName, zzf writer) {
        writer.zzaInternal(elementName);

        // Negative sizes are written as zero, so a width of -5 points gives cx 0; points written
        // by zzbInternal are not clamped.
        writer.zzbInternal("cx", LengthUnitConverter.toEmu(Math.max(0, width), LengthUnit.POINT));
        writer.zzbInternal("cy", LengthUnitConverter.toEmu(Math.max(0, height), LengthUnit.POINT));

        writer.zzbInternal();
    }

    public static zzi readPoint(zza reader) {
        return new zzi(
                LengthUnitConverter.convert(reader.zzdInternal("x"), LengthUnit.EMU, LengthUnit.POINT),
                LengthUnitConverter.convert(reader.zzdInternal("y"), LengthUnit.EMU, LengthUnit.POINT));
    }

    public static void zzbInternal(double x, double y, String elementName, zzf writer) {
        writer.zzaInternal(elementName);

        writer.zzbInternal("x", LengthUnitConverter.toEmu(x, LengthUnit.POINT));
        writer.zzbInternal("y", LengthUnitConverter.toEmu(y, LengthUnit.POINT));

        writer.zzbInternal();
    }

    public static String zzaInternal(ExcelDrawing drawing) {
        if (drawing instanceof ExcelChart) {
            // Only charts have a name here; any other drawing type throws.
            return zzao.Chart.zzdInternal();
        }
        throw zzq.zzaInternal(drawing);
    }

    public static void zzaInternal(String ns, double offsetX, double offsetY,
                                      double sizeWidth, double sizeHeight, zzf writer) {
        writer.zzaInternal(ns + ':' + "xfrm");

        // The offset precedes the extent inside xfrm, the order DrawingML expects.
        zzbInternal(offsetX, offsetY, "a:off", writer);
        zzaInternal(sizeWidth, sizeHeight, "a:ext", writer);

        writer.zzbInternal();
    }
}
