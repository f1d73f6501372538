package com.miretia.spreadsheet.pivottables;

import com.miretia.internal.core.zzaw;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the base pivot fields collection.
 */
public abstract class PivotFieldBaseCollection implements Iterable<PivotField>
{
	/**
	 * Gets the pivot table object that contains the field collection.
	 */
	public final PivotTable getPivotTable() {
		return pivotTable;
	}
	private void setPivotTable(PivotTable value) {
		pivotTable = value;
	}
	private PivotTable pivotTable;

	/**
	 * Package-private, so only collections in this package can derive from this class.
	 */
	PivotFieldBaseCollection(PivotTable pivotTable) {
		this.setPivotTable(pivotTable);
	}

	/**
	 * Gets the pivot field at the specified index.
	 *
	 * @param i Index of the pivot field to return.
	 */
	public final PivotField get(int i) {
		return list.get(i);
	}

	/**
	 * Gets the pivot field with the specified name.
	 *
	 * @param name Pivot field name.
	 */
	public final PivotField get(String name)
	{
		// The lookup matches the display name, not the source name, and returns the first match or
		// null.
		for (PivotField field : list)
			if (zzaw.zzaInternal(field.getName(), name))
				return field;
		return null;
	}

	/**
	 * Gets the number of fields in the collection.
	 */
	public final int size() {
		return list.size();
	}

	/**
	 * Returns the index of specified item if it is found in the collection; otherwise, -1.
	 *
	 * @param item The pivot field to locate.
	 */
	public final int indexOf(PivotField item) {
		return list.indexOf(item);
	}

	/**
	 * Returns value that specifies whether specified item is in the collection.
	 *
	 * @param item The pivot field.
	 */
	public final boolean contains(PivotField item) {
		return list.contains(item);
	}

	/**
	 * Internal.
	 */
	public final void addField(PivotField item) {
		// These mutators do no duplicate or ownership checks; callers keep the collection
		// consistent.
		list.add(item);
	}

	/**
	 * Internal.
	 */
	public final void insertField(int index, PivotField item) {
		list.add(index, item);
	}

	/**
	 * Internal.
	 */
	public final void removeField(PivotField item) {
		list.remove(item);
	}

	/**
	 * Internal.
	 */
	public final void clearFields() {
		list.clear();
	}

	/**
	 * Returns an enumerator that iterates the collection.
	 */
	@Override
	public final Iterator<PivotField> iterator() {
		return list.iterator();
	}

	/**
	 * Fields keep insertion order, and other code relies on positions in this list to map fields
	 * between tables.
	 */
	private final List<PivotField> list = new ArrayList<>();
}
