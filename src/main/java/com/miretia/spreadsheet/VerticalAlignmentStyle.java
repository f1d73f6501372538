package com.miretia.spreadsheet;

/**
 * Specifies the vertical alignment of text within a cell.
 */
public enum VerticalAlignmentStyle {

	/**
	 * Text is aligned to the top of the cell.
	 */
	TOP,

	/**
	 * Text is aligned to the center of the cell.
	 */
	CENTER,

	/**
	 * Text is aligned to the bottom of the cell.
	 */
	BOTTOM,

	/**
	 * Text is justified vertically.
	 */
	JUSTIFY,

	/**
	 * Text is vertically justified and distributed.
	 */
	DISTRIBUTED;
}
