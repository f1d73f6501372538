package com.miretia.spreadsheet;

/**
 * Specifies the direction cells should be shifted to when inserting new cells.
 */
public enum InsertShiftDirection
{
	/**
	 * Cells will be shifted to the right in order to create space for inserted cells.
	 */
    RIGHT,

    /**
     * Cells will be shifted down in order to create space for inserted cells.
     */
    DOWN
}
