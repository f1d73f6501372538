/*
 * Turns a PivotTable model into a pivot table definition XML part, mixing values taken from the
 * model with attributes and child elements kept in a preservation object. The static write method
 * builds one writer per table, and the constructor resolves the preservation object from the
 * table's tag. The inherited machinery then calls zzaInternal(writer), which runs writePivotTable.
 * writePivotTable emits the root attributes and then each child section in a fixed order through
 * the private helpers. Every helper reads the same two fields, pivotTable and preservation. The
 * filter helpers pass the filter's text operands back from getFilterType through two holder
 * objects.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.TypeCode;
import com.miretia.spreadsheet.CustomFilter;
import com.miretia.spreadsheet.DynamicFilter;
import com.miretia.spreadsheet.ExcelColumnCollection;
import com.miretia.spreadsheet.ExcelRowCollection;
import com.miretia.spreadsheet.Filter;
import com.miretia.spreadsheet.FilterOperator;
import com.miretia.spreadsheet.Top10Filter;
import com.miretia.spreadsheet.internal.pivottables.zza;
import com.miretia.spreadsheet.pivottables.BuiltInPivotStyleName;
import com.miretia.spreadsheet.pivottables.PivotField;
import com.miretia.spreadsheet.pivottables.PivotFieldCalculationType;
import com.miretia.spreadsheet.pivottables.PivotFieldDisplayFormat;
import com.miretia.spreadsheet.pivottables.PivotFieldSubtotalTypes;
import com.miretia.spreadsheet.pivottables.PivotFilter;
import com.miretia.spreadsheet.pivottables.PivotFilterCollection;
import com.miretia.spreadsheet.pivottables.PivotItem;
import com.miretia.spreadsheet.pivottables.PivotTable;
import com.miretia.spreadsheet.pivottables.PivotTableSortOptions;
import com.miretia.spreadsheet.pivottables.PivotTableStyleOptions;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One instance serves a single pivot table and is never reused; the constructor is private, so the
 * static write method is the only entry point.
 */
