package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.ExcelWorksheet;

import java.util.ArrayList;

/**
 * One worksheet row with its height, hidden flag and cell data list.
 */
public final class ExcelRow extends zzt {

    /**
     * Any value other than -1 is taken as an explicit height.
     */
    private int height = -1; // Use -1 for default height.

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    private boolean hidden;

    public ExcelRow() {
    }

    /**
     * Clones every cell into newWorksheet. Null slots are kept, so list indexes stay equal to
     * column indexes.
     */
    public ExcelRow(ExcelWorksheet newWorksheet, ExcelWorksheet oldWorksheet, ExcelRow other) {
        super(newWorksheet, other);
        this.setHeight(other.height);
        this.setHidden(other.isHidden());
        for (int i = 0; i < other.cells.size(); i++) {
            zzp cell = other.cells.get(i);
            this.cells.add(cell != null ? cell.zzaInternal(newWorksheet, oldWorksheet) : null);
        }
    }

    private final ArrayList<zzp> cells = new ArrayList<>();

    public ArrayList<zzp> getCells() {
        return this.cells;
    }

    public boolean isDefaultHeight() {
        return height == -1;
    }

    /**
     * A row without its own height follows the worksheet's current default.
     */
    public int getHeight(ExcelWorksheet worksheet) {
        return height == -1 ? worksheet.getDefaultRowHeight() : height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
