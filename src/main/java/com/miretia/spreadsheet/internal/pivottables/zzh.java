/*
 * Builds a pivot table's fields and items from its pivot cache. For each cache field, in cache
 * order, it creates a PivotField, adds it to the table, and then fills it with one PivotItem per
 * entry of that cache field's item list. The static overload can also fill a single field on its
 * own.
 */
package com.miretia.spreadsheet.internal.pivottables;

import com.miretia.spreadsheet.pivottables.PivotField;
import com.miretia.spreadsheet.pivottables.PivotItem;
import com.miretia.spreadsheet.pivottables.PivotTable;

public final class zzh {

    private PivotTable pivotTable;

    public zzh(PivotTable pivotTable) {
        this.pivotTable = pivotTable;
    }

    public void zzaInternal() {
        PivotField pivotField = null;
        zzc cacheField = null;

        for (int i = 0; i < pivotTable.getPivotCache().getCacheFields().size(); i++) {
            cacheField = pivotTable.getPivotCache().getCacheFields().get(i);

            pivotField = PivotField.create(pivotTable, cacheField);
            pivotTable.getPivotFields().addField(pivotField);

            zzaInternal(pivotField, cacheField);
        }
    }

    public static void zzaInternal(PivotField pivotField, zzc cacheField) {
        for (int j = 0; j < cacheField.zzkInternal().size(); j++) {
            PivotItem pivotItem = PivotItem.create(pivotField, cacheField.zzkInternal().get(j));
            pivotField.getPivotItems().add(pivotItem);
        }

        // Sorting runs once after all items are added, so the items end in sorted order rather
        // than cache order.
        pivotField.getPivotItems().sort();
    }

}
