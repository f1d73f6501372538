package com.miretia.spreadsheet.pivottables;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.pivottables.PivotAreaType;
import com.miretia.spreadsheet.internal.pivottables.PivotFieldType;
import com.miretia.spreadsheet.internal.pivottables.zzc;
import com.miretia.spreadsheet.internal.pivottables.zzd;
import com.miretia.spreadsheet.internal.styles.zzal;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Optional;

/**
 * Represents the field of the pivot table.
 * <p> Fields contain information about the source data and describe how the data is summarized in the pivot table. </p>
 * <p> The pivot fields collection is available through the PivotTable.getPivotFields() method. </p>
 */
public final class PivotField
{
	/////////////////////////////////////////////////////////////////////////////////
	//
	// Public properties
	//
	/////////////////////////////////////////////////////////////////////////////////

	/**
	 * Gets the pivot table object that contains the specified pivot field.
	 */
	public PivotTable getPivotTable() {
		return pivotTable;
	}
	private void setPivotTable(PivotTable value) {
		pivotTable = value;
	}
	private PivotTable pivotTable;

	// One handler object, so detach removes the same handler that the constructors added.
	private final com.miretia.internal.core.collections.zzd cacheFieldChangedHandler = this::onCacheFieldChanged;

	/**
	 * Gets or sets a value indicating whether this field can be dragged into hidden area.
	 */
	public boolean isDragToHide() {
		return dragToHide;
	}
	public void setDragToHide(boolean value) {
		dragToHide = value;
	}
	private boolean dragToHide;

	/**
	 * Gets or sets a value indicating whether this field can be dragged into row area.
	 */
	public boolean isDragToRow() {
		return dragToRow;
	}
	public void setDragToRow(boolean value) {
		dragToRow = value;
	}
	private boolean dragToRow;

	/**
	 * Gets or sets a value indicating whether this field can be dragged into column area.
	 */
	public boolean isDragToColumn() {
		return dragToColumn;
	}
	public void setDragToColumn(boolean value) {
		dragToColumn = value;
	}
	private boolean dragToColumn;

	/**
	 * Gets or sets a value indicating whether this field can be dragged into page area.
	 */
	public boolean isDragToPage() {
		return dragToPage;
	}
	public void setDragToPage(boolean value) {
		dragToPage = value;
	}
	private boolean dragToPage;

	/**
	 * Gets or sets a value indicating whether this field can be dragged into data area.
	 */
	public boolean isDragToData() {
		return dragToData;
	}
	public void setDragToData(boolean value) {
		dragToData = value;
	}
	private boolean dragToData;

	/**
	 * Gets or sets a value indicating whether multiple filter items can be selected in the page field.
	 */
	public boolean isEnableMultiplePageItems() {
		return enableMultiplePageItems;
	}
	public void setEnableMultiplePageItems(boolean value) {
		enableMultiplePageItems = value;
	}
	private boolean enableMultiplePageItems;

	/**
	 * Gets or sets a value indicating whether blank row is inserted after each row or column field item.
	 */
	public boolean isInsertBlankRow() {
		return insertBlankRow;
	}
	public void setInsertBlankRow(boolean value) {
		insertBlankRow = value;
	}
	private boolean insertBlankRow;

	/**
	 * Gets or sets whether data label appear in the outline or tabular layout in an OLAP pivot table.
	 */
	public PivotFieldLayoutForm getLayoutForm() {
		return layoutForm;
	}
	public void setLayoutForm(PivotFieldLayoutForm value) {
		layoutForm = value;
	}
	private PivotFieldLayoutForm layoutForm = PivotFieldLayoutForm.COMPACT;

	/**
	 * Gets or sets a value indicating whether subtotals are automatically displayed for this OLAP-based field.
	 */
	public boolean isShowAll() {
		return showAll;
	}
	public void setShowAll(boolean value) {
		showAll = value;
	}
	private boolean showAll;

	/**
	 * Gets the pivot cache field of the specified pivot table field.
	 */
	public zzc getCacheField() {
		return cacheField;
	}
	private void setCacheField(zzc value) {
		cacheField = value;
	}
	private zzc cacheField;

