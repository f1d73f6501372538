/*
 * Holds two picture lists side by side, stored exactly as the constructor receives them, with no
 * copying.
 */
package com.miretia.spreadsheet.internal.opendocument;

class zzad
{
	java.util.ArrayList<com.miretia.spreadsheet.ExcelPicture> zzaInternal;
	java.util.ArrayList<com.miretia.spreadsheet.ExcelPicture> zzbInternal;

	zzad(java.util.ArrayList<com.miretia.spreadsheet.ExcelPicture> pictures, java.util.ArrayList<com.miretia.spreadsheet.ExcelPicture> otherPictures)
	{
		this.zzaInternal = pictures;
		this.zzbInternal = otherPictures;
	}
}
