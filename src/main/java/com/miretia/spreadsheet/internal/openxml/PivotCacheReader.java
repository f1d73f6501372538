/*
 * Builds a PivotCache from a pivot cache definition element and registers it in the workbook's
 * pivot cache collection. load creates a reader, runs the base class's zzhInternal and returns the
 * pivotCache field, which stays null when the cache source is not a worksheet. readPivotCache
 * dispatches the root's children: cacheSource creates the cache, cacheFields adds fields with
 * their shared and group items, and calculatedItems attaches formulas to existing items.
 * Unrecognized children and selected attributes go into the preservation object, which zzcInternal
 * stores as the cache's tag. Fields are added to pivotCache and calculated items index into those
 * fields, so both depend on cacheSource and cacheFields having been read earlier.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzbc;
import com.miretia.internal.openxml.xml.zza;
import com.miretia.internal.openxml.zza.zzc;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.internal.pivottables.zzb;
import com.miretia.spreadsheet.internal.pivottables.zze;
import com.miretia.spreadsheet.pivottables.PivotCache;
import com.miretia.spreadsheet.pivottables.PivotCacheSource;
import com.miretia.spreadsheet.pivottables.PivotCacheSourceType;
import com.miretia.spreadsheet.pivottables.WorksheetSource;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/// <summary>
/// Represents stream reader for pivot cache definitions.
/// </summary>
public final class PivotCacheReader extends zzs {

    /// <summary>
    /// Loads pivot cache.
    /// </summary>
    public static PivotCache load(String relId, zzah context, ExcelFile file) throws IOException {
        // Result is null when the definition's source type is not WORKSHEET, since readPivotCache
        // clears pivotCache in that case.
        PivotCacheReader reader = new PivotCacheReader(relId, context, file);
        reader.zzhInternal();
        return reader.pivotCache;
    }

    private ExcelFile file;
    private PivotCache pivotCache;
    /**
     * Collects data kept for round-tripping: cache attributes, unknown root children, and
     * per-field containers created in readCacheField and readFieldGroup.
     */
    private final com.miretia.spreadsheet.internal.openxml.preservation.zzg preservation = new com.miretia.spreadsheet.internal.openxml.preservation.zzg();
    /**
     * Maps each field group to its raw base and parent field indexes, with -1 meaning absent;
     * resolved into cache fields once every cacheField has been read.
     */
    private final HashMap<com.miretia.spreadsheet.internal.pivottables.zzg, zzbc<Integer, Integer>> groupIndexes = new HashMap<>();

    private PivotCacheReader(String relId, zzah context, ExcelFile file) {
        super(relId, context);
        this.file = file;
    }

    /**
     * True only once a worksheet-sourced cache has been created.
     */
    @Override
    protected boolean zzaInternal() {
        return pivotCache != null;
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal() {
        return preservation;
    }

    /**
     * Each element the base class hands over is read as a cache definition root.
     */
    @Override
    protected void zzaInternal(zza element) throws IOException {
        readPivotCache(element);
    }

    /**
     * Skipped when no cache was created, so preservation data from a non-worksheet definition is
     * dropped.
     */
    @Override
    protected void zzcInternal() {
        if (pivotCache != null)
            pivotCache.setTag(preservation);
    }

    private void readPivotCache(zza element) throws IOException {
        String id = element.zzaInternal("id");

        // refreshOnLoad is always stored, as false when the attribute is absent.
        preservation.zzaInternal(element.zzaInternal("refreshOnLoad", false));

        // saveData and missingItemsLimit are stored only when present, so an absent attribute is
        // not recorded under its default.
        if (element.zzaInternal("saveData") != null)
            preservation.zzaInternal(Optional.of(element.zzaInternal("saveData", true)));

        if (element.zzaInternal("missingItemsLimit") != null)
            preservation.zzbInternal(Optional.of(element.zzaInternal("missingItemsLimit", 0)));

        for (Iterator<zza> elementIterator = element.zzcInternal().zzaInternal(); elementIterator.hasNext(); ) {
            zza childElement = elementIterator.next();

            switch (childElement.zzaInternal()) {
                case "cacheSource":
                    PivotCacheSource source = readCacheSource(childElement);
                    assert source != null : "Cache source cannot be null.";
                    // A non-worksheet source stops reading at once: later children and the id part
                    // below are skipped, and load returns null.
                    if (source.getSourceType() != PivotCacheSourceType.WORKSHEET) {
                        pivotCache = null;
                        return;
                    }

                    // The cache is created and added to the file's collection in one step; later
                    // fields are added to this instance.
                    file.getPivotCaches().addCache(pivotCache = PivotCache.create(file.getPivotCaches(), source));

                    break;
                case "cacheFields":
                    readCacheFields(childElement);
                    break;
                case "calculatedItems":
                    readCalculatedItems(childElement);
                    break;
                default:
                    // Unrecognized root children are kept by element name for preservation.
                    preservation.zzaInternal().zzaInternal(childElement.zzaInternal(), zzaInternal(childElement.zzdInternal()));
                    break;
            }
        }

        // Unless zzaw rejects the id, it is resolved through zzfInternal() to a packaging part; a
        // missing part or uri ends reading without error, otherwise the part is passed to
        // IgnoredPartReader.
        if (!zzaw.zzaInternal(id)) {
            com.miretia.internal.openxml.io.packaging.zzd part = this.zzfInternal().zzcInternal(id);
            if (part == null) return;

            String uri = part.zzaInternal(zzdInternal());
            if (uri == null) return;

            IgnoredPartReader.read(uri, zzeInternal());
        }
    }

    private PivotCacheSource readCacheSource(zza element) {
        // The type attribute is mapped to a source type by zzq before any child is examined.
        PivotCacheSourceType sourceType = zzq.zzbInternal(element.zzaInternal("type"));

        switch (sourceType) {
            case WORKSHEET:
                // Only the first worksheetSource child is used; null is returned if there is none.
                for (Iterator<zza> elementIterator = element.zzcInternal().zzaInternal(); elementIterator.hasNext(); ) {
                    zza childElement = elementIterator.next();

                    switch (childElement.zzaInternal()) {
                        case "worksheetSource":
                            return readWorksheetSource(childElement);
                    }
                }
                return null;
            default:
                // Other source types get a zzb carrying just the type, with their children
                // ignored.
                return new zzb(sourceType);
        }
    }

    private WorksheetSource readWorksheetSource(zza element) {
        // A named source wins; otherwise sheet and ref are joined, e.g. sheet "Data" and ref
        // "A1:C10" give "Data!A1:C10", which zzf resolves against the file.
        String name = element.zzaInternal("name") != null
                ? element.zzaInternal("name")
                : element.zzaInternal("sheet") + '!' + element.zzaInternal("ref");

        return WorksheetSource.create(com.miretia.spreadsheet.internal.excelreference.zzf.zzaInternal(file, name));
    }

    private void readCacheFields(zza element) {
        for (Iterator<zza> elementIterator = element.zzcInternal().zzaInternal(); elementIterator.hasNext(); ) {
            zza childElement = elementIterator.next();

            switch (childElement.zzaInternal()) {
                case "cacheField":
                    readCacheField(childElement);
                    break;
            }
        }

        // Resolution waits until all fields exist because a base or parent index can point to a
        // field read later; e.g. base 2 links the group to the third cache field, while -1 leaves
        // that link unset.
        for (Map.Entry<com.miretia.spreadsheet.internal.pivottables.zzg, zzbc<Integer, Integer>> pair : groupIndexes.entrySet()) {
            int itemIndex;
            if ((itemIndex = pair.getValue().zzaInternal()) >= 0)
                pair.getKey().zzaInternal(pair.getKey().zzcInternal().zzcInternal().getCacheFields().get(itemIndex));
            if ((itemIndex = pair.getValue().zzbInternal()) >= 0)
                pair.getKey().zzbInternal(pair.getKey().zzcInternal().zzcInternal().getCacheFields().get(itemIndex));
        }
    }

    private void readCacheField(zza element) {
        // The field is added to the cache before its attributes and children are read, so its
        // position in getCacheFields matches document order.
        com.miretia.spreadsheet.internal.pivottables.zzc field = new com.miretia.spreadsheet.internal.pivottables.zzc(pivotCache, element.zzaInternal("name"));
        pivotCache.addCacheField(field);

        String caption = element.zzaInternal("caption");
        // caption and formula are set only when they pass the zzaw check.
        if (!zzaw.zzaInternal(caption))
            field.zzbInternal(caption);

        String formula = element.zzaInternal("formula");
        if (!zzaw.zzaInternal(formula))
            field.zzaInternal(formula);

        // numFmtId defaults to 0 and is converted to a format through zzeInternal().zzgInternal().
        int formatId = element.zzaInternal("numFmtId", 0);
        field.zzaInternal(zzeInternal().zzgInternal().zzdInternal(formatId));

        // Per-field preservation container for children other than sharedItems and fieldGroup.
        zzc preserve = preservation.zzbInternal().zzaInternal(field).zzaInternal();

        for (Iterator<zza> iterator = element.zzcInternal().zzaInternal(); iterator.hasNext(); ) {
            zza childElement = iterator.next();

            switch (childElement.zzaInternal()) {
                case "sharedItems":
                    readSharedItems(childElement, field);
                    break;
                case "fieldGroup":
                    readFieldGroup(childElement, field);
                    break;
                default:
                    preserve.zzaInternal(childElement.zzaInternal(), zzaInternal(childElement.zzdInternal()));
                    break;
            }
        }
    }

    /**
     * Shared items are appended in document order, so their positions are the item indexes used by
     * calculated items; the flag is then set to whether any item exists, e.g. false for an empty
     * sharedItems element.
     */
    private static void readSharedItems(zza element, com.miretia.spreadsheet.internal.pivottables.zzc field) {
        readItems(element, field, field::zzaInternal);
        field.zzaInternal(field.zzkInternal().size() > 0);
    }

    private void readFieldGroup(zza element, com.miretia.spreadsheet.internal.pivottables.zzc field) {
        // Uses the field's second preservation container, separate from the one for cacheField
        // children.
        zzc preserve = preservation.zzbInternal().zzaInternal(field).zzbInternal();

        // The group is installed first so field.zzeInternal() below and in readGroupItems reaches
        // it.
        field.zzaInternal(new com.miretia.spreadsheet.internal.pivottables.zzg(field));

        // base and par default to -1, which the resolution loop in readCacheFields skips.
        int baseIndex = element.zzaInternal("base", -1);
        int parentIndex = element.zzaInternal("par", -1);
        groupIndexes.put(field.zzeInternal(), new zzbc<>(baseIndex, parentIndex));

        for (Iterator<zza> iterator = element.zzcInternal().zzaInternal(); iterator.hasNext(); ) {
            zza childElement = iterator.next();

            switch (childElement.zzaInternal()) {
                case "groupItems":
                    readGroupItems(childElement, field);
                    break;
                default:
                    preserve.zzaInternal(childElement.zzaInternal(), zzaInternal(childElement.zzdInternal()));
                    break;
            }
        }
    }

    /**
     * Same item parsing as shared items, but items go to the field's group, leaving the
     * shared-items flag untouched.
     */
    private static void readGroupItems(zza element, com.miretia.spreadsheet.internal.pivottables.zzc field) {
        readItems(element, field, field.zzeInternal()::zzaInternal);
    }

    /**
     * Each recognized child becomes one item passed to action in document order; children with
     * other tags are skipped and not preserved.
     */
    private static void readItems(zza element, com.miretia.spreadsheet.internal.pivottables.zzc field, Consumer<com.miretia.spreadsheet.internal.pivottables.zzd> action) {
        for (Iterator<zza> iterator = element.zzcInternal().zzaInternal(); iterator.hasNext(); ) {
            zza childElement = iterator.next();

            switch (childElement.zzaInternal()) {
                case "b":
                    addBooleanItem(childElement, field, action);
                    break;
                case "d":
                    addDateItem(childElement, field, action);
                    break;
                case "e":
                    addErrorItem(childElement, field, action);
                    break;
                case "m":
                    addMissingItem(field, action);
                    break;
                case "n":
                    addNumberItem(childElement, field, action);
                    break;
                case "s":
                    addStringItem(childElement, field, action);
                    break;
            }
        }
    }

    /**
     * A missing item reads no attribute; its value comes from zze.zzcInternal().
     */
    private static void addMissingItem(com.miretia.spreadsheet.internal.pivottables.zzc field, Consumer<com.miretia.spreadsheet.internal.pivottables.zzd> action) {
        action
                .accept(new com.miretia.spreadsheet.internal.pivottables.zzd(field, zze.zzcInternal()));
    }

    private static void addBooleanItem(zza element, com.miretia.spreadsheet.internal.pivottables.zzc field, Consumer<com.miretia.spreadsheet.internal.pivottables.zzd> action) {
        action
                .accept(new com.miretia.spreadsheet.internal.pivottables.zzd(field, zze.zzaInternal(element.zzbInternal("v"))));
    }

    /**
     * The v text must be an ISO local date-time with a time part and no zone; any other form makes
     * LocalDateTime.parse throw DateTimeParseException.
     */
    private static void addDateItem(zza element, com.miretia.spreadsheet.internal.pivottables.zzc field, Consumer<com.miretia.spreadsheet.internal.pivottables.zzd> action) {
        action
                .accept(new com.miretia.spreadsheet.internal.pivottables.zzd(field, zze.zzaInternal(LocalDateTime.parse(element.zzaInternal("v")))));
    }

    private static void addNumberItem(zza element, com.miretia.spreadsheet.internal.pivottables.zzc field, Consumer<com.miretia.spreadsheet.internal.pivottables.zzd> action) {
        action
                .accept(new com.miretia.spreadsheet.internal.pivottables.zzd(field, zze.zzaInternal(element.zzeInternal("v"))));
    }

    private static void addStringItem(zza element, com.miretia.spreadsheet.internal.pivottables.zzc field, Consumer<com.miretia.spreadsheet.internal.pivottables.zzd> action) {
        action
                .accept(new com.miretia.spreadsheet.internal.pivottables.zzd(field, zze.zzaInternal(element.zzaInternal("v"))));
    }

    /**
     * Error text goes through zze.zzbInternal, a factory separate from the one used for plain
     * strings.
     */
    private static void addErrorItem(zza element, com.miretia.spreadsheet.internal.pivottables.zzc field, Consumer<com.miretia.spreadsheet.internal.pivottables.zzd> action) {
        action
                .accept(new com.miretia.spreadsheet.internal.pivottables.zzd(field, zze.zzbInternal(element.zzaInternal("v"))));
    }

    private void readCalculatedItems(zza element) {
        for (Iterator<zza> elementIterator = element.zzcInternal().zzaInternal(); elementIterator.hasNext(); ) {
            zza childElement = elementIterator.next();

            switch (childElement.zzaInternal()) {
                case "calculatedItem":
                    readCalculatedItem(childElement);
                    break;
            }
        }
    }

    /**
     * The same index object is reused for every pivotArea, so a pivotArea lacking a reference or x
     * value keeps the previous indexes.
     */
    private void readCalculatedItem(zza element) {
        String formula = element.zzaInternal("formula");

        FieldItemIndex index = new FieldItemIndex(-1, -1);

        for (Iterator<zza> elementIterator = element.zzcInternal().zzaInternal(); elementIterator.hasNext(); ) {
            zza childElement = elementIterator.next();

            switch (childElement.zzaInternal()) {
                case "pivotArea":
                    readPivotArea(childElement, index);
                    // Example: reference field 1 with x v 3 assigns the formula to the fourth item
                    // of the second cache field's item list.
                    pivotCache.getCacheFields().get(index.fieldIndex).zzkInternal().get(index.itemIndex).zzaInternal(formula);
                    break;
            }
        }
    }

    /**
     * Only the first references child is read; the method returns right after it.
     */
    private static void readPivotArea(zza element, FieldItemIndex index) {
        for (Iterator<zza> elementIterator = element.zzcInternal().zzaInternal(); elementIterator.hasNext(); ) {
            zza childElement = elementIterator.next();

            switch (childElement.zzaInternal()) {
                case "references":
                    readReferences(childElement, index);
                    return;
            }
        }
    }

    /**
     * Only the first reference child is used, giving a single field and item per pivot area.
     */
    private static void readReferences(zza element, FieldItemIndex index) {
        for (Iterator<zza> elementIterator = element.zzcInternal().zzaInternal(); elementIterator.hasNext(); ) {
            zza childElement = elementIterator.next();

            switch (childElement.zzaInternal()) {
                case "reference":
                    readReference(childElement, index);
                    return;
            }
        }
    }

    /**
     * The item index comes from the first x child's v attribute; without an x child itemIndex
     * keeps its earlier value.
     */
    private static void readReference(zza element, FieldItemIndex index) {
        index.fieldIndex = element.zzcInternal("field");

        for (Iterator<zza> elementIterator = element.zzcInternal().zzaInternal(); elementIterator.hasNext(); ) {
            zza childElement = elementIterator.next();

            switch (childElement.zzaInternal()) {
                case "x":
                    index.itemIndex = childElement.zzcInternal("v");
                    return;
            }
        }
    }
}
