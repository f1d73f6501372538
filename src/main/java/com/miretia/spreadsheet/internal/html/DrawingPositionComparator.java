/*
 * Orders HTML drawings by their top-left anchor cell, rows first and then columns, through one
 * shared stateless instance used as a raw Comparator.
 */
package com.miretia.spreadsheet.internal.html;

import java.util.Comparator;

final class DrawingPositionComparator implements Comparator
{

	public static final DrawingPositionComparator INSTANCE = new DrawingPositionComparator();

	private DrawingPositionComparator()
	{
	}

	/**
	 * Drawings on the same row compare by column difference, so (row 2, column 5) against (row 2,
	 * column 3) gives 2.
	 */
	public int compareDrawings(HtmlDrawing drawing1, HtmlDrawing drawing2)
	{
		if (drawing1.getRow() > drawing2.getRow())
		{
			return 1;
		}
		else if (drawing1.getRow() < drawing2.getRow())
		{
			return -1;
		}
		else
		{
			// Rows are equal.
			return drawing1.getColumn() - drawing2.getColumn();
		}
	}

	@Override
	public int compare(Object obj1, Object obj2)
	{
		// Any element that is not an HtmlDrawing makes this cast throw ClassCastException.
		return compareDrawings((HtmlDrawing)obj1, (HtmlDrawing)obj2);
	}

}
