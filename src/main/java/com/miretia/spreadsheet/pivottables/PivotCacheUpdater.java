/*
 * Rebuilds and refreshes the fields of a pivot cache from the worksheet cells it reads. initialize
 * drops every field and, for a range source, creates one zzc field per column, named from the
 * first row and loaded with the distinct values of the cells below it; a single-cell source gets
 * one field and no items. setSource only checks that a new source has the same field count and
 * headers, throwing otherwise. update keeps the existing fields and reloads their items column by
 * column. loadItems and toItemValue do the item work shared by initialize and update.
 */
package com.miretia.spreadsheet.pivottables;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CellValueType;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.internal.pivottables.zzc;
import com.miretia.spreadsheet.internal.pivottables.zzd;
import com.miretia.spreadsheet.internal.pivottables.zze;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Locale;

final class PivotCacheUpdater
{
    /**
     * The cache whose field list every method reads and replaces; it is set by the constructor and
     * not reassigned here.
     */
    private PivotCache pivotCache;

    PivotCacheUpdater(final PivotCache pivotCache)
    {
        this.pivotCache = pivotCache;
    }

    /**
     * Fields are removed from the last index down, so each removal leaves the indexes still to be
     * visited in place. A source that is not a WorksheetSource leaves the cache with no fields.
     */
    public void initialize()
    {
        // Clear fields
        for (int i = this.pivotCache.getCacheFields().size() - 1; i >= 0; i--)
            this.pivotCache.removeCacheField(this.pivotCache.getCacheFields().get(i));

        if (this.pivotCache.getCacheSource() instanceof WorksheetSource)
        {
            final WorksheetSource worksheetSource = (WorksheetSource)this.pivotCache.getCacheSource();
            final ExcelCell cell;
            final CellRange range;

            if (worksheetSource.getCellRange() instanceof ExcelCell)
            {
                // A single-cell source yields one field named after the cell's text.
                cell = (ExcelCell)worksheetSource.getCellRange();
                // Unlike a range column, this field gets no items loaded.
                this.pivotCache.addCacheField(new zzc(this.pivotCache, cell.getStringValue()));
            }
            else
            {
                range = (CellRange)worksheetSource.getCellRange();

                // Create field collection
                final HashSet<String> nameFilter = new HashSet<String>();

                // One field per column, in column order; the first row of the range supplies the
                // names.
                for (int i = 0; i < range.getWidth(); i++)
                {
                    final ExcelCell fieldNameCell = range.get(0, i);
                    final String fieldName = fieldNameCell.getStringValue();
                    // With headers A, A, A the first keeps A, the second tries A then A2, and the
                    // third tries A, A2, then A3. Only names already taken in this range count, so
                    // headers A, A2, A give A, A2, A3.
                    String indexedFieldName = fieldName;

                    // Multiple fields with same name get an index appended, starting at 2
                    for (int index = 1; nameFilter.contains(indexedFieldName); indexedFieldName = String.format(Locale.ROOT, "%1$s%2$s", fieldName, index + 1), index++)
                    {
                    }

                    // Recording the final name makes later columns with the same header step past
                    // it.
                    nameFilter.add(indexedFieldName);

                    final zzc field = new zzc(this.pivotCache, indexedFieldName);

                    // Create field items
                    final CellRange itemsRange = range.getSubrangeRelative(1, i, 1, range.getHeight() - 1);
                    // itemsRange is column i below the header row: for a range five rows high it
                    // covers the four rows under the header. The items are loaded before the field
                    // is added to the cache.
                    loadItems(field, itemsRange);

                    this.pivotCache.addCacheField(field);
                }
            }
        }
    }

    /**
     * Reloads items only; the names and number of fields stay as they are. A single-cell source
     * has no items, so it returns at once.
     */
    public void update(final WorksheetSource worksheetSource)
    {
        if (worksheetSource.getCellRange() instanceof ExcelCell)
            return;

        final CellRange range = (CellRange)worksheetSource.getCellRange();

        // Replace items
        for (int i = 0; i < range.getWidth(); i++)
        {
            // There must be a cached field for each column of the range, or get(i) throws;
            // setSource requires the width to equal the field count.
            final zzc sourceField = this.pivotCache.getCacheFields().get(i);

            final CellRange itemsRange = range.getSubrangeRelative(1, i, 1, range.getHeight() - 1);

            loadItems(sourceField, itemsRange);
        }
    }

