package com.miretia.spreadsheet;

/**
 * Represents cell value type.
 */
public enum CellValueType
{
	/**
	 * Represents null value.
	 */
	NULL,

	/**
	 * Represents boolean value.
	 */
	BOOL,

	/**
	 * Represents integer number value.
	 */
	INT,

	/**
	 * Represents double number value.
	 */
	DOUBLE,

	/**
	 * Represents date time value.
	 */
    LOCAL_DATE_TIME,

	/**
	 * Represents string value.
	 */
	STRING,

	/**
	 * Represents object value.
	 */
	OBJECT
}
