package com.miretia.spreadsheet;

/**
 * Stores file format limitations.
 */
public final class FileFormatLimitations {
    /**
     * Gets maximal number of rows that a worksheet can contain.
     */
    private int maxRows;

    public int getMaxRows() {
        return maxRows;
    }

    private void setMaxRows(int value) {
        maxRows = value;
    }

    /**
     * Gets maximal number of columns that a worksheet can contain.
     */
    private int maxColumns;

    public int getMaxColumns() {
        return maxColumns;
    }

    private void setMaxColumns(int value) {
        maxColumns = value;
    }

    /**
     * Gets maximal number of colors that workbook can contain.
     */
    private int maxColors;

    public int getMaxColors() {
        return maxColors;
    }

    private void setMaxColors(int value) {
        maxColors = value;
    }

    /**
     * Gets maximal number of cell styles that workbook can use.
     */
    private int maxCellStyles;

    public int getMaxCellStyles() {
        return maxCellStyles;
    }

    private void setMaxCellStyles(int value) {
        maxCellStyles = value;
    }

    /**
     * Initialize a new instance of <see cref="FileFormatLimitations"/>
     *
     * @param maxRows       Maximal rows.
     * @param maxColumns    Maximal columns.
     * @param maxColors     Maximal colors.
     * @param maxCellStyles Maximal cell styles.
     */
    public FileFormatLimitations(int maxRows, int maxColumns, int maxColors, int maxCellStyles) {
        // The setters are private, so the limits can't change after construction. No value is
        // checked here, so zero or negative limits are stored as given.
        setMaxRows(maxRows);
        setMaxColumns(maxColumns);
        setMaxColors(maxColors);
        setMaxCellStyles(maxCellStyles);
    }
}
