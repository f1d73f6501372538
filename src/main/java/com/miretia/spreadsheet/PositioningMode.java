package com.miretia.spreadsheet;

/**
 * Specifies the positioning modes for the ExcelDrawing object.
 */
public enum PositioningMode {
	/**
	 * Free floating, if a cell is resized or moved, the object position and size will stay put.
	 */
	FREE_FLOATING,
	/**
	 * If a cell is moved, the object will move, but if a cell is resized, the object size will stay put.
	 */
	MOVE,
	/**
	 * If a cell is moved or resized, the object position and size will change accordingly.
	 */
	MOVE_AND_SIZE;
}
