package com.miretia.spreadsheet.pivottables;

import com.miretia.internal.core.collections.zzc;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzo;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.internal.pivottables.PivotAreaType;
import com.miretia.spreadsheet.internal.pivottables.PivotFieldType;

import java.util.EnumSet;
import java.util.Locale;

/**
 * Ties its fields and areas to the pivot cache; structural changes to the cache reach it through
 * onCacheChanged.
 */
public final class PivotTable
{
    // region Internal properties

    private PivotCache pivotCache;

    // One handler object, so clear removes the same handler that the constructors added.
    private final com.miretia.internal.core.collections.zzd cacheChangedHandler = this::onCacheChanged;

    public PivotCache getPivotCache()
    {
        return pivotCache;
    }

    private void setPivotCache(PivotCache value)
    {
        pivotCache = value;
    }

    // endregion

    // region Filter

    private PivotTableFilter filter;

    public PivotTableFilter getFilter()
    {
        return filter;
    }

    // endregion

    // region PivotFields

    /**
     * Fake pivot field used as a placeholder field in RowFields and ColumnFields for the data values.
     */
    private PivotField dataPivotField;

    /**
     * This single "Values" field stands for all data fields in the row or column area; it is never
     * removed by removeField.
     */
    public PivotField getDataPivotField()
    {
        return dataPivotField;
    }

    private void setDataPivotField(PivotField value)
    {
        dataPivotField = value;
    }

    // endregion

    // region IsColumnGrandTotals

    /**
     * Gets or sets a value that determines whether grand total columns are displayed for the PivotTable.
     */
    private boolean columnGrandTotals;

    public boolean isColumnGrandTotals()
    {
        return columnGrandTotals;
    }

    public void setColumnGrandTotals(boolean value)
    {
        columnGrandTotals = value;
    }

    // endregion

    // region ColumnHeaderCaption

    /**
     * Gets or sets the caption for the column area of the PivotTable.
     */
    private String columnHeaderCaption;

    public String getColumnHeaderCaption()
    {
        return columnHeaderCaption;
    }

    public void setColumnHeaderCaption(String value)
    {
        columnHeaderCaption = value;
    }

    // endregion

    // region IsFieldListSortAscending

    /**
     * Gets or sets a value that determines whether Excel sorts in ascending order the PivotTable field list as it is presented to end users.
     */
    private boolean fieldListSortAscending;

    public boolean isFieldListSortAscending()
    {
        return fieldListSortAscending;
    }

    public void setFieldListSortAscending(boolean value)
    {
        fieldListSortAscending = value;
    }

    // endregion

    // region IsPageOverThenDown

    /**
     * Gets or sets a value that determines whether Excel lays out page fields for PivotTable in "over then down" direction.
     */
    private boolean pageOverThenDown;

    public boolean isPageOverThenDown()
    {
        return pageOverThenDown;
    }

    public void setPageOverThenDown(boolean value)
    {
        pageOverThenDown = value;
    }

    // endregion

    // region IsRowGrandTotals

    /**
     * Gets or sets a value that determines whether grand total rows are displayed for the PivotTable.
     */
    private boolean rowGrandTotals;

    public boolean isRowGrandTotals()
    {
        return rowGrandTotals;
    }

    public void setRowGrandTotals(boolean value)
    {
        rowGrandTotals = value;
    }

    // endregion

    // region RowHeaderCaption

    /**
     * Gets or sets the caption for the row area of the PivotTable.
     */
    private String rowHeaderCaption;

    public String getRowHeaderCaption()
    {
        return rowHeaderCaption;
    }

    public void setRowHeaderCaption(String value)
    {
        rowHeaderCaption = value;
    }

    // endregion

    // region ClassicPivotTableLayout

    /**
     * Specifies whether the classic PivotTable layout is applied.
     */
    private boolean classicPivotTableLayout;

    public boolean isClassicPivotTableLayout()
    {
        return classicPivotTableLayout;
    }

    public void setClassicPivotTableLayout(boolean value)
    {
        classicPivotTableLayout = value;
    }

    // endregion

    // region BuiltInStyle

    /**
     * Specifies the built-in style used in the PivotTable.
     */
    private BuiltInPivotStyleName builtInStyle = BuiltInPivotStyleName.NONE;

