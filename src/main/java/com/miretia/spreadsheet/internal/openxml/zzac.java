/*
 * Writes the pivot cache definition part of a workbook package for one PivotCache, through the
 * base class zzt, whose hooks this class overrides. The static zzaInternal builds a one-use
 * instance and returns what the inherited zzhInternal produces; writing itself enters at the
 * zzaInternal(zzf) hook, which wraps the raw writer in an XmlWriter. writeDefinition emits the
 * root element, then the cache source, then every cache field with its shared items and field
 * group, then nodes kept in the preservation object. While cache fields are written, string and
 * error items flagged as calculated are gathered into the calculatedItems list, which
 * writeDefinition reads afterwards to emit the calculatedItems element, so cache fields must be
 * written first.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.openxml.nodes.ElementNodes;
import com.miretia.internal.openxml.xml.XmlWriter;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.internal.zzaw;
import com.miretia.spreadsheet.internal.openxml.preservation.PivotCachePreservation;
import com.miretia.spreadsheet.internal.openxml.preservation.Preservation;
import com.miretia.spreadsheet.internal.pivottables.zzd;
import com.miretia.spreadsheet.internal.pivottables.zzc;
import com.miretia.spreadsheet.internal.pivottables.zzg;
import com.miretia.spreadsheet.pivottables.PivotCache;
import com.miretia.spreadsheet.pivottables.PivotField;
import com.miretia.spreadsheet.pivottables.PivotTable;
import com.miretia.spreadsheet.pivottables.WorksheetSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class zzac extends zzt {

    /**
     * The cache whose definition is written; its fields, source and owning workbook are read
     * throughout.
     */
    private final PivotCache pivotCache;
    /**
     * Holds extra attributes and XML nodes for parts of the definition that the model does not
     * rebuild; they are written back as they are.
     */
    private final PivotCachePreservation preservation;

    /**
     * Filled only as a side effect of writeStringItem and writeErrorItem, and read after the cache
     * fields are done; each instance is used for a single write, so the list starts empty.
     */
    private final ArrayList<zzd> calculatedItems = new ArrayList<>();

    /**
     * Entry point: the constructor is private, so callers only reach an instance through here.
     */
    public static String zzaInternal(zzbe context, PivotCache pivotCache) throws IOException {
        return new zzac(context, pivotCache).zzhInternal();
    }

    private zzac(zzbe context, PivotCache pivotCache) {
        super(context);

        this.pivotCache = pivotCache;

        // Reuses the preservation data attached to the cache's tag when it has the right type;
        // otherwise an empty one is used, so later lookups of optional values and nodes have an
        // object to work with.
        this.preservation = pivotCache.getTag() instanceof PivotCachePreservation
                                ? (PivotCachePreservation) pivotCache.getTag()
                                : new PivotCachePreservation();
    }

    protected boolean zzaInternal() {
        return true;
    }

    protected Preservation zzbInternal() {
        return this.preservation;
    }

    protected String zzcInternal() {
        // The part name is a fixed literal, the same for every cache written by this class.
        return "/xl/pivotCache/pivotCacheDefinition1.xml";
    }

    protected String zzdInternal() {
        return zzao.PivotCacheDefinition.zzcInternal();
    }

    protected void zzaInternal(com.miretia.internal.openxml.xml.zzf writer) throws IOException {
        writeDefinition(new XmlWriter(writer));
    }

    private void writeDefinition(XmlWriter writer) throws IOException {
        writer.startElement(zzao.PivotCacheDefinition.zzhInternal());
        writer.writeNamespaceDeclaration(zzao.PivotCacheDefinition.zzgInternal(), zzao.PivotCacheDefinition.zzdInternal());
        writer.writeNamespaceDeclaration(zzao.RelationshipsOffice.zzgInternal(), zzao.RelationshipsOffice.zzdInternal());

        // The r:id links this definition to its records part: the id comes from
        // zzgInternal().zzaInternal, given the records relationship type and a target built from
        // zzeInternal and the result of PivotCacheRecordsReader.read.
        writer.writeAttribute("r:id", zzgInternal().zzaInternal(zzao.PivotCacheRecords.zzeInternal(),
                com.miretia.internal.openxml.io.packaging.zzc.zzbInternal(zzeInternal(), PivotCacheRecordsReader.read(zzfInternal())), false));

        // The version attributes are fixed at 3, and recordCount is written as 0 whatever the
        // cache holds.
        writer.writeAttribute("createdVersion", 3);
        writer.writeAttribute("refreshedVersion", 3);
        writer.writeAttribute("minRefreshableVersion", 3);
        writer.writeAttribute("refreshOnLoad", preservation.isRefreshOnLoad());
        // The optional attributes are written only when the preservation object holds a value, so
        // an absent value falls back to the schema default.
        if (preservation.getSaveData().isPresent()) writer.writeAttribute("saveData", preservation.getSaveData().get());
        if (preservation.getMissingItemsLimit().isPresent()) writer.writeAttribute("missingItemsLimit", preservation.getMissingItemsLimit().get());      
        writer.writeAttribute("recordCount", 0);

        ElementNodes nodes = preservation.getCacheNodes();

        // Only a worksheet source is rebuilt from the model; any other source type replays the
        // preserved cacheSource node. The children follow the order that the pivot cache
        // definition schema requires.
        switch (pivotCache.getCacheSource().getSourceType()) {
            case WORKSHEET: writeCacheSource(writer); break;
            default:        writer.writeChild(nodes.get("cacheSource")); break;
        }
        writeCacheFields(writer);
        writer.writeChild(nodes.get("cacheHierarchies"));
        writer.writeChild(nodes.get("kpis"));
        writer.writeChild(nodes.get("tupleCache"));
        // calculatedItems is filled only while writeCacheFields runs, so this check has to stay
        // after it.
        if (!calculatedItems.isEmpty()) writeCalculatedItems(writer);
        writer.writeChild(nodes.get("calculatedMembers"));
        writer.writeChild(nodes.get("dimensions"));
        writer.writeChild(nodes.get("measureGroups"));
        writer.writeChild(nodes.get("maps"));
        writer.writeChild(nodes.get("extLst"));

        writer.endElement();
    }

    private void writeCacheSource(XmlWriter writer) {
        writer.startElement("cacheSource");
        // The cast below holds only because writeDefinition calls this method for the WORKSHEET
        // source type alone.
        writer.writeAttribute("type", zzq.zzaInternal(pivotCache.getCacheSource().getSourceType()));
        
        WorksheetSource source = (WorksheetSource)pivotCache.getCacheSource();
        writeWorksheetSource(writer, source);

        writer.endElement();
    }

    private static void writeWorksheetSource(XmlWriter writer, WorksheetSource source) {
        writer.startElement("worksheetSource");
        
        // A named range takes precedence. A cell range is written as ref plus sheet name only when
        // no name is used; with neither, the worksheetSource element is written with no
        // attributes.
        if (!com.miretia.internal.core.zzaw.zzaInternal(source.getNamedRange())) {
            writer.writeAttribute("name", source.getNamedRange());
        }
        else if (source.getCellRange() != null) {
            writer.writeAttribute("ref", source.getCellRange().getName());
            writer.writeAttribute("sheet", source.getCellRange().getWorksheet().getName());
        }

        writer.endElement();    
    }

    private void writeCacheFields(XmlWriter writer) {
        writer.startElement("cacheFields");
        // The count covers all cache fields, matching the one cacheField element written per field
        // below.
        writer.writeAttribute("count", pivotCache.getCacheFields().size());
        
        // Collects the cache fields used by the pivot tables that are based on this cache.
        Map<zzc, Object> usedFields = new HashMap<>();
        
        // The map is used as a set, with null values. It gathers the cache fields of pivot fields
        // in the row, column or page area. A field in any other area is added only when a data
        // field of the same table names that pivot field as its base field.
        for (ExcelWorksheet worksheet : pivotCache.getParentCollection().getFile().getWorksheets()) {
            for (PivotTable pivotTable : worksheet.getPivotTables()) {
                // This compares references, so only tables that point at this exact cache instance
                // are counted.
                if (pivotTable.getPivotCache() == pivotCache) {
                    for (PivotField pivotField : pivotTable.getPivotFields()) {
                        switch (pivotField.getArea()) {
                            case ROW:
                            case COLUMN:
                            case PAGE:
                                if (!usedFields.containsKey(pivotField.getCacheField())) {
                                    usedFields.put(pivotField.getCacheField(), null);
                                }
                                break;

                            default:
                                for (PivotField dataField : pivotTable.getDataFields()) {
                                    if (dataField.getBaseField() == pivotField && !usedFields.containsKey(pivotField.getCacheField())) {
                                        usedFields.put(pivotField.getCacheField(), null);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }

        // Fields are written in cache order. Their positions here are the indexes that
        // writeFieldGroup later uses for base and par.
        for (zzc cacheField : pivotCache.getCacheFields()) {
            writeCacheField(writer, cacheField, usedFields.containsKey(cacheField));
        }

        writer.endElement();
    }

    private void writeCacheField(XmlWriter writer, zzc cacheField, boolean isUsed) {
        writer.startElement("cacheField");
        writer.writeAttribute("name", cacheField.zzaInternal());
        if (cacheField.hasName()) writer.writeAttribute("caption", cacheField.getDisplayName());
        // The formula and databaseField=0 are written for fields where zzhInternal is true.
        // databaseField=0 is also written for a field with no items but a field group.
        if (cacheField.zzhInternal()) writer.writeAttribute("formula", cacheField.zzbInternal());

        if (cacheField.zzhInternal() || 
            (cacheField.zzkInternal().size() == 0 && cacheField.zzeInternal() != null)) writer.writeAttribute("databaseField", 0);

        // User-defined number formats are numbered from 164.
        writer.writeAttribute("numFmtId", 
            cacheField.zzdInternal() != null 
                ? cacheField.zzdInternal().zzaInternal().isPresent()
                    ? cacheField.zzdInternal().zzaInternal().get()
                    : 164 + zzfInternal().zzgInternal().zzaInternal().zzaInternal(cacheField.zzdInternal())
                : 0);

        // These preserved nodes are fetched now but written only after the shared items and the
        // group.
        ElementNodes nodes = preservation.getFieldNodes(cacheField).getNodes();

        // Shared items are written out in full only for a field used by a pivot table on this
        // cache, or one that keeps its items, and only when it has items. Otherwise an empty
        // sharedItems element is written in their place.
        if ((isUsed || 
             cacheField.isEnabled()) && 
             cacheField.zzkInternal().size() > 0) {
            writeSharedItems(writer, cacheField);
        }
        else { 
            writer.startElement("sharedItems"); writer.endElement();
        }

        // The group must follow sharedItems and come before mpMap and extLst in the element order.
        if (cacheField.zzeInternal() != null) {
            writeFieldGroup(writer, cacheField.zzeInternal());
        }
        writer.writeChild(nodes.get("mpMap"));
        writer.writeChild(nodes.get("extLst"));

        writer.endElement();
    }

    private void writeSharedItems(XmlWriter writer, zzc cacheField) {
        writer.startElement("sharedItems");

        boolean containsMissing = false;
        boolean containsString = false;
        // This flag starts true and is cleared only by a number that zzaw.zzaInternal gives no
        // value for; it is only written together with containsNumber.
        boolean containsInteger = true;
        boolean containsNumber = false;
        boolean containsDate = false;
        boolean longText = false;

        // Booleans and errors count as strings here. longText is set once any string is longer
        // than 255 characters.
        for (zzd item : cacheField.zzkInternal()) {
            switch (item.zzaInternal().zzaInternal()) {
                case NO_VALUE:   containsMissing = true; break;
                case CHARACTER:  containsString = true; if (!longText && ((String)item.zzaInternal().zzbInternal()).length() > 255) longText = true; break;
                case NUMERIC:    containsNumber = true; if (!zzaw.zzaInternal((double)item.zzaInternal().zzbInternal()).isPresent()) containsInteger = false; break;
                case BOOLEAN:    containsString = true; break;
                case ERROR:      containsString = true; break;
                case DATE_TIME:  containsDate = true; break;
                default: break;
            }
        }

        // Mixed types are reported when at least two of string, number and date occur; blanks
        // alone never count as a type.
        if ((containsString && containsNumber) || 
            (containsString && containsDate) ||
            (containsNumber && containsDate)) writer.writeAttribute("containsMixedTypes", 1);
        
        // containsSemiMixedTypes defaults to true in the schema, so 0 is written only when the
        // field holds just numbers or just dates, with no strings and no blanks.
        if ((containsNumber && !containsDate) || 
            (!containsNumber && containsDate)) {
           if (!containsString && !containsMissing) writer.writeAttribute("containsSemiMixedTypes", 0);
        }
        // Example: items 1, 2.5 and a blank set containsNumber and containsMissing and clear
        // containsInteger. That gives containsString=0, containsBlank=1, containsNumber=1 and
        // count=3; no mixed or semi-mixed attribute is written.
        if (!containsString) writer.writeAttribute("containsString", 0);
        if (containsMissing) writer.writeAttribute("containsBlank", 1);

        // When dates are present the number and integer attributes are left out, even if numbers
        // occur too.
        if (containsDate) {
            writer.writeAttribute("containsDate", 1);
            if (!containsString && !containsNumber) writer.writeAttribute("containsNonDate", 0);
        }
        else {
            if (containsNumber) writer.writeAttribute("containsNumber", 1);
            if (containsNumber && containsInteger) writer.writeAttribute("containsInteger", 1);
        }
        if (longText) writer.writeAttribute("longText", 1);
        
        // The count includes blank items, since every item is written below.
        writer.writeAttribute("count", cacheField.zzkInternal().size());

        writeItems(writer, cacheField.zzkInternal());

        writer.endElement();
    }

    private void writeFieldGroup(XmlWriter writer, zzg fieldGroup) {
        writer.startElement("fieldGroup");

        zzc cacheField = fieldGroup.zzcInternal();

        if (fieldGroup.getPrimaryField() != null) {
            // base and par are positions in the field list of the cache that owns the group's
            // field, looked up by indexOf.
            writer.writeAttribute("base", cacheField.zzcInternal().getCacheFields().indexOf(fieldGroup.getPrimaryField()));
        }
        if (fieldGroup.getSecondaryField() != null) {
            writer.writeAttribute("par", cacheField.zzcInternal().getCacheFields().indexOf(fieldGroup.getSecondaryField()));
        }

        ElementNodes groupNodes = preservation.getFieldNodes(cacheField).getGroupNodes();
        // Range and discrete grouping properties are not rebuilt; the preserved nodes are
        // replayed.
        writer.writeChild(groupNodes.get("rangePr"));
        writer.writeChild(groupNodes.get("discretePr"));

        // groupItems is written only when the group has items; writing them goes through
        // writeItems, so calculated items among them are also queued.
        if (fieldGroup.zzdInternal().size() > 0) {
            writer.startElement("groupItems");
            writer.writeAttribute("count", fieldGroup.zzdInternal().size());

            writeItems(writer, fieldGroup.zzdInternal());
        
            writer.endElement();
        }

        writer.endElement();    
    }

    /**
     * Each item is written by its value kind; a kind not listed in the switch writes nothing.
     */
    private void writeItems(XmlWriter writer, Iterable<zzd> items) {
        for (zzd item : items) {          
            switch (item.zzaInternal().zzaInternal()) {
                case NO_VALUE:   writeMissingItem(writer); break;
                case CHARACTER:  writeStringItem(writer, item); break;
                case NUMERIC:    writeNumberItem(writer, item); break;
                case BOOLEAN:    writeBooleanItem(writer, item); break;
                case ERROR:      writeErrorItem(writer, item); break;
                case DATE_TIME:  writeDateItem(writer, item); break;
            }
        }  
    }

    private static void writeMissingItem(XmlWriter writer) {
        // A missing item is written as an empty m element.
        writer.startElement("m"); writer.endElement();
    }

    private static void writeBooleanItem(XmlWriter writer, zzd item) {
        writer.startElement("b");
        // The boolean value is written as "1" or "0".
        writer.writeAttribute("v", ((boolean)item.zzaInternal().zzbInternal()) ? "1" : "0");
        writer.endElement();
    }

    private static void writeDateItem(XmlWriter writer, zzd item) {
        writer.startElement("d");
        // Date and number values are written with the value's own toString form.
        writer.writeAttribute("v", item.zzaInternal().toString());
        writer.endElement();
    }

    private static void writeNumberItem(XmlWriter writer, zzd item) {
        writer.startElement("n");
        writer.writeAttribute("v", item.zzaInternal().toString());
        writer.endElement();
    }

    private void writeStringItem(XmlWriter writer, zzd item) {
        writer.startElement("s");
        writer.writeAttribute("v", item.zzaInternal().toString());
        // An item flagged by zzdInternal is marked with f=1 and queued, so that writeDefinition
        // can emit its formula under calculatedItems.
        if (item.zzdInternal()) {
            writer.writeAttribute("f", 1);
            calculatedItems.add(item);
        }
        writer.endElement();
    }

    private void writeErrorItem(XmlWriter writer, zzd item) {
        writer.startElement("e");
        writer.writeAttribute("v", item.zzaInternal().toString());
        if (item.zzdInternal()) {
            writer.writeAttribute("f", 1);
            calculatedItems.add(item);
        }
        writer.endElement();
    }   

    private void writeCalculatedItems(XmlWriter writer) {
        writer.startElement("calculatedItems");
        // The count equals the number of queued items, one calculatedItem per entry.
        writer.writeAttribute("count", calculatedItems.size());

        for (zzd item : calculatedItems) {
            writeCalculatedItem(writer, item);
        }

        writer.endElement();
    }

    private static void writeCalculatedItem(XmlWriter writer, zzd item) {
        writer.startElement("calculatedItem");
        // Each calculated item writes its formula and a pivot area that points at its own field
        // index and item index.
        writer.writeAttribute("formula", item.zzbInternal());

        writePivotArea(writer, item.zzcInternal().zziInternal(), item.getIndex());

        writer.endElement();
    }

    private static void writePivotArea(XmlWriter writer, int fieldIndex, int itemIndex) {
        writer.startElement("pivotArea");
        // fieldPosition and outline are always written as 0.
        writer.writeAttribute("fieldPosition", 0);
        writer.writeAttribute("outline", 0);

        writeReferences(writer, fieldIndex, itemIndex);

        writer.endElement();
    }
    
    private static void writeReferences(XmlWriter writer, int fieldIndex, int itemIndex) {
        writer.startElement("references");
        // The count is fixed at 1 because writeReference writes exactly one reference.
        writer.writeAttribute("count", 1);

        writeReference(writer, fieldIndex, itemIndex);

        writer.endElement();
    }
    
    private static void writeReference(XmlWriter writer, int fieldIndex, int itemIndex) {
        writer.startElement("reference");
        writer.writeAttribute("field", fieldIndex);

        // The single x child carries the item's index within the referenced field.
        writer.startElement("x");
        writer.writeAttribute("v", itemIndex);
        writer.endElement();

        writer.endElement();
    }
}
