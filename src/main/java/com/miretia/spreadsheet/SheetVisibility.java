package com.miretia.spreadsheet;

	/**
	 * Specifies sheet visibility.
	 */
	public enum SheetVisibility {
		/**
		 * Sheet is visible in workbook.
		 */
		VISIBLE,
		/**
		 * Sheet is hidden in workbook.
		 */
		HIDDEN,
		/**
		 * Sheet is hidden in workbook, but can be unhidden programmatically.
		 */
		VERY_HIDDEN;
	}
