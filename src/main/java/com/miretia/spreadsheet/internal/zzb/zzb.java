/*
 * Base for a drawing's position on one worksheet. Subclasses expose the positioning mode, the
 * start and end anchor cells, and x, y, width and height in points. The static helpers turn an
 * anchor (row or column index plus an EMU offset) into points through the row or column collection
 * and LengthUnitConverter. pointsToAnchorCell goes the other way by walking the visible row and
 * column extents. The worksheet is set once at construction; it is used to turn points into
 * anchors and to check that incoming anchors belong to it.
 */
package com.miretia.spreadsheet.internal.zzb;

import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.ExcelRowColumnCollectionBase;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LengthUnitConverter;
import com.miretia.spreadsheet.PositioningMode;

public abstract class zzb {

    private ExcelWorksheet worksheet;

    protected zzb(ExcelWorksheet worksheet) {
        this.worksheet = worksheet;
    }

    protected zzb(ExcelWorksheet worksheet, zzb position) {
        // With a null worksheet, position supplies it, so position must then be non-null.
        this(worksheet != null ? worksheet : position.worksheet);
    }

    public abstract PositioningMode zzaInternal();

    public abstract AnchorCell zzbInternal();

    public abstract void zzaInternal(AnchorCell value);

    public abstract AnchorCell zzcInternal();

    public abstract void zzbInternal(AnchorCell value);

    public abstract double zzdInternal();

    public abstract void zzaInternal(double value);

    public abstract double zzeInternal();

    public abstract void zzbInternal(double value);

    public abstract double zzfInternal();

    public abstract void zzcInternal(double value);

    public abstract double zzgInternal();

    public abstract void zzdInternal(double value);

    public abstract zzb zzaInternal(ExcelWorksheet worksheet);

    /**
     * The anchor's x in points: the column collection's zzgInternal value for the index plus the
     * offset, taken as EMUs and converted to points.
     */
    protected static double zzcInternal(AnchorCell anchorCell) {
        return indexToPoints(
                anchorCell.getColumn().getIndex(),
                anchorCell.getColumnOffset(),
                anchorCell.getColumn().getCollection());
    }

    protected static double zzdInternal(AnchorCell anchorCell) {
        return indexToPoints(
                anchorCell.getRow().getIndex(),
                anchorCell.getRowOffset(),
                anchorCell.getRow().getCollection());
    }

    protected final AnchorCell zzaInternal(double x, double y) {
        return pointsToAnchorCell(x, y, worksheet);
    }

    private static double indexToPoints(int index, long offset, ExcelRowColumnCollectionBase rowColumnCollection) {
        return LengthUnitConverter.convert(rowColumnCollection.zzgInternal(index) + offset, LengthUnit.EMU,
                LengthUnit.POINT);
    }

    private static AnchorCell pointsToAnchorCell(double x, double y, ExcelWorksheet worksheet) {
        CellOffset columnOffset = pointsToCellOffset(x, worksheet.getColumns());
        long columnOffsetValue = columnOffset.offset;
        int columnIndex = columnOffset.index;

        CellOffset rowOffset = pointsToCellOffset(y, worksheet.getRows());
        long rowOffsetValue = rowOffset.offset;
        int rowIndex = rowOffset.index;

        return new AnchorCell(worksheet.getColumns().get(columnIndex),
                worksheet.getRows().get(rowIndex),
                columnOffsetValue,
                rowOffsetValue);
    }

    // Finds the row or column holding the given position and the remaining offset in EMUs.
    private static CellOffset pointsToCellOffset(double value, ExcelRowColumnCollectionBase rowColumnCollection) {
        // Subtracts each visible extent while the remainder stays non-negative: 120 EMU over
        // extents 100 and 50 ends at index 1 with offset 20. The loop stops one short of
        // zzaInternal(), so a position past all the extents lands on that last index with the
        // leftover as its offset, and a count of 1 or less always gives index 0.
        long valueEmu = LengthUnitConverter.toEmu(value, LengthUnit.POINT);
        int index = 0;
        for (int i = 0; i < rowColumnCollection.zzaInternal() - 1; i++) {
            long extentEmu = rowColumnCollection.zzeInternal(i).getExtentEmuVisible();
            long newValueEmu = valueEmu - extentEmu;
            if (newValueEmu >= 0) {
                valueEmu = newValueEmu;
                index = i + 1;
            } else {
                index = i;
                break;
            }
        }
        return new CellOffset(index, valueEmu);
    }

    /**
     * Zero is allowed; only negative values throw, with the property name and value in the
     * message.
     */
    protected static double zzaInternal(double value, String propertyName) {
        if (value < 0) {
            throw new IndexOutOfBoundsException(
                    "Value cannot be negative. Parameter = '" + propertyName + "', Value = '" + value + "'");
        }
        return value;
    }

    /**
     * The worksheet check uses reference identity, so an anchor from an equal but separate
     * worksheet object is rejected.
     */
    protected final AnchorCell zzaInternal(AnchorCell value, String propertyName) {
        if (value == null) {
            throw new NullPointerException(propertyName);
        }

        if (value.getWorksheet() != this.worksheet) {
            throw new IllegalArgumentException("Anchor cell doesn't belong to the same worksheet as drawing "
                    + "(picture, chart, etc.). "
                    + "Parameter = " + propertyName);
        }

        return value;
    }
}
