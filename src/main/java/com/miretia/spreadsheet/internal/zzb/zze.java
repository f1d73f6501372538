package com.miretia.spreadsheet.internal.zzb;

import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.ExcelRowColumnCollectionBase;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LengthUnitConverter;
import com.miretia.spreadsheet.PositioningMode;
import com.miretia.spreadsheet.SpreadsheetException;

/**
 * Represents a drawing that is moved and sized with the cells it is anchored to.
 */
public final class zze extends zzb
{
    /**
     * The start anchor cell of this picture. 
     */
    private AnchorCell fromAnchor;

    /**
     * The end anchor cell of this picture. 
     */
    private AnchorCell toAnchor;

    /**
     * Copy constructor from another drawing instance and parent specified.
     */
    public zze(ExcelWorksheet parent, zzb source)
    {
        super(parent, source);
        // Without a parent the source anchors are shared as they are; with a parent they are
        // rebound to it so the copy does not refer to cells of the source sheet.
        fromAnchor = parent == null ? source.zzbInternal() : source.zzbInternal().copyToWorksheet(parent);
        toAnchor = parent == null ? source.zzcInternal() : source.zzcInternal().copyToWorksheet(parent);
    }

    /**
     * Constructor from parent specified and anchor cells belonging to parent.
     */
    public zze(ExcelWorksheet parent, AnchorCell fromAnchor, AnchorCell toAnchor)
    {
        // Anchors are checked and normalized before being stored, so a rejected pair leaves the
        // fields unset and the constructor throws.
        super(parent);
        // Check parameters.
        normalizeAnchors(zzaInternal(fromAnchor, "positionFrom"), zzaInternal(toAnchor, "positionTo"));
        this.fromAnchor = fromAnchor;
        this.toAnchor = toAnchor;
    }

    /**
     * Gets PositioningMode of the current picture instance.
     */
    @Override
    public PositioningMode zzaInternal()
    {
        return PositioningMode.MOVE_AND_SIZE;
    }

    /**
     * Gets start anchor cell of the current picture instance. 
     * Drawing (picture, chart, etc.) is drawn from this anchor cell to the end anchor cell.
     */
    @Override
    public AnchorCell zzbInternal()
    {
        return fromAnchor;
    }

    /**
     * Sets start anchor cell of the current picture instance. 
     * Drawing (picture, chart, etc.) is drawn from this anchor cell to the end anchor cell.
     */
    @Override
    public void zzaInternal(AnchorCell value)
    {
        // Check the given anchor cell and normalize it against the end anchor cell.
        normalizeAnchors(zzaInternal(value, "value"), zzcInternal());

        // Assigned only after normalizeAnchors succeeds, so an invalid start anchor leaves the
        // drawing unchanged, though the passed anchor's offset may already be swapped.
        this.fromAnchor = value;
    }

    /**
     * Gets end anchor cell of the current picture instance. 
     * Drawing (picture, chart, etc.) is drawn from start anchor cell to this anchor cell.
     */
    @Override
    public AnchorCell zzcInternal()
    {
        return toAnchor;
    }

    /**
     * Sets end anchor cell of the current picture instance. 
     * Drawing (picture, chart, etc.) is drawn from start anchor cell to this anchor cell.
     */
    @Override
    public void zzbInternal(AnchorCell value)
    {
        // Check the given anchor cell and normalize it against the start anchor cell.
        normalizeAnchors(zzbInternal(), zzaInternal(value, "value"));

        // Assigned only after the check, so a rejected end anchor never replaces the current one.
        this.toAnchor = value;
    }

    /**
     * Gets horizontal position of the start anchor cell in points.
     */
    @Override
    public double zzdInternal()
    {
        return zzcInternal(zzbInternal());
    }

    /**
     * Sets horizontal position of the start anchor cell in points.
     */
    @Override
    public void zzaInternal(double value)
    {
        // The start anchor is rebuilt from the new horizontal value and the current vertical
        // position, so only the horizontal coordinate moves.
        zzaInternal(zzaInternal(value, zzeInternal()));
    }

    /**
     * Gets vertical position of the start anchor cell in points.
     */
    @Override
    public double zzeInternal()
    {
        return zzdInternal(zzbInternal());
    }

    /**
     * Sets vertical position of the start anchor cell in points.
     */
    @Override
    public void zzbInternal(double value)
    {
        // Keeps the current horizontal position and replaces only the vertical one.
        zzaInternal(zzaInternal(zzdInternal(), value));
    }

