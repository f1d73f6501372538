package com.miretia.spreadsheet.internal.styles;

public interface CellFormatHolder extends zzaf {
    CellFormat getCellFormat();

    void setCellFormat(CellFormat value);

    /**
     * Tells whether the holder's format counts as default.
     */
    boolean isFormatDefault();
}
