package com.miretia.spreadsheet.tables;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.InsertShiftDirection;
import com.miretia.spreadsheet.RemoveShiftDirection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * Represents the columns of a table, one for each column of the table range, in the same order.
 */
public final class TableColumnCollection implements Iterable<TableColumn>
{
	TableColumnCollection(Table table)
	{
		this.table = table;
	}

	private final Table table;
	private final List<TableColumn> columns = new ArrayList<TableColumn>();

	/**
	 * Gets the number of columns.
	 */
	public int size()
	{
		return this.columns.size();
	}

	/**
	 * Gets the column at the specified zero-based index.
	 */
	public TableColumn get(int index)
	{
		return this.columns.get(index);
	}

	/**
	 * Gets the column with the specified name, compared without regard to case; null when the table
	 * has no such column.
	 */
	public TableColumn get(String name)
	{
		return this.zzaInternal(name).orElse(null);
	}

	public Optional<TableColumn> zzaInternal(String name)
	{
		for (TableColumn column : this.columns)
			if (zzaw.zzbInternal(column.getName(), name))
				return Optional.of(column);

		return Optional.empty();
	}

	/**
	 * Adds a column at the end of the table.
	 */
	public TableColumn add()
	{
		return this.insert(this.size());
	}

	/**
	 * Inserts a column at the specified zero-based index; an index equal to the number of columns
	 * adds the column at the end. The cells of the new column are inserted into the worksheet and
	 * the cells to the right of it, inside and outside the table, shift right.
	 */
	public TableColumn insert(int index)
	{
		// An index equal to size is allowed and appends the column.
		if (index < 0 || index > this.size())
			throw new IndexOutOfBoundsException("Column index is out of range: " + index + ".");

		CellRange range = this.table.getRange();

		// While the flag is set the table ignores the insert, so its range and columns are
		// updated here instead: the range grows by the one new column and the column is placed
		// at the index.
		this.table.setFlag(true);
		try
		{
			// The insert runs on the worksheet's cells at absolute positions. It is one column
			// wide and the full table height, placed at the table's first column plus index.
			range.zzaInternal().getCells().getSubrangeRelative(range.getFirstRowIndex(), range.getFirstColumnIndex() + index, 1, range.getHeight()).insert(InsertShiftDirection.RIGHT);
		}
		finally
		{
			// Cleared even when the insert throws, so the table does not keep ignoring later
			// edits.
			this.table.setFlag(false);
		}

		// The range must grow before the column object is added, because naming the new column
		// reads and writes its header cell through the table range.
		this.table.resize(1, 0);
		this.zzaInternal(index, 1);
		this.table.resetFilterAndSort();

		return this.get(index);
	}

	/**
	 * Removes the column at the specified zero-based index together with its cells; the cells to the
	 * right of it shift left.
	 */
	public void remove(int index)
	{
		// The table follows the removal of the cells: its range shrinks and the column is dropped
		// from this collection.
		CellRange range = this.table.getRange();
		range.getSubrangeRelative(0, index, 1, range.getHeight()).remove(RemoveShiftDirection.LEFT);
	}

	/**
	 * Removes the specified column; returns false when the column is not in this table.
	 */
	public boolean remove(TableColumn column)
	{
		int index = this.indexOf(column);
		// -1 also covers a column that belongs to another table.
		if (index < 0)
			return false;

		this.remove(index);
		return true;
	}

	@Override
	public Iterator<TableColumn> iterator()
	{
		return this.columns.iterator();
	}

	int indexOf(TableColumn column)
	{
		return this.columns.indexOf(column);
	}

	/**
	 * Appends a column object; no cells change.
	 */
	public void zzaInternal(TableColumn column)
	{
		this.columns.add(column);
	}

	/**
	 * Takes over the columns of the source table; each column keeps its totals row function.
	 */
	public void zzaInternal(TableColumnCollection source)
	{
		for (TableColumn sourceColumn : source)
		{
			// Each new column belongs to this table, not the source one. Only the totals row
			// function is copied; the tag stays null.
			TableColumn column = TableColumn.zzaInternal(this.table);
			column.zzaInternal(sourceColumn.getTotalsRowFunction());
			this.columns.add(column);
		}
	}

	/**
	 * Adds column objects for cells already inserted into the table range, at the zero-based index.
	 * Each new column gets a unique name in its header cell.
	 */
	public void zzaInternal(int index, int count)
	{
		// All new objects go into the list before any is named. This makes each column's index,
		// and with it its header cell, line up with its cells.
		for (int i = 0; i < count; i++)
			this.columns.add(index + i, TableColumn.zzaInternal(this.table));

		for (int i = 0; i < count; i++)
		{
			TableColumn column = this.columns.get(index + i);
			// Writing the current text back through setName turns a blank or repeated header into
			// a unique name.
			column.setName(column.getName());
		}
	}

	/**
	 * Drops the column objects for cells removed from the table range. The index is relative to the
	 * first column of the table and can be negative when the removal starts left of the table, so
	 * only the part that overlaps the columns is dropped.
	 */
	public void zzbInternal(int index, int count)
	{
		// E.g. index -2 and count 5 with 4 columns drop columns 0 to 2. Index -5 and count 3 drop
		// nothing, because first (0) is past last (-2).
		int first = Math.max(index, 0);
		int last = Math.min(index + count, this.columns.size());

		// Removes from the end so the indexes still to be removed stay valid.
		for (int i = last - 1; i >= first; i--)
			this.columns.remove(i);
	}
}
