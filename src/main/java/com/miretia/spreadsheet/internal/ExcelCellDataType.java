package com.miretia.spreadsheet.internal;

/**
 * Describes how much cell data a cell carries, from nothing to rich text or a formula.
 */
public enum ExcelCellDataType
{
	/** The cell has no value or formula. */
	BLANK_CELL_DATA,
	/** The string in the cell is simple text (without formatting). */
	LIGHT_CELL_DATA,
	/** The string in the cell is rich text (with formatting) or the cell has a formula. */
	RICH_CELL_DATA;
}
