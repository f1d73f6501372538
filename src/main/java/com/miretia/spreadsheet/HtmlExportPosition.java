package com.miretia.spreadsheet;

/**
 * Provides information about current position.
 */
public final class HtmlExportPosition {

    /**
     * Creates a new instance of the {@link HtmlExportPosition} class.
     *
     * @param range
     *            the export range, null if it represents entire sheet
     *
     * @param sheetRow
     *            the exported sheet row
     *
     * @param sheetColumn
     *            the exported sheet column
     *
     * @param htmlRowIndex
     *            the zero-based index of the exported HTML row
     *
     * @param htmlColumnIndex
     *            the zero-based index of the exported HTML column
     */
    public HtmlExportPosition(CellRange range, ExcelRow sheetRow, ExcelColumn sheetColumn, int htmlRowIndex,
            int htmlColumnIndex) {
        // Stores the arguments as given without validation. A null range stands for the entire
        // sheet.
        this.range = range;
        this.sheetRow = sheetRow;
        this.sheetColumn = sheetColumn;
        this.htmlRowIndex = htmlRowIndex;
        this.htmlColumnIndex = htmlColumnIndex;
    }

    private CellRange range;

    /** Gets export range, null if it represents entire sheet */
    public CellRange getRange() {
        return range;
    }

    private ExcelRow sheetRow;

    /** Gets exported sheet row */
    public ExcelRow getSheetRow() {
        return sheetRow;
    }

    private ExcelColumn sheetColumn;

    /** Gets exported sheet column */
    public ExcelColumn getSheetColumn() {
        return sheetColumn;
    }

    /**
     * Counts exported HTML rows from zero; this is separate from the sheet row held in sheetRow.
     */
    private int htmlRowIndex;

    /** Gets zero-based index of the exported HTML row */
    public int getHtmlRowIndex() {
        return htmlRowIndex;
    }

    private int htmlColumnIndex;

    /** Gets zero-based index of the exported HTML column */
    public int getHtmlColumnIndex() {
        return htmlColumnIndex;
    }
}
