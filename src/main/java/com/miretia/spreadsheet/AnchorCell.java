package com.miretia.spreadsheet;

import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzk;

import java.util.Locale;

/**
 * Represents the top-left or bottom-right cell of floating objects.
 */
public final class AnchorCell implements zzk {

    /**
     * Creates an anchor cell from a cell reference.
     */
    public static AnchorCell fromCellReference(String cellReference, ExcelWorksheet worksheet, boolean topLeft) {
        // Parses a reference such as "B3" into row and column indexes. The worksheet's collections
        // return the column and row at those indexes.
        RowColumn rowColumn = CellRange.positionToRowColumn(cellReference);
        return new AnchorCell(
                worksheet.getColumns().get(rowColumn.getColumn()),
                worksheet.getRows().get(rowColumn.getRow()),
                topLeft
        );
    }

    private ExcelColumn column;
    private ExcelRow row;
    private long columnOffset;
    private long rowOffset;

    public AnchorCell(ExcelColumn column, ExcelRow row, long columnOffset, long rowOffset) {
        if (column == null) {
            throw new NullPointerException("column");
        }
        if (row == null) {
            throw new NullPointerException("row");
        }
        // Column and row must come from the same worksheet. Every constructor and setter keeps
        // this rule, and getWorksheet relies on it.
        if (column.getWorksheet() != row.getWorksheet()) {
            throw new IllegalArgumentException("Column and row do not belong to the same worksheet.");
        }

        this.column = column;
        this.row = row;
        this.columnOffset = columnOffset;
        this.rowOffset = rowOffset;
    }

    /**
     * Offsets given in any length unit are converted to EMUs once here. After that, only EMUs are
     * stored.
     */
    public AnchorCell(ExcelColumn column, ExcelRow row, double columnOffset, double rowOffset, LengthUnit lengthUnit) {
        this(column, row,
                LengthUnitConverter.toEmu(columnOffset, lengthUnit),
                LengthUnitConverter.toEmu(rowOffset, lengthUnit)
        );
    }

    public AnchorCell(ExcelColumn column, ExcelRow row, boolean topLeft) {
        if (column == null) {
            throw new NullPointerException("column");
        }
        if (row == null) {
            throw new NullPointerException("row");
        }
        if (column.getWorksheet() != row.getWorksheet()) {
            throw new IllegalArgumentException("Column and row do not belong to the same worksheet.");
        }

        // A bottom-right anchor points to the start of the next column/row;
        // on the last column/row it points to the end of that cell instead.
        if (topLeft) {
            this.column = column;
        } else if (column.getIndex() == 16383) {
            this.column = column;
            this.columnOffset = this.column.getExtentEmuVisible();
        } else {
            this.column = column.getWorksheet().getColumns().get(column.getIndex() + 1);
        }

        if (topLeft) {
            this.row = row;
        } else if (row.getIndex() == 1048575) {
            this.row = row;
            this.rowOffset = this.row.getExtentEmuVisible();
        } else {
            this.row = row.getWorksheet().getRows().get(row.getIndex() + 1);
        }
    }

    public AnchorCell(AnchorCell anchorCell) {
        if (anchorCell == null) {
            throw new NullPointerException("anchorCell");
        }

        this.column = anchorCell.getColumn();
        this.row = anchorCell.getRow();
        this.columnOffset = anchorCell.getColumnOffset();
        this.rowOffset = anchorCell.getRowOffset();
    }

    /**
     * Gets the column for this anchor cell.
     * <p>
     * The column must belong to the same worksheet as anchor cell row.
     */
    public ExcelColumn getColumn() {
        return this.column;
    }

    /**
     * Sets the column for this anchor cell.
     * <p>
     * The column must belong to the same worksheet as anchor cell row.
     */
    public void setColumn(ExcelColumn value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        if (value.getWorksheet() != this.getRow().getWorksheet()) {
            throw new IllegalArgumentException("Column doesn't belong to the same worksheet as anchor cell row.");
        }

        this.column = value;
    }

    /**
     * Gets the row for this anchor cell.
     * <p>
     * The row must belong to the same worksheet as anchor cell column.
     */
    public ExcelRow getRow() {
        return this.row;
    }

    /**
     * Sets the row for this anchor cell.
     * <p>
     * The row must belong to the same worksheet as anchor cell column.
     */
    public void setRow(ExcelRow value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        if (value.getWorksheet() != this.getColumn().getWorksheet()) {
            throw new IllegalArgumentException("Row doesn't belong to the same worksheet as anchor cell column.");
        }

        this.row = value;
    }

    /**
     * Gets absolute horizontal offset of the anchor cell start in EMUs.
     */
    public long getColumnOffset() {
        return this.columnOffset;
    }

    /**
     * Sets absolute horizontal offset of the anchor cell start in EMUs.
     */
    public void setColumnOffset(long value) {
        this.columnOffset = value;
    }

    /**
     * Gets absolute vertical offset of the anchor cell start in EMUs.
     */
    public long getRowOffset() {
        return this.rowOffset;
    }

    /**
     * Sets absolute vertical offset of the anchor cell start in EMUs.
     */
    public void setRowOffset(long value) {
        this.rowOffset = value;
    }

    /**
     * An offset larger than the column's visible width is clamped to that width.
     */
    public long getClampedColumnOffset() {
        return Math.min(this.columnOffset, this.getColumn().getExtentEmuVisible());
    }

