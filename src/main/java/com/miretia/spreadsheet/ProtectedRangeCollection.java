package com.miretia.spreadsheet;

import com.miretia.internal.core.zzaw;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Contains a collection of ranges specified in the worksheet.
 */
public final class ProtectedRangeCollection implements Iterable<ProtectedRange> {
	private ExcelWorksheet worksheet;
	
	/**
	 * Gets protected range collection owner.
	 */
	public ExcelWorksheet getWorksheet() {
		return worksheet;
	}
	
	public void setWorksheet(ExcelWorksheet value) {
		this.worksheet = value;
	}
	
	/**
	 * Initializes a new instance of the ProtectedRangeCollection class.
	 * @param worksheet Master worksheet of the collection.
	 * @param protectedRanges Ranges to copy, or null.
	 */
	ProtectedRangeCollection(ExcelWorksheet worksheet, ProtectedRangeCollection protectedRanges)
	{
		// Checked only when assertions are enabled.
		assert worksheet != null;
		setWorksheet(worksheet);
		
		// Null means the collection starts empty.
		if (protectedRanges != null)
		{
			for (ProtectedRange protectedRange : protectedRanges) {
				// Copies are re-owned here, so the two collections never share range objects.
				ProtectedRange protectedRangeCopy = protectedRange.copy();
				
				protectedRangeCopy.setOwner(this);
				get_ranges().add(protectedRangeCopy);
			}
		}
	}

	/**
	 * A number of ranges in worksheet.
	 */
	public int size() {
		return get_ranges().size();
	}

	/**
	 * Gets range at a specified zero-based index.
	 */
	public ProtectedRange get(int index)
	{
		return get_ranges().get(index);
	}

	/**
	 * Gets range with specified title.
	 */
	public ProtectedRange get(final String title) {
		// validateTitle treats a non-null result as an existing title.
		return com.miretia.internal.core.collections.zzj.zzeInternal(get_ranges(),
			range -> zzaw.zzaInternal(range.getTitle(), title)
		);
	}
	
	/**
	 * Adds new protected range for the worksheet with the specified password.
	 * @param title Range title.
	 * @param refersToCells Range reference.
	 * @param password Range password.
	 */
	public ProtectedRange addNew(String title, String refersToCells, String password)
	{
		// Both checks run before construction, so a failed call leaves the collection unchanged.
		ProtectedRange.validateTitle(title, "title", this);
		ProtectedRange.checkNotBlank(refersToCells, "refersToCells");

		ProtectedRange range = new ProtectedRange(title, refersToCells);
		range.setPassword(password);
		
		range.setOwner(this);
		get_ranges().add(range);

		return range;
	}
	
	/**
	 * Adds new protected range for the worksheet.
	 * @param title Range title.
	 * @param refersToCells Range reference.
	 */
	public ProtectedRange addNew(String title, String refersToCells) {
		// A null password is passed on to setPassword.
		return addNew(title, refersToCells, null);
	}
	
	/**
	 * Removes protected range at a specified zero-based index.
	 */
	public void remove(int index)
	{
		// Read first so its owner can be cleared after removal. A bad index throws before anything
		// changes.
		ProtectedRange range = get_ranges().get(index);

		get_ranges().remove(index);

		range.setOwner((ProtectedRangeCollection)null);
	}

	/**
	 * Clears the collection.
	 */
	public void clear()
	{
		// Owners are detached before the list is emptied, so the removed ranges can be retitled or
		// added elsewhere.
		get_ranges().forEach(range -> range.setOwner((ProtectedRangeCollection)null));

		get_ranges().clear();
	}

	private final ArrayList<ProtectedRange> get_ranges() {
		return ranges;
	}
	private final ArrayList<ProtectedRange> ranges = new ArrayList<>();

	@Override
	public Iterator<ProtectedRange> iterator()
	{
		// This is the backing list's iterator, so changing the collection during iteration fails
		// fast.
		return get_ranges().iterator();
	}
}
