/*
 * Sorts pictures by the cell where their anchor starts, by row first and then by column, for
 * sorting calls that take a raw Comparator.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.ExcelPicture;

import java.util.Comparator;

class zzah implements Comparator
{
	public final int comparePictures(ExcelPicture x, ExcelPicture y)
	{
		AnchorCell xCellFrom = x.getPosition().getFrom();
		AnchorCell yCellFrom = y.getPosition().getFrom();

		if (xCellFrom.getRow().getIndex() > yCellFrom.getRow().getIndex())
		{
			return 1;
		}
		else if (xCellFrom.getRow().getIndex() < yCellFrom.getRow().getIndex())
		{
			return -1;
		}
		else
		{
			// When rows match, the column index difference gives the sign, e.g. columns 2 and 5
			// give -3, so the left picture sorts first.
			return xCellFrom.getColumn().getIndex() - yCellFrom.getColumn().getIndex();
		}
	}

	public int compare(Object x, Object y)
	{
		// Casting fails with ClassCastException if either argument is not an ExcelPicture.
		return comparePictures((ExcelPicture)x, (ExcelPicture)y);
	}
}
