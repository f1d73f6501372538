package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.ExcelWorksheet;

public final class ColumnFormat extends ColumnFormatBase {

    public ColumnFormat() {
    }

    // Copies source column format to a new column using destination worksheet.
    public ColumnFormat(ExcelWorksheet destinationWs, ColumnFormat source) {
        super(destinationWs, source);
        this.width = source.width;
    }

    // -1 means the worksheet's default column width is used.
    private int width = -1;

    public boolean usesDefaultWidth() {
        return width == -1;
    }

    public int getWidth(ExcelWorksheet sheet) {
        // The default is read from the sheet on every call, so later changes to the sheet default
        // still apply.
        return width == -1 ? sheet.getDefaultColumnWidth() : width;
    }

    public void setWidth(int value) {
        width = value;
    }
}