	/**
	 * Gets the field type.
	 */
	public PivotFieldType getFieldType() {
		return fieldType;
	}
	private void setFieldType(PivotFieldType value) {
		fieldType = value;
	}
	private PivotFieldType fieldType = PivotFieldType.NORMAL_FIELD;

	/**
	 * Gets the pivot filter of the pivot field.
	 */
	public PivotFilter getPivotFilter() {
		return pivotFilter;
	}
	public void setPivotFilter(PivotFilter value) {
		pivotFilter = value;
	}
	private PivotFilter pivotFilter;


	/////////////////////////////////////////////////////////////////////////////////
	//
	// Initialization
	//
	/////////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new instance of the PivotField class.
	 */
	private PivotField(PivotTable pivotTable, zzc cacheField) {
		this(pivotTable, cacheField, PivotFieldType.NORMAL_FIELD);
	}

	/**
	 * Creates a new instance of the PivotField class.
	 */
	private PivotField(PivotTable pivotTable, zzc cacheField, PivotFieldType fieldType) {
		// A data pivot field is the only kind built without a cache field; every other kind needs
		// one, since later code dereferences it unconditionally.
		assert (fieldType == PivotFieldType.DATA_PIVOT_FIELD || cacheField != null) : "Cache field for NormalField/DataAreaField field cannot be null.";
		assert (fieldType != PivotFieldType.DATA_PIVOT_FIELD || cacheField == null) : "Cache field for DataPivotField field must be null.";

		setPivotTable(pivotTable);
		setCacheField(cacheField);
		setFieldType(fieldType);

		// New fields start with every drag target allowed; the copy constructor instead takes
		// these flags from the source.
		setDragToHide(true);
		setDragToRow(true);
		setDragToColumn(true);
		setDragToPage(true);
		setDragToData(true);

		switch (fieldType) {
			case NORMAL_FIELD:
				// Only normal fields subscribe to cache changes, so their item list follows
				// additions and removals in the cache field; detach must unsubscribe with the same
				// handler.
				getCacheField().zzaInternal(cacheFieldChangedHandler);
				break;

			case DATA_AREA_FIELD:
				// A data area field gets its caption from the function and the source field name
				// at creation time.
				updateDataFieldName();
				break;

			default:
				break;
		}
	}

	/**
	 * Creates a new instance of the PivotField class.
	 */
	private PivotField(PivotTable pivotTable, PivotField pivotField) {
		// The copy constructor rebinds references by position: base field, base item and current
		// page item are looked up by index in the source and taken at the same index here, or left
		// null when the index falls outside the target's range.
		PivotField source = pivotField;

		setPivotTable(pivotTable);
		setCacheField(source.getCacheField());
		setFieldType(source.getFieldType());

		name = source.name;
		subtotals = source.subtotals.clone();
		function = source.function;
		showDataAs = source.showDataAs;

		if (source.baseField != null) {
			int i = source.getPivotTable().getPivotFields().indexOf(source.baseField);
			baseField = (i >= 0 && i < getPivotTable().getPivotFields().size()) ? getPivotTable().getPivotFields().get(i) : null;

			if (baseField != null && source.baseItem != null) {
				int j = source.baseField.getPivotItems().indexOf(source.baseItem);
				baseItem = (j >= 0 && j < baseField.getPivotItems().size()) ? baseField.getPivotItems().get(j) : null;
			}
		}

		baseItemPosition = source.baseItemPosition;
		formatting = source.formatting;

		setDragToHide(source.isDragToHide());
		setDragToRow(source.isDragToRow());
		setDragToColumn(source.isDragToColumn());
		setDragToPage(source.isDragToPage());
		setDragToData(source.isDragToData());
		setEnableMultiplePageItems(source.isEnableMultiplePageItems());
		setInsertBlankRow(source.isInsertBlankRow());
		setLayoutForm(source.getLayoutForm());
		setShowAll(source.isShowAll());
		// Sort options are shared with the source field as the same object.
		sortOptions = source.sortOptions;

		// A copy of a data pivot field has no cache field and so does not subscribe to changes.
		if (getCacheField() != null)
			getCacheField().zzaInternal(cacheFieldChangedHandler);

		// Items are copied before the current page item is resolved, because that lookup indexes
		// into this field's new item list.
		for (int i = 0; i < source.getPivotItems().size(); i++)
			getPivotItems().add(PivotItem.create(this, source.getPivotItems().get(i)));

		if (source.currentPageItem != null) {
			int i = source.getPivotItems().indexOf(source.currentPageItem);
			currentPageItem = (i >= 0 && i < getPivotItems().size()) ? getPivotItems().get(i) : null;
		}

		// The filter is rebuilt against this field so its measure field and auto filter belong to
		// the new table.
		if (source.getPivotFilter() != null)
			pivotFilter = new PivotFilter(this, source.getPivotFilter());
	}

