package com.miretia.spreadsheet.pivottables;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.pivottables.zzc;

/**
 * Represents the collection of pivot fields.
 * <p> A <see cref="PivotFieldCollection"/> class contains all of the fields in the pivot table. These fields may or may not be currently displayed in the pivot table. </p>
 */
public final class PivotFieldCollection extends PivotFieldBaseCollection
{
	/**
	 * Creates a new instance of the PivotFieldCollection class.
	 */
	PivotFieldCollection(PivotTable pivotTable) {
		super(pivotTable);
	}

	/**
	 * Adds new calculated field.
	 *
	 * @param name Name of new calculated field.
	 * @param formula Formula of new calculated field.
	 * @return Newly added pivot field.
	 */
	public PivotField addCalculated(String name, String formula)
	{
		// Runs the table's precondition check before anything is changed.
		PivotTable.ensureWorksheetSource(getPivotTable());

		if (zzaw.zzaInternal(name))
			throw new IllegalArgumentException("fieldName can't be null or empty.");
		if (zzaw.zzaInternal(formula))
			throw new IllegalArgumentException("formula can't be null or empty.");
		// Calculated field names share the uniqueness rule of all field captions in the table.
		if ( ! getPivotTable().isNameAvailable(name))
			throw new IllegalArgumentException("fieldName must be unique.");

		zzc calculatedField = new zzc(
				getPivotTable().getPivotCache(),
				name);

		calculatedField.zzaInternal(formula);
		// Adding the cache field to the pivot cache is what creates the matching pivot field, so
		// the lookup by name below finds it.
		getPivotTable().getPivotCache().addCacheField(calculatedField);

		PivotField calculatedPivotField = getPivotTable().getPivotFields().get(name);

		// A new calculated field is placed in the data area straight away, and that data field is
		// returned.
		return getPivotTable().getDataFields().add(calculatedPivotField);
	}

	/**
	 * Removes an existing calculated field.
	 *
	 * @param name Name of the field to remove.
	 */
	public void removeCalculated(String name)
	{
		PivotTable.ensureWorksheetSource(getPivotTable());

		if (zzaw.zzaInternal(name))
			throw new IllegalArgumentException("fieldName can't be null or empty.");

		PivotField calculatedPivotField = getPivotTable().getPivotFields().get(name);
		if (calculatedPivotField == null)
			throw new IllegalArgumentException("Field with specified name doesn't exist.");
		if ( ! calculatedPivotField.isCalculated())
			throw new IllegalArgumentException("Field with specified name is not a calculated field.");

		// Removal goes through the pivot cache, which drops the pivot field built from it.
		getPivotTable().getPivotCache().removeCacheField(calculatedPivotField.getCacheField());
	}
}
