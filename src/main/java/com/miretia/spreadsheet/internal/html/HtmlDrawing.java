package com.miretia.spreadsheet.internal.html;

import com.miretia.spreadsheet.ExcelDrawingPosition;
import com.miretia.spreadsheet.SpreadsheetHyperlink;

import java.awt.Rectangle;

/**
 * Represents a drawing in an Html file.
 */
public final class HtmlDrawing
{

	private String name;
	private ExcelDrawingPosition position;
	private SpreadsheetHyperlink hyperlink;
	private byte[] data;
	private String contentType;

	/**
	 * The data array is stored as given, and getData returns that same array. Position must be
	 * non-null before any row, column, size or bounds getter is called.
	 */
	public HtmlDrawing(String name, ExcelDrawingPosition position, SpreadsheetHyperlink hyperlink, byte[] data, String contentType)
	{
		this.name = name;
		this.position = position;
		this.hyperlink = hyperlink;
		this.data = data;
		this.contentType = contentType;
	}

	/**
	 * Gets the drawing name.
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Returns the row index of this drawing
	 */
	public int getRow()
	{
		// Row and column come from the anchor's starting cell, which is what
		// DrawingPositionComparator sorts on.
		return this.position.getFrom().getRow().getIndex();
	}

	/**
	 * Returns the column index of this drawing.
	 */
	public int getColumn()
	{
		return this.position.getFrom().getColumn().getIndex();
	}

	/**
	 * Gets the drawing width.
	 */
	public double getWidth()
	{
		return this.position.getWidth();
	}

	/**
	 * Gets the drawing height.
	 */
	public double getHeight()
	{
		return this.position.getHeight();
	}

	/**
	 * Gets the bounds of this drawing.
	 */
	public Rectangle getBounds()
	{
		return this.position.getRectangle();
	}

	/**
	 * Gets the hyperlink for this drawing.
	 */
	public SpreadsheetHyperlink getHyperlink()
	{
		return hyperlink;
	}

	/**
	 * Gets the drawing data.
	 */
	public byte[] getData()
	{
		return data;
	}

	/**
	 * Gets the drawing content type.
	 */
	public String getContentType()
	{
		return contentType;
	}
}
