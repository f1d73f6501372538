/*
 * Builds a PivotTable on a worksheet from a pivot table definition element, pulling its cache from
 * the cache map by cacheId. The static read entry creates a reader and runs the inherited
 * zzhInternal. The overridden hooks send the root element to readPivotTable and, at the end,
 * attach the collected preservation object to the table as its tag. readPivotTable dispatches
 * child elements to the other read methods, which share the pivotTable field, so pivotFields must
 * be read before rowFields, colFields, pageFields, dataFields and filters, because those index
 * into the fields already built. Auto-sort scopes are gathered per field and resolved only after
 * all children are read, since they refer to data fields.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.internal.pivottables.PivotFieldType;
import com.miretia.spreadsheet.pivottables.BuiltInPivotStyleName;
import com.miretia.spreadsheet.pivottables.PivotAreaFieldCollection;
import com.miretia.spreadsheet.pivottables.PivotCache;
import com.miretia.spreadsheet.pivottables.PivotField;
import com.miretia.spreadsheet.pivottables.PivotFieldLayoutForm;
import com.miretia.spreadsheet.pivottables.PivotFieldSubtotalTypes;
import com.miretia.spreadsheet.pivottables.PivotFilter;
import com.miretia.spreadsheet.pivottables.PivotItem;
import com.miretia.spreadsheet.pivottables.PivotItemPosition;
import com.miretia.spreadsheet.pivottables.PivotTable;
import com.miretia.spreadsheet.pivottables.PivotTableStyleOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

public final class PivotTableReader extends zzs {

    /**
     * Returns null whenever no table was created, for example when the cacheId is not in the cache
     * map and readPivotTable leaves pivotTable unset.
     */
    public static PivotTable read(String pivotTableFilePath, zzah relReader, ExcelWorksheet worksheet) throws IOException {

        PivotTableReader obj = new PivotTableReader(pivotTableFilePath, relReader, worksheet);
        obj.zzhInternal();
        return obj.pivotTable;
    }

    ///#region Private Variables

    private final com.miretia.spreadsheet.internal.openxml.preservation.zzj preservation = new com.miretia.spreadsheet.internal.openxml.preservation.zzj();
    /**
     * Worksheet that receives the table and supplies cells for the location, the top-left shift
     * and the filters.
     */
    private ExcelWorksheet worksheet;
    /**
     * Stays null until readPivotTable finds the referenced cache; several hooks test it for null.
     */
    private PivotTable pivotTable;
    /**
     * Raw autoSortScope markup keyed by the field it belongs to, held back until the data fields
     * exist; each field keeps only the last scope it saw.
     */
    private Map<PivotField, String> autoSortScopes = new HashMap<>();

    ///#endregion

    ///#region Constructors

    private PivotTableReader(String fileName, zzah relReader, ExcelWorksheet worksheet) {

        // The file name and relReader go to the base class; only the worksheet is kept here.
        super(fileName, relReader);
        this.worksheet = worksheet;
    }

    ///#endregion

    ///#region Protected Methods

    @Override
    protected boolean zzaInternal() {

        // Reports whether a table was created, so a definition whose cache was not found counts as
        // not read.
        return pivotTable != null;
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {

        return preservation;
    }

    @Override
    protected void zzaInternal(zza reader) {

        readPivotTable(reader);
    }

    @Override
    protected void zzcInternal() {

        // The preservation data becomes the table's tag only when a table exists; otherwise it is
        // dropped.
        if (pivotTable != null)
            pivotTable.setTag(preservation);
    }

    ///#endregion

    private void readPivotTable(zza reader) {

        // A missing cacheId becomes -1 and is looked up like any other key; a miss ends reading
        // with no table.
        int cacheId = reader.zzaInternal("cacheId", -1);
        if (!zzeInternal().zzhInternal().containsKey(cacheId)) {
            pivotTable = null;
            return;
        }

        PivotCache pivotCache = zzeInternal().zzhInternal().get(cacheId);
        String pivotTableName = reader.zzaInternal("name");
        // The table joins the worksheet's collection before any attribute is applied, so
        // everything below changes an object that is already registered.
        worksheet.getPivotTables().addTable(pivotTable = PivotTable.create(worksheet.getPivotTables(), pivotCache, pivotTableName));

        pivotTable.setRowGrandTotals(reader.zzaInternal("colGrandTotals", true));
        pivotTable.setColumnGrandTotals(reader.zzaInternal("rowGrandTotals", true));

        String columnHeaderCaption = reader.zzaInternal("colHeaderCaption");
        if (!zzaw.zzaInternal(columnHeaderCaption))
            pivotTable.setColumnHeaderCaption(columnHeaderCaption);

        String rowHeaderCaption = reader.zzaInternal("rowHeaderCaption");
        if (!zzaw.zzaInternal(rowHeaderCaption))
            pivotTable.setRowHeaderCaption(rowHeaderCaption);

        String dataFieldCaption = reader.zzaInternal("dataCaption");
        if (!zzaw.zzaInternal(dataFieldCaption))
            pivotTable.getDataPivotField().setName(dataFieldCaption);

        pivotTable.setFieldListSortAscending(reader.zzaInternal("fieldListSortAscending", false));
        pivotTable.setPageOverThenDown(reader.zzaInternal("pageOverThenDown", false));
        pivotTable.setClassicPivotTableLayout(reader.zzaInternal("gridDropZones", false));

        // These attributes are not mapped onto the model; their raw values, which may be absent,
        // are kept in preservation so they can be written back.
        preservation.zzaInternal(reader.zzbInternal("createdVersion", Integer.class));
        preservation.zzbInternal(reader.zzbInternal("updatedVersion", Integer.class));
        preservation.zzcInternal(reader.zzbInternal("minRefreshableVersion", Integer.class));
        preservation.zzdInternal(reader.zzbInternal("autoFormatId", Integer.class));
        preservation.zzeInternal(reader.zzbInternal("applyNumberFormats", Boolean.class));
        preservation.zzfInternal(reader.zzbInternal("applyBorderFormats", Boolean.class));
        preservation.zzgInternal(reader.zzbInternal("applyFontFormats", Boolean.class));
        preservation.zzhInternal(reader.zzbInternal("applyPatternFormats", Boolean.class));
        preservation.zziInternal(reader.zzbInternal("applyAlignmentFormats", Boolean.class));
        preservation.zzjInternal(reader.zzbInternal("applyWidthHeightFormats", Boolean.class));
        preservation.zzkInternal(reader.zzbInternal("useAutoFormatting", Boolean.class));
        preservation.zzlInternal(reader.zzbInternal("showDrill", Boolean.class));
        preservation.zzmInternal(reader.zzbInternal("showHeaders", Boolean.class));
        preservation.zznInternal(reader.zzbInternal("mergeItem", Boolean.class));

        // Unlike the attributes above, these four are stored only when present, each wrapped in an
        // Optional, so an absent attribute leaves the preservation slot untouched.
        if (reader.zzaInternal("disableFieldList") != null)
            preservation.zzoInternal(Optional.of(reader.zzbInternal("disableFieldList")));
        if (reader.zzaInternal("enableDrill") != null)
            preservation.zzpInternal(Optional.of(reader.zzbInternal("enableDrill")));
        if (reader.zzaInternal("enableFieldProperties") != null)
            preservation.zzqInternal(Optional.of(reader.zzbInternal("enableFieldProperties")));
        if (reader.zzaInternal("multipleFieldFilters") != null)
            preservation.zzrInternal(Optional.of(reader.zzbInternal("multipleFieldFilters")));

        // The table-level compact and outline flags are only preserved; layout on the model comes
        // from each field's own compact and outline attributes in readPivotField.
        preservation.zzsInternal(reader.zzbInternal("compact", Boolean.class));
        preservation.zztInternal(reader.zzbInternal("compactData", Boolean.class));
        preservation.zzuInternal(reader.zzbInternal("outline", Boolean.class));
        preservation.zzvInternal(reader.zzbInternal("outlineData", Boolean.class));

        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            // Element order matters: rowFields, colFields, pageFields and filters index into
            // getPivotFields, so a file that lists them before pivotFields would fail those
            // lookups.
            switch (child.zzaInternal()) {
                case "location": {
                    String locationRange = child.zzdInternal();
                    // The same captured location markup is passed to readLocation and also stored
                    // in preservation under "location", so its other attributes survive unchanged.
                    zza.zzaInternal(locationRange, this::readLocation);
                    preservation.zzaInternal().zzaInternal("location", zzaInternal(locationRange));
                    break;
                }
                case "pivotFields": {
                    readPivotFields(child);
                    break;
                }
                case "rowFields": {
                    readRowFields(child);
                    break;
                }
                case "colFields": {
                    readColumnFields(child);
                    break;
                }
                case "pageFields": {
                    readPageFields(child);
                    break;
                }
                case "dataFields": {
                    readDataFields(child);
                    break;
                }
                case "pivotTableStyleInfo": {
                    readTableStyle(child);
                    break;
                }
                case "filters": {
                    readFilters(child);
                    break;
                }
                default: {
                    // Any other child element is kept whole in preservation under its element
                    // name, so unmodelled parts survive a read and write.
                    preservation.zzaInternal().zzaInternal(child.zzaInternal(), zzaInternal(child.zzdInternal()));
                    break;
                }
            }
        }

        // The location ref starts below the page-field area, one row per page field, so the
        // table's top-left cell lies that many rows above it.
        int pageFieldCount = pivotTable.getPageFields().size();
        // Example: a ref whose top-left is at row index 5 with 2 page fields moves the top-left to
        // row index 3, in the same column.
        if (pageFieldCount > 0) {
            ExcelCell locationCell = pivotTable.getTopLeftCell();
            pivotTable.setTopLeftCell(worksheet.getCell(locationCell.getRow().getIndex() - pageFieldCount, locationCell.getColumn().getIndex()));
        }

        // Runs last because scope references name data fields and items that exist only once every
        // child is read.
        applyAutoSortScopes();
    }

    private void readLocation(zza reader) {

        // Only the top-left cell of the ref range is used. It lies below the page fields, so the
        // table's position is settled from it once they are read.
        pivotTable.setTopLeftCell(worksheet.getCells().getSubrange(reader.zzaInternal("ref")).get(0, 0));
    }

    private void readPivotFields(zza reader) {

        // The counter advances only for pivotField children, so the nth pivotField element pairs
        // with the nth cache field.
        int fieldIndex = 0;
        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            switch (child.zzaInternal()) {
                case "pivotField": {
                    readPivotField(child, fieldIndex++);
                    break;
                }
            }
        }
    }

    private void readPivotField(zza reader, int fieldIndex) {

        // Assumes the cache has at least as many fields as there are pivotField elements; an extra
        // element makes this get fail.
        com.miretia.spreadsheet.internal.pivottables.zzc pivotCacheField = pivotTable.getPivotCache().getCacheFields().get(fieldIndex);
        PivotField field = PivotField.create(pivotTable, pivotCacheField);
        pivotTable.getPivotFields().addField(field);

        String fieldName = reader.zzaInternal("name");
        if (!zzaw.zzaInternal(fieldName))
            field.setName(fieldName);

        field.setDragToRow(reader.zzaInternal("dragToRow", true));
        field.setDragToColumn(reader.zzaInternal("dragToCol", true));
        field.setDragToPage(reader.zzaInternal("dragToPage", true));
        field.setDragToData(reader.zzaInternal("dragToData", true));
        // Every drag permission defaults to true when its attribute is absent; dragOff controls
        // whether the field may be dragged off the table.
        field.setDragToHide(reader.zzaInternal("dragOff", true));

        // -1 marks an absent numFmtId; only non-negative ids are resolved to a format.
        int numberFormatId = reader.zzaInternal("numFmtId", -1);
        if (numberFormatId >= 0)
            field.setFormatting(zzeInternal().zzgInternal().zzdInternal(numberFormatId));

        field.setEnableMultiplePageItems(reader.zzaInternal("multipleItemSelectionAllowed", false));

        // Both flags default to true, so a field with neither attribute gets COMPACT. Outline
        // false gives TABULAR whatever compact says, and outline true with compact false gives
        // OUTLINE.
        boolean compact = reader.zzaInternal("compact", true);
        if (reader.zzaInternal("outline", true))
            field.setLayoutForm(compact ? PivotFieldLayoutForm.COMPACT : PivotFieldLayoutForm.OUTLINE);
        else
            field.setLayoutForm(PivotFieldLayoutForm.TABULAR);

        field.setShowAll(reader.zzaInternal("showAll", true));
        field.setInsertBlankRow(reader.zzaInternal("insertBlankRow", false));

        // The descending flag is set only when sortType is present, by comparing its value with
        // "descending"; without the attribute the field's sort options are left as created.
        if (reader.zzaInternal("sortType") != null)
            field.setSortOptions(zzaw.zzaInternal(reader.zzaInternal("sortType"), "descending"));

        readSubtotals(reader, field);

        // Child elements other than items and autoSortScope are kept in a preservation entry tied
        // to this field.
        com.miretia.internal.openxml.zza.zzc preservationField = preservation.zzbInternal().zzaInternal(field);
        boolean hasItems = false;
        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            switch (child.zzaInternal()) {
                case "items": {
                    readItems(child, field, pivotCacheField);
                    hasItems = true;
                    break;
                }
                case "autoSortScope": {
                    // Only the raw markup is stored now; applyAutoSortScopes turns it into sort
                    // options after the whole table is read.
                    autoSortScopes.put(field, child.zzdInternal());
                    break;
                }
                default: {
                    preservationField.zzaInternal(child.zzaInternal(), zzaInternal(child.zzdInternal()));
                    break;
                }
            }
        }

        // When no items element appeared, hasItems stays false and the field and its cache field
        // go to zzh instead of readItems.
        if (!hasItems)
            com.miretia.spreadsheet.internal.pivottables.zzh.zzaInternal(field, pivotCacheField);
    }

    private static void readSubtotals(zza reader, PivotField field) {

        // Each subtotal attribute defaults to false; note that countASubtotal maps to COUNT and
        // countSubtotal to COUNT_NUMS.
        EnumSet<PivotFieldSubtotalTypes> subTotals = EnumSet.noneOf(PivotFieldSubtotalTypes.class);
        if (reader.zzaInternal("sumSubtotal", false))
            subTotals.add(PivotFieldSubtotalTypes.SUM);
        if (reader.zzaInternal("countASubtotal", false))
            subTotals.add(PivotFieldSubtotalTypes.COUNT);
        if (reader.zzaInternal("avgSubtotal", false))
            subTotals.add(PivotFieldSubtotalTypes.AVERAGE);
        if (reader.zzaInternal("maxSubtotal", false))
            subTotals.add(PivotFieldSubtotalTypes.MAX);
        if (reader.zzaInternal("minSubtotal", false))
            subTotals.add(PivotFieldSubtotalTypes.MIN);
        if (reader.zzaInternal("productSubtotal", false))
            subTotals.add(PivotFieldSubtotalTypes.PRODUCT);
        if (reader.zzaInternal("countSubtotal", false))
            subTotals.add(PivotFieldSubtotalTypes.COUNT_NUMS);
        if (reader.zzaInternal("stdDevSubtotal", false))
            subTotals.add(PivotFieldSubtotalTypes.STD_DEV);
        if (reader.zzaInternal("stdDevPSubtotal", false))
            subTotals.add(PivotFieldSubtotalTypes.STD_DEVP);
        if (reader.zzaInternal("varSubtotal", false))
            subTotals.add(PivotFieldSubtotalTypes.VAR);
        if (reader.zzaInternal("varPSubtotal", false))
            subTotals.add(PivotFieldSubtotalTypes.VARP);

        // Explicit subtotal types win; with none, defaultSubtotal (true when absent) gives
        // AUTOMATIC, else an empty set. Example: sumSubtotal="1" with defaultSubtotal="0" gives
        // just SUM, and no attributes at all give AUTOMATIC.
        if (!subTotals.isEmpty())
            field.setSubtotals(subTotals);
        else if (reader.zzaInternal("defaultSubtotal", true))
            field.setSubtotals(EnumSet.of(PivotFieldSubtotalTypes.AUTOMATIC));
        else
            field.setSubtotals(EnumSet.noneOf(PivotFieldSubtotalTypes.class));
    }

    private static void readItems(zza reader, PivotField field, com.miretia.spreadsheet.internal.pivottables.zzc pivotCacheField) {

        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            switch (child.zzaInternal()) {
                case "item": {
                    readItem(child, field, pivotCacheField);
                    break;
                }
            }
        }
    }

    /**
     * Items are appended in element order, so an item's position in getPivotItems matches its
     * position in the items element, which readPageField and readDataField use as an index.
     */
    private static void readItem(zza reader, PivotField field, com.miretia.spreadsheet.internal.pivottables.zzc pivotCacheField) {

        // Only plain items (without a type) are read.
        String type = reader.zzaInternal("t");
        if (!zzaw.zzaInternal(type))
            return;

        // x indexes the cache field's values; a missing x stays -1 and makes the get below fail.
        int xIndex = reader.zzaInternal("x", -1);

        PivotItem item;
        // When the cache field's zzeInternal collection has entries, x indexes that; otherwise it
        // indexes the zzkInternal list.
        if (pivotCacheField.zzeInternal() != null && pivotCacheField.zzeInternal().zzdInternal().size() > 0)
            item = PivotItem.create(field, pivotCacheField.zzeInternal().zzdInternal().get(xIndex));
        else
            item = PivotItem.create(field, pivotCacheField.zzkInternal().get(xIndex));

        item.setHidden(reader.zzaInternal("h", false));
        // sd defaults to true, so an item with no sd attribute is not collapsed; sd="0" collapses
        // it.
        item.setCollapsed(!reader.zzaInternal("sd", true));
        item.zzaInternal(reader.zzaInternal("m", false));
        field.getPivotItems().add(item);

        // Checked only when assertions are enabled: the item's calculated state must agree with
        // the f attribute.
        assert item.isCalculated() == reader.zzaInternal("f", false);
    }

    private void readRowFields(zza reader) {

        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            switch (child.zzaInternal()) {
                case "field": {
                    readAreaField(child, pivotTable.getRowFields());
                    break;
                }
            }
        }
    }

    private void readColumnFields(zza reader) {

        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            switch (child.zzaInternal()) {
                case "field": {
                    readAreaField(child, pivotTable.getColumnFields());
                    break;
                }
            }
        }
    }

    private void readAreaField(zza reader, PivotAreaFieldCollection area) {

        int fieldIndex = reader.zzaInternal("x", -1);
        // Index -2 refers to the data (values) field.
        if (fieldIndex == -2)
            area.addField(pivotTable.getDataPivotField());
        // Any other value, such as -1 when x is missing, adds nothing to the area.
        if (fieldIndex >= 0)
            area.addField(pivotTable.getPivotFields().get(fieldIndex));
    }

    private void readPageFields(zza reader) {

        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            switch (child.zzaInternal()) {
                case "pageField": {
                    readPageField(child);
                    break;
                }
            }
        }
    }

    /**
     * The field is taken from getPivotFields, so pivotFields must already be read; a missing fld
     * leaves field null and nothing is added.
     */
    private void readPageField(zza reader) {

        PivotField field = null;
        int fieldIndex = reader.zzaInternal("fld", -1);
        if (fieldIndex >= 0)
            field = pivotTable.getPivotFields().get(fieldIndex);

        if (field == null)
            return;

        // The field is added to the page area before its name and selected item are applied; the
        // page-field count later shifts the table's top-left cell.
        pivotTable.getPageFields().addField(field);

        String fieldName = reader.zzaInternal("name");
        if (!zzaw.zzaInternal(fieldName))
            field.setName(fieldName);

        int itemIndex = reader.zzaInternal("item", -1);
        // The item index refers to the items readPivotField appended, so it depends on the order
        // those were added.
        if (itemIndex >= 0)
            field.setCurrentPageItem(field.getPivotItems().get(itemIndex));

        // Every child element of the page field is preserved as is under this field, since none
        // are interpreted.
        com.miretia.internal.openxml.zza.zzc page = preservation.zzcInternal().zzaInternal(field);
        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            switch (child.zzaInternal()) {
                default: {
                    page.zzaInternal(child.zzaInternal(), zzaInternal(child.zzdInternal()));
                    break;
                }
            }
        }
    }

    private void readDataFields(zza reader) {

        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            switch (child.zzaInternal()) {
                case "dataField": {
                    readDataField(child);
                    break;
                }
            }
        }
    }

    private void readDataField(zza reader) {

        PivotField field = null;
        int fieldIndex = reader.zzaInternal("fld", -1);
        // A data field is a new PivotField built from the cache field at fld, separate from the
        // instance in getPivotFields with the same index.
        if (fieldIndex >= 0) {
            com.miretia.spreadsheet.internal.pivottables.zzc pivotCacheField = pivotTable.getPivotCache().getCacheFields().get(fieldIndex);
            field = PivotField.create(pivotTable, pivotCacheField, PivotFieldType.DATA_AREA_FIELD);
        }

        if (field == null)
            return;

        pivotTable.getDataFields().addField(field);

        int baseFieldIndex = reader.zzaInternal("baseField", -1);
        // Unlike fld, baseField is bounds-checked against getPivotFields, so an out-of-range value
        // leaves no base field.
        if (baseFieldIndex >= 0 && baseFieldIndex < pivotTable.getPivotFields().size())
            field.setBaseField(pivotTable.getPivotFields().get(baseFieldIndex));

        // Base items are read only when a base field was set, since the index refers to that
        // field's items.
        if (field.getBaseField() != null) {
            int baseItemIndex = reader.zzaInternal("baseItem", -1);
            if (baseItemIndex >= 0) {
                // Special base item values denote the previous and next item.
                switch (baseItemIndex) {
                    case 0x1000FC:
                        field.setBaseItemPosition(PivotItemPosition.PREVIOUS);
                        break;
                    case 0x1000FD:
                        field.setBaseItemPosition(PivotItemPosition.NEXT);
                        break;
                    default: {
                        // An ordinary index outside the base field's item list is ignored, leaving
                        // no base item.
                        if (baseItemIndex < field.getBaseField().getPivotItems().size())
                            field.setBaseItem(field.getBaseField().getPivotItems().get(baseItemIndex));
                        break;
                    }
                }
            }
        }

        String function = reader.zzaInternal("subtotal");
        // The subtotal and showDataAs strings are converted by zzq only when zzaw's check passes
        // them; otherwise the field keeps its defaults.
        if (!zzaw.zzaInternal(function))
            field.setFunction(zzq.zzcInternal(function));

        String showDataAs = reader.zzaInternal("showDataAs");
        if (!zzaw.zzaInternal(showDataAs))
            field.setShowDataAs(zzq.zzdInternal(showDataAs));

        String fieldName = reader.zzaInternal("name");
        if (!zzaw.zzaInternal(fieldName))
            field.setName(fieldName);

        int numberFormatId = reader.zzaInternal("numFmtId", -1);
        if (numberFormatId >= 0)
            field.setFormatting(zzeInternal().zzgInternal().zzdInternal(numberFormatId));

        // All child elements of the data field are preserved under this data field without
        // interpretation.
        com.miretia.internal.openxml.zza.zzc preservationDataField = preservation.zzdInternal().zzaInternal(field);
        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            switch (child.zzaInternal()) {
                default: {
                    preservationDataField.zzaInternal(child.zzaInternal(), zzaInternal(child.zzdInternal()));
                    break;
                }
            }
        }
    }

    private void readTableStyle(zza reader) {

        String customStyle = reader.zzaInternal("name");

        Optional<BuiltInPivotStyleName> builtInName = com.miretia.spreadsheet.internal.pivottables.zza.zzaInternal(customStyle);
        // A recognised built-in name other than NONE becomes the table style; any other name,
        // including an unrecognised custom one, is kept only in preservation.
        if (builtInName.isPresent() && builtInName.get() != BuiltInPivotStyleName.NONE)
            pivotTable.setBuiltInStyle(builtInName.get());
        else
            preservation.zzaInternal(customStyle);

        // Every option defaults to false, so only the attributes explicitly set turn options on,
        // and the resulting set replaces the table's options.
        EnumSet<PivotTableStyleOptions> styleOptions = EnumSet.noneOf(PivotTableStyleOptions.class);
        if (reader.zzaInternal("showRowHeaders", false))
            styleOptions.add(PivotTableStyleOptions.ROW_HEADERS);
        if (reader.zzaInternal("showColHeaders", false))
            styleOptions.add(PivotTableStyleOptions.COLUMN_HEADERS);
        if (reader.zzaInternal("showRowStripes", false))
            styleOptions.add(PivotTableStyleOptions.BANDED_ROWS);
        if (reader.zzaInternal("showColStripes", false))
            styleOptions.add(PivotTableStyleOptions.BANDED_COLUMNS);
        if (reader.zzaInternal("showLastColumn", false))
            styleOptions.add(PivotTableStyleOptions.LAST_COLUMN);

        pivotTable.setStyleOptions(styleOptions);
    }

    private void readFilters(zza reader) {

        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            switch (child.zzaInternal()) {
                case "filter": {
                    readFilter(child);
                    break;
                }
            }
        }
    }

    private void readFilter(zza reader) {

        // A filter without fld is skipped; otherwise fld indexes getPivotFields and the new filter
        // replaces any filter the field had.
        int fieldIndex = reader.zzaInternal("fld", -1);
        if (fieldIndex < 0)
            return;

        PivotField field = pivotTable.getPivotFields().get(fieldIndex);
        PivotFilter filter = PivotFilter.create(field);
        field.setPivotFilter(filter);

        int measureFieldIndex = reader.zzaInternal("iMeasureFld", -1);
        // iMeasureFld indexes the data fields, so dataFields must be read before filters for this
        // lookup to succeed.
        if (measureFieldIndex >= 0)
            filter.setMeasureField(pivotTable.getDataFields().get(measureFieldIndex));

        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            switch (child.zzaInternal()) {
                case "autoFilter": {
                    // Only the autoFilter child is read; other children of the filter element are
                    // not kept.
                    filter.setAutoFilter(AutoFilterReader.zzaInternal(child, worksheet, true, zzeInternal().zzgInternal()));
                    break;
                }
            }
        }
    }

    private void applyAutoSortScopes() {

        // HashMap order is undefined, but each scope touches only its own field, so the order does
        // not change the result.
        for (Map.Entry<PivotField, String> entry : autoSortScopes.entrySet())
            zza.zzaInternal(entry.getValue(), reader -> readAutoSortScope(reader, entry.getKey()));
    }

    /**
     * Only references inside pivotArea children are read; other parts of the scope are ignored.
     */
    private void readAutoSortScope(zza reader, PivotField field) {

        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza pivotAreaElement = iterator.next();
            if (zzaw.zzaInternal(pivotAreaElement.zzaInternal(), "pivotArea")) {
                Iterator<zza> childIterator = pivotAreaElement.zzcInternal().zzaInternal();
                while (childIterator.hasNext()) {
                    zza child = childIterator.next();
                    if (zzaw.zzaInternal(child.zzaInternal(), "references"))
                        readReferences(child, field);
                }
            }
        }
    }

    /**
     * One references element yields at most one data field (the last matched reference wins) plus
     * the items of every other reference in document order.
     */
    private void readReferences(zza reader, PivotField field) {

        PivotField dataField = null;
        List<PivotItem> items = new ArrayList<>();
        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            // The data field is referenced as -2, which may also be written as its unsigned value.
            if (zzaw.zzaInternal(child.zzaInternal("field"), "-2") || zzaw.zzaInternal(child.zzaInternal("field"), "4294967294"))
                dataField = findDataField(child);
            else {
                PivotItem item = findReferenceItem(child);
                if (item != null)
                    items.add(item);
            }
        }

        // With no data field the sort cannot be tied to a value, so the field's sort options are
        // cleared; the assert fires only when assertions are enabled.
        if (dataField == null) {
            assert false : "No data field found";
            field.clearSortOptions();
            return;
        }

        PivotItem[] itemArray = new PivotItem[items.size()];
        items.toArray(itemArray);
        // The direction comes from the sortType read earlier: descending stays descending, and a
        // field with no sort options sorts ascending by the data field and items.
        field.setSortOptions(field.getSortOptions() == null ? false : field.getSortOptions().isDescending(), dataField, itemArray);
    }

    /**
     * The first x child's v attribute indexes the table's data fields; with no x child the result
     * is null.
     */
    private PivotField findDataField(zza reader) {

        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            if (zzaw.zzaInternal(child.zzaInternal(), "x"))
                return pivotTable.getDataFields().get(child.zzcInternal("v"));
        }

        return null;
    }

    /**
     * The reference's field attribute is matched against each pivot field's cache field via
     * zziInternal, and the first x child's v then indexes that field's items.
     */
    private PivotItem findReferenceItem(zza reader) {

        PivotField field = com.miretia.internal.core.collections.zzj.zzdInternal(pivotTable.getPivotFields(),
                (Predicate<PivotField>) pivotField -> pivotField.getCacheField().zziInternal() == reader.zzcInternal("field"));

        Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
        while (iterator.hasNext()) {
            zza child = iterator.next();
            if (zzaw.zzaInternal(child.zzaInternal(), "x"))
                return field.getPivotItems().get(child.zzcInternal("v"));
        }

        // Reached only when no x child exists; readReferences skips the null result, and the
        // assert fires only when assertions are enabled.
        assert false : "No item element found";
        return null;
    }
}
