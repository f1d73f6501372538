/*
 * Fills an ordinal-indexed int table for XlsxType once at class load: XLSX, XLSM, XLTX and XLTM
 * get 1 to 4, and any unlisted constant reads 0.
 */
package com.miretia.spreadsheet;

// Switch lookup table from XlsxType ordinals to case numbers.
class XlsxTypeMap
{
	static final int[] $SwitchMap$com$miretia$spreadsheet$XlsxType = new int[XlsxType.values().length];

	static
	{
		try {
			$SwitchMap$com$miretia$spreadsheet$XlsxType[XlsxType.XLSX.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$XlsxType[XlsxType.XLSM.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$XlsxType[XlsxType.XLTX.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$XlsxType[XlsxType.XLTM.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
