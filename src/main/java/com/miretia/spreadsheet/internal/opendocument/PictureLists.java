package com.miretia.spreadsheet.internal.opendocument;

/**
 * Holds two picture lists side by side. The constructor stores the given lists as they are,
 * without copying them.
 */
class PictureLists
{
	java.util.ArrayList<com.miretia.spreadsheet.ExcelPicture> pictures;
	java.util.ArrayList<com.miretia.spreadsheet.ExcelPicture> otherPictures;

	PictureLists(java.util.ArrayList<com.miretia.spreadsheet.ExcelPicture> pictures, java.util.ArrayList<com.miretia.spreadsheet.ExcelPicture> otherPictures)
	{
		this.pictures = pictures;
		this.otherPictures = otherPictures;
	}
}