	/**
	 * Internal.
	 */
	public static PivotField create(PivotTable pivotTable, zzc cacheField) {
		return new PivotField(pivotTable, cacheField);
	}

	/**
	 * Internal.
	 */
	public static PivotField create(PivotTable pivotTable, zzc cacheField, PivotFieldType fieldType) {
		return new PivotField(pivotTable, cacheField, fieldType);
	}

	/**
	 * Internal.
	 */
	public static PivotField create(PivotTable pivotTable, PivotField pivotField) {
		return new PivotField(pivotTable, pivotField);
	}


	/////////////////////////////////////////////////////////////////////////////////
	//
	// PivotField properties
	//
	/////////////////////////////////////////////////////////////////////////////////

	/**
	 * Gets a collection representing the pivot items of the calling object.
	 */
	public PivotItemCollection getPivotItems() {
		// The item collection is created lazily on first access and never reset afterwards.
		if (items == null)
			items = new PivotItemCollection(this);
		return items;
	}

	/**
	 * Represents the name of the pivot field in the source data. For calculated fields it is same as {@link PivotField#getFormula()}.
	 */
	public String getSourceName() {
		return getCacheField() != null ? getCacheField().zzaInternal() : null;
	}

	/**
	 * Represents the name to be displayed as the caption for the pivot field.
	 */
	public String getName() {
		// With no explicit name set, the caption falls back to the source name, which is null when
		// there is no cache field.
		return !zzaw.zzaInternal(name) ? name : getSourceName();
	}

	/**
	 * Represents the name to be displayed as the caption for the pivot field.
	 * <p> The set should be the same value as <see cref="GetSourceName"/>, except for an optional sequence of
	 * uppercase letters preceded by a space at the end of the name, which appended to the name to avoid confusion
	 * between pivot field names and data field names. For example, if a pivot field is displayed as a data field then
	 * its caption reflects the statistic calculated for that field, for example, Totals Of Age, and if  a pivot field is also displayed
	 * as a row or column field then its caption remains Age.</p>
	 */
	public void setName(String value)
	{
		if (zzaw.zzaInternal(value))
			throw new IllegalArgumentException("value cannot be null or empty.");
		// Setting the current name again is a no-op and skips the uniqueness check, which would
		// otherwise reject the field's own name.
		if ( ! zzaw.zzaInternal(getName(), value))
		{
			if ( ! getPivotTable().isNameAvailable(value))
				throw new IllegalArgumentException("value must be unique.");
			name = value;
		}
	}
	private String name;

	/**
	 * Gets the formula of the field from which a calculated field derives its data.
	 */
	public String getFormula() {
		return getCacheField() != null ? getCacheField().zzbInternal() : null;
	}

	/**
	 * Gets a value that indicates if this field is a calculated field.
	 */
	public boolean isCalculated() {
		return getCacheField() != null && getCacheField().zzhInternal();
	}

