package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.ExcelWorksheet;

public final class zzs extends zzt {

    public zzs() {
    }

    // Copies source column format to a new column using destination worksheet.
    public zzs(ExcelWorksheet destinationWs, zzs source) {
        super(destinationWs, source);
        // Copying -1 keeps the new column following the destination sheet's default width.
        this.width = source.width;
    }

    // -1 means the worksheet's default column width is used.
    private int width = -1;

    /**
     * True only while no explicit width is set, or after -1 is set again.
     */
    public boolean zzaInternal() {
        return width == -1;
    }

    public int zzaInternal(ExcelWorksheet sheet) {
        // The default is read from the sheet on every call, so later changes to the sheet default
        // still apply.
        return width == -1 ? sheet.getDefaultColumnWidth() : width;
    }

    /**
     * No range check is made. Passing -1 returns the column to the sheet default.
     */
    public void zzaInternal(int value) {
        width = value;
    }
}
