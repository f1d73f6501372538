/*
 * Places pictures from a worksheet range into an HTML table export. The static zzaInternal gathers
 * the range's drawings that pass the anchor test, turns each into an HtmlDrawing through
 * HtmlImage.fromDrawing, and sorts them. That list is handed to the constructor, and the instance
 * zzaInternal is then called cell by cell, taking drawings off the front of the shared list, so
 * cells are expected in the order the list is sorted. For each drawing anchored at the current
 * cell it writes an absolutely positioned span holding an img, wrapped in a link when the
 * hyperlink is external.
 */
package com.miretia.spreadsheet.internal.html;

import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelDrawing;
import com.miretia.spreadsheet.HtmlExportPosition;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LengthUnitConverter;
import com.miretia.spreadsheet.SelectionType;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

/**
 * Represents the helper class for Html drawing exporting.
 */
public final class zzc
{

	private SelectionType selectionType;
	/**
	 * Shared with the caller; the instance method removes drawings from it as it passes over them
	 * or writes them.
	 */
	private ArrayList<HtmlDrawing> drawings; 

	public zzc(SelectionType selectionType, ArrayList<HtmlDrawing> drawings)
	{
		this.selectionType = selectionType;
		this.drawings = drawings;
	}

	/**
	 * Drawings at the head that are anchored at an earlier cell, with row and column both no
	 * greater, are discarded. The loop stops at the first drawing that lies beyond the current row
	 * or column.
	 */
	public boolean zzaInternal(HtmlExportPosition position, com.miretia.internal.openxml.xml.zzf xmlWriter, int rowSpan, int colSpan, String relativeUri, boolean embedImages)
	{
		boolean written = false;
		boolean first = true;

		while (drawings.size() > 0 && drawings.get(0).getRow() <= position.getSheetRow().getIndex() && drawings.get(0).getColumn() <= position.getSheetColumn().getIndex())
		{
			if (drawings.get(0).getRow() != position.getSheetRow().getIndex() || drawings.get(0).getColumn() != position.getSheetColumn().getIndex())
			{
				drawings.remove(0);
				continue;
			}

			// rowspan, colspan and the gridline border are written once, before the first span,
			// and only for a cell that holds a drawing.
			if (first)
			{
				if (rowSpan > 1)
				{
					xmlWriter.zzbInternal("rowspan", rowSpan);
				}
				if (colSpan > 1)
				{
					xmlWriter.zzbInternal("colspan", colSpan);
				}
				if (position.getRange().getWorksheet().getPrintOptions().isPrintGridlines())
				{
					xmlWriter.zzbInternal("style", (Object)"border:1px solid #000;");
				}
				first = false;
			}

			xmlWriter.zzaInternal("span");

			Rectangle b = drawings.get(0).getBounds();

			xmlWriter.zzbInternal("style", 
				(Object)String.format(
					Locale.ROOT, 
					"mso-ignore:vglayout;position:absolute;z-index:1;margin-left:%1$spx;margin-top:%2$spx;width:%3$spx;height:%4$spx", 
					adjustColumnOffset((int)b.getX(), position), 
					adjustRowOffset((int)b.getY(), position), 
					b.getWidth(), 
					b.getHeight()));

			writeDrawingWithLink(xmlWriter, drawings.get(0), relativeUri, embedImages);

			xmlWriter.zzbInternal();

			written = true;
			drawings.remove(0);
		}

		return written;
	}

	private void writeDrawingWithLink(com.miretia.internal.openxml.xml.zzf xmlWriter, HtmlDrawing drawing, String relativeUri, boolean embedImages)
	{
		if (drawing.getHyperlink() != null && drawing.getHyperlink().isExternal())
		{
			xmlWriter.zzaInternal("a");
			xmlWriter.zzbInternal("href", (Object)drawing.getHyperlink().getLocation());

			// Whole-file exports put the sheets in frames, and _parent opens the link in the
			// frame's parent instead of in the sheet frame.
			if (selectionType == SelectionType.ENTIRE_FILE)
			{
				xmlWriter.zzbInternal("target", (Object)"_parent");
			}

			writeImage(xmlWriter, drawing, relativeUri, embedImages);

			xmlWriter.zzbInternal();
		}
		else
		{
			writeImage(xmlWriter, drawing, relativeUri, embedImages);
		}
	}

