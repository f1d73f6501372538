package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.zzaw;

/**
 * Represents a horizontal page break.
 */
public final class HorizontalPageBreak extends PageBreak
{
    /**
     * Goes through the setters so that each index passes its row or column check.
     */
    HorizontalPageBreak(int row, int firstColumn, int lastColumn)
    {
        setRow(row);
        setFirstColumn(firstColumn);
        setLastColumn(lastColumn);
    }
    
    /**
     * Gets the zero-based index of the row in which a horizontal page break is added.
     *
     * <returns>
     * The zero-based index of the row.
     * </returns>
     */
    public int getRow()
    {
        return zzaInternal();
    }
    
    /**
     * Sets the zero-based index of the row in which a horizontal page break is added.
     *
     * <param name="value">
     * The zero-based index of the row.
     * </param>
     */
    public void setRow(int value)
    {
        // Validates through the row rule first, then stores, so an invalid value leaves the row
        // unchanged.
        zzaInternal(value);
        zzcInternal(value);
    }
    
    /**
     * Gets the zero-based index of the first-column in the manual horizontal page break range.
     *
     * <returns>
     * The zero-based index of the first-column in the manual horizontal page break range.
     * </returns>
     */
    public int getFirstColumn() {
    	return zzbInternal();
    }
    
    /**
     * Sets the zero-based index of the first-column in the manual horizontal page break range.
     *
     * <param name="value">
     * The zero-based index of the first-column in the manual horizontal page break range.
     * </param>
     */
    public void setFirstColumn(int value) {
    	zzbInternal(value);
    	zzdInternal(value);
    }
    
    /**
     * Gets the zero-based index of the last-column in the manual horizontal page break range.
     *
     * <returns>
     * The zero-based index of the last-column in the manual horizontal page break range.
     * </returns>
     */
    public int getLastColumn()
    {
    	return zzcInternal();
    }
    
    /**
     * Sets the zero-based index of the last-column in the manual horizontal page break range.
     *
     * <param name="value">
     * The zero-based index of the last-column in the manual horizontal page break range.
     * </param>
     */
    public void setLastColumn(int value)
    {
    	// The last column is checked by the same column rule as the first column before it is
    	// stored.
    	zzbInternal(value);
    	zzeInternal(value);
    }

    /**
     * Shifts the row index by the specified amount if it is at or after the start index limit.
     *
     * <param name = "zeroBasedStartIndexLimit">Start index limit.</param>
     * <param name = "shift">Shift value.</param>
     * <returns><c>false</c> if the shifted row falls before the start index limit; otherwise, <c>true</c>.</returns>
     */
    public boolean zzaInternal(int zeroBasedStartIndexLimit, int shift)
    {
        boolean success = true;

        // Rows before the limit are left alone and count as success. 1048575 is the last
        // zero-based row index of the worksheet grid.
        if (zzaInternal() >= zeroBasedStartIndexLimit)
        {
            zzcInternal(zzaw.zzaInternal(zzaInternal() + shift, zeroBasedStartIndexLimit, 1048575));

            // Reports false when the new row ends up below the limit.
            if (zzaInternal() < zeroBasedStartIndexLimit)
                success = false;
        }

        return success;
    }

    @Override
    protected void zzaInternal(int value)
    {
        // Row values are checked by ExcelRowCollection's rule.
        ExcelRowCollection.zzbInternal(value);
    }

    @Override
    protected void zzbInternal(int value)
    {
        // Column values are checked by ExcelColumnCollection's rule.
        ExcelColumnCollection.zzbInternal(value);
    }
}