	/**
	 * Returns or sets a collection of <see cref="PivotFieldSubtotalTypes"/> values, each of which specifies that a particular subtotal function is used.
	 */
	public EnumSet<PivotFieldSubtotalTypes> getSubtotals() {
		return subtotals;
	}
	public void setSubtotals(EnumSet<PivotFieldSubtotalTypes> value) {
		// AUTOMATIC excludes every other subtotal: null or any set containing it collapses to just
		// AUTOMATIC, so {AUTOMATIC, SUM} is stored as {AUTOMATIC}.
		subtotals = value == null || value.contains(PivotFieldSubtotalTypes.AUTOMATIC) ? EnumSet.of(PivotFieldSubtotalTypes.AUTOMATIC) : value;
	}
	private EnumSet<PivotFieldSubtotalTypes> subtotals = EnumSet.of(PivotFieldSubtotalTypes.AUTOMATIC);

	/**
	 * Represents the built-in formula name used to calculate the data values in a data field.
	 * <p> Valid if the pivot field is a data field. </p>
	 */
	public PivotFieldCalculationType getFunction() {
		return function;
	}
	public void setFunction(PivotFieldCalculationType value) {
		function = value;
		// Only data area fields derive their caption from the function, so the name is regenerated
		// just for them, replacing any custom name.
		if (getFieldType() == PivotFieldType.DATA_AREA_FIELD)
			updateDataFieldName();
	}
	private PivotFieldCalculationType function = PivotFieldCalculationType.SUM;

	/**
	 * Represents a statistical calculation for a data field.
	 * <p> Valid if the pivot field is a data field. </p>
	 */
	public PivotFieldDisplayFormat getShowDataAs() {
		return showDataAs;
	}
	public void setShowDataAs(PivotFieldDisplayFormat value) {
		showDataAs = value;
		// For data area fields, every percentage display replaces the formatting with a fresh one
		// built from the value 10, and every other display clears the formatting, discarding any
		// custom number format.
		if (getFieldType() == PivotFieldType.DATA_AREA_FIELD) {
			switch (showDataAs) {
				case PERCENT:
				case PERCENTAGE_OF_COLUMN:
				case PERCENTAGE_OF_DIFFERENCE:
				case PERCENTAGE_OF_PARENT:
				case PERCENTAGE_OF_PARENT_COLUMN:
				case PERCENTAGE_OF_PARENT_ROW:
				case PERCENTAGE_OF_ROW:
				case PERCENTAGE_OF_RUNNING_TOTAL:
				case PERCENTAGE_OF_TOTAL:
					zzal formatting = new zzal();
					formatting.zzaInternal(Optional.of(10));
					setFormatting(formatting);
					break;
				default:
					setFormatting((zzal)null);
					break;
			}
		}
	}
	private PivotFieldDisplayFormat showDataAs = PivotFieldDisplayFormat.NORMAL;

	/**
	 * Represents the base field for the difference from, percent of, percent difference from,
	 * running total in, % of running total in, or custom calculation value used in a data field.
	 * <p> Valid if the this field is a data field. </p>
	 */
	public PivotField getBaseField() {
		return baseField;
	}
	public void setBaseField(PivotField value)
	{
		if (value == null)
			throw new NullPointerException("value");
		if (! getPivotTable().getPivotFields().contains(value))
			throw new IllegalArgumentException("Base field is not part of the parent pivot table.");
		// Changing the base field invalidates the old base item and position, so both are reset.
		baseField = value;
		baseItem = null;
		baseItemPosition = PivotItemPosition.NONE;
	}
	private PivotField baseField;

	/**
	 * Represents the base item along the base field.
	 * <p> Valid if the <see cref="BaseField"/> is set. </p>
	 */
	public PivotItem getBaseItem() {
		return baseItem;
	}
	public void setBaseItem(PivotItem value)
	{
		if (value == null)
			throw new NullPointerException("value");
		if (baseField == null)
			throw new IllegalArgumentException("Base field is null.");
		if (! baseField.getPivotItems().contains(value))
			throw new IllegalArgumentException("Base item is not part of the base field.");
		baseItem = value;
		// A base item and a non-NONE base item position are mutually exclusive; setting either
		// clears the other.
		baseItemPosition = PivotItemPosition.NONE;
	}
	private PivotItem baseItem;