	/**
	 * Drawings whose HtmlImage cannot be built are left out, and a hyperlink is kept only when it
	 * exists.
	 */
	public static ArrayList<HtmlDrawing> zzaInternal(CellRange cellRange, Map<InputStream, HtmlImage> images) throws IOException
	{
		if (cellRange == null)
			return null;

		ArrayList <HtmlDrawing> drawings = new ArrayList<HtmlDrawing>();

		for (com.miretia.spreadsheet.internal.zzv ws : cellRange.getWorksheet().zzkInternal())
		{
			for (ExcelDrawing d : ws.zzcInternal())
			{
				if (!isDrawingInRange(d, cellRange))
					continue;

				HtmlImage image = HtmlImage.fromDrawing(d, images);
				if (image != null)
					drawings.add(new HtmlDrawing(image.getName(), d.getPosition(), d.getHyperlink().exists()? d.getHyperlink(): null, image.getData().zzdInternal(), image.getContentType()));
			}
		}

		drawings.sort(DrawingPositionComparator.INSTANCE);

		return drawings;
	}

	private static boolean isDrawingInRange(ExcelDrawing drawing, CellRange cellRange)
	{
		// The top left cell must be in the range, and the drawing must not extend
		// past the range by more than half of its span (at least one row / column).
		AnchorCell from = drawing.getPosition().getFrom();
		AnchorCell to = drawing.getPosition().getTo();

		// Example: a drawing from row 2 to row 10 gives 10 - max(1, 4) = 6, so it counts for a
		// range ending at row 6 or later but not at row 5. A one-row drawing from row 3 to row 3
		// needs the range to reach row 2.
		return from.getRow().getIndex() >= cellRange.getFirstRowIndex() &&
			   to.getRow().getIndex() - Math.max(1, (to.getRow().getIndex() - from.getRow().getIndex()) / 2) <= cellRange.getLastRowIndex() &&
			   from.getColumn().getIndex() >= cellRange.getFirstColumnIndex() &&
			   to.getColumn().getIndex() - Math.max(1, (to.getColumn().getIndex() - from.getColumn().getIndex()) / 2) <= cellRange.getLastColumnIndex();
	}

	/**
	 * Width and height are taken as points and written in pixels. alt is the name without its last
	 * extension, so photo.png gives photo and a name with no dot is used whole. src is a base64
	 * data URI when images are embedded, and otherwise relativeUri followed by the name.
	 */
	private static void writeImage(com.miretia.internal.openxml.xml.zzf xmlWriter, HtmlDrawing drawing, String relativeUri, boolean embedImages)
	{
		xmlWriter.zzaInternal("img");
		xmlWriter.zzbInternal("border", 0);

		xmlWriter.zzbInternal("width", LengthUnitConverter.toPixels(drawing.getWidth(), LengthUnit.POINT));
		xmlWriter.zzbInternal("height", LengthUnitConverter.toPixels(drawing.getHeight(), LengthUnit.POINT));

		xmlWriter.zzbInternal("alt", drawing.getName().lastIndexOf('.') > -1 ? (Object)drawing.getName().substring(0, drawing.getName().lastIndexOf('.')) : (Object)drawing.getName());
		xmlWriter.zzbInternal("src", embedImages ? (Object)String.format(Locale.ROOT, "data:%1$s;base64,%2$s", drawing.getContentType(), Base64.getEncoder().encodeToString(drawing.getData())) : (Object)String.format(Locale.ROOT, "%1$s%2$s", relativeUri, drawing.getName()));

		xmlWriter.zzbInternal();
	}

	/**
	 * Subtracts the heights of the visible rows above the current row, converting each from twips
	 * to pixels and passing it through zzhInternal row by row; hidden rows add nothing.
	 */
	private static int adjustRowOffset(int y, HtmlExportPosition position)
	{
		int offset = 0;

		for (int i = 0; i < position.getSheetRow().getIndex(); i++)
		{
			if (!position.getRange().getWorksheet().getRows().get(i).isHidden())
			{
				offset += com.miretia.internal.core.zzc.zzhInternal(LengthUnitConverter.convert(position.getRange().getWorksheet().getRows().get(i).getHeight(), LengthUnit.TWIP, LengthUnit.PIXEL));
			}
		}

		return y - offset;
	}

	/**
	 * Unlike the rows, column widths are summed as doubles and passed through zzhInternal once, on
	 * the total.
	 */
	private static int adjustColumnOffset(int x, HtmlExportPosition position)
	{
		double offset = 0;

		for (int i = 0; i < position.getSheetColumn().getIndex(); i++)
		{
			if (!position.getRange().getWorksheet().getColumns().get(i).isHidden())
			{
				offset += LengthUnitConverter.convert(position.getRange().getWorksheet().getColumns().get(i).getWidth(), LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART, LengthUnit.PIXEL);
			}
		}

		return x - com.miretia.internal.core.zzc.zzhInternal(offset);
	}

}
