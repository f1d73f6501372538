package com.miretia.spreadsheet;

import com.miretia.internal.core.collections.zzj;
import com.miretia.internal.core.zzaw;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Contains all the worksheets available in an Excel file.
 */
public final class ExcelWorksheetCollection implements Iterable<ExcelWorksheet> {
	private static final char[] INVALID_CHARS = {0, 3, ':', '/', '\\', '*', '?', '[', ']'};

	private final ArrayList<ExcelWorksheet> worksheets = new ArrayList<ExcelWorksheet>();

	private ExcelFile parent;

	private ExcelWorksheet activeWorksheet;

	/** @hide */
	ExcelWorksheetCollection(ExcelFile parent) {
		this.parent = parent;
	}

	/**
	 * Gets the parent file of this collection.
	 *
	 * @return The parent file.
	 */
	public ExcelFile getParent() {
		return parent;
	}

	/**
	 * Gets the worksheet specified by its index.
	 *
	 * @param index The index of the worksheet to get.
	 * @return The worksheet with the specified index.
	 */
	public ExcelWorksheet get(int index) {
		return worksheets.get(index);
	}

	/**
	 * Gets the worksheet specified by its name.
	 *
	 * @param name The name of the worksheet to get.
	 * @return The worksheet with the specified name.
	 */
	public ExcelWorksheet get(String name) {
		ExcelWorksheet sheet = findWorksheet(name);
		if (sheet != null)
			return sheet;
		else
			throw new IllegalArgumentException(
					"Illegal name argument: " + name + ". No worksheet with specified name.");
	}

	/**
	 * Gets the worksheet specified by its name.
	 *
	 * @param name The name of the worksheet to get.
	 * @return The worksheet with the specified {@code name};
	 * if it does not exist, returns {@code null} value.
	 */
	public ExcelWorksheet findWorksheet(String name) {
		return zzj.zzeInternal(worksheets, p -> p.getName().equalsIgnoreCase(name));
	}

	/**
	 * Gets or sets the active worksheet in an Excel file.
	 *
	 * @return The active worksheet.
	 */
	public ExcelWorksheet getActiveWorksheet() {
		if (activeWorksheet == null && !worksheets.isEmpty()) // Default value.
			activeWorksheet = get(0);
		return activeWorksheet;
	}

	/**
	 * Gets or sets the active worksheet in an Excel file.
	 * Active worksheet must belong to workbook worksheet collection.
	 *
	 * @param value The active worksheet.
	 * @throws IllegalStateException Specified {@code value} is not from this collection.
	 */
	public void setActiveWorksheet(ExcelWorksheet value) {
		if (value != null && !contains(value))
			throw new IllegalStateException("Active worksheet must belong to this workbook.");

		activeWorksheet = value;

		if (activeWorksheet != null
				&& parent.getLicenseKeyA() - parent.getLicenseKeyB() == 150
				&& activeWorksheet.getIndex() >= 5
				&& SpreadsheetInfo.getFreeLimitReachedAction(parent) != FreeLimitReachedAction.CONTINUE_AS_TRIAL) {
			activeWorksheet = get(0);
		}
	}

	/**
	 * Gets the number of items in the collection.
	 *
	 * @return The number of items in the collection.
	 */
	public int size() {
		return worksheets.size();
	}

	/**
	 * Removes the worksheet with the specified index.
	 *
	 * @param index The index of worksheet to remove.
	 */
	public void remove(int index) {
		removeWorksheet(get(index), true);
	}

	/**
	 * Removes the worksheet with the specified name.
	 *
	 * @param name The name of worksheet to remove.
	 */
	public void remove(String name) {
		removeWorksheet(get(name), true);
	}

	/**
	 * Creates a new worksheet of type {@link SheetType#WORKSHEET}
	 * with a cleared content in an Excel file.
	 *
	 * @param index The zero-based index at which to insert worksheet.
	 * @param name  The name of worksheet.
	 * @return The inserted worksheet.
	 */
	public ExcelWorksheet insertEmpty(int index, String name) {
		return insertEmpty(index, SheetType.WORKSHEET, name);
	}

	/**
	 * Creates a new worksheet with a cleared content in an Excel file.
	 *
	 * @param index The zero-based index at which to insert worksheet.
	 * @param type  The type of worksheet.
	 * @param name  The name of worksheet.
	 * @return The inserted worksheet.
	 */
	public ExcelWorksheet insertEmpty(int index, SheetType type, String name) {
		return createWorksheet(type, name, index);
	}

	/**
	 * Inserts a copy of the specified worksheet in an Excel file collection.
	 *
	 * @param index       The zero-based index at which to insert worksheet.
	 * @param name        The name of worksheet.
	 * @param worksheet The worksheet to copy.
	 * @return The inserted worksheet.
	 */
	public ExcelWorksheet insertCopy(int index, String name, ExcelWorksheet worksheet) {
		if (worksheet == null)
			throw new NullPointerException("sourceWorksheet");
		return copyWorksheet(name, index, worksheet);
	}

