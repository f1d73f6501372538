package com.miretia.spreadsheet;

	/**
	 * Specifies the position of the text in font.
	 */
	public enum ScriptPosition {
		/**
		 * Normal text.
		 */
		NORMAL,
		/**
		 * Superscript text.
		 */
		SUPERSCRIPT,
		/**
		 * Subscript text.
		 */
		SUBSCRIPT;
	}
