/*
 * Fills two int tables indexed by enum ordinal. HeaderFooterFieldType's seven field kinds get case
 * numbers 1 to 7 in the order page number, number of pages, date, time, sheet name, file name,
 * file path. UnderlineStyle's four styles get 1 to 4. Both arrays are sized from values(), so each
 * ordinal has a slot and any constant not listed stays 0.
 */
package com.miretia.spreadsheet;

// Switch lookup tables from enum ordinals to case numbers; constants missing at runtime are skipped.
class HeaderFooterAndUnderlineStyleMaps
{
	static final int[] $SwitchMap$com$miretia$spreadsheet$UnderlineStyle;
	static final int[] $SwitchMap$com$miretia$spreadsheet$HeaderFooterFieldType = new int[HeaderFooterFieldType.values().length];

	static
	{
		// Each assignment is guarded separately; if, say, DATE were missing at runtime, its
		// NoSuchFieldError is caught and TIME still receives 4.
		try {
			$SwitchMap$com$miretia$spreadsheet$HeaderFooterFieldType[HeaderFooterFieldType.PAGE_NUMBER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$HeaderFooterFieldType[HeaderFooterFieldType.NUMBER_OF_PAGES.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$HeaderFooterFieldType[HeaderFooterFieldType.DATE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$HeaderFooterFieldType[HeaderFooterFieldType.TIME.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$HeaderFooterFieldType[HeaderFooterFieldType.SHEET_NAME.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$HeaderFooterFieldType[HeaderFooterFieldType.FILE_NAME.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$HeaderFooterFieldType[HeaderFooterFieldType.FILE_PATH.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		// SINGLE and DOUBLE get 1 and 3, and their accounting variants get 2 and 4.
		$SwitchMap$com$miretia$spreadsheet$UnderlineStyle = new int[UnderlineStyle.values().length];
		try {
			$SwitchMap$com$miretia$spreadsheet$UnderlineStyle[UnderlineStyle.SINGLE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$UnderlineStyle[UnderlineStyle.SINGLE_ACCOUNTING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$UnderlineStyle[UnderlineStyle.DOUBLE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$miretia$spreadsheet$UnderlineStyle[UnderlineStyle.DOUBLE_ACCOUNTING.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
