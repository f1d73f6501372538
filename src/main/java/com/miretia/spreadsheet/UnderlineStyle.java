package com.miretia.spreadsheet;

/**
 * Specifies the underline style applied to text or characters.
 */
public enum UnderlineStyle {

	/**
	 * Do not apply a line to underline the text.
	 */
	NONE,

	/**
	 * Apply a single line to underline the text.
	 */
	SINGLE,

	/**
	 * Apply a double line to underline the text.
	 */
	DOUBLE,

	/**
	 * Apply a single line to underline the text, such as for accounting cells.
	 */
	SINGLE_ACCOUNTING,

	/**
	 * Apply a double line to underline the text, such as for accounting cells.
	 */
	DOUBLE_ACCOUNTING;
}
