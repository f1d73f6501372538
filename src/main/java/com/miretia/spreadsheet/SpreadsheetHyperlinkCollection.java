package com.miretia.spreadsheet;

import java.util.Iterator;
import java.util.List;

/**
 * Represents a collection of hyperlinks.
 * <p>A hyperlink exists when at least one cell or a range of cells is associated with it, otherwise it doesn't exist.</p>
 */
public final class SpreadsheetHyperlinkCollection implements Iterable<SpreadsheetHyperlink>
{
	private ExcelWorksheet worksheet;
	/**
	 * Keeps hyperlink values keyed by cell data or other owner objects.
	 */
	private final com.miretia.internal.core.collections.zzr<Object, com.miretia.spreadsheet.internal.zzau> items = new com.miretia.internal.core.collections.zzr<>(new com.miretia.internal.core.zza.zzc<>(), Object.class);

	/**
	 * Every put, clear and remove increments this, so hyperlinks can notice changes to the
	 * collection.
	 */
	int version = 0;

	SpreadsheetHyperlinkCollection(ExcelWorksheet worksheet)
	{
		this.worksheet = worksheet;
	}

	public com.miretia.spreadsheet.internal.zzau zzaInternal(Object key)
	{
		return items.zzaInternal(key);
	}

	public void zzaInternal(Object key, com.miretia.spreadsheet.internal.zzau value)
	{
		items.zzbInternal(key, value);

		version++;
	}

	/**
	 * Gets a hyperlink at the specified index.
	 *
	 * @param index The zero-based index.
	 */
	public SpreadsheetHyperlink get(int index)
	{
		// Valid indexes are 0 to size() - 1.
		if (index < 0 || index >= items.size())
			throw new IndexOutOfBoundsException("index");

		// Each call wraps the stored key in a new hyperlink object; wrappers are compared by
		// collection and key, not by identity.
		return SpreadsheetHyperlink.create(this, items.zzaInternal(index));
	}

	/**
	 * Gets the total number of hyperlinks in the collection.
	 */
	public int size()
	{
		return items.size();
	}

	/**
	 * Removes all hyperlinks from the collection.
	 */
	public void clear()
	{
		items.clear();

		version++;
	}

	/**
	 * Removes a hyperlink at the specified index.
	 *
	 * @param index The zero-based index.
	 */
	public void remove(int index)
	{
		items.remove(index);

		version++;
	}

	/**
	 * Determines whether the collection contains a specific hyperlink value.
	 *
	 * @param item The object to locate in collection.
	 */
	public boolean contains(com.miretia.spreadsheet.internal.zzau item)
	{
		return items.zzfInternal(item);
	}

	/**
	 * Returns an enumerator that iterates through the collection.
	 */
	@Override
	public Iterator<SpreadsheetHyperlink> iterator()
	{
		// Iterates over a snapshot of wrappers, so later changes to the collection do not affect
		// an iterator already taken.
		List<SpreadsheetHyperlink> list = com.miretia.internal.core.collections.zzn.zzaInternal();

		for (com.miretia.internal.core.collections.zzq pair : items)
			list.add(SpreadsheetHyperlink.create(this, pair.zzaInternal));

		return list.iterator();
	}
}
