/*
 * Enumerates the header and footer codes, from page numbers and font styling to alignment, file
 * names and NONE.
 */
package com.miretia.spreadsheet.internal;

public enum HeaderFooterParserCode
{
	NONE,
	CURRENT_PAGE,
	TOTAL_PAGES,
	FONT_SIZE,
	TEXT_FONT_COLOR,
	STRIKETHROUGH,
	SUPERSCRIPT,
	SUBSCRIPT,
	CENTER,
	LEFT,
	DATE,
	TIME,
	PICTURE,
	UNDERLINE,
	DOUBLE_UNDERLINE,
	RIGHT,
	FILE_PATH,
	FILE_NAME,
	TAB_NAME,
	ADD_TO_PAGE,
	SUBSTRACT_FROM_PAGE,
	FONT_NAME,
	BOLD,
	REGULAR,
	ITALIC,
	BOLD_ITALIC,
	OUTLINE,
	SHADOW,
	AMPERSAND;
}
