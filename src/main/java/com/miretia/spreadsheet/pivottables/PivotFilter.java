package com.miretia.spreadsheet.pivottables;

import com.miretia.spreadsheet.AutoFilter;
import com.miretia.spreadsheet.CustomFilter;
import com.miretia.spreadsheet.DynamicFilter;
import com.miretia.spreadsheet.Filter;
import com.miretia.spreadsheet.FilterColumn;
import com.miretia.spreadsheet.Top10Filter;
import com.miretia.spreadsheet.ValuesFilter;
import com.miretia.spreadsheet.internal.pivottables.PivotAreaType;

/**
 * Represents automatic filter on the pivot field.
 */
public final class PivotFilter
{
	/**
	 * Gets or sets filter automatically applied to the pivot field.
	 */
	public AutoFilter getAutoFilter() {
		return autoFilter;
	}
	public void setAutoFilter(AutoFilter value) {
		autoFilter = value;
	}
	private AutoFilter autoFilter;

	/**
	 * Gets data field used in filter limit or condition.
	 */
	public PivotField getMeasureField() {
		return measureField;
	}
	public void setMeasureField(PivotField value)
	{
		if (value != null)
		{
			// A measure field must be a data field of the same pivot table; null clears it.
			if (value.getPivotTable() != getField().getPivotTable())
				throw new IllegalArgumentException();
			if (value.getArea() != PivotAreaType.DATA)
				throw new IllegalArgumentException();
		}
		measureField = value;
	}
	private PivotField measureField;

	/**
	 * Gets the pivot filter field.
	 */
	public PivotField getField() {
		return field;
	}
	private PivotField field;

	/**
	 * Gets a filter set to pivot field.
	 * <p>Returns null if no filter is set.</p>
	 */
	public Filter getFilter() {
		return getFilterColumn() != null ? getFilterColumn().getFilter() : null;
	}

	private PivotFilter(PivotField pivotField)
	{
		assert (pivotField != null);

		field = pivotField;

		// The filter starts as an auto filter over a single cell, so its only column is index 0.
		autoFilter = AutoFilter.create(pivotField.getPivotTable().getParentCollection().getWorksheet().getCells().getSubrangeAbsolute(0, 0, 0, 0));
	}

	PivotFilter(PivotField pivotField, PivotFilter pivotFilter) {
		this(pivotField);

		// The measure field is resolved by its position among data fields, giving null when the
		// new table has none at that index.
		if (pivotFilter.measureField != null)
			measureField = getDataFieldIn(pivotField.getPivotTable(), pivotFilter.measureField);

		if (pivotFilter.autoFilter != null)
		{
			// The source auto filter is copied into the new table's worksheet, replacing the
			// default one made by the chained constructor.
			autoFilter = AutoFilter.copy(pivotField.getPivotTable().getParentCollection().getWorksheet(), pivotFilter.autoFilter);
		}
	}

	/**
	 * Creates a new instance of the PivotFilter class.
	 *
	 * @param pivotField Field for which the pivot filter is set to.
	 * @return Newly created instance of PivotFilter class.
	 */
	public static PivotFilter create(PivotField pivotField) {
		return new PivotFilter(pivotField);
	}

	/**
	 * Gets a <see cref="ValuesFilter"/> object that can be used to filter the pivot table field using a list of values filter. Returns null if no filter is set.
	 */
	public ValuesFilter setValuesFilter() {
		// These return null only when no auto filter exists; otherwise the filter column's own
		// setter result is returned.
		return getFilterColumn() == null ? null : getFilterColumn().setValuesFilter();
	}

	/**
	 * Gets a <see cref="Top10Filter"/> object that can be used to filter the pivot table field using a top 10 filter. Returns null if no filter is set.
	 */
	public Top10Filter setTop10Filter() {
		return getFilterColumn() == null ? null : getFilterColumn().setTop10Filter();
	}

	/**
	 * Gets a <see cref="CustomFilter"/> object that can be used to filter the pivot table field using a custom filter. Returns null if no filter is set.
	 */
	public CustomFilter setCustomFilter() {
		return getFilterColumn() == null ? null : getFilterColumn().setCustomFilter();
	}

	/**
	 * Gets a <see cref="DynamicFilter"/> object that can be used to filter the pivot table field using a dynamic filter. Returns null if no filter is set.
	 */
	public DynamicFilter setDynamicFilter() {
		return getFilterColumn() == null ? null : getFilterColumn().setDynamicFilter();
	}

	/**
	 * Clears filter for pivot field.
	 */
	public void clearFilter()
	{
		if (getFilterColumn() != null)
			getFilterColumn().clearFilter();
	}

	private FilterColumn getFilterColumn()
	{
		// Column 0 is used because the auto filter always covers exactly one column.
		return autoFilter == null ? null : autoFilter.getColumns().get(0);
	}

	@Override
	public String toString() {
		return String.format("Field = %1$s, MeasureField = %2$s, Filter = {{%3$s}}", getField().getName(), getMeasureField() == null ? null : getMeasureField().getName(), getFilter());
	}

	private static PivotField getDataFieldIn(PivotTable pivotTable, PivotField dataField)
	{
		PivotField interimDataField = dataField;
		int index = interimDataField.getPivotTable().getDataFields().indexOf(interimDataField);

		// Positions, not identity, carry the data field across tables, so both data field lists
		// must keep the same order.
		return index >= 0 ? pivotTable.getDataFields().get(index) : null;
	}
}