public final class PivotTableWriter
    extends zzt {

    /**
     * Builds a writer for the given table and returns whatever the inherited zzhInternal()
     * produces for it. Any IOException it raises reaches the caller unchanged.
     */
    public static String write(zzbe context, PivotTable pivotTable) throws IOException {

        return new PivotTableWriter(context, pivotTable).zzhInternal();
    }

    /**
     * The context goes to the base class, which the inherited calls such as zzfInternal() and
     * zzgInternal() rely on later while writing.
     */
    private PivotTableWriter(zzbe context, PivotTable pivotTable) {

        super(context);

        this.pivotTable = pivotTable;
        // A tag of the preservation zzj type carries values read earlier for this table, and it is
        // reused so they can be written back. Any other tag, including null, gets a fresh zzj
        // instance, so later code can read preservation without a null check.
        preservation = (pivotTable.getTag() instanceof com.miretia.spreadsheet.internal.openxml.preservation.zzj) ? (com.miretia.spreadsheet.internal.openxml.preservation.zzj) pivotTable.getTag() : new com.miretia.spreadsheet.internal.openxml.preservation.zzj();
    }

    @Override
    protected boolean zzaInternal() {

        return true;
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {

        return preservation;
    }

    /**
     * Holds preserved root attributes, child elements and per-field element sets. Each isPresent()
     * check in writePivotTable decides whether an attribute is emitted at all.
     */
    private com.miretia.spreadsheet.internal.openxml.preservation.zzj preservation;

    /**
     * The path is a constant, so every table written through this class reports the same part
     * path.
     */
    @Override
    protected String zzcInternal() {

        return "/xl/pivotTables/pivotTable1.xml";
    }

    @Override
    protected String zzdInternal() {

        return zzao.PivotTable.zzcInternal();
    }

    /**
     * The model being written, set once in the constructor and read by every helper.
     */
    private PivotTable pivotTable;

    @Override
    protected void zzaInternal(com.miretia.internal.openxml.xml.zzf writer) {

        writePivotTable(writer);
    }

    /**
     * Emits the root element with its namespace, then root attributes, then child sections. The
     * child calls follow the fixed element sequence of the pivot table definition, and preserved
     * elements are inserted between the generated ones so each lands in its place. Reordering any
     * child call would put elements out of sequence. Attributes must all be written before the
     * first child element is opened.
     */
    private void writePivotTable(com.miretia.internal.openxml.xml.zzf writer) {

        writer.zzaInternal(zzao.PivotTable.zzhInternal());
        writer.zzbInternal(zzao.PivotTable.zzgInternal(), zzao.PivotTable.zzdInternal());

        writer.zzbInternal("name", (Object) pivotTable.getName());

        // Finds the zzbg entry whose zzaInternal() is the very cache object this table uses
        // (compared by reference, not equality). It writes that entry's zzbInternal() as cacheId
        // and, through zzgInternal(), registers a PivotCacheDefinition reference to the path built
        // from zzeInternal() and the entry's zzcInternal(). If no entry matches, no cacheId is
        // written.
        for (int i = 0; i < zzfInternal().zzaInternal().size(); i++) {
            if (((zzbg) zzfInternal().zzaInternal().get(i)).zzaInternal() == pivotTable.getPivotCache()) {
                writer.zzbInternal("cacheId", ((zzbg) zzfInternal().zzaInternal().get(i)).zzbInternal());
                zzgInternal().zzaInternal(
                    zzao.PivotCacheDefinition.zzeInternal(),
                    com.miretia.internal.openxml.io.packaging.zzc.zzbInternal(
                    zzeInternal(),
                    ((zzbg) zzfInternal().zzaInternal().get(i)).zzcInternal()),
                    false);
            }
        }

        // These optional attributes come only from preserved values and are written back exactly
        // when they were recorded. A fresh preservation object leaves all of them out.
        if (preservation.zzjInternal().isPresent())
        {
            writer.zzbInternal("autoFormatId", preservation.zzjInternal().get());
        }

        if (preservation.zzkInternal().isPresent())
        {
            writer.zzbInternal("applyNumberFormats", preservation.zzkInternal().get());
        }

        if (preservation.zzlInternal().isPresent())
        {
            writer.zzbInternal("applyBorderFormats", preservation.zzlInternal().get());
        }

        if (preservation.zzmInternal().isPresent())
        {
            writer.zzbInternal("applyFontFormats", preservation.zzmInternal().get());
        }

        if (preservation.zznInternal().isPresent())
        {
            writer.zzbInternal("applyPatternFormats", preservation.zznInternal().get());
        }

        if (preservation.zzoInternal().isPresent())
        {
            writer.zzbInternal("applyAlignmentFormats", preservation.zzoInternal().get());
        }

        if (preservation.zzpInternal().isPresent())
        {
            writer.zzbInternal("applyWidthHeightFormats", preservation.zzpInternal().get());
        }

        // dataOnRows is set only when the data pivot field itself sits among the row fields.
        // Otherwise the attribute is left out and the default applies.
        if (pivotTable.getRowFields().contains(pivotTable.getDataPivotField()))
        {
            writer.zzbInternal("dataOnRows", 1);
        }

        // Both grand-total attributes are written only when the matching switch is off, and then
        // as 0. When totals are on, the attribute is omitted.
        if (!pivotTable.isRowGrandTotals())
        {
            writer.zzbInternal("colGrandTotals", 0);
        }

        if (!pivotTable.isColumnGrandTotals())
        {
            writer.zzbInternal("rowGrandTotals", 0);
        }

        // Each caption is written only when the zzaw check on it fails; otherwise the attribute is
        // left out.
        if (!com.miretia.internal.core.zzaw.zzaInternal(pivotTable.getColumnHeaderCaption()))
        {
            writer.zzbInternal("colHeaderCaption", (Object) pivotTable.getColumnHeaderCaption());
        }

        if (!com.miretia.internal.core.zzaw.zzaInternal(pivotTable.getRowHeaderCaption()))
        {
            writer.zzbInternal("rowHeaderCaption", (Object) pivotTable.getRowHeaderCaption());
        }

        // dataCaption takes the data pivot field's name, under the same zzaw check as the header
        // captions above.
        if (!com.miretia.internal.core.zzaw.zzaInternal(pivotTable.getDataPivotField().getName()))
        {
            writer.zzbInternal("dataCaption", (Object) pivotTable.getDataPivotField().getName());
        }

        if (pivotTable.isFieldListSortAscending())
        {
            writer.zzbInternal("fieldListSortAscending", 1);
        }

        if (pivotTable.isPageOverThenDown())
        {
            writer.zzbInternal("pageOverThenDown", 1);
        }

        // Version attributes are never derived from the model; they are copied back only when
        // preserved.
        if (preservation.zzeInternal().isPresent())
        {
            writer.zzbInternal("createdVersion", preservation.zzeInternal().get());
        }

        if (preservation.zzfInternal().isPresent())
        {
            writer.zzbInternal("updatedVersion", preservation.zzfInternal().get());
        }

        if (preservation.zziInternal().isPresent())
        {
            writer.zzbInternal("minRefreshableVersion", preservation.zziInternal().get());
        }

        if (preservation.zzqInternal().isPresent())
        {
            writer.zzbInternal("useAutoFormatting", preservation.zzqInternal().get());
        }

        if (preservation.zzrInternal().isPresent())
        {
            writer.zzbInternal("showDrill", preservation.zzrInternal().get());
        }

        if (preservation.zzsInternal().isPresent())
        {
            writer.zzbInternal("showHeaders", preservation.zzsInternal().get());
        }

        if (preservation.zztInternal().isPresent())
        {
            writer.zzbInternal("mergeItem", preservation.zztInternal().get());
        }

        if (preservation.zzuInternal().isPresent())
        {
            writer.zzbInternal("disableFieldList", preservation.zzuInternal().get());
        }

        if (preservation.zzvInternal().isPresent())
        {
            writer.zzbInternal("enableDrill", preservation.zzvInternal().get());
        }

        if (preservation.zzwInternal().isPresent())
        {
            writer.zzbInternal("enableFieldProperties", preservation.zzwInternal().get());
        }

        if (preservation.zzxInternal().isPresent())
        {
            writer.zzbInternal("multipleFieldFilters", preservation.zzxInternal().get());
        }

        // The four layout attributes come from preservation only when a preserved compact or
        // outline value exists. Inside that branch, compactData and outlineData are still written
        // only if they were preserved too. A preserved compactData alone, without compact or
        // outline, therefore falls to the else branch and is replaced.
        if (preservation.zzyInternal().isPresent() || preservation.zzaaInternal().isPresent())
        {
            if (preservation.zzyInternal().isPresent())
            {
                writer.zzbInternal("compact", preservation.zzyInternal().get());
            }

            if (preservation.zzzInternal().isPresent())
            {
                writer.zzbInternal("compactData", preservation.zzzInternal().get());
            }

            if (preservation.zzaaInternal().isPresent())
            {
                writer.zzbInternal("outline", preservation.zzaaInternal().get());
            }

            if (preservation.zzabInternal().isPresent())
            {
                writer.zzbInternal("outlineData", preservation.zzabInternal().get());
            }
        }
        else
        {
            // Without preserved layout values, compact and compactData are both forced to 0.
            writer.zzbInternal("compact", 0);
            writer.zzbInternal("compactData", 0);
        }

        // gridDropZones is written as 1 only for the classic layout; otherwise it is left out.
        if (pivotTable.isClassicPivotTableLayout())
        {
            writer.zzbInternal("gridDropZones", 1);
        }

        // Preserved child elements of the root, looked up by name. The "location" lookup decides
        // which branch runs below, and the other looked-up elements are passed to zzcInternal as
        // they are.
        com.miretia.internal.openxml.zza.zzc elements = preservation.zzaInternal();

        // A preserved location element is written back in place of the one computed from the
        // model, so the table's recorded location and first-row values win over writeLocation.
        if (elements.zzaInternal("location") != null)
        {
            writer.zzcInternal(elements.zzaInternal("location"));
        }
        else
        {
            writeLocation(writer);
        }

        // pivotFields is always written, even for a table with no fields, in which case its count
        // is 0.
        writePivotFields(writer);

        // rowFields, colFields, pageFields and dataFields are each skipped when their list is
        // empty, so no element with count 0 appears.
        if (pivotTable.getRowFields().size() > 0)
        {
            writeRowFields(writer);
        }

        // rowItems and colItems are never generated here; only preserved copies are written.
        writer.zzcInternal(elements.zzaInternal("rowItems"));

        if (pivotTable.getColumnFields().size() > 0)
        {
            writeColumnFields(writer);
        }

        writer.zzcInternal(elements.zzaInternal("colItems"));

        if (pivotTable.getPageFields().size() > 0)
        {
            writePageFields(writer);
        }

        if (pivotTable.getDataFields().size() > 0)
        {
            writeDataFields(writer);
        }

        // formats and conditionalFormats likewise come only from preservation.
        writer.zzcInternal(elements.zzaInternal("formats"));
        writer.zzcInternal(elements.zzaInternal("conditionalFormats"));

        // Style info is written when a built-in style is chosen or the preserved style name passes
        // the zzaw check. writeStyleInfo takes its name from whichever of the two applies.
        if (pivotTable.getBuiltInStyle() != BuiltInPivotStyleName.NONE
            || !com.miretia.internal.core.zzaw.zzaInternal(preservation.zzacInternal()))
        {
            writeStyleInfo(writer);
        }

        // The filters element is written unconditionally, with count 0 when the table has no pivot
        // filters.
        writeFilters(writer);

        // maintain position of other child elements
        writer.zzcInternal(elements.zzaInternal("rowHierarchiesUsage"));
        writer.zzcInternal(elements.zzaInternal("colHierarchiesUsage"));
        writer.zzcInternal(elements.zzaInternal("extLst"));

        // Closes the root element opened at the start of writePivotTable.
        writer.zzbInternal();
    }

    /**
     * Computes the report's position from the model when no location was preserved. The three
     * header and data offsets are fixed at 1, 2 and 1 regardless of how many row, column or data
     * fields the table has.
     */
    private void writeLocation(com.miretia.internal.openxml.xml.zzf writer) {

        writer.zzaInternal("location");
        // The ref row is shifted down by one per page field, so the page filter rows stay above
        // the reported area. For example, a top-left cell at row index 3 and column index 1 with
        // two page fields passes column index 1 and row index 5 to the name helpers.
        int index = pivotTable.getTopLeftCell().getRow().getIndex();
        int index1 = pivotTable.getTopLeftCell().getColumn().getIndex();
        writer.zzbInternal("ref", (Object) (ExcelColumnCollection.columnIndexToName(index1) + ExcelRowCollection.rowIndexToName(index + pivotTable.getPageFields().size())));

        // the header row of the report.
        writer.zzbInternal("firstHeaderRow", 1);

        // the first row of actual data in the PT report.
        writer.zzbInternal("firstDataRow", 2);

        // the first col of actual data in the PT report.
        writer.zzbInternal("firstDataCol", 1);

        writer.zzbInternal();
    }

    /**
     * count is the size of the table's full field list, and one pivotField is written per entry in
     * list order. Other sections refer to fields by this same position, for example fld in
     * pageField and filter, and baseField in dataField.
     */
    private void writePivotFields(com.miretia.internal.openxml.xml.zzf writer) {

        writer.zzaInternal("pivotFields");
        writer.zzbInternal("count", pivotTable.getPivotFields().size());

        for (int i = 0; i < pivotTable.getPivotFields().size(); i++) {
            writePivotField(writer, pivotTable.getPivotFields().get(i));
        }

        writer.zzbInternal();
    }

    /**
     * Writes one pivotField. All attributes go on before any child (items, autoSortScope, extLst),
     * so the subtotal flags in writeSubtotals must be emitted before writeItems opens the items
     * element.
     */
    private void writePivotField(com.miretia.internal.openxml.xml.zzf writer, PivotField pivotField) {

        writer.zzaInternal("pivotField");

        writer.zzbInternal("name", (Object) pivotField.getName());

        // Fields in any other area, such as data-only or unused fields, get no axis attribute.
        switch (pivotField.getArea()) {
            case ROW:
                writer.zzbInternal("axis", (Object) "axisRow");
                break;
            case COLUMN:
                writer.zzbInternal("axis", (Object) "axisCol");
                break;
            case PAGE:
                writer.zzbInternal("axis", (Object) "axisPage");
                break;
            default:
                break;
        }

        // A field is flagged as a data field when any data field shares its cache field by
        // reference. The loop stops at the first match, so several data fields over one source
        // column still produce a single dataField attribute.
        for (PivotField field : pivotTable.getDataFields()) {
            if (field.getCacheField() == pivotField.getCacheField()) {
                writer.zzbInternal("dataField", 1);
                break;
            }
        }

        // Each drag permission is written only when it is switched off, as 0. Permitted drags are
        // left to the default.
        if (!pivotField.isDragToRow())
        {
            writer.zzbInternal("dragToRow", 0);
        }

        if (!pivotField.isDragToColumn())
        {
            writer.zzbInternal("dragToCol", 0);
        }

        if (!pivotField.isDragToPage())
        {
            writer.zzbInternal("dragToPage", 0);
        }

        if (!pivotField.isDragToData())
        {
            writer.zzbInternal("dragToData", 0);
        }

        if (!pivotField.isDragToHide())
        {
            writer.zzbInternal("dragOff", 0);
        }

        // An explicit format id on the formatting object is used as given. Otherwise the format's
        // index from the zzgInternal() style lookup is offset by 164. For example, a returned
        // index of 3 writes numFmtId 167.
        if (pivotField.hasFormatting())
        {
            writer.zzbInternal("numFmtId", pivotField.getFormatting().zzaInternal().isPresent() ? pivotField.getFormatting().zzaInternal().get() : (164 + zzfInternal().zzgInternal().zzaInternal().zzaInternal(pivotField.getFormatting())));
        }

        if (pivotField.isEnableMultiplePageItems())
        {
            writer.zzbInternal("multipleItemSelectionAllowed", 1);
        }

        // Outline clears compact, and tabular clears both compact and outline. Any other layout
        // form writes neither, leaving both at their defaults.
        switch (pivotField.getLayoutForm()) {
            case OUTLINE:
                writer.zzbInternal("compact", 0);
                break;

            case TABULAR:
                writer.zzbInternal("compact", 0);
                writer.zzbInternal("outline", 0);
                break;

            default:
                break;
        }

        if (!pivotField.isShowAll())
        {
            writer.zzbInternal("showAll", 0);
        }

        if (pivotField.isInsertBlankRow())
        {
            writer.zzbInternal("insertBlankRow", 1);
        }

        // sortType is emitted whenever sort options exist, either descending or ascending. Without
        // sort options the attribute is omitted.
        if (pivotField.getSortOptions() != null)
        {
            writer.zzbInternal("sortType", (Object) (pivotField.getSortOptions().isDescending() ? "descending" : "ascending"));
        }

        // Collects the t values of the subtotal items that writeItems appends after the field's
        // own items.
        ArrayList<String> defaultSubtotals = new ArrayList<String>();

        // Row, column and page fields get subtotal flags and an items list. Other fields get items
        // only when a data field names them as its base field, in which case a single "default"
        // subtotal item is added.
        switch (pivotField.getArea()) {
            case ROW:
            case COLUMN:
            case PAGE: {
                writeSubtotals(writer, pivotField, defaultSubtotals);
                writeItems(writer, pivotField, defaultSubtotals);
                break;
            }

            default: {
                // Items are written only when some data field uses this field as its base field.
                for (PivotField field : pivotTable.getDataFields()) {
                    if (field.getBaseField() == pivotField) {
                        defaultSubtotals.add("default");
                        writeItems(writer, pivotField, defaultSubtotals);
                        break;
                    }
                }
                break;
            }
        }

        // Preserved elements for this particular field, looked up by the field object, so a
        // field's own extLst goes back under its own pivotField element.
        com.miretia.internal.openxml.zza.zzc elements = preservation.zzbInternal().zzaInternal(pivotField);

        // autoSortScope is written only when the sort is driven by a data field. Sorting without a
        // data field writes just sortType.
        if (pivotField.getSortOptions() != null && pivotField.getSortOptions().getDataField() != null)
        {
            writeAutoSortScope(writer, pivotField.getSortOptions());
        }

        writer.zzcInternal(elements.zzaInternal("extLst"));
        writer.zzbInternal();
    }

    /**
     * Chooses the field's subtotal attributes and fills defaultSubtotals to match. The items
     * written later must agree with these flags.
     */
    private static void writeSubtotals(com.miretia.internal.openxml.xml.zzf writer, PivotField pivotField, ArrayList<String> defaultSubtotals) {

        // No subtotals at all turns the default subtotal off and adds no subtotal item.
        if (pivotField.getSubtotals().isEmpty()) {
            writer.zzbInternal("defaultSubtotal", 0);
        }
        else if (pivotField.getSubtotals().size() == 1 && pivotField.getSubtotals().contains(PivotFieldSubtotalTypes.AUTOMATIC)) {
            // The automatic subtotal alone needs no flag; it only contributes a "default" item.
            defaultSubtotals.add("default");
        }
        else {
            // Any other combination sets one flag per chosen type and appends its item in this
            // fixed order, whatever order the set iterates in. For example, SUM and AVERAGE give
            // sumSubtotal and avgSubtotal, and items "sum" then "avg". AUTOMATIC mixed with other
            // types adds nothing for itself here.
            if (pivotField.getSubtotals().contains(PivotFieldSubtotalTypes.SUM)) {
                writer.zzbInternal("sumSubtotal", 1);
                defaultSubtotals.add("sum");
            }

            if (pivotField.getSubtotals().contains(PivotFieldSubtotalTypes.COUNT)) {
                writer.zzbInternal("countASubtotal", 1);
                defaultSubtotals.add("countA");
            }

            if (pivotField.getSubtotals().contains(PivotFieldSubtotalTypes.AVERAGE)) {
                writer.zzbInternal("avgSubtotal", 1);
                defaultSubtotals.add("avg");
            }

            if (pivotField.getSubtotals().contains(PivotFieldSubtotalTypes.MAX)) {
                writer.zzbInternal("maxSubtotal", 1);
                defaultSubtotals.add("max");
            }

            if (pivotField.getSubtotals().contains(PivotFieldSubtotalTypes.MIN)) {
                writer.zzbInternal("minSubtotal", 1);
                defaultSubtotals.add("min");
            }

            if (pivotField.getSubtotals().contains(PivotFieldSubtotalTypes.PRODUCT)) {
                writer.zzbInternal("productSubtotal", 1);
                defaultSubtotals.add("product");
            }

            if (pivotField.getSubtotals().contains(PivotFieldSubtotalTypes.COUNT_NUMS)) {
                // COUNT_NUMS maps to the count flag and item.
                writer.zzbInternal("countSubtotal", 1);
                defaultSubtotals.add("count");
            }

            if (pivotField.getSubtotals().contains(PivotFieldSubtotalTypes.STD_DEV)) {
                writer.zzbInternal("stdDevSubtotal", 1);
                defaultSubtotals.add("stdDev");
            }

            if (pivotField.getSubtotals().contains(PivotFieldSubtotalTypes.STD_DEVP)) {
                writer.zzbInternal("stdDevPSubtotal", 1);
                defaultSubtotals.add("stdDevP");
            }

            if (pivotField.getSubtotals().contains(PivotFieldSubtotalTypes.VAR)) {
                writer.zzbInternal("varSubtotal", 1);
                defaultSubtotals.add("var");
            }

            if (pivotField.getSubtotals().contains(PivotFieldSubtotalTypes.VARP)) {
                writer.zzbInternal("varPSubtotal", 1);
                defaultSubtotals.add("varP");
            }
        }
    }

    /**
     * Writes the field's cache-backed items first and the subtotal items last, all in one items
     * element.
     */
    private static void writeItems(com.miretia.internal.openxml.xml.zzf writer, PivotField pivotField, ArrayList<String> defaultSubtotals) {

        writer.zzaInternal("items");
        // count covers both kinds of item. For example, 4 pivot items plus "sum" and "avg" give
        // count 6.
        writer.zzbInternal("count", pivotField.getPivotItems().size() + defaultSubtotals.size());

        for (int i = 0; i < pivotField.getPivotItems().size(); i++) {
            writeItem(writer, pivotField.getPivotItems().get(i));
        }

        // Subtotal items are written only after every pivot item.
        for (String subtotalItem : defaultSubtotals) {
            writeStringItem(writer, subtotalItem);
        }

        writer.zzbInternal();
    }

    /**
     * Writes one item. Each flag attribute is emitted only when it differs from its default.
     */
    private static void writeItem(com.miretia.internal.openxml.xml.zzf writer, PivotItem pivotItem) {

        writer.zzaInternal("item");

        if (pivotItem.isHidden())
        {
            writer.zzbInternal("h", 1);
        }

        if (pivotItem.isCollapsed())
        {
            writer.zzbInternal("sd", 0);
        }

        if (pivotItem.isCalculated())
        {
            writer.zzbInternal("f", 1);
        }

        if (pivotItem.zzaInternal())
        {
            writer.zzbInternal("m", 1);
        }

        com.miretia.spreadsheet.internal.pivottables.zzd itemNode = pivotItem.getCacheItem();
        com.miretia.spreadsheet.internal.pivottables.zzc itemInfo = itemNode.zzcInternal();
        
        // x is the cache item's position in itemInfo.zzeInternal().zzdInternal() when that exists
        // and is non-empty, otherwise its position in itemInfo.zzkInternal(). indexOf yields -1 if
        // the node is absent from the chosen list.
        writer.zzbInternal("x", (itemInfo.zzeInternal() != null && itemInfo.zzeInternal().zzdInternal().size() > 0) ? itemInfo.zzeInternal().zzdInternal().indexOf(itemNode) : itemInfo.zzkInternal().indexOf(itemNode));

        writer.zzbInternal();
    }

    /**
     * Subtotal items carry only the t value collected by writeSubtotals, such as "default" or
     * "sum", and no x index.
     */
    private static void writeStringItem(com.miretia.internal.openxml.xml.zzf writer, String defaultSubtotal) {

        writer.zzaInternal("item");
        writer.zzbInternal("t", (Object) defaultSubtotal);
        writer.zzbInternal();
    }

    /**
     * Writes the sort scope as nested autoSortScope, pivotArea and references elements. The first
     * reference names the sorting data field, and one reference follows for each pivot item in the
     * sort options.
     */
    private void writeAutoSortScope(com.miretia.internal.openxml.xml.zzf writer, PivotTableSortOptions sortOptions) {

        writer.zzaInternal("autoSortScope");
        writer.zzaInternal("pivotArea");
        writer.zzbInternal("dataOnly", 0);
        writer.zzbInternal("outline", 0);
        writer.zzbInternal("fieldPosition", 0);

        writer.zzaInternal("references");
        // count includes the data-field reference. For example, two pivot items give count 3.
        writer.zzbInternal("count", sortOptions.getPivotItems().size() + 1);
        writeDataFieldReference(writer, sortOptions.getDataField());

        for (PivotItem pivotItem : sortOptions.getPivotItems())
        {
            writeItemReference(writer, pivotItem);
        }

        // The three closings match, innermost first, the references, pivotArea and autoSortScope
        // elements opened above.
        writer.zzbInternal();
        writer.zzbInternal();
        writer.zzbInternal();
    }

    /**
     * Writes a reference to the sorting data field, using a constant in the field attribute and
     * one x child holding the data field's index.
     */
    private void writeDataFieldReference(com.miretia.internal.openxml.xml.zzf writer, PivotField dataField) {

        writer.zzaInternal("reference");
        writer.zzbInternal("field", (Object) "4294967294");
        writer.zzbInternal("count", 1);
        writer.zzbInternal("selected", 0);
        writer.zzaInternal("x");
        // v is the data field's position in the table's data fields; it is -1 if the field is not
        // in that list.
        writer.zzbInternal("v", pivotTable.getDataFields().indexOf(dataField));
        writer.zzbInternal();
        writer.zzbInternal();
    }

    /**
     * Writes a reference to one pivot item. The field attribute is the item's cache field
     * zziInternal() value.
     */
    private void writeItemReference(com.miretia.internal.openxml.xml.zzf writer, PivotItem pivotItem) {

        writer.zzaInternal("reference");
        writer.zzbInternal("field", pivotItem.getPivotField().getCacheField().zziInternal());
        writer.zzbInternal("count", 1);
        writer.zzbInternal("selected", 0);
        writer.zzaInternal("x");
        // v is the item's position in its own field's item list, the same order in which
        // writeItems writes them.
        writer.zzbInternal("v", pivotItem.getPivotField().getPivotItems().indexOf(pivotItem));
        writer.zzbInternal();
        writer.zzbInternal();
    }

    /**
     * One field element is written per row field, in list order. The data pivot field may be among
     * them, which is also what sets dataOnRows on the root.
     */
    private void writeRowFields(com.miretia.internal.openxml.xml.zzf writer) {

        writer.zzaInternal("rowFields");
        writer.zzbInternal("count", pivotTable.getRowFields().size());
        for (int i = 0; i < pivotTable.getRowFields().size(); i++) {
            writeField(writer, pivotTable.getRowFields().get(i));
        }

        writer.zzbInternal();
    }

    /**
     * Same layout as writeRowFields, using the column fields.
     */
    private void writeColumnFields(com.miretia.internal.openxml.xml.zzf writer) {

        writer.zzaInternal("colFields");
        writer.zzbInternal("count", pivotTable.getColumnFields().size());
        for (int i = 0; i < pivotTable.getColumnFields().size(); i++) {
            writeField(writer, pivotTable.getColumnFields().get(i));
        }

        writer.zzbInternal();
    }

    /**
     * Uses the cache field's zziInternal() value, so the written x follows the cache field
     * numbering rather than the field's position in pivotFields.
     */
    private static void writeField(com.miretia.internal.openxml.xml.zzf writer, PivotField pivotField) {

        writer.zzaInternal("field");
        // -2 marks the data (values) field
        writer.zzbInternal("x", pivotField.getCacheField() != null ? pivotField.getCacheField().zziInternal() : -2);
        writer.zzbInternal();
    }

    /**
     * One pageField is written per page field, in list order. writeLocation also shifts the
     * report's ref row by this same count.
     */
    private void writePageFields(com.miretia.internal.openxml.xml.zzf writer) {

        writer.zzaInternal("pageFields");
        writer.zzbInternal("count", pivotTable.getPageFields().size());

        for (int i = 0; i < pivotTable.getPageFields().size(); i++)
        {
            writePageField(writer, pivotTable.getPageFields().get(i));
        }

        writer.zzbInternal();
    }

    /**
     * fld is the field's position in its own table's pivotFields list, the order writePivotFields
     * used, and is -1 if the field is absent from it.
     */
    private void writePageField(com.miretia.internal.openxml.xml.zzf writer, PivotField pageField) {

        writer.zzaInternal("pageField");
        writer.zzbInternal("name", (Object) pageField.getName());

        // the index of the field in the pivot table.
        writer.zzbInternal("fld", pageField.getPivotTable().getPivotFields().indexOf(pageField));

        // item is written only when a page item is selected, as that item's position in the
        // field's item list.
        if (pageField.getCurrentPageItem() != null)
        {
            writer.zzbInternal("item", pageField.getPivotItems().indexOf(pageField.getCurrentPageItem()));
        }

        // hier is always -1.
        writer.zzbInternal("hier", -1);

        // Each page field's preserved elements are looked up separately from its pivotField
        // element's, so an extLst kept from either place returns to that place.
        com.miretia.internal.openxml.zza.zzc elements = preservation.zzcInternal().zzaInternal(pageField);
        // maintain position of other child elements
        writer.zzcInternal(elements.zzaInternal("extLst"));

        writer.zzbInternal();
    }

    /**
     * One dataField is written per data field, in list order. That order is also what v in
     * writeDataFieldReference and iMeasureFld in writeFilter count against.
     */
    private void writeDataFields(com.miretia.internal.openxml.xml.zzf writer) {

        writer.zzaInternal("dataFields");
        writer.zzbInternal("count", pivotTable.getDataFields().size());

        for (int i = 0; i < pivotTable.getDataFields().size(); i++) {
            writeDataField(writer, pivotTable.getDataFields().get(i));
        }

        writer.zzbInternal();
    }

    /**
     * Writes one dataField. fld uses the cache field's zziInternal() value, or -2 when the field
     * has no cache field, matching writeField.
     */
    private void writeDataField(com.miretia.internal.openxml.xml.zzf writer, PivotField dataField) {

        writer.zzaInternal("dataField");
        writer.zzbInternal("name", (Object) dataField.getName());
        writer.zzbInternal("fld", dataField.getCacheField() != null ? dataField.getCacheField().zziInternal() : -2);

        // The function is written only when it is not SUM, and the display format only when it is
        // not NORMAL; the omitted values are the defaults. Both names come from the zzq mapping.
        if (dataField.getFunction() != PivotFieldCalculationType.SUM)
        {
            writer.zzbInternal("subtotal", (Object) zzq.zzaInternal(dataField.getFunction()));
        }

        if (dataField.getShowDataAs() != PivotFieldDisplayFormat.NORMAL)
        {
            writer.zzbInternal("showDataAs", (Object) zzq.zzaInternal(dataField.getShowDataAs()));
        }

        // baseField is the base field's position in pivotFields, or 0 when no base field is set.
        writer.zzbInternal("baseField", dataField.getBaseField() != null ? pivotTable.getPivotFields().indexOf(dataField.getBaseField()) : 0);
        // An explicit base item wins and is written as its position in the base field's items, or
        // 0 without a base field. Otherwise the item position choice picks one of two constants,
        // or 0 for any other position.
        if (dataField.getBaseItem() != null) {
            writer.zzbInternal("baseItem", dataField.getBaseField() != null ? dataField.getBaseField().getPivotItems().indexOf(dataField.getBaseItem()) : 0);
        }
        else {
            // special base item indices for the previous and next item
            switch (dataField.getBaseItemPosition()) {
                case PREVIOUS:
                    writer.zzbInternal("baseItem", 1048828);
                    break;
                case NEXT:
                    writer.zzbInternal("baseItem", 1048829);
                    break;
                default:
                    writer.zzbInternal("baseItem", 0);
                    break;
            }
        }

        // numFmtId follows the same rule as in writePivotField: an explicit format id, or 164 plus
        // the style lookup index. Unlike pivotField, it is always written, as 0 when the data
        // field has no formatting.
        writer.zzbInternal("numFmtId", dataField.hasFormatting() ? (dataField.getFormatting().zzaInternal().isPresent() ? dataField.getFormatting().zzaInternal().get() : (164 + zzfInternal().zzgInternal().zzaInternal().zzaInternal(dataField.getFormatting()))) : 0);

        // maintain position of other child elements
        com.miretia.internal.openxml.zza.zzc elements = preservation.zzdInternal().zzaInternal(dataField);
        writer.zzcInternal(elements.zzaInternal("extLst"));

        writer.zzbInternal();
    }

    /**
     * The built-in style's mapped name takes precedence over the preserved name. Every show flag
     * is written as 1 or 0 from membership in the style options set, so absent options are written
     * explicitly as 0.
     */
    private void writeStyleInfo(com.miretia.internal.openxml.xml.zzf writer) {

        writer.zzaInternal("pivotTableStyleInfo");
        writer.zzbInternal("name", pivotTable.getBuiltInStyle() != BuiltInPivotStyleName.NONE ? (Object) zza.zzaInternal(pivotTable.getBuiltInStyle()) : (Object) preservation.zzacInternal());
        writer.zzbInternal("showRowHeaders", pivotTable.getStyleOptions().contains(PivotTableStyleOptions.ROW_HEADERS) ? 1 : 0);
        writer.zzbInternal("showColHeaders", pivotTable.getStyleOptions().contains(PivotTableStyleOptions.COLUMN_HEADERS) ? 1 : 0);
        writer.zzbInternal("showRowStripes", pivotTable.getStyleOptions().contains(PivotTableStyleOptions.BANDED_ROWS) ? 1 : 0);
        writer.zzbInternal("showColStripes", pivotTable.getStyleOptions().contains(PivotTableStyleOptions.BANDED_COLUMNS) ? 1 : 0);
        writer.zzbInternal("showLastColumn", pivotTable.getStyleOptions().contains(PivotTableStyleOptions.LAST_COLUMN) ? 1 : 0);
        writer.zzbInternal();
    }

    /**
     * Every pivot filter of the table is written in collection order.
     */
    private void writeFilters(com.miretia.internal.openxml.xml.zzf writer) {

        writer.zzaInternal("filters");
        PivotFilterCollection filters = pivotTable.getFilter().getPivotFilters();
        writer.zzbInternal("count", filters.size());

        // Filter ids start at 1 and rise by one per filter. For example, three filters get ids 1,
        // 2 and 3.
        int id = 0;
        for (PivotFilter filter : filters) {
            writeFilter(writer, filter, ++id);
        }

        writer.zzbInternal();
    }

    /**
     * Writes one filter element. fld is the field's position in its table's pivotFields list.
     */
    private void writeFilter(com.miretia.internal.openxml.xml.zzf writer, PivotFilter filter, int id) {

        writer.zzaInternal("filter");

        PivotField field = filter.getField();

        // The field index.
        writer.zzbInternal("fld", field.getPivotTable().getPivotFields().indexOf(field));

        // The holders receive the text operands chosen inside getFilterType, so they can be read
        // only after the type attribute call has run. Each one stays null when the chosen filter
        // type takes no operand.
        com.miretia.internal.core.zzad<String> stringValue1 = new com.miretia.internal.core.zzad<String>();
        com.miretia.internal.core.zzad<String> stringValue2 = new com.miretia.internal.core.zzad<String>();

        // Filter type
        writer.zzbInternal("type", (Object) getFilterType(filter, stringValue1, stringValue2));

        // Evaluation order
        writer.zzbInternal("evalOrder", -1);

        // The identifier for this filter configuration element.
        writer.zzbInternal("id", id);

        // The data field index, if this filter is a 'value' filter type.
        PivotField measureField = filter.getMeasureField();
        // iMeasureFld is written only for value filters, as the measure's position in the data
        // fields list.
        if (measureField != null) {
            writer.zzbInternal("iMeasureFld", field.getPivotTable().getDataFields().indexOf(measureField));
        }

        // Operand attributes are written only when getFilterType filled them; between, date,
        // top-10 and dynamic types leave them out.
        if (stringValue1.zzaInternal() != null) {
            writer.zzbInternal("stringValue1", (Object) stringValue1.zzaInternal());
        }

        if (stringValue2.zzaInternal() != null) {
            writer.zzbInternal("stringValue2", (Object) stringValue2.zzaInternal());
        }

        // Anything zzc.zzaInternal writes for the filter's auto filter, using
        // zzfInternal().zzgInternal(), lands inside this filter element, because that element is
        // closed only afterwards.
        zzc.zzaInternal(writer, filter.getAutoFilter(), zzfInternal().zzgInternal());

        writer.zzbInternal();
    }

    /**
     * Maps the core filter to a filter type name and, for some types, stores the text operand in
     * stringValue1. It returns null when no case matches, for example an unlisted filter kind or
     * operator. stringValue2 is cleared here but never filled.
     */
    private static String getFilterType(PivotFilter filter, com.miretia.internal.core.zzad<String> stringValue1, com.miretia.internal.core.zzad<String> stringValue2) {

        // Clearing first means that any branch that sets nothing leaves both holders null.
        stringValue1.zzaInternal(null);
        stringValue2.zzaInternal(null);

        // Filters without a measure field are 'caption' filters, the others are 'value' filters.
        boolean caption = filter.getMeasureField() == null;

        Filter coreFilter = filter.getFilter();
        switch (coreFilter.getFilterType()) {
            // Top-10 filters map to percent or count only; rank and value go through the auto
            // filter rather than the operand holders.
            case TOP_10: {
                Top10Filter top10Filter = (Top10Filter)coreFilter;
                return top10Filter.isPercent() ? "percent" : "count";
            }
            case CUSTOM: {
                CustomFilter f = (CustomFilter)coreFilter;
                switch (f.getOperator()) {
                    // Value filters store the value's text and return valueEqual without looking
                    // at its type. The assert checks only when assertions are enabled.
                    case EQUAL: {
                        assert (!f.getAnd().isPresent());
                        if (!caption) {
                            stringValue1.zzaInternal(f.getValue().toString());
                            return "valueEqual";
                        }

                        // Caption filters branch on the value's type. Strings are read as wildcard
                        // patterns, date-times become dateEqual with no operand, and every other
                        // type compares its text.
                        switch (TypeCode.of(f.getValue())) {
                            case STRING: {
                                String value = (String)f.getValue();
                                // A leading and trailing * mark a contains, begins-with or
                                // ends-with test, and the stars are stripped from the stored text.
                                // For example, "*north*" (length 7) keeps substring(1, 6),
                                // "north", and returns captionContains. "*north" gives
                                // captionEndsWith with "north".
                                boolean startsWith = value.startsWith("*");
                                boolean endsWith = value.endsWith("*");

                                if (startsWith && endsWith) {
                                    // A value of just "*" is both starts-with and ends-with, and
                                    // gives an empty text here.
                                    stringValue1.zzaInternal(value.substring(1, Math.max(1, value.length() - 1)));
                                    return "captionContains";
                                }
                                else if (startsWith) {
                                    stringValue1.zzaInternal(value.substring(1));
                                    return "captionEndsWith";
                                }
                                else if (endsWith) {
                                    stringValue1.zzaInternal(value.substring(0, value.length() - 1));
                                    return "captionBeginsWith";
                                }
                                else {
                                    stringValue1.zzaInternal(value);
                                    return "captionEqual";
                                }
                            }
                            case LOCAL_DATE_TIME:
                                return "dateEqual";
                            default:
                                {
                                    stringValue1.zzaInternal(f.getValue().toString());
                                    return (caption ? "captionEqual" : "valueEqual");
                                }
                        }
                    }
                    // Mirrors the EQUAL case with the negated names: valueNotEqual,
                    // captionNotContains, captionNotEndsWith, captionNotBeginsWith,
                    // captionNotEqual and dateNotEqual.
                    case NOT_EQUAL: {
                        assert (!f.getAnd().isPresent());
                        if (!caption) {
                            stringValue1.zzaInternal(f.getValue().toString());
                            return "valueNotEqual";
                        }

                        switch (TypeCode.of(f.getValue())) {
                            case STRING: {
                                String value = (String)f.getValue();
                                boolean startsWith = value.startsWith("*");
                                boolean endsWith = value.endsWith("*");

                                if (startsWith && endsWith) {
                                    // A lone "*" gives an empty text here, as in the EQUAL
                                    // branch.
                                    stringValue1.zzaInternal(value.substring(1, Math.max(1, value.length() - 1)));
                                    return "captionNotContains";
                                }
                                else if (startsWith) {
                                    stringValue1.zzaInternal(value.substring(1));
                                    return "captionNotEndsWith";
                                }
                                else if (endsWith) {
                                    stringValue1.zzaInternal(value.substring(0, value.length() - 1));
                                    return "captionNotBeginsWith";
                                }
                                else {
                                    stringValue1.zzaInternal(value);
                                    return "captionNotEqual";
                                }
                            }
                            case LOCAL_DATE_TIME:
                                return "dateNotEqual";
                            default:
                                {
                                    stringValue1.zzaInternal(f.getValue().toString());
                                    return (caption ? "captionNotEqual" : "valueNotEqual");
                                }
                        }
                    }
                    // A less-than joined by the zzac check to a greater-than or greater-or-equal
                    // second operator describes values outside a range, so it maps to a NotBetween
                    // type. Such types store no operand. Without that pairing, a date maps to
                    // dateOlderThan and other values store their text.
                    case LESS_THAN: {
                        // May be upper or lower, depending on <and>
                        if ((com.miretia.internal.core.zzac.zzaInternal(f.getAnd(), false)
                            && (f.getOperator2() == FilterOperator.GREATER_THAN || f.getOperator2() == FilterOperator.GREATER_THAN_OR_EQUAL))) {
                            switch (TypeCode.of(f.getValue())) {
                                case LOCAL_DATE_TIME:
                                    return "dateNotBetween";
                                default:
                                    return caption ? "captionNotBetween" : "valueNotBetween";
                            }
                        }

                        switch (TypeCode.of(f.getValue())) {
                            case LOCAL_DATE_TIME:
                                return "dateOlderThan";
                            default:
                                stringValue1.zzaInternal(f.getValue().toString());
                                return (caption ? "captionLessThan" : "valueLessThan");
                        }
                    }
                    // Same pairing rule as LESS_THAN; only the single-condition names include
                    // OrEqual.
                    case LESS_THAN_OR_EQUAL: {
                        // May be upper or lower, depending on <and>
                        if ((com.miretia.internal.core.zzac.zzaInternal(f.getAnd(), false)
                            && (f.getOperator2() == FilterOperator.GREATER_THAN || f.getOperator2() == FilterOperator.GREATER_THAN_OR_EQUAL))) {
                            switch (TypeCode.of(f.getValue())) {
                                case LOCAL_DATE_TIME:
                                    return "dateNotBetween";
                                default:
                                    return caption ? "captionNotBetween" : "valueNotBetween";
                            }
                        }

                        switch (TypeCode.of(f.getValue())) {
                            case LOCAL_DATE_TIME:
                                return "dateOlderThanOrEqual";
                            default:
                                stringValue1.zzaInternal(f.getValue().toString());
                                return (caption ? "captionLessThanOrEqual" : "valueLessThanOrEqual");
                        }
                    }
                    // A greater-than paired, through the zzac check with true, to a less-than or
                    // less-or-equal second operator describes values inside a range and maps to a
                    // Between type with no operand. Otherwise a date becomes dateNewerThan and
                    // other values store their text.
                    case GREATER_THAN: {
                        // May be upper or lower, depending on <and>
                        if ((com.miretia.internal.core.zzac.zzaInternal(f.getAnd(), true)
                            && (f.getOperator2() == FilterOperator.LESS_THAN || f.getOperator2() == FilterOperator.LESS_THAN_OR_EQUAL))) {
                            switch (TypeCode.of(f.getValue())) {
                                case LOCAL_DATE_TIME:
                                    return "dateBetween";
                                default:
                                    return caption ? "captionBetween" : "valueBetween";
                            }
                        }

                        switch (TypeCode.of(f.getValue())) {
                            case LOCAL_DATE_TIME:
                                return "dateNewerThan";
                            default:
                                stringValue1.zzaInternal(f.getValue().toString());
                                return (caption ? "captionGreaterThan" : "valueGreaterThan");
                        }
                    }
                    // Same pairing rule as GREATER_THAN; the single-condition names include
                    // OrEqual.
                    case GREATER_THAN_OR_EQUAL: {
                        // May be upper or lower, depending on <and>
                        if ((com.miretia.internal.core.zzac.zzaInternal(f.getAnd(), true)
                            && (f.getOperator2() == FilterOperator.LESS_THAN || f.getOperator2() == FilterOperator.LESS_THAN_OR_EQUAL))) {
                            switch (TypeCode.of(f.getValue())) {
                                case LOCAL_DATE_TIME:
                                    return "dateBetween";
                                default:
                                    return caption ? "captionBetween" : "valueBetween";
                            }
                        }

                        switch (TypeCode.of(f.getValue())) {
                            case LOCAL_DATE_TIME:
                                return "dateNewerThanOrEqual";
                            default:
                                stringValue1.zzaInternal(f.getValue().toString());
                                return (caption ? "captionGreaterThanOrEqual" : "valueGreaterThanOrEqual");
                        }
                    }

                    default:
                        break;
                }
                break;
            }
            // Dynamic filters map one-to-one to fixed type names and never set an operand.
            case DYNAMIC: {
                DynamicFilter dynamicFilter = (DynamicFilter)coreFilter;
                switch (dynamicFilter.getDynamicFilterType()) {
                    case LAST_WEEK:
                        return "lastWeek";
                    case LAST_MONTH:
                        return "lastMonth";
                    case LAST_QUARTER:
                        return "lastQuarter";
                    case LAST_YEAR:
                        return "lastYear";
                    case THIS_WEEK:
                        return "thisWeek";
                    case THIS_MONTH:
                        return "thisMonth";
                    case THIS_QUARTER:
                        return "thisQuarter";
                    case THIS_YEAR:
                        return "thisYear";
                    case NEXT_WEEK:
                        return "nextWeek";
                    case NEXT_MONTH:
                        return "nextMonth";
                    case NEXT_QUARTER:
                        return "nextQuarter";
                    case NEXT_YEAR:
                        return "nextYear";
                    case YESTERDAY:
                        return "yesterday";
                    case TODAY:
                        return "today";
                    case TOMORROW:
                        return "tomorrow";
                    case YEAR_TO_DATE:
                        return "yearToDate";
                    // Month and quarter filters use short names: M1 to M12 and Q1 to Q4.
                    case MONTH_1:
                        return "M1";
                    case MONTH_2:
                        return "M2";
                    case MONTH_3:
                        return "M3";
                    case MONTH_4:
                        return "M4";
                    case MONTH_5:
                        return "M5";
                    case MONTH_6:
                        return "M6";
                    case MONTH_7:
                        return "M7";
                    case MONTH_8:
                        return "M8";
                    case MONTH_9:
                        return "M9";
                    case MONTH_10:
                        return "M10";
                    case MONTH_11:
                        return "M11";
                    case MONTH_12:
                        return "M12";
                    case QUARTER_1:
                        return "Q1";
                    case QUARTER_2:
                        return "Q2";
                    case QUARTER_3:
                        return "Q3";
                    case QUARTER_4:
                        return "Q4";

                    default:
                        break;
                }
                break;
            }

            default:
                break;
        }

        // Reached for any filter kind, operator or dynamic type without a case above; the caller
        // then gets null as the type name.
        return null;
    }
}