    /**
     * Accepts a new source only when it lines up with the existing fields and throws
     * IllegalStateException otherwise; the cache itself is not changed here.
     */
    public void setSource(final WorksheetSource worksheetSource)
    {
        assert worksheetSource != null;

        if (worksheetSource.getCellRange() instanceof ExcelCell)
        {
            final ExcelCell cell = (ExcelCell)worksheetSource.getCellRange();

            // A single-cell source matches only a cache with exactly one field, and the cell text
            // must pass zzaw.zzaInternal against that field's zzaInternal() value.
            if (this.pivotCache.getCacheFields().size() != 1)
                throw new IllegalStateException("The source data has been changed substantially. Consider creating a new PivotTable.");

            if (!zzaw.zzaInternal(cell.getStringValue(), this.pivotCache.getCacheFields().get(0).zzaInternal()))
                throw new IllegalStateException("The source data has been changed substantially. Consider creating a new PivotTable.");
        }
        else
        {
            final CellRange range = (CellRange)worksheetSource.getCellRange();

            // A range needs one column per field, and each header in its first row must pass
            // zzaw.zzaInternal against the zzaInternal() value of the field at the same position.
            if (this.pivotCache.getCacheFields().size() != range.getWidth())
                throw new IllegalStateException("The source data has been changed substantially. Consider creating a new PivotTable.");

            for (int i = 0; i < range.getWidth(); i++)
            {
                final String currentFieldHeader = range.get(0, i).getStringValue();
                final String previousFieldHeader = this.pivotCache.getCacheFields().get(i).zzaInternal();

                if (!zzaw.zzaInternal(currentFieldHeader, previousFieldHeader))
                    throw new IllegalStateException("The source data has been changed substantially. Consider creating a new PivotTable.");
            }
        }
    }

    /**
     * Replaces the field's items with one item for each distinct value in the single-column range,
     * in order of first appearance.
     */
    private static void loadItems(final zzc field, final CellRange cellRange)
    {
        // Removing from the end keeps the indexes still to be visited valid.
        for (int i = field.zzkInternal().size() - 1; i >= 0; i--)
            field.zzbInternal(field.zzkInternal().get(i));

        final HashSet<zze> uniqueItems = new HashSet<zze>();

        String caption = null;

        for (int r = 0; r < cellRange.getHeight(); r++)
        {
            final ExcelCell cell = cellRange.get(r, 0);

            // Done once, with the top cell of the items range; a range with no rows skips this
            // call and adds no items.
            if (r == 0)
                field.zzaInternal(cell.zzjInternal().zzgInternal());

            zze itemValue = toItemValue(cell);

            // A value already in the set adds no item, so a value repeated down the column yields
            // one item at its first position.
            if (!uniqueItems.contains(itemValue))
            {
                final zzd item = new zzd(field, itemValue);
                field.zzaInternal(item);
                uniqueItems.add(itemValue);
            }
        }
    }

    /**
     * NULL, any type not listed, and STRING or OBJECT text for which zzaw.zzaInternal returns true
     * all map to zze.zzcInternal().
     */
    private static zze toItemValue(final ExcelCell cell)
    {
        switch (cell.getValueType())
        {
            case NULL:
                return zze.zzcInternal();

            case BOOL:
                return zze.zzaInternal(cell.getBooleanValue());

            case INT:
                return zze.zzaInternal(cell.getIntValue());

            case DOUBLE:
                return zze.zzaInternal(cell.getDoubleValue());

            case LOCAL_DATE_TIME:
                final LocalDateTime temp = cell.getDateTimeValue();
                // Rebuilt from the year down to the second, so any fraction of a second in the
                // cell is dropped.
                return zze.zzaInternal(LocalDateTime.of(temp.getYear(), temp.getMonthValue(), temp.getDayOfMonth(), temp.getHour(), temp.getMinute(), temp.getSecond()));

            case OBJECT:
            case STRING:
                // OBJECT values go through toString, so both kinds continue as text; whether
                // cell.zzuInternal() is present picks zzbInternal over zzaInternal.
                final String stringValue = cell.getValueType() == CellValueType.STRING ? cell.getStringValue() : cell.getValue().toString();
                if (zzaw.zzaInternal(stringValue))
                    return zze.zzcInternal();
                else if (cell.zzuInternal().isPresent())
                    return zze.zzbInternal(stringValue);
                else
                    return zze.zzaInternal(stringValue);

            default:
                return zze.zzcInternal();
        }
    }
}
