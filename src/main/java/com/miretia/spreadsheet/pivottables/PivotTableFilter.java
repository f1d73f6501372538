/*
 * Builds filters on a pivot table's row and column fields, and every call returns this object so
 * calls can be chained. Each by-method first checks the base field with validateField. It then
 * looks up that field's PivotFilter in the shared PivotFilterCollection and records the optional
 * measure field. Finally it writes the criteria into the filter's auto filter at column 0.
 * Overloads without a measure field pass null for it. byTop10 goes through setTop10Filter, while
 * the other kinds apply criteria only when the filter already has an auto filter; otherwise only
 * the measure field changes.
 */
package com.miretia.spreadsheet.pivottables;

import com.miretia.spreadsheet.DynamicFilterType;
import com.miretia.spreadsheet.FilterOperator;
import com.miretia.spreadsheet.Top10Filter;
import com.miretia.spreadsheet.internal.pivottables.PivotAreaType;

public final class PivotTableFilter
{
    private PivotTable pivotTable;

    public PivotTable getPivotTable()
    {
        return this.pivotTable;
    }

    private PivotFilterCollection pivotFilters;

    public PivotFilterCollection getPivotFilters()
    {
        return this.pivotFilters;
    }

    /**
     * Package-private, so only code in this package creates instances. The assert rejects a null
     * table only when assertions are enabled, and the filter collection is built with this object
     * passed in.
     */
    PivotTableFilter(final PivotTable pivotTable)
    {
        assert pivotTable != null;
        this.pivotTable = pivotTable;

        this.pivotFilters = new PivotFilterCollection(this);
    }

    /**
     * An Iterable argument binds here rather than to the Object... overload. The null measure
     * field then resolves to the three-argument Iterable overload.
     */
    public PivotTableFilter byValues(final PivotField baseField, final Iterable values)
    {
        return this.byValues(baseField, null, values);
    }

    public PivotTableFilter byValues(final PivotField baseField, final PivotField measureField, final Iterable values)
    {
        this.validateField(baseField);

        final PivotFilter filter = this.pivotFilters.get(baseField);
        filter.setMeasureField(measureField);

        if (filter.getAutoFilter() != null)
            filter.getAutoFilter().byValues(0, values);

        return this;
    }

    /**
     * The array with a null measure field resolves to the Object... overload that takes a measure
     * field, because an array matches a varargs parameter directly.
     */
    public PivotTableFilter byValues(final PivotField baseField, final Object... values)
    {
        return this.byValues(baseField, null, values);
    }

    public PivotTableFilter byValues(final PivotField baseField, final PivotField measureField, final Object... values)
    {
        this.validateField(baseField);

        final PivotFilter filter = this.getPivotFilters().get(baseField);
        filter.setMeasureField(measureField);

        if (filter.getAutoFilter() != null)
            filter.getAutoFilter().byValues(0, values);

        return this;
    }

    public PivotTableFilter byTop10(final PivotField baseField, final boolean top, final boolean percent, final double value)
    {
        return this.byTop10(baseField, null, top, percent, value);
    }

    public PivotTableFilter byTop10(final PivotField baseField, final PivotField measureField, final boolean top, final boolean percent, final double value)
    {
        this.validateField(baseField);

        final PivotFilter filter = this.getPivotFilters().get(baseField);
        filter.setMeasureField(measureField);

        // top, percent and value are copied onto the Top10Filter returned by setTop10Filter, which
        // is used without a null check.
        final Top10Filter autoFilter = filter.setTop10Filter();
        autoFilter.setTop(top);
        autoFilter.setPercent(percent);
        autoFilter.setValue(value);

        return this;
    }

    public PivotTableFilter byCustom(final PivotField baseField, final FilterOperator operator, final Object value)
    {
        return this.byCustom(baseField, null, operator, value);
    }

    public PivotTableFilter byCustom(final PivotField baseField, final PivotField measureField, final FilterOperator operator, final Object value)
    {
        this.validateField(baseField);

        final PivotFilter filter = this.getPivotFilters().get(baseField);
        filter.setMeasureField(measureField);

        if (filter.getAutoFilter() != null)
            filter.getAutoFilter().byCustom(0, operator, value);

        return this;
    }

    /**
     * isAnd is forwarded unchanged with both operator-value pairs to the auto filter's byCustom on
     * column 0.
     */
    public PivotTableFilter byCustom(final PivotField baseField, final FilterOperator operator1, final Object value1, final boolean isAnd, final FilterOperator operator2, final Object value2)
    {
        return this.byCustom(baseField, null, operator1, value1, isAnd, operator2, value2);
    }

    public PivotTableFilter byCustom(final PivotField baseField, final PivotField measureField, final FilterOperator operator1, final Object value1, final boolean isAnd, final FilterOperator operator2, final Object value2)
    {
        this.validateField(baseField);

        final PivotFilter filter = this.getPivotFilters().get(baseField);
        filter.setMeasureField(measureField);

        if (filter.getAutoFilter() != null)
            filter.getAutoFilter().byCustom(0, operator1, value1, isAnd, operator2, value2);

        return this;
    }

    public PivotTableFilter byDynamic(final PivotField baseField, final DynamicFilterType criteria)
    {
        return this.byDynamic(baseField, null, criteria);
    }

    public PivotTableFilter byDynamic(final PivotField baseField, final PivotField measureField, final DynamicFilterType criteria)
    {
        this.validateField(baseField);

        final PivotFilter filter = this.getPivotFilters().get(baseField);
        filter.setMeasureField(measureField);

        if (filter.getAutoFilter() != null)
            filter.getAutoFilter().byDynamic(0, criteria);

        return this;
    }

    /**
     * Rejects a field from another pivot table, or a field outside the ROW and COLUMN areas, with
     * an IllegalArgumentException that has no message. A null field throws NullPointerException on
     * the first call.
     */
    private void validateField(final PivotField pivotField)
    {
        // Compares references, so only the identical PivotTable instance passes.
        if (pivotField.getPivotTable() != this.getPivotTable())
            throw new IllegalArgumentException();

        if (pivotField.getArea() != PivotAreaType.ROW && pivotField.getArea() != PivotAreaType.COLUMN)
            throw new IllegalArgumentException();
    }
}