	/**
	 * Represents the base item position for the difference from, percent of, and percent from other field values.
	 * <p> Valid if the <see cref="BaseField"/> is set. </p>
	 */
	public PivotItemPosition getBaseItemPosition() {
		return baseItemPosition;
	}
	public void setBaseItemPosition(PivotItemPosition value)
	{
		// A position needs a base field, yet a null one is reported as a NullPointerException
		// rather than IllegalArgumentException.
		if (baseField == null)
			throw new NullPointerException("Base field is null.");
		baseItemPosition = value;
		if (value != PivotItemPosition.NONE)
			baseItem = null;
	}
	private PivotItemPosition baseItemPosition = PivotItemPosition.NONE;

	/**
	 * Represents the selected <see cref="PivotItem"/> of the pivot field.
	 * <p> Valid if the pivot field is a PageField. </p>
	 */
	public PivotItem getCurrentPageItem() {
		return currentPageItem;
	}
	public void setCurrentPageItem(PivotItem value)
	{
		// Null is allowed and clears the selection; any other item must belong to this field.
		if (value != null && !getPivotItems().contains(value))
			throw new IllegalArgumentException("Page item is not part of this page field.");
		currentPageItem = value;
	}
	private PivotItem currentPageItem;

	/**
	 * Represents the format-code string for the cells in the data area corresponding to the page field. For calculated fields
	 * that are not used in a data area, the format code of the current page field is returned.
	 */
	public String getNumberFormat() {
		// Without formatting the format code is "General".
		return getFormatting() != null ? getFormatting().zzcInternal() : "General";
	}

	/**
	 * Represents the format-code string for the cells in the data area corresponding to the page field. For calculated fields
	 * that are not used in a data area, the format code of the current page field is returned.
	 */
	public void setNumberFormat(String value)
	{
		// Null or empty clears the formatting, so the getter falls back to the cache field's
		// formatting or "General".
		if (zzaw.zzaInternal(value)) {
			setFormatting((zzal)null);
			return;
		}

		zzal formatting = new zzal();
		formatting.zzbInternal(value);
		setFormatting(formatting);
	}

	/**
	 * Returns the <see cref="PivotTableSortOptions"/> object which represents automatic sort options for pivot table field.
	 * <p> Sort options determine the order in which pivot field will be displayed. If <see cref="PivotTableSortOptions"/> is null,
	 * the sort will happen based on the default ascending or manual order using a drag-and-drop in the Microsoft Office Excel application. </p>
	 */
	public PivotTableSortOptions getSortOptions() {
		return sortOptions;
	}
	private PivotTableSortOptions sortOptions;

	/**
	 * Clears existing <see cref="PivotTableSortOptions"/> on the field.
	 */
	public void clearSortOptions() {
		sortOptions = null;
	}

	/**
	 * Sets <see cref="PivotTableSortOptions"/> on the field using the alphabetical order.
	 *
	 * @param descending  True for sort in the descending order, false - ascending order.
	 */
	public void setSortOptions(boolean descending) {
		sortOptions = PivotTableSortOptions.create(descending);
	}

	/**
	 * Sets <see cref="PivotTableSortOptions"/> on the field using the sort order of the field by which other field will be sorted.
	 *
	 * @param sortFieldAscending  True for sort on the sortField in ascending order, false - descending order.
	 * @param sortField           Pivot field that specifies which field by which this field is sorted.
	 * @param pivotItems          Pivot items for the sort order by specified sort field item order.
	 */
	public void setSortOptions(boolean sortFieldAscending, PivotField sortField, PivotItem... pivotItems) {
		// The item array is wrapped, not copied, so later changes to the caller's array show
		// through.
		sortOptions = PivotTableSortOptions.create(sortFieldAscending, sortField, Arrays.asList(pivotItems));
	}

	/**
	 * Sets the <see cref="PivotItem.IsCollapsed"/> property to true or false for all items in this field.
	 *
	 * @param value Value of the <see cref="PivotItem.IsCollapsed"/> property to apply to all items in this field.
	 */
	public void collapse(boolean value) {
		for (PivotItem item : getPivotItems())
			item.setCollapsed(value);
	}

