/*
 * Stores a row's hidden flag, optional explicit height and cell list, and copies all three from
 * another row into a new worksheet.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.ExcelWorksheet;

import java.util.ArrayList;

public final class zzac extends zzt {

    private int height = -1; // Use -1 for default height.

    public boolean zzaInternal() {
        return hidden;
    }

    public void zzcInternal(boolean hidden) {
        this.hidden = hidden;
    }

    private boolean hidden;

    public zzac() {
    }

    public zzac(ExcelWorksheet newWorksheet, ExcelWorksheet oldWorksheet, zzac other) {
        super(newWorksheet, other);
        this.zzaInternal(other.height);
        this.zzcInternal(other.zzaInternal());
        for (int i = 0; i < other.cells.size(); i++) {
            zzp cell = other.cells.get(i);
            // Null slots are copied as null so each cell keeps its index.
            this.cells.add(cell != null ? cell.zzaInternal(newWorksheet, oldWorksheet) : null);
        }
    }

    private final ArrayList<zzp> cells = new ArrayList<>();

    public ArrayList<zzp> zzgInternal() {
        // Returns the live list, not a copy.
        return this.cells;
    }

    public boolean zzhInternal() {
        return height == -1;
    }

    public int zzaInternal(ExcelWorksheet worksheet) {
        // Falls back to the worksheet default, so height -1 with a default of 15 gives 15.
        return height == -1 ? worksheet.getDefaultRowHeight() : height;
    }

    public void zzaInternal(int height) {
        this.height = height;
    }
}