    public long getEffectiveRowOffset() {
        // A hidden row contributes no vertical offset.
        return this.getRow().isHidden() ? 0 : this.rowOffset;
    }

    /**
     * Gets worksheet to which this anchor cell belongs.
     */
    public ExcelWorksheet getWorksheet() {
        // Holds by the constructors and setters, which reject a column and row from different
        // worksheets.
        assert this.getColumn().getWorksheet() == this.getRow().getWorksheet();
        return this.getColumn().getWorksheet();
    }

    /**
     * Gets absolute horizontal offset of the anchor cell start.
     */
    public double getColumnOffset(LengthUnit lengthUnit) {
        return LengthUnitConverter.convert(this.getColumnOffset(), LengthUnit.EMU, lengthUnit);
    }

    /**
     * Sets absolute horizontal offset of the anchor cell start.
     */
    public void setColumnOffset(double value, LengthUnit lengthUnit) {
        this.setColumnOffset(LengthUnitConverter.toEmu(value, lengthUnit));
    }

    /**
     * Gets absolute vertical offset of the anchor cell start.
     */
    public double getRowOffset(LengthUnit lengthUnit) {
        return LengthUnitConverter.convert(this.getRowOffset(), LengthUnit.EMU, lengthUnit);
    }

    /**
     * Sets absolute vertical offset of the anchor cell start.
     */
    public void setRowOffset(double value, LengthUnit lengthUnit) {
        this.setRowOffset(LengthUnitConverter.toEmu(value, lengthUnit));
    }

    /**
     * Indicates whether two anchor cells are same; if yes, returns {@code true}, otherwise {@code false}.
     */
    public boolean isSameAs(AnchorCell other) {
        if (other == null) {
            return false;
        }

        // Offsets compare exactly in EMUs. Equal cells must also be the same column and row
        // objects as judged by their equals.
        return this.getColumn().equals(other.getColumn())
                && this.getRow().equals(other.getRow())
                && this.getColumnOffset() == other.getColumnOffset()
                && this.getRowOffset() == other.getRowOffset();
    }

    @Override
    public boolean equals(Object paramObject) {
        AnchorCell otherComObject = paramObject instanceof AnchorCell ? (AnchorCell) paramObject : null;
        return this.isSameAs(otherComObject);
    }

    @Override
    public int hashCode() {
        // The hash uses column and row indexes. Anchors on different worksheets that are equal by
        // index and offset share a hash, which equals still tells apart.
        return zzas.zzaInternal(new Integer[]{
                this.getColumn().getIndex(),
                this.getRow().getIndex(),
                new Long(this.getColumnOffset()).hashCode(),
                new Long(this.getRowOffset()).hashCode()
        });
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%1$s!%2$s%3$s (%4$d%%, %5$d%%)",
                this.getColumn().getWorksheet().getName(),
                ExcelColumnCollection.columnIndexToName(this.getColumn().getIndex()),
                ExcelRowCollection.rowIndexToName(this.getRow().getIndex()),
                toPercent(this.getColumnOffset(), this.getColumn().getExtentEmuVisible()),
                toPercent(this.getRowOffset(), this.getRow().getExtentEmuVisible())
        );
    }

    private static long toPercent(long offset, long extent) {
        return extent == 0 ? 0 : (long) (offset * 100.0 / extent);
    }

    /**
     * Keeps the same indexes and offsets on the target worksheet. Their collections return the
     * column and row at those indexes.
     */
    public AnchorCell copyToWorksheet(ExcelWorksheet worksheet) {
        assert worksheet != null;

        return new AnchorCell(
                worksheet.getColumns().get(this.getColumn().getIndex()),
                worksheet.getRows().get(this.getRow().getIndex()),
                this.getColumnOffset(), this.getRowOffset()
        );
    }

    /**
     * Orders two anchors in place so a becomes top-left and b bottom-right. Columns and rows are
     * sorted independently. An offset alone is swapped only when the indexes are equal.
     */
    public static void sortPair(AnchorCell a, AnchorCell b) {
        int diff = b.column.getIndex() - a.column.getIndex();

        if (diff < 0) {
            ExcelColumn tmpColumn = b.column;
            b.column = a.column;
            a.column = tmpColumn;

            long tmpColumnOffset = b.columnOffset;
            b.columnOffset = a.columnOffset;
            a.columnOffset = tmpColumnOffset;
        } else if (diff == 0 && b.columnOffset < a.columnOffset) {
            long tmpColumnOffset = b.columnOffset;
            b.columnOffset = a.columnOffset;
            a.columnOffset = tmpColumnOffset;
        }

        diff = b.row.getIndex() - a.row.getIndex();

        if (diff < 0) {
            ExcelRow tmpRow = b.row;
            b.row = a.row;
            a.row = tmpRow;

            long tmpRowOffset = b.rowOffset;
            b.rowOffset = a.rowOffset;
            a.rowOffset = tmpRowOffset;
        } else if (diff == 0 && b.rowOffset < a.rowOffset) {
            long tmpRowOffset = b.rowOffset;
            b.rowOffset = a.rowOffset;
            a.rowOffset = tmpRowOffset;
        }
    }

    @Override
    public boolean equalsGeneric(Object other) {
        // The cast throws ClassCastException for a non-AnchorCell argument, unlike equals, which
        // returns false.
        return this.isSameAs((AnchorCell) other);
    }

}
