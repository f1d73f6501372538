package com.miretia.spreadsheet.internal.pivottables;

import com.miretia.spreadsheet.pivottables.PivotField;
import com.miretia.spreadsheet.pivottables.PivotItem;
import com.miretia.spreadsheet.pivottables.PivotTable;

public final class PivotFieldPopulator {

    private PivotTable pivotTable;

    public PivotFieldPopulator(PivotTable pivotTable) {
        this.pivotTable = pivotTable;
    }

    /**
     * Adds one pivot field per cache field, in cache order, and gives each its items before moving
     * to the next.
     */
    public void populate() {
        PivotField pivotField = null;
        PivotCacheField cacheField = null;

        for (int i = 0; i < pivotTable.getPivotCache().zzcInternal().size(); i++) {
            cacheField = pivotTable.getPivotCache().zzcInternal().get(i);

            pivotField = PivotField.zzaInternal(pivotTable, cacheField);
            pivotTable.getPivotFields().zzaInternal(pivotField);

            populateItems(pivotField, cacheField);
        }
    }

    public static void populateItems(PivotField pivotField, PivotCacheField cacheField) {
        for (int j = 0; j < cacheField.getItems().size(); j++) {
            PivotItem pivotItem = PivotItem.zzaInternal(pivotField, cacheField.getItems().get(j));
            pivotField.getPivotItems().zzaInternal(pivotItem);
        }

        // Called once after all items are added, not once per item.
        pivotField.getPivotItems().zzcInternal();
    }

}
