package com.miretia.spreadsheet;

/**
 * Specifies the XLSX file format type to save as.
 **/
public enum XlsxType {

	/**
	 * XLSX file format.
	 **/
	XLSX,

	/**
	 * XLSM file format.
	 **/
	XLSM,

	/**
	 * XLTX file format.
	 **/
	XLTX,

	/**
	 * XLTM file format.
	 **/
	XLTM

}