    /**
     * Gets width of the current picture instance in points.
     */
    @Override
    public double zzfInternal()
    {
        // Within one column the width is just the offset difference; normalizeAnchors keeps the
        // start offset not greater than the end offset here, so it is not negative.
        if (zzbInternal().getColumn().getIndex() == zzcInternal().getColumn().getIndex())
            return LengthUnitConverter.convert(zzcInternal().getColumnOffset() - zzbInternal().getColumnOffset(), LengthUnit.EMU, LengthUnit.POINT);

        long lengthOfInBetweenColumnsInEmu = 0;

        ExcelRowColumnCollectionBase columns = zzbInternal().getColumn().getCollection();

        // Sums only columns strictly between the two anchor columns; both partial edge columns are
        // added below. With adjacent columns the loop does not run.
        for (int i = zzbInternal().getColumn().getIndex() + 1; i < zzcInternal().getColumn().getIndex(); i++)
            lengthOfInBetweenColumnsInEmu += columns.zzeInternal(i).getExtentEmuVisible();

        // The part of the start column to the right of its offset. For example, a column of 100
        // EMU with offset 30 adds 70.
        long fromColumnLengthInEmu = zzbInternal().getColumn().getExtentEmuVisible() - zzbInternal().getColumnOffset();
        long toColumnLengthInEmu = zzcInternal().getColumnOffset();
        long lengthInEmu = lengthOfInBetweenColumnsInEmu + fromColumnLengthInEmu + toColumnLengthInEmu;

        return LengthUnitConverter.convert(lengthInEmu, LengthUnit.EMU, LengthUnit.POINT);
    }

    /**
     * Sets width of the current picture instance in points.
     */
    @Override
    public void zzcInternal(double value)
    {
        // The end anchor is placed at start x plus the new width, keeping its current vertical
        // position; the start anchor does not move.
        zzbInternal(zzaInternal(zzdInternal() + value, zzdInternal(zzcInternal())));
    }

    /**
     * Gets height of the current picture instance in points.
     */
    @Override
    public double zzgInternal()
    {
        // Same row: the height is the row offset difference, which normalization keeps not
        // negative.
        if (zzbInternal().getRow().getIndex() == zzcInternal().getRow().getIndex())
            return LengthUnitConverter.convert(zzcInternal().getRowOffset() - zzbInternal().getRowOffset(), LengthUnit.EMU, LengthUnit.POINT);

        long lengthOfInBetweenRowsInEmu = 0;

        ExcelRowColumnCollectionBase rows = zzbInternal().getRow().getCollection();

        // Adds only the rows strictly between the anchor rows; the start and end rows are counted
        // partially below.
        for (int i = zzbInternal().getRow().getIndex() + 1; i < zzcInternal().getRow().getIndex(); i++)
            lengthOfInBetweenRowsInEmu += rows.zzeInternal(i).getExtentEmuVisible();

        // The part of the start row below its offset, plus the end row's offset, gives the two
        // partial rows.
        long fromRowLengthInEmu = zzbInternal().getRow().getExtentEmuVisible() - zzbInternal().getRowOffset();
        long toRowLengthInEmu = zzcInternal().getRowOffset();
        long lengthInEmu = lengthOfInBetweenRowsInEmu + fromRowLengthInEmu + toRowLengthInEmu;

        return LengthUnitConverter.convert(lengthInEmu, LengthUnit.EMU, LengthUnit.POINT);
    }

    /**
     * Sets height of the current picture instance in points.
     */
    @Override
    public void zzdInternal(double value)
    {
        // The end anchor moves to start y plus the new height, keeping its current horizontal
        // position.
        zzbInternal(zzaInternal(zzcInternal(zzcInternal()), zzeInternal() + value));
    }

    /**
     * Copies anchor cells from current instance to a new instance and assigns it to the given parent instance.
     */
    @Override
    public zzb zzaInternal(ExcelWorksheet parent)
    {
        return new zze(parent, this);
    }

    /**
     * Normalizes anchor cells so that from anchor cell is always left-top of the end anchor cell.
     * An exception is thrown if the end anchor cell has a lower column or row index than the start anchor cell.
     */
    private static void normalizeAnchors(AnchorCell from, AnchorCell to)
    {
        // An end anchor left of or above the start is rejected instead of being reordered; only
        // offsets within a shared column or row are swapped.
        if (from.getColumn().getIndex() > to.getColumn().getIndex() ||
            from.getRow().getIndex() > to.getRow().getIndex())
        {
            throw new SpreadsheetException("Drawing (picture, chart, etc.) position is invalid. Anchor cell to which drawing spans cannot have lower column or row index than anchor cell from which drawing spans.");
        }

        // Swap offset values if "from" anchor cell have greater offset than the "to" anchor cell in the case they are both at the same row/column index.
        if (from.getColumn().getIndex() == to.getColumn().getIndex())
        {
            if (from.getColumnOffset() > to.getColumnOffset())
            {
                // Swapping mutates both passed anchors in place, so the caller's objects change
                // even when the setter is given a fresh anchor.
                long columnOffsetHelper = from.getColumnOffset();
                from.setColumnOffset(to.getColumnOffset());
                to.setColumnOffset(columnOffsetHelper);
            }
        }

        if (from.getRow().getIndex() == to.getRow().getIndex())
        {
            if (from.getRowOffset() > to.getRowOffset())
            {
                long rowOffsetHelper = from.getRowOffset();
                from.setRowOffset(to.getRowOffset());
                to.setRowOffset(rowOffsetHelper);
            }
        }
    }
}