	/**
	 * Check if the field is a row or column field.
	 *
	 * @return Value indicating whether the caller of this method is the row or column field.
	 */
	public boolean isInRowOrColumnArea() {
		return getPivotTable().getRowFields().contains(this) || getPivotTable().getColumnFields().contains(this);
	}

	/**
	 * Gets the formatting information for this field.
	 * <p>It is used for ({@link PivotFieldType#DATA_AREA_FIELD} field if <see cref="ShowDataAs"/> is different from <see cref="PivotFieldDisplayFormat.NORMAL"/> to show the difference correctly. </p>
	 * <p>It can be null in case that field is <see cref="PivotFieldType.DATA_PIVOT_FIELD"/>. In order to apply a number format on data pivot field user should get
	 * the cell style using one of the <see cref="PivotTable.GetCellStyle"/> methods and then apply number format. </p>
	 */
	public zzal getFormatting()
	{
		// Data area fields use only their own formatting, normal fields fall back to the cache
		// field's, and data pivot fields always have none.
		switch (getFieldType()) {
			case DATA_AREA_FIELD:
				return formatting;

			case NORMAL_FIELD:
				return formatting != null ? formatting : getCacheField().zzdInternal();

			default:
				return null;
		}
	}
	public void setFormatting(zzal value) {
		formatting = value;
	}
	private zzal formatting;

	public boolean hasFormatting() {
		// Unlike getFormatting, this reports only formatting set on this field and ignores the
		// cache field fallback.
		return formatting != null;
	}

	private PivotItemCollection items;

	/**
	 * The area of interest in the pivot table corresponding to a pivot field.
	 *
	 * @return {@link PivotAreaType} corresponding to a {@link PivotField}.
	 */
	public PivotAreaType getArea()
	{
		// The checks run in a fixed order, so a field listed in several areas reports the first
		// match.
		if (getPivotTable().getRowFields().contains(this))
		{
			return PivotAreaType.ROW;
		}
		else if (getPivotTable().getColumnFields().contains(this))
		{
			return PivotAreaType.COLUMN;
		}
		else if (getPivotTable().getPageFields().contains(this))
		{
			return PivotAreaType.PAGE;
		}
		else if (getPivotTable().getDataFields().contains(this))
		{
			return PivotAreaType.DATA;
		}
		else
		{
			return PivotAreaType.NONE;
		}
	}


	/////////////////////////////////////////////////////////////////////////////////
	//
	// Internal methods
	//
	/////////////////////////////////////////////////////////////////////////////////

	/**
	 * Internal.
	 */
	public void detach()
	{
		// Unsubscribing first stops cache changes from adding items to a detached field.
		if (getCacheField() != null)
			getCacheField().zzbInternal(cacheFieldChangedHandler);

		setPivotFilter(null);

		getPivotItems().clear();
	}

	private void onCacheFieldChanged(Object source, com.miretia.internal.core.collections.zzc e)
	{
		switch (e.zzaInternal())
		{
			case ADD:
				getPivotItems().add(PivotItem.create(this, (zzd)e.zzbInternal()));
				break;

			case REMOVE:
				// Removal walks backwards so deleting an entry does not shift the indexes still to
				// be visited, and every item bound to the removed cache item goes.
				for (int i = getPivotItems().size() - 1; i >= 0; i--)
					if (getPivotItems().get(i).getCacheItem() == (zzd)e.zzbInternal())
						getPivotItems().remove(getPivotItems().get(i));
				break;

			default:
				break;
		}
	}

	private void updateDataFieldName() {
		// The caption has the form "<function> of <source field caption>", for example "SUM of
		// Age", built with a root locale so it does not vary by culture; the table then makes it
		// unique.
		String name = String.format(Locale.ROOT, "%1$s of %2$s", function.toString(), getPivotTable().getPivotFields().get(getCacheField().zziInternal()).getName());
		// The field's own current name must not count as taken.
		this.name = null;
		this.name = getPivotTable().makeUniqueName(name);
	}
}