    public BuiltInPivotStyleName getBuiltInStyle()
    {
        return builtInStyle;
    }

    public void setBuiltInStyle(BuiltInPivotStyleName value)
    {
        builtInStyle = value;
    }

    // endregion

    // region StyleOptions

    /**
     * Specifies the individual style options used in the PivotTable.
     */
    private EnumSet<PivotTableStyleOptions> styleOptions = EnumSet.noneOf(PivotTableStyleOptions.class);

    public EnumSet<PivotTableStyleOptions> getStyleOptions()
    {
        return styleOptions;
    }

    public void setStyleOptions(EnumSet<PivotTableStyleOptions> value)
    {
        styleOptions = value;
    }

    // endregion

    // region ParentCollection

    /**
     * Returns the pivot table collection that contains the PivotTable.
     */
    private PivotTableCollection parentCollection;

    public PivotTableCollection getParentCollection()
    {
        return parentCollection;
    }

    private void setParentCollection(PivotTableCollection value)
    {
        parentCollection = value;
    }

    // endregion

    // region Tag

    /**
     * Gets or sets an object that contains data to associate with the pivot table.
     */
    private Object tag;

    public Object getTag()
    {
        return tag;
    }

    public void setTag(Object value)
    {
        tag = value;
    }

    // endregion

    // region Name and location

