package com.miretia.spreadsheet.pivottables;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.internal.pivottables.zzh;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the collection of all PivotTables on a worksheet.
 */
public final class PivotTableCollection implements Iterable<PivotTable>
{
    /**
     * Gets the worksheet to which the current collection belongs.
     * <p>
     * @return Parent worksheet.
     */
    public ExcelWorksheet getWorksheet()
    {
        return this.worksheet;
    }

    /**
     * Private so the parent worksheet is fixed at construction; the collection never changes owner
     * afterwards.
     */
    private void setWorksheet(final ExcelWorksheet value)
    {
        this.worksheet = value;
    }

    private ExcelWorksheet worksheet;

    private final List<PivotTable> tables;

    /* Constructors */

    private PivotTableCollection(final ExcelWorksheet worksheet)
    {
        // Each collection owns its own list, so copies never share entries with the source
        // collection.
        this.tables = new ArrayList<PivotTable>();
        this.setWorksheet(worksheet);
    }

    private PivotTableCollection(final ExcelWorksheet parent, final PivotTableCollection sourceCollection)
    {
        this.tables = new ArrayList<PivotTable>();
        this.setWorksheet(parent);

        // Each table is re-created against this collection rather than reused, so the copy's
        // tables report this collection and its worksheet as their owner.
        for (final PivotTable table : sourceCollection)
            this.addTable(PivotTable.create(this, table));
    }

    /* Factories */

    /**
     * Instantiates a new {@code PivotTableCollection} object.
     * <p>
     * @param worksheet Parent worksheet.
     * <p>
     * @return A new {@code PivotTableCollection} object.
     */
    public static PivotTableCollection create(final ExcelWorksheet worksheet)
    {
        return new PivotTableCollection(worksheet);
    }

    /**
     * Copies contents of a {@code PivotTableCollection} object.
     * <p>
     * @param worksheet        Parent worksheet.
     * @param sourceCollection The {@code PivotTableCollection} object from which to copy.
     * <p>
     * @return A new {@code PivotTableCollection} object.
     */
    public static PivotTableCollection copy(final ExcelWorksheet worksheet, final PivotTableCollection sourceCollection)
    {
        return new PivotTableCollection(worksheet, sourceCollection);
    }

    /* Methods */

    /**
     * Gets a PivotTable at the specified index.
     * <p>
     * @param index The zero-based index of the PivotTable to get.
     * <p>
     * @return The PivotTable at the specified index.
     */
    public PivotTable get(final int index)
    {
        return this.tables.get(index);
    }

    /**
     * Gets the number of PivotTables in the current collection.
     * <p>
     * @return The number of PivotTables in the current collection.
     */
    public int size()
    {
        return this.tables.size();
    }

    /**
     * Adds PivotTable to the worksheet.
     * <p>
     * @param pivotCache    The {@code PivotCache} object that is used for source data.
     * @param name          The name of the PivotTable.
     * @param cellReference A string that represents the reference of the cell that identifies top-left cell of the
     *                      destination range for a PivotTable.
     * <p>
     * @return The added PivotTable.
     * <p>
     * @throws IllegalArgumentException 'cellReference' can't be null or empty (cellReference).
     */
    public PivotTable add(final PivotCache pivotCache, final String name, final String cellReference)
    {
        // Rejects an empty reference before the cell lookup, so the caller gets an argument error
        // instead of a failure inside the cell parser.
        if (zzaw.zzaInternal(cellReference))
            throw new IllegalArgumentException("cellReference can't be null or empty.");

        final ExcelCell topLeftCell = this.getWorksheet().getCells().get(cellReference);
        return this.add(pivotCache, name, topLeftCell);
    }

    /**
     * Adds PivotTable to the worksheet.
     * <p>
     * @param pivotCache  The {@code PivotCache} object that is used for source data.
     * @param name        The name of the PivotTable.
     * @param topLeftCell The top-left cell in the destination range for a PivotTable.
     * <p>
     * @return The added PivotTable.
     * <p>
     * @throws NullPointerException     'pivotCache' must not be null (pivotCache).
     * @throws IllegalArgumentException 'pivotCache' must belong to this workbook (pivotCache).
     * @throws IllegalArgumentException 'name' can't be null or empty (name).
     * @throws NullPointerException     'topLeftCell' must not be null (topLeftCell).
     * @throws IllegalArgumentException 'topLeftCell' must belong to this worksheet (topLeftCell).
     */
    public PivotTable add(final PivotCache pivotCache, final String name, final ExcelCell topLeftCell)
    {
        //noinspection ConstantConditions
        if (pivotCache == null)
            throw new NullPointerException("pivotCache");

        // The cache must be registered with this worksheet's workbook; a cache from another
        // workbook would point the table at data this file does not hold.
        if (!this.getWorksheet().getParent().getPivotCaches().containsCache(pivotCache))
            throw new IllegalArgumentException("pivotCache must belong to parent workbook.");

        if (zzaw.zzaInternal(name))
            throw new IllegalArgumentException("tableName can't be null or empty.");

        //noinspection ConstantConditions
        if (topLeftCell == null)
            throw new NullPointerException("topLeftCell");

        // Compared by identity: a cell from any other worksheet, even one with the same name, is
        // rejected.
        if (topLeftCell.getWorksheet() != this.getWorksheet())
            throw new IllegalArgumentException("topLeftCell must belong to parent sheet.");

        // Checks all run before the table is created, so a failing argument leaves the collection
        // unchanged.
        final PivotTable table = PivotTable.create(this, pivotCache, name);
        table.setTopLeftCell(topLeftCell);

        // The table is added before the final processing step runs on it, so that step sees the
        // table already inside this collection.
        this.addTable(table);

        new zzh(table).zzaInternal();

        return table;
    }

    /**
     * Removes the PivotTable at a specified index.
     * <p>
     * @param index The zero-based index of the PivotTable to remove.
     * <p>
     * @throws IndexOutOfBoundsException Index is less than 0 or is equal to or greater than count.
     */
    public void remove(final int index)
    {
        // Checked here so the caller gets this message rather than the list's own exception.
        if ((index < 0) || (index >= this.tables.size()))
            throw new IndexOutOfBoundsException("Index is less than 0 or is equal to or greater than count.");

        // Goes through removeTable so the removed table also gets its teardown call.
        this.removeTable(this.tables.get(index));
    }

    /**
     * Removes all PivotTables.
     */
    public void clear()
    {
        // Walks from the end so each removal does not shift the entries still to be visited.
        for (int i = this.tables.size() - 1; i >= 0; i--)
            this.removeTable(this.tables.get(i));
    }

    /**
     * Returns enumerator that iterates through the collection.
     * <p>
     * @return Enumerator that iterates through the collection.
     */
    @Override
    public Iterator<PivotTable> iterator()
    {
        return this.tables.iterator();
    }

    /**
     * Public but performs no validation; callers must pass a table built for this collection.
     */
    public void addTable(final PivotTable table)
    {
        this.tables.add(table);
    }

    public void removeTable(final PivotTable table)
    {
        // Teardown runs only when the table was actually present, so removing an unknown table or
        // removing the same table twice does nothing.
        if (this.tables.remove(table))
            table.clear();
    }
}