	/**
	 * Creates a new workheet of type <code>SheetType.WORKSHEET</code> with a
	 * cleared content in an Excel file.
	 *
	 * @param name The name of worksheet.
	 * @return The added worksheet.
	 */
	public ExcelWorksheet add(String name) {
		return add(SheetType.WORKSHEET, name);
	}

	/**
	 * Creates a new worksheet with a cleared content in an Excel file.
	 *
	 * @param type The type of worksheet.
	 * @param name The name of worksheet.
	 * @return The added worksheet.
	 */
	public ExcelWorksheet add(SheetType type, String name) {
		return createWorksheet(type, name, worksheets.size());
	}

	/**
	 * Adds a copy of the specified worksheet in an Excel file collection.
	 *
	 * @param name        The name of worksheet.
	 * @param worksheet The worksheet to copy.
	 * @return The added worksheet.
	 */
	public ExcelWorksheet addCopy(String name, ExcelWorksheet worksheet) {
		if (worksheet == null)
			throw new NullPointerException("sourceWorksheet");
		return copyWorksheet(name, worksheets.size(), worksheet);
	}

	/**
	 * Moves a worksheet from one index to another in an Excel file.
	 *
	 * @param oldIndex The index of worksheet to move.
	 * @param newIndex The index where to move worksheet.
	 */
	public void move(int oldIndex, int newIndex) {
		ExcelWorksheet worksheet = get(oldIndex);
		removeWorksheet(worksheet, false);
		worksheets.add(newIndex, worksheet);
	}

	@Override
	public Iterator<ExcelWorksheet> iterator() {
		return worksheets.iterator();
	}

	/**
	 * Determines whether an Excel file collection contains a specific worksheet.
	 *
	 * @param item The worksheet to locate in the collection. The worksheet itself cannot be null.
	 * @return {@code true} if the collection contains specified {@code item}; otherwise, {@code
	 * false}.
	 */
	public boolean contains(ExcelWorksheet item) {
		if (item != null) {
			if (item.getWorksheetCollection() == this) {// Reference equality check.
				for (ExcelWorksheet excelWorksheet : this) {
					if (excelWorksheet == item) // Reference equality check.
						return true;
				}
			}
		}

		return false;
	}

	/**
	 * Determines whether an Excel file collection contains the worksheet with specified name.
	 *
	 * @param name The name of the worksheet to locate in the collection.
	 * @return {@code true} if the collection contains specified {@code name}; otherwise, {@code
	 * false}.
	 */
	public boolean contains(String name) {
		return findWorksheet(name) != null;
	}

	/** @hide */
	public ExcelWorksheet createWorksheet(SheetType type, String name, int index) {
		// Validate worksheet name.
		zzbInternal(name);

		ExcelWorksheet worksheet = new ExcelWorksheet(type, name, this);

		worksheets.add(index, worksheet);

		return worksheet;
	}

	/** @hide */
	public ExcelWorksheet copyWorksheet(String name, int index, ExcelWorksheet worksheet) {
		// Validate worksheet name.
		zzbInternal(name);

		if (getParent() != worksheet.getParent() && size() == 0) {
			// First worksheet copied from another file: bring over the source file's styles.
			getParent().getStyles().zzbInternal().zzbInternal(
					worksheet.getParent().getStyles().zzbInternal().zzcInternal());
		}

		ExcelWorksheet newWorksheet = new ExcelWorksheet(name, this, worksheet);

		worksheets.add(index, newWorksheet);

		return newWorksheet;
	}

	/** @hide */
	public void removeWorksheet(ExcelWorksheet worksheet, boolean removeRelationship) {

		if (removeRelationship)
			worksheet.clear();

		// Remove active sheet.
		if (activeWorksheet == worksheet)
			activeWorksheet = null;

		worksheets.remove(worksheet);
	}

	/** @hide */
	public void zzbInternal(String name) {
		if (name == null)
			throw new NullPointerException("The worksheet name cannot be null.");

		// If name is blank.
		if (name.length() < 1)
			throw new IllegalArgumentException("The worksheet name cannot be blank (empty string).");

		if (name.length() > 31)
			throw new IllegalArgumentException("The worksheet name cannot exceed 31 characters.");

		if (zzaw.zzcInternal(name, "'") || zzaw.zzdInternal(name, "'"))
			throw new IllegalArgumentException(
					"The worksheet name cannot start or end with the single quote (') character.");

		// If name contains invalid characters.
		if (zzaw.zzdInternal(name, INVALID_CHARS) >= 0)
			throw new IllegalArgumentException(
					"The worksheet name cannot contain any of the following characters: \\0 \\u0003 : \\ / ? * [ or ].");

		// Check if name is unique.
		for (ExcelWorksheet worksheet : worksheets) {
			if (worksheet.getName().equalsIgnoreCase(name))
				throw new IllegalArgumentException("The worksheet name is not unique case-insensitive name.");
		}
	}

	/** @hide */
	public int zzaInternal(ExcelWorksheet worksheet) {
		return worksheets.indexOf(worksheet);
	}
}