    /**
     * Specifies the name of the PivotTable.
     */
    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        if (zzaw.zzaInternal(value))
            throw new IllegalArgumentException("value cannot be null or empty.");
        name = value;
    }

    /**
     * Returns ExcelCell object that represents the cell on which to place the PivotTableView.
     */
    private ExcelCell topLeftCell;

    public ExcelCell getTopLeftCell()
    {
        return topLeftCell;
    }

    public void setTopLeftCell(ExcelCell value)
    {
        assert value != null : "value is null.";
        // The top-left cell must be on the worksheet that owns the parent collection.
        assert value.getWorksheet() == getParentCollection().getWorksheet() : "value must belong to source sheet.";
        topLeftCell = value;
    }

    // endregion

    /**
     * Returns a collection of pivot fields of the pivot table.
     */
    private PivotFieldCollection pivotFields;

    /**
     * Created on first access, like the area collections below.
     */
    public PivotFieldCollection getPivotFields()
    {
        if (pivotFields == null)
            pivotFields = new PivotFieldCollection(this);
        return pivotFields;
    }

    // region Areas

    /**
     * Returns a collection of PivotField objects that represent the collection of fields in the row area of the PivotTable.
     */
    private PivotAreaFieldCollection rowFields;

    public PivotAreaFieldCollection getRowFields()
    {
        if (rowFields == null)
            rowFields = new PivotAreaFieldCollection(this, PivotAreaType.ROW);
        return rowFields;
    }

    /**
     * Returns a collection of PivotField objects that represent the collection of fields in the column area of the PivotTable.
     */
    private  PivotAreaFieldCollection columnFields;

    public  PivotAreaFieldCollection getColumnFields()
    {
        if (columnFields == null)
            columnFields = new PivotAreaFieldCollection(this, PivotAreaType.COLUMN);
        return columnFields;
    }

    /**
     * Returns a collection of PivotField objects that represent the collection of fields in the page area of the PivotTable.
     */
    private PivotAreaFieldCollection pageFields;

    public PivotAreaFieldCollection getPageFields()
    {
        if (pageFields == null)
            pageFields = new PivotAreaFieldCollection(this, PivotAreaType.PAGE);
        return pageFields;
    }

    /**
     * Returns a collection of PivotField objects that represent the collection of fields in the data area of the PivotTable.
     */
    private PivotAreaFieldCollection dataFields;

    public PivotAreaFieldCollection getDataFields()
    {
        if (dataFields == null)
            dataFields = new PivotAreaFieldCollection(this, PivotAreaType.DATA);
        return dataFields;
    }

    // endregion

    // region Constructor

    private PivotTable(PivotTableCollection parentCollection, PivotCache pivotCache, String name)
    {
        setParentCollection(parentCollection);

        setPivotCache(pivotCache);

        // Uses the validating setter, so a null or empty name makes construction fail.
        setName(name);

        // New tables show both row and column grand totals by default.
        setColumnGrandTotals(true);
        setRowGrandTotals(true);

        setStyleOptions(EnumSet.of(PivotTableStyleOptions.ROW_HEADERS, PivotTableStyleOptions.COLUMN_HEADERS, PivotTableStyleOptions.LAST_COLUMN));

        PivotField dataPivotField = PivotField.create(this, null, PivotFieldType.DATA_PIVOT_FIELD);
        dataPivotField.setName("Values");
        setDataPivotField(dataPivotField);

        // Subscribes to cache changes so fields follow cache fields being added or removed; clear
        // unsubscribes.
        if (getPivotCache() != null)
            getPivotCache().addChangeHandler(cacheChangedHandler);

        filter = new PivotTableFilter(this);
    }

    private PivotTable(PivotTableCollection parentCollection, PivotTable source)
    {
        setParentCollection(parentCollection);

        setPivotCache(source.getPivotCache());
        name = source.name;
        // The top-left cell is taken from this collection's worksheet at the source's row and
        // column, not shared with the source.
        topLeftCell = parentCollection.getWorksheet().getCells().get(source.topLeftCell.getRow().getIndex(), source.topLeftCell.getColumn().getIndex());

        /*  Properties  */
        setColumnGrandTotals(source.isColumnGrandTotals());
        setColumnHeaderCaption(source.getColumnHeaderCaption());
        setFieldListSortAscending(source.isFieldListSortAscending());
        setPageOverThenDown(source.isPageOverThenDown());
        setRowGrandTotals(source.isRowGrandTotals());
        setRowHeaderCaption(source.getRowHeaderCaption());
        setClassicPivotTableLayout(source.isClassicPivotTableLayout());

        setBuiltInStyle(source.getBuiltInStyle());
        setStyleOptions(source.getStyleOptions() == null ? null : source.getStyleOptions().clone());

        PivotField dataPivotField = PivotField.create(this, null, PivotFieldType.DATA_PIVOT_FIELD);
        dataPivotField.setName(source.getDataPivotField().getName());
        setDataPivotField(dataPivotField);

        // Must be subscribed before copying fields so the copy reacts to later cache changes.
        if (getPivotCache() != null)
            getPivotCache().addChangeHandler(cacheChangedHandler);

        copyFieldsAndAreas(source);

        filter = new PivotTableFilter(this);

        setTag(source.tag);
    }

    // endregion

    // region Static factories

    public static PivotTable create(PivotTableCollection parentCollection, PivotCache pivotCache, String name)
    {
        return new PivotTable(parentCollection, pivotCache, name);
    }

    public static PivotTable create(PivotTableCollection parentCollection, PivotTable source)
    {
        return new PivotTable(parentCollection, source);
    }

    // endregion

    // region Methods

    /**
     * Removes all fields in the specified PivotTable.
     */
    public void clear()
    {
        // Unsubscribes first, so cache events during or after clearing no longer rebuild fields.
        if (getPivotCache() != null)
            getPivotCache().removeChangeHandler(cacheChangedHandler);

        getRowFields().clearFields();
        getColumnFields().clearFields();
        getPageFields().clearFields();
        getDataFields().clearFields();

        // Each field is released before the field list is cleared.
        for (int i = 0; i < getPivotFields().size(); i++)
            getPivotFields().get(i).detach();
        getPivotFields().clearFields();
    }

    /**
     * Determines whether the PivotField is in the PivotTable.
     */
    public boolean containsField(PivotField field)
    {
        if (field.getPivotTable() != this)
            return false;

        switch (field.getFieldType())
        {
            case NORMAL_FIELD:
                return getPivotFields().contains(field);
            case DATA_PIVOT_FIELD:
                // The data placeholder counts as contained only while it sits in the row or column
                // area.
                return field == getDataPivotField() && (getRowFields().contains(field) || getColumnFields().contains(field));
            case DATA_AREA_FIELD:
                return getDataFields().contains(field);
            default:
                return false;
        }
    }

    /**
     * Returns true when the specified name is available for a new field in the PivotTable.
     */
    public boolean isNameAvailable(String name)
    {
        // The data placeholder's name is reserved as well as all field and data field names.
        if (getDataPivotField() != null && zzaw.zzaInternal(getDataPivotField().getName(), name))
            return false;

        if (getPivotFields().get(name) != null)
            return false;

        if (getDataFields().get(name) != null)
            return false;

        return true;
    }

    /**
     * Returns a unique name for the new PivotField in the PivotTable.
     */
    public String makeUniqueName(String name)
    {
        String uniqueName = name;
        // Suffixes start at 2, so for "Sum" taken the results try "Sum2", then "Sum3", until one
        // is free.
        for (int suffix = 2; !isNameAvailable(uniqueName); suffix++)
            uniqueName = name + zzo.zzaInternal(suffix, Locale.ROOT);

        return uniqueName;
    }

    /**
     * Moves the PivotField to the specified location.
     */
    public PivotField moveField(PivotField pivotField, PivotAreaType areaType)
    {
        if (pivotField.getArea() == areaType)
            return pivotField;

        // A data area field is a copy; the source pivot field with the same cache field is what
        // gets moved.
        PivotField fromPivotField = pivotField.getArea() == PivotAreaType.DATA ? getPivotFields().get(pivotField.getCacheField().zziInternal()) : pivotField;

        // Checked before any removal, so a refused move leaves every area unchanged.
        checkCanDragTo(fromPivotField, areaType);

        PivotField pivotFieldCopy = pivotField;
        pivotField = fromPivotField;

        switch (pivotFieldCopy.getArea())
        {
            case DATA:
                switch (pivotField.getArea())
                {
                    case NONE:
                        // Moving out of the data area drops the data field; once one data field is
                        // left the placeholder leaves row and column.
                        getDataFields().removeField(pivotFieldCopy);
                        if (getDataFields().size() == 1)
                        {
                            getRowFields().removeField(getDataPivotField());
                            getColumnFields().removeField(getDataPivotField());
                        }
                        break;
                }
                break;

            default:
                break;
        }

        // The field leaves its current area before being added to the new one.
        switch (pivotField.getArea())
        {
            case ROW:
                getRowFields().removeField(pivotField);
                break;

            case COLUMN:
                getColumnFields().removeField(pivotField);
                break;

            case PAGE:
                getPageFields().removeField(pivotField);
                break;

            default:
                break;
        }

        PivotField addedField = null;
        switch (areaType)
        {
            case DATA:
                // Data gets a new data area field over the same cache field; the original stays in
                // its own area.
                addedField = PivotField.create(this, pivotField.getCacheField(), PivotFieldType.DATA_AREA_FIELD);
                getDataFields().addField(addedField);
                // With two data fields the placeholder joins the row area so the values can be
                // laid out.
                if (getDataFields().size() == 2)
                    getRowFields().addField(getDataPivotField());
                break;

            case ROW:
                addedField = pivotField;
                getRowFields().addField(addedField);
                break;

            case COLUMN:
                addedField = pivotField;
                getColumnFields().addField(addedField);
                break;

            case PAGE:
                addedField = pivotField;
                getPageFields().addField(addedField);
                // Page fields carry no pivot filter, so any filter is cleared.
                addedField.setPivotFilter((PivotFilter)null);
                break;

            default:
                // A NONE target only removes the field from its area and returns the pivot field.
                return pivotField;
        }

        return addedField;
    }

    /**
     * Removes the field from the specified PivotTable.
     */
    public void removeField(PivotField pivotField, PivotAreaType pivotFieldArea)
    {
        if (pivotField.getFieldType() == PivotFieldType.DATA_PIVOT_FIELD)
            throw new IllegalStateException("This pivot field can't be removed from the current location.");

        switch (pivotFieldArea)
        {
            case DATA:
                getDataFields().removeField(pivotField);
                // Reaching one data field removes the placeholder from row and column, mirroring
                // moveField.
                if (getDataFields().size() == 1)
                {
                    getRowFields().removeField(getDataPivotField());
                    getColumnFields().removeField(getDataPivotField());
                }
                break;

            case ROW:
                getRowFields().removeField(pivotField);
                break;

            case COLUMN:
                getColumnFields().removeField(pivotField);
                break;

            case PAGE:
                getPageFields().removeField(pivotField);
                break;

            default:
                break;
        }
    }

    private void onCacheChanged(Object sender, zzc e)
    {
        switch (e.zzaInternal())
        {
            case ADD:
                getPivotFields().addField(PivotField.create(this, (com.miretia.spreadsheet.internal.pivottables.zzc)e.zzbInternal()));
                break;
            case REMOVE:
                // Walks backwards because fields are removed from the list inside the loop.
                for (int i = getPivotFields().size() - 1; i >= 0; i--)
                {
                    PivotField pivotField = getPivotFields().get(i);
                    if (pivotField.getCacheField() == (com.miretia.spreadsheet.internal.pivottables.zzc)e.zzbInternal())
                    {
                        switch (pivotField.getArea())
                        {
                            case ROW:
                                getRowFields().remove(pivotField);
                                break;

                            case COLUMN:
                                getColumnFields().remove(pivotField);
                                break;

                            case PAGE:
                                getPageFields().remove(pivotField);
                                break;

                            default:
                                break;
                        }

                        // Every data field built from the removed cache field goes too, also
                        // walking backwards.
                        for (int j = getDataFields().size() - 1; j >= 0; j--)
                        {
                            PivotField dataPivotField = getDataFields().get(j);
                            if (dataPivotField.getCacheField() == (com.miretia.spreadsheet.internal.pivottables.zzc)e.zzbInternal())
                                getDataFields().remove(dataPivotField);
                        }

                        pivotField.detach();
                        getPivotFields().removeField(pivotField);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fields are copied first so area entries can be matched by index to the new fields.
     */
    private void copyFieldsAndAreas(PivotTable source)
    {
        for (int i = 0; i < source.getPivotFields().size(); i++)
            getPivotFields().addField(PivotField.create(this, source.getPivotFields().get(i)));

        int index = -1;

        for (int i = 0; i < source.getRowFields().size(); i++)
        {
            index = source.getPivotFields().indexOf(source.getRowFields().get(i));
            // Index -1 means the source entry was its data placeholder, which maps to this table's
            // placeholder.
            getRowFields().addField(index >= 0 ? getPivotFields().get(index) : getDataPivotField());
        }

        for (int i = 0; i < source.getColumnFields().size(); i++)
        {
            index = source.getPivotFields().indexOf(source.getColumnFields().get(i));
            getColumnFields().addField(index >= 0 ? getPivotFields().get(index) : getDataPivotField());
        }

        for (int i = 0; i < source.getPageFields().size(); i++)
        {
            index = source.getPivotFields().indexOf(source.getPageFields().get(i));
            // Page fields are expected to be normal fields, so no placeholder mapping is made
            // here.
            getPageFields().addField(getPivotFields().get(index));
        }

        for (int i = 0; i < source.getDataFields().size(); i++)
            getDataFields().addField(PivotField.create(this, source.getDataFields().get(i)));
    }

    /**
     * Ensures that the source for the pivot table cache is a worksheet.
     */
    public static void ensureWorksheetSource(PivotTable pivotTable)
    {
        // Assumes a cache is set; a table without a cache fails here rather than with this
        // message.
        if (pivotTable.getPivotCache().getCacheSource().getSourceType() != PivotCacheSourceType.WORKSHEET)
            throw new IllegalStateException("Pivot table created from non-worksheet data source cannot be modified.");
    }

    // endregion

    // region Utility

    // Throws an exception if the pivot field can't be dragged to the specified area.
    private static void checkCanDragTo(PivotField pivotField, PivotAreaType area)
    {
        boolean canDrag = true;

        switch (area)
        {
            case DATA:
                // The data placeholder cannot be dropped on the data or page area; calculated
                // fields cannot go to row, column or page.
                canDrag = pivotField.isDragToData() && pivotField.getFieldType() != PivotFieldType.DATA_PIVOT_FIELD;
                break;

            case ROW:
                canDrag = pivotField.isDragToRow() && !pivotField.isCalculated();
                break;

            case COLUMN:
                canDrag = pivotField.isDragToColumn() && !pivotField.isCalculated();
                break;

            case PAGE:
                canDrag = pivotField.isDragToPage() && pivotField.getFieldType() != PivotFieldType.DATA_PIVOT_FIELD && !pivotField.isCalculated();
                break;

            default:
                break;
        }

        if (!canDrag)
            throw new IllegalStateException("This pivot field can't be dragged to the specified location.");
    }

    // endregion
}
