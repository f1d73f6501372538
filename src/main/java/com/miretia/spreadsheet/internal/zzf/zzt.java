/*
 * Writes one worksheet of the spreadsheet model into an HSSF sheet of an XLS workbook. The static
 * entry builds a writer that holds the sheet, the model worksheet, the shared context and its
 * style map. It then runs a fixed sequence: rows with their cells, columns, merged regions, two
 * further writers, headers and footers, panes, page breaks, pictures, print and view options,
 * visibility, protection and the active flag. Cells inside a merged range are skipped in the row
 * pass and written once, into the region's top-left cell, by the merged-region pass, which relies
 * on the rows and cells the row pass already created. HSSF rows and cells already in the sheet are
 * reused, and when the context keeps formula records, a cell's kept formula can be restored
 * instead of overwritten.
 */
package com.miretia.spreadsheet.internal.zzf;

import com.miretia.internal.core.TypeCode;
import com.miretia.spreadsheet.AbstractRange;
import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelColumnRowBase;
import com.miretia.spreadsheet.ExcelComment;
import com.miretia.spreadsheet.ExcelDrawingPosition;
import com.miretia.spreadsheet.ExcelPicture;
import com.miretia.spreadsheet.ExcelPictureFormat;
import com.miretia.spreadsheet.ExcelPrintOptions;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelRowCollection;
import com.miretia.spreadsheet.ExcelRowColumnCollectionBaseGeneric;
import com.miretia.spreadsheet.ExcelViewOptions;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.HeaderFooter;
import com.miretia.spreadsheet.HorizontalPageBreak;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LengthUnitConverter;
import com.miretia.spreadsheet.PanePosition;
import com.miretia.spreadsheet.PanesState;
import com.miretia.spreadsheet.PaperType;
import com.miretia.spreadsheet.PositioningMode;
import com.miretia.spreadsheet.RowColumn;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.SpreadsheetHyperlink;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.VerticalPageBreak;
import com.miretia.spreadsheet.WorksheetPanes;
import com.miretia.spreadsheet.XlsSaveOptions;
import com.miretia.spreadsheet.internal.zzan;
import com.miretia.spreadsheet.internal.zzaw;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Iterator;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.ProtectRecord;
import org.apache.poi.hssf.record.aggregates.FormulaRecordAggregate;
import org.apache.poi.hssf.record.aggregates.WorksheetProtectionBlock;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFCreationHelper;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.formula.FormulaParseException;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.SheetVisibility;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class zzt
{
	private final HSSFSheet sheet;
	private final ExcelWorksheet worksheet;
	/**
	 * Shared state for the whole workbook write: it gives the style map, the HSSF workbook through
	 * zzcInternal, the kept formula records through zzhInternal, and the values read and set by
	 * the field limit check in writeValue.
	 */
	private final zzab context;
	/**
	 * Taken once from the context; it turns internal styles into HSSF cell styles, and toRichText
	 * also uses it to give applyFont the font for a fragment's style.
	 */
	private final zzn styleMap;
	/**
	 * One drawing patriarch per sheet, shared by every cell comment and picture this writer adds.
	 */
	private final HSSFPatriarch patriarch;
	private final HSSFCreationHelper creationHelper;
	
	/**
	 * The patriarch and creation helper are made here, before any row is written, so writeComment,
	 * writeHyperlink and writePictures can all draw on them.
	 */
	zzt(final ExcelWorksheet worksheet, final HSSFSheet sheet, final zzab context)
	{
		this.worksheet = worksheet;
		this.sheet = sheet;
		this.context = context;
		
		this.styleMap = context.zzdInternal();
		this.patriarch = sheet.createDrawingPatriarch();
		this.creationHelper = sheet.getWorkbook().getCreationHelper();
	}
	
	/**
	 * One writer per worksheet, used once; writeSheet does all the work.
	 */
	public static void zzaInternal(final ExcelWorksheet worksheet, final HSSFSheet sheet, final zzab context) throws IOException
	{
		zzt writer = new zzt(worksheet, sheet, context);
		writer.writeSheet();
	}
	
	/**
	 * The order matters: writeRows must run before writeMergedRegions, which reads the HSSF row
	 * and cell at each region's top-left corner. zze and zzi run after the merged regions with the
	 * same worksheet, sheet and context.
	 */
	private void writeSheet() throws IOException
	{
		writeRows();
		writeColumns();
		writeMergedRegions();
		new zze(worksheet, sheet, context).zzaInternal();
		new zzi(worksheet, sheet, context).zzaInternal();
		writeHeaderFooter();
		writePanes();
		writePageBreaks();
		writePictures();
		writePrintOptions();
		writeViewOptions();
		writeVisibility();
		writeProtection();
		writeActiveState();
	}
	
	// Writers.
	
	private void writeRows()
	{
		// The default row height is written only when the worksheet reports isDirty; otherwise the
		// HSSF default stays.
		if (worksheet.isDirty())
			sheet.setDefaultRowHeight((short)worksheet.getDefaultRowHeight());
		
		int rowCount = worksheet.getRows().size();
		
		// More rows than the XLS limit stop the whole save with an exception, before any row is
		// written.
		if (rowCount > XlsSaveOptions.defaultLimitations().getMaxRows())
			throw new SpreadsheetException("Maximum number of rows in XLS file is 65536 and your file uses " + rowCount + " rows");
		
		// When the two license values differ by exactly 150 and context.zzbInternal() is false,
		// rows past the first 150 are left out, and the outline and collapse passes below use the
		// same shortened count.
		if (worksheet.getParent().getLicenseKeyA() - worksheet.getParent().getLicenseKeyB() == 150 && rowCount > 150 && !context.zzbInternal())
			rowCount = 150;
		
		// Every row index from 0 up to the count gets an HSSF row, empty model rows included; a
		// row already in the sheet is reused, so its content is written over rather than replaced.
		for (int i = 0; i < rowCount; i++)
		{
			final ExcelRow row = worksheet.getRow(i);
			HSSFRow hssfRow = sheet.getRow(i);
			
			if (hssfRow == null)
				hssfRow = sheet.createRow(i);
			
			writeRow(row, hssfRow);
		}
		
		// Groups are made before collapsed flags are set, so the collapse calls find the groups
		// already in place.
		writeOutlines(worksheet.getRows(), rowCount);
		writeCollapsedState(worksheet.getRows(), rowCount);
	}
	
	private void writeColumns()
	{
		// Round, because width is written as integer.
		sheet.setDefaultColumnWidth((short)Math.round(LengthUnitConverter.convert(worksheet.getDefaultColumnWidth(), LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART, LengthUnit.PIXEL) / 8));
		
		// Every column up to the XLS column limit is visited, not only the used ones, so widths,
		// hidden flags and styles set on any column are written.
		for (int i = 0; i < XlsSaveOptions.defaultLimitations().getMaxColumns(); i++)
			writeColumn(worksheet.getColumn(i));
		
		writeOutlines(worksheet.getColumns(), XlsSaveOptions.defaultLimitations().getMaxColumns());
		writeCollapsedState(worksheet.getColumns(), XlsSaveOptions.defaultLimitations().getMaxColumns());
	}
	
	private void writeRow(final ExcelRow row, final HSSFRow hssfRow)
	{
		// Only custom heights are written; values above Short.MAX_VALUE are clamped, so 40000
		// becomes 32767 instead of wrapping to a negative short on the cast.
		if (row.isCustomHeight())
			hssfRow.setHeight((short)Math.min(row.getHeight(), Short.MAX_VALUE));
		
		// A row style is set only when the row's internal style reports zzrInternal() as false.
		if (!row.zznInternal().zzrInternal())
			hssfRow.setRowStyle(styleMap.zzaInternal(row.zznInternal()));
		
		// A hidden row is written as a zero-height row.
		if (row.isHidden())
			hssfRow.setZeroHeight(true);
		
		writeCells(row, hssfRow);
	}
	
	private void writeColumn(final ExcelColumn column)
	{
		// Same clamp as for row heights, applied only to columns whose width is not the default.
		if (!column.isDefaultWidth())
			sheet.setColumnWidth(column.getIndex(), (short)Math.min(column.getWidth(), Short.MAX_VALUE));
		
		if (column.isHidden())
			sheet.setColumnHidden(column.getIndex(), true);
		
		// Same rule as for rows: a column default style is set only when zzrInternal() is false.
		if (!column.zznInternal().zzrInternal())
			sheet.setDefaultColumnStyle(column.getIndex(), styleMap.zzaInternal(column.zznInternal()));
	}
	
	/**
	 * Sets the collapsed flag for each collapsed item among the first size items; the item's own
	 * type, not the collection's, picks the row or the column call.
	 */
	private void writeCollapsedState(final ExcelRowColumnCollectionBaseGeneric collection, final int size)
	{
		for (int i = 0; i < size; i++)
		{
			ExcelColumnRowBase item = collection.get(i);
			
			if (item.isCollapsed())
			{
				if (item instanceof ExcelRow)
					sheet.setRowGroupCollapsed(item.getIndex(), true);
				else
					sheet.setColumnGroupCollapsed(item.getIndex(), true);
			}
		}
	}
	
	/**
	 * Starts a group at each index where the outline level rises above the previous item's level,
	 * and lets groupOutline find where that group ends. With levels 0,1,1,2,0: index 1 rises from
	 * 0 to 1 and groups 1 to 3, and index 3 rises from 1 to 2 and groups 3 to 3, so nesting comes
	 * from overlapping group calls. A jump such as 0 to 2 still gives a single group call, and a
	 * drop starts nothing.
	 */
	private void writeOutlines(final ExcelRowColumnCollectionBaseGeneric collection, final int size)
	{
		int previousOutlineLevel = 0;
		
		for (int i = 0; i < size; i++)
		{
			ExcelColumnRowBase item = collection.get(i);
			int outlineLevel = item.getOutlineLevel();
			
			if (outlineLevel > previousOutlineLevel)
				groupOutline(outlineLevel, i, size, collection);
			
			previousOutlineLevel = outlineLevel;
		}
	}
	
	/**
	 * Scans forward from the item after startIndex for the first item whose level is lower than
	 * outlineLevel, and groups startIndex through the item before it; items at the same or a
	 * deeper level stay inside. If no lower item is found, the group runs to endIndex - 1, the
	 * last index of the pass.
	 */
	private void groupOutline(final int outlineLevel, final int startIndex, final int endIndex, final ExcelRowColumnCollectionBaseGeneric collection)
	{
		for (int i = startIndex + 1; i < endIndex; i++)
		{
			ExcelColumnRowBase item = collection.get(i);
			int itemOutlineLevel = item.getOutlineLevel();
			
			if (itemOutlineLevel < outlineLevel)
			{
				// Rows or columns are chosen by the type of the collection.
				group(startIndex, i - 1, collection instanceof ExcelRowCollection);
				return;
			}
		}
		
		group(startIndex, endIndex - 1, collection instanceof ExcelRowCollection);
	}
	
	private void group(final int startIndex, final int endIndex, final boolean isRow)
	{
		if (isRow)
			sheet.groupRow(startIndex, endIndex);
		else
			sheet.groupColumn(startIndex, endIndex);
	}
	
	// Cells.
	
	private void writeCells(final ExcelRow row, final HSSFRow hssfRow)
	{
		int allocatedCellCount = row.getAllocatedCells().size();
		
		// A row with more allocated cells than the XLS column limit stops the save; the check is
		// made per row.
		if (allocatedCellCount > XlsSaveOptions.defaultLimitations().getMaxColumns())
			throw new SpreadsheetException("Maximum number of columns in XLS file is 256 and your file uses " + allocatedCellCount + " columns");
		
		// Each allocated cell index gets an HSSF cell, reusing one already present, even when the
		// cell is then skipped as part of a merged range, so the merged-region pass later finds
		// its top-left cell.
		for (int i = 0; i < allocatedCellCount; i++)
		{
			final ExcelCell cell = row.getCell(i);
			HSSFCell hssfCell = hssfRow.getCell(i);
			
			if (hssfCell == null)
				hssfCell = hssfRow.createCell(i);
			
			writeCell(cell, hssfCell);
		}
	}
	
	private void writeCell(final ExcelCell cell, final HSSFCell hssfCell)
	{
		// Cells inside a merged range are left to writeMergedRegions, which writes the region once
		// into its top-left cell.
		if (cell.getMergedRange() != null)
			return;
		
		// The value goes first: writeFormula then checks whether the cell is still a formula cell,
		// which depends on writeValue leaving kept formula cells unblanked.
		writeValue(cell, hssfCell);
		writeComment(cell, hssfCell);
		writeFormula(cell, hssfCell);
		writeHyperlink(cell, hssfCell);
		writeCellStyle(cell, hssfCell);
	}
	
	private void writeValue(final AbstractRange range, final HSSFCell cell)
	{
		// Set rich text.
		if (range.zzbInternal() instanceof com.miretia.spreadsheet.internal.zzc.zze)
		{
			// Rich text returns here, before the field limit check and the type switch.
			cell.setCellValue(toRichText(range));
			return;
		}
		
		final Object value = range.getValue();
		
		// Field limit check.
		if (!SpreadsheetInfo.zzbInternal() && (worksheet.getIndex() > 4 || range.zzdInternal().getFirstRowIndex() >= 150) && value != null && context.zzeInternal() <= 0)
		{
			// This applies only when SpreadsheetInfo.zzbInternal() is false, the value is not null
			// and context.zzeInternal() is zero or less, and only for sheets past index 4 or
			// ranges starting at row 150 or later. Such a cell gets the fixed value
			// zzab.zzaInternal instead of its own, after context.zzaInternal(20) is called.
			context.zzaInternal(20);
			
			cell.setCellValue(zzab.zzaInternal);
			
			return;
		}
		
		// Set value.
		switch (TypeCode.of(value))
		{
			case BOOLEAN:
				cell.setCellValue((boolean)value);
				break;
			case SHORT:
				cell.setCellValue((short)value);
				break;
			case BYTE:
				cell.setCellValue((byte)value);
				break;
			case INTEGER:
				cell.setCellValue((int)value);
				break;
			case LONG:
				cell.setCellValue((long)value);
				break;
			case FLOAT:
				cell.setCellValue((float)value);
				break;
			case DOUBLE:
				cell.setCellValue((double)value);
				break;
			case LOCAL_DATE_TIME:
				cell.setCellValue(zzaw.zzaInternal((LocalDateTime)value, worksheet.getParent().isUse1904DateSystem()));
				break;
			case BIG_DECIMAL:
				// BigDecimal goes through doubleValue, so digits beyond double precision are not
				// kept; 0.1000000000000000000001 is written as 0.1.
				cell.setCellValue(((BigDecimal)value).doubleValue());
				break;
			case CHARACTER:
				cell.setCellValue(String.valueOf((char)value));
				break;
			case STRING:
				cell.setCellValue((String)value);
				break;
			case EMPTY:
				// An empty value blanks the cell, except when the context keeps a formula for this
				// cell's name; blanking would turn that formula cell into a blank one, and
				// writeFormula would then not see it as a formula cell to restore.
				if (!context.zzgInternal() || !context.zzhInternal().zzaInternal(worksheet, range.getName()))
					cell.setCellValue((RichTextString)null);
				break;
			default:
				// Any other type is written as its toString text.
				cell.setCellValue(value.toString());
		}
	}
	
	/**
	 * Builds an HSSF rich string from the whole text, then walks the fragments in order with a
	 * running offset and applies a font only to fragments whose zzcInternal() is true. For
	 * fragments "ab" (with a font) and "cde" (without), the font covers 0 to 2 and the offset ends
	 * at 5; the offsets line up only when the whole text is the fragments joined in order.
	 */
	private HSSFRichTextString toRichText(final com.miretia.spreadsheet.internal.zzc.zzb value)
	{
		HSSFRichTextString richText = creationHelper.createRichTextString(value.zzfInternal().zzaInternal());
		
		int offset = 0;
		for (final com.miretia.spreadsheet.internal.zzc.zzc fragment : value.zzfInternal())
		{
			if (fragment.zzcInternal())
				richText.applyFont(offset, offset + fragment.zzaInternal().length(), styleMap.zzaInternal(fragment.zzbInternal().getStyle()));
			offset += fragment.zzaInternal().length();
		}
		
		return richText;
	}
	
	private void writeComment(final AbstractRange range, final HSSFCell cell)
	{
		ExcelComment comment = range.getComment();
		
		if (!comment.exists())
			return;
		
		HSSFClientAnchor anchor = creationHelper.createClientAnchor();
		
		// With neither corner set, the box gets a default place: from two columns right of the
		// range's last column to four right, and from its first row down six rows. A cell at
		// column 2, row 4 gives columns 4 to 6 and rows 4 to 10; other range types get no default
		// here.
		if (comment.getTopLeftCell() == null && comment.getBottomRightCell() == null)
		{
			if (range instanceof CellRange)
			{
				CellRange rangeAsCell = (CellRange)range;
				anchor.setCol1(rangeAsCell.getLastColumnIndex() + 2);
				anchor.setRow1(rangeAsCell.getFirstRowIndex());
				anchor.setCol2(rangeAsCell.getLastColumnIndex() + 4);
				anchor.setRow2(rangeAsCell.getFirstRowIndex() + 6);
			}
			else if (range instanceof ExcelCell)
			{
				ExcelCell rangeAsCell = (ExcelCell)range;
				anchor.setCol1(rangeAsCell.getColumn().getIndex() + 2);
				anchor.setRow1(rangeAsCell.getRow().getIndex());
				anchor.setCol2(rangeAsCell.getColumn().getIndex() + 4);
				anchor.setRow2(rangeAsCell.getRow().getIndex() + 6);
			}
		}
		
		// A set corner overrides the default; corner offsets are held in EMU and converted to
		// twips before the cast to int.
		if (comment.getTopLeftCell() != null)
		{
			anchor.setCol1(comment.getTopLeftCell().getColumn().getIndex());
			anchor.setDx1((int)LengthUnitConverter.convert(comment.getTopLeftCell().getColumnOffset(), LengthUnit.EMU, LengthUnit.TWIP));
			anchor.setRow1(comment.getTopLeftCell().getRow().getIndex());
			anchor.setDy1((int)LengthUnitConverter.convert(comment.getTopLeftCell().getRowOffset(), LengthUnit.EMU, LengthUnit.TWIP));
		}
		
		if (comment.getBottomRightCell() != null)
		{
			anchor.setCol2(comment.getBottomRightCell().getColumn().getIndex());
			anchor.setDx2((int)LengthUnitConverter.convert(comment.getBottomRightCell().getColumnOffset(), LengthUnit.EMU, LengthUnit.TWIP));
			anchor.setRow2(comment.getBottomRightCell().getRow().getIndex());
			anchor.setDy2((int)LengthUnitConverter.convert(comment.getBottomRightCell().getRowOffset(), LengthUnit.EMU, LengthUnit.TWIP));
		}
		
		HSSFComment hssfComment = patriarch.createCellComment(anchor);
		// Plain text is set first and is replaced by rich text when the comment has zzfInternal
		// fragments.
		hssfComment.setString(new HSSFRichTextString(comment.getText()));
		
		if (comment.zzfInternal() != null)
			hssfComment.setString(toRichText(comment));
		
		hssfComment.setAnchor(anchor);
		hssfComment.setAuthor(comment.getAuthor());
		hssfComment.setVisible(comment.isVisible());
		
		cell.setCellComment(hssfComment);
	}
	
	/**
	 * A model formula is first passed through zzv.zzaInternal and then set. With no model formula,
	 * a cell that is still a formula cell, while the context keeps records, either gets its kept
	 * formula record back when one exists for its name, or has its formula cleared.
	 */
	private void writeFormula(final AbstractRange range, final HSSFCell cell)
	{
		String formula = range.getFormula();
		if (formula != null)
		{
			formula = zzv.zzaInternal(formula);
			setFormula(cell, formula);
		}
		else if (context.zzgInternal() && cell.getCellTypeEnum() == CellType.FORMULA)
		{
			if (context.zzhInternal().zzaInternal(worksheet, range.getName()))
			{
				setCellValueRecord(cell, context.zzhInternal().zzbInternal(worksheet, range.getName()));
			}
			else
			{
				setFormula(cell, null);
			}
		}
	}
	
	/**
	 * Puts the formula kept from reading back on the cell: the cell's own formula record takes the
	 * kept record's tokens and cached result, so the cell keeps its place and style.
	 */
	private void setCellValueRecord(final HSSFCell cell, final FormulaRecordAggregate original)
	{
		// The cast holds only because the caller has already checked that the cell is a formula
		// cell.
		FormulaRecordAggregate record = (FormulaRecordAggregate)zzv.findValueRecord(cell);
		FormulaRecord source = original.getFormulaRecord();
		
		// Tokens are copied as parsed, so the formula is not parsed again; the kept record's
		// cached result type picks which cached value is copied.
		record.setParsedExpression(original.getFormulaTokens());
		switch (CellType.forInt(source.getCachedResultType()))
		{
			case STRING:
				// A null cached string is stored as an empty string.
				record.setCachedStringResult(original.getStringValue() == null ? "" : original.getStringValue());
				break;
			case BOOLEAN:
				record.setCachedBooleanResult(source.getCachedBooleanValue());
				break;
			case ERROR:
				record.setCachedErrorResult(source.getCachedErrorValue());
				break;
			// Numeric and any other result types take the record's numeric value.
			default:
				record.setCachedDoubleResult(source.getValue());
				break;
		}
	}
	
	private void setFormula(final HSSFCell cell, final String formula)
	{
		// HSSF refuses to change one cell of an array formula group, so the whole group is removed
		// before the cell gets its own formula.
		if (cell.isPartOfArrayFormulaGroup())
			sheet.removeArrayFormula(cell);
		
		try
		{
			cell.setCellFormula(formula);
		}
		catch (FormulaParseException ex)
		{
			// A formula HSSF cannot parse does not fail the save; the cell gets #N/A instead.
			cell.setCellFormula("#N/A");
		}
	}
	
	private void writeHyperlink(final ExcelCell cell, final HSSFCell hssfCell)
	{
		// A single cell's hyperlink covers only its own row and column.
		writeHyperlink(cell, hssfCell, cell.getRow().getIndex(), cell.getRow().getIndex(), cell.getColumn().getIndex(), cell.getColumn().getIndex());
	}
	
	private void writeHyperlink(final zzan range, final HSSFCell cell)
	{
		// A merged region's hyperlink covers the whole region.
		writeHyperlink(range, cell, range.getFirstRowIndex(), range.getLastRowIndex(), range.getFirstColumnIndex(), range.getLastColumnIndex());
	}
	
	/**
	 * Does nothing without a hyperlink; otherwise it makes an HSSF link of the type from
	 * toHyperlinkType, spanning the given rows and columns, and attaches it to the cell. The
	 * tooltip becomes the label, and the location the address, only when
	 * com.miretia.internal.core.zzaw.zzaInternal is false for them.
	 */
	private void writeHyperlink(final AbstractRange range, final HSSFCell cell, final int firstRowIndex, final int lastRowIndex, final int firstColIndex, final int lastColIndex)
	{
		final SpreadsheetHyperlink hyperlink = range.getHyperlink();
		
		if (!hyperlink.exists())
			return;
		
		final HSSFHyperlink hssfHyperlink;
		hssfHyperlink = creationHelper.createHyperlink(toHyperlinkType(hyperlink));
		
		hssfHyperlink.setFirstRow(firstRowIndex);
		hssfHyperlink.setLastRow(lastRowIndex);
		hssfHyperlink.setFirstColumn(firstColIndex);
		hssfHyperlink.setLastColumn(lastColIndex);
		
		cell.setHyperlink(hssfHyperlink);
		
		if (!com.miretia.internal.core.zzaw.zzaInternal(hyperlink.getToolTip()))
			hssfHyperlink.setLabel(hyperlink.getToolTip());
		
		if (!com.miretia.internal.core.zzaw.zzaInternal(hyperlink.getLocation()))
			hssfHyperlink.setAddress(hyperlink.getLocation());
	}
	
	/**
	 * Internal links become document links; external ones become email links when
	 * com.miretia.internal.core.zzaw.zzcInternal holds for the location and "mailto", and URL
	 * links otherwise.
	 */
	private HyperlinkType toHyperlinkType(SpreadsheetHyperlink hyperlink)
	{
		if (!hyperlink.isExternal())
			return HyperlinkType.DOCUMENT;
		
		if (com.miretia.internal.core.zzaw.zzcInternal(hyperlink.getLocation(), "mailto"))
			return HyperlinkType.EMAIL;
		
		return HyperlinkType.URL;
	}
	
	/**
	 * Returns the style that was set, or null when none was; writeMergedRegions passes it on to
	 * applyBorder.
	 */
	private HSSFCellStyle writeCellStyle(final ExcelCell cell, final HSSFCell hssfCell)
	{
		return applyStyle(cell, cell.zzjInternal(), hssfCell);
	}
	
	private HSSFCellStyle applyStyle(final AbstractRange range, final com.miretia.spreadsheet.internal.styles.zzi internalStyle, final HSSFCell cell)
	{
		// Don't set default cell style.
		if (range.getStyle().isDefault() && TypeCode.of(range.getValue()) != TypeCode.LOCAL_DATE_TIME)
			return null;
		
		final HSSFCellStyle style;
		
		if (TypeCode.of(range.getValue()) == TypeCode.LOCAL_DATE_TIME && "General".equals(range.getStyle().getNumberFormat()))
			style = styleMap.zzbInternal(internalStyle);
		else
			style = styleMap.zzaInternal(internalStyle);
		
		cell.setCellStyle(style);
		return style;
	}
	
	private void writeMergedRegions()
	{
		Iterator<zzan> mergedRegions = worksheet.zzhInternal().zzaInternal().iterator();
		
		while (mergedRegions.hasNext())
		{
			zzan region = mergedRegions.next();
			
			CellRangeAddress address = new CellRangeAddress(region.getFirstRowIndex(), region.getLastRowIndex(), region.getFirstColumnIndex(), region.getLastColumnIndex());
			
			sheet.addMergedRegion(address);
			
			// The top-left row and cell must already exist, made by writeRows and writeCells; the
			// region's content is written only there.
			HSSFCell cell = sheet.getRow(region.getFirstRowIndex()).getCell(region.getFirstColumnIndex());
			
			// Write merged cell content.
			writeValue(region, cell);
			writeComment(region, cell);
			writeFormula(region, cell);
			writeHyperlink(region, cell);
			
			// Write style.
			HSSFCellStyle style = writeCellStyle(region.get(0), cell);
			// The region's first cell gives the style for the top-left cell, and applyBorder then
			// copies it to the edge cells.
			applyBorder(region, style);
		}
	}
	
	/**
	 * Copies the style of a merged region's top-left cell onto its edge cells: the rest of the top
	 * row, the whole bottom row, and the first and last column of each row in between, with
	 * missing cells created as blanks. A null style, from a first cell with the default style,
	 * leaves the edges untouched.
	 */
	private void applyBorder(final zzan region, final HSSFCellStyle style)
	{
		if (style == null)
			return;
		
		// Create missing rows.
		for (int i = region.getFirstRowIndex() + 1; i < region.getLastRowIndex(); i++)
		{
			// Only rows strictly between the first and last are created here; the first and last
			// rows are read below as they are.
			if (sheet.getRow(i) == null)
			{
				sheet.createRow(i);
			}
		}
		
		for (int i = region.getFirstColumnIndex() + 1; i <= region.getLastColumnIndex(); i++)
		{
			sheet.getRow(region.getFirstRowIndex()).getCell(i, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellStyle(style);
		}
		
		for (int i = region.getFirstColumnIndex(); i <= region.getLastColumnIndex(); i++)
		{
			sheet.getRow(region.getLastRowIndex()).getCell(i, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellStyle(style);
		}
		
		for (int i = region.getFirstRowIndex() + 1; i < region.getLastRowIndex(); i++)
		{
			sheet.getRow(i).getCell(region.getFirstColumnIndex(), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellStyle(style);
		}
		
		for (int i = region.getFirstRowIndex() + 1; i < region.getLastRowIndex(); i++)
		{
			sheet.getRow(i).getCell(region.getLastColumnIndex(), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellStyle(style);
		}
	}
	
	private void writeHeaderFooter()
	{
		// Only the default page's header and footer are written, each as left, center and right
		// sections, and nothing at all when the worksheet has none.
		if (!worksheet.hasHeadersFooters())
			return;
		
		HeaderFooter header = worksheet.getHeadersFooters().getDefaultPage().getHeader();
		HSSFHeader hssfHeader = sheet.getHeader();
		
		hssfHeader.setCenter(header.getCenterSection().getContent());
		hssfHeader.setLeft(header.getLeftSection().getContent());
		hssfHeader.setRight(header.getRightSection().getContent());
		
		HeaderFooter footer = worksheet.getHeadersFooters().getDefaultPage().getFooter();
		HSSFFooter hssfFooter = sheet.getFooter();
		
		hssfFooter.setCenter(footer.getCenterSection().getContent());
		hssfFooter.setLeft(footer.getLeftSection().getContent());
		hssfFooter.setRight(footer.getRightSection().getContent());
	}
	
	private void writePanes()
	{
		if (!worksheet.hasSplitOrFreezePanes())
			return;
		
		WorksheetPanes panes = worksheet.getPanes();
		
		// A split pane passes the split positions cast to int, the top-left visible cell and the
		// active pane; any other state is written as a freeze pane, which takes no active pane.
		if (panes.getState() == PanesState.SPLIT)
		{
			RowColumn leftTopCell = CellRange.positionToRowColumn(panes.getTopLeftCell());
			sheet.createSplitPane((int)panes.getXSplit(), (int)panes.getYSplit(), leftTopCell.getColumn(), leftTopCell.getRow(), toPaneIndex(panes.getActivePane()));
		}
		else
		{
			RowColumn leftTopCell = CellRange.positionToRowColumn(panes.getTopLeftCell());
			sheet.createFreezePane((int)panes.getXSplit(), (int)panes.getYSplit(), leftTopCell.getColumn(), leftTopCell.getRow());
		}
	}
	
	private int toPaneIndex(PanePosition position)
	{
		switch (position)
		{
			case BOTTOM_RIGHT:
				return HSSFSheet.PANE_LOWER_RIGHT;
			case TOP_RIGHT:
				return HSSFSheet.PANE_UPPER_RIGHT;
			case BOTTOM_LEFT:
				return HSSFSheet.PANE_LOWER_LEFT;
			case TOP_LEFT:
				return HSSFSheet.PANE_UPPER_LEFT;
			default:
				// Any pane position outside the four corners fails with IllegalStateException.
				throw new IllegalStateException();
		}
	}
	
	/**
	 * Only breaks spanning the full width or height are written, those starting at index 0 and
	 * ending at the value zzaInternal() gives for their collection; the rest are dropped. The
	 * index is reduced by one before it reaches HSSF, so a horizontal break at row 10 calls
	 * setRowBreak(9).
	 */
	private void writePageBreaks()
	{
		for (HorizontalPageBreak hpb : (Iterable<HorizontalPageBreak>) worksheet.getHorizontalPageBreaks())
		{
			if (hpb.getFirstColumn() == 0 && hpb.getLastColumn() == worksheet.getHorizontalPageBreaks().zzaInternal())
				sheet.setRowBreak(hpb.getRow() - 1);
		}
		
		for (VerticalPageBreak vpb : (Iterable<VerticalPageBreak>) worksheet.getVerticalPageBreaks())
		{
			if (vpb.getFirstRow() == 0 && vpb.getLastRow() == worksheet.getVerticalPageBreaks().zzaInternal())
				sheet.setColumnBreak(vpb.getColumn() - 1);
		}
	}
	
	private void writePictures() throws IOException
	{
		for (ExcelPicture picture : (Iterable<ExcelPicture>) worksheet.getPictures())
		{
			int type = toPictureType(picture.getPictureFormat());
			
			// Formats without an HSSF picture type are skipped without error.
			if (type == -1)
				continue;
			
			// The picture bytes are added to the workbook through context.zzcInternal(), and the
			// returned index links the drawing to them.
			int pictureIndex = context.zzcInternal().addPicture(picture.openStream().zzdInternal(), type);
			ExcelDrawingPosition position = picture.getPosition();
			
			HSSFClientAnchor anchor = new HSSFClientAnchor();
			anchor.setAnchorType(toAnchorType(position.getMode()));
			anchor.setRow1(position.getFrom().getRow().getIndex());
			anchor.setCol1(position.getFrom().getColumn().getIndex());
			anchor.setRow2(position.getTo().getRow().getIndex());
			anchor.setCol2(position.getTo().getColumn().getIndex());
			// Offsets are written as fractions of the anchor cell, computed in toOffsetX and
			// toOffsetY.
			anchor.setDx1(toOffsetX(position.getFrom()));
			anchor.setDy1(toOffsetY(position.getFrom()));
			anchor.setDx2(toOffsetX(position.getTo()));
			anchor.setDy2(toOffsetY(position.getTo()));
			
			patriarch.createPicture(anchor, pictureIndex);
		}
	}
	
	private int toPictureType(ExcelPictureFormat format)
	{
		switch (format)
		{
			case JPEG:
				return Workbook.PICTURE_TYPE_JPEG;
			case PNG:
				return Workbook.PICTURE_TYPE_PNG;
			case EMF:
				return Workbook.PICTURE_TYPE_EMF;
			case WMF:
				return Workbook.PICTURE_TYPE_WMF;
			default:
				// -1 marks formats with no HSSF picture type, which writePictures skips.
				return -1;
		}
	}
	
	private ClientAnchor.AnchorType toAnchorType(PositioningMode mode)
	{
		switch (mode)
		{
			case FREE_FLOATING:
				return ClientAnchor.AnchorType.DONT_MOVE_AND_RESIZE;
			case MOVE:
				return ClientAnchor.AnchorType.MOVE_DONT_RESIZE;
			case MOVE_AND_SIZE:
				return ClientAnchor.AnchorType.MOVE_AND_RESIZE;
			default:
				// An unknown positioning mode fails with IllegalStateException.
				throw new IllegalStateException();
		}
	}
	
	private int toOffsetX(AnchorCell cell)
	{
		// Scales the column offset to 1024ths of the column width, both in twips: an offset of 360
		// in a column 1440 wide gives 360 / 1440 * 1024 = 256.
		return (int)Math.round(cell.getColumnOffset(LengthUnit.TWIP) / cell.getColumn().getWidth(LengthUnit.TWIP) * 1024);
	}
	
	private int toOffsetY(AnchorCell cell)
	{
		// Same as toOffsetX, but in 255ths of the row height: 150 in a row 300 high gives 127.5,
		// rounded to 128.
		return (int)Math.round(cell.getRowOffset(LengthUnit.TWIP) / cell.getRow().getHeight(LengthUnit.TWIP) * 255);
	}
	
	private void writePrintOptions()
	{
		HSSFPrintSetup printSetup = sheet.getPrintSetup();
		ExcelPrintOptions printOptions = worksheet.getPrintOptions();
		
		printSetup.setScale((short)printOptions.getAutomaticPageBreakScalingFactor());
		printSetup.setDraft(printOptions.isDraftQuality());
		printSetup.setFitHeight((short)printOptions.getFitWorksheetHeightToPages());
		printSetup.setFitWidth((short)printOptions.getFitWorksheetWidthToPages());
		printSetup.setCopies((short)printOptions.getNumberOfCopies());
		printSetup.setLandscape(!printOptions.isPortrait());
		printSetup.setNoColor(printOptions.isPrintBlackWhite());
		printSetup.setNotes(printOptions.isPrintCellNotes());
		// The 0x200 bit of the options word is set when notes print at the sheet end and cleared
		// otherwise; the other bits keep the values getOptions returns.
		printSetup.setOptions((short)(printOptions.isPrintNotesSheetEnd() ? printSetup.getOptions() | 0x200 : printSetup.getOptions() & ~0x200));
		printSetup.setLeftToRight(printOptions.isPrintPagesInRows());
		printSetup.setHResolution((short)printOptions.getPrintResolution());
		printSetup.setVResolution((short)printOptions.getVerticalPrintResolution());
		printSetup.setPageStart((short)printOptions.getStartPageNumber());
		printSetup.setUsePage(printOptions.isUseStartPageNumber());
		
		short paperSize = toPaperSize(printOptions.getPaperType());
		// -1 from toPaperSize leaves the paper size unchanged.
		if (paperSize != -1)
			printSetup.setPaperSize(paperSize);
		
		// The short values are HSSF's margin codes (0 left, 1 right, 2 top, 3 bottom, 4 header, 5
		// footer), each paired here with its option.
		sheet.setMargin((short)3, printOptions.getBottomMargin());
		sheet.setMargin((short)0, printOptions.getLeftMargin());
		sheet.setMargin((short)2, printOptions.getTopMargin());
		sheet.setMargin((short)1, printOptions.getRightMargin());
		sheet.setMargin((short)4, printOptions.getHeaderMargin());
		sheet.setMargin((short)5, printOptions.getFooterMargin());
		sheet.setHorizontallyCenter(printOptions.isHorizontalCentered());
		sheet.setVerticallyCenter(printOptions.isVerticalCentered());
		sheet.setPrintGridlines(printOptions.isPrintGridlines());
		sheet.setPrintRowAndColumnHeadings(printOptions.isPrintHeadings());
		sheet.setFitToPage(printOptions.isFitToPage());
	}
	
	private short toPaperSize(PaperType paperType)
	{
		switch (paperType)
		{
			case LETTER:
				return 1;
			case LEGAL:
				return 5;
			case EXECUTIVE:
				return 7;
			case A3:
				return 8;
			case A4:
				return 9;
			case A5:
				return 11;
			case B4:
				return 12;
			case PAPER_11x17:
				return 17;
			case ENVELOPE_DL:
				return 27;
			case ENVELOPE_C5:
				return 28;
			case B5:
				return 13;
			default:
				// Paper types not listed give -1, which writePrintOptions takes as "leave
				// unchanged".
				return -1;
		}
	}
	
	private void writeViewOptions()
	{
		ExcelViewOptions viewOptions = worksheet.getViewOptions();
		
		sheet.setDisplayFormulas(viewOptions.isShowFormulas());
		sheet.setDisplayGridlines(viewOptions.isShowGridLines());
		sheet.setDisplayRowColHeadings(viewOptions.isShowSheetHeaders());
		sheet.setDisplayZeros(viewOptions.isShowZeroValues());
		sheet.setRightToLeft(viewOptions.isShowColumnsFromRightToLeft());
		sheet.setRowSumsBelow(viewOptions.isOutlineRowButtonsBelow());
		sheet.setRowSumsRight(viewOptions.isOutlineColumnButtonsRight());
		sheet.setZoom(viewOptions.getZoom());
		sheet.showInPane(viewOptions.getFirstVisibleRow(), viewOptions.getFirstVisibleColumn());
		// The page break preview flag is set directly on the sheet's low-level window record.
		sheet.getSheet().getWindowTwo().setSavedInPageBreakPreview(viewOptions.isShowInPageBreakPreview());
	}
	
	private void writeVisibility()
	{
		// Visibility is set on the workbook by the worksheet's index, so it lands on the HSSF
		// sheet at that same index.
		context.zzcInternal().setSheetVisibility(worksheet.getIndex(), toSheetVisibility(worksheet.getVisibility()));
	}
	
	private SheetVisibility toSheetVisibility(com.miretia.spreadsheet.SheetVisibility visibility)
	{
		switch (visibility)
		{
			case VISIBLE:
				return SheetVisibility.VISIBLE;
			case HIDDEN:
				return SheetVisibility.HIDDEN;
			case VERY_HIDDEN:
				return SheetVisibility.VERY_HIDDEN;
			default:
				// An unknown visibility fails with IllegalStateException.
				throw new IllegalStateException();
		}
	}
	
	private void writeProtection()
	{
		// Set empty password definition.
		if (worksheet.getProtectionSettings().getPasswordHash() == 0)
			sheet.protectSheet(null);
		else
			setPasswordHash(worksheet.getProtectionSettings().getPasswordHash());
		// The protect flag is written after the password records; if the null password above
		// removed them while the sheet is protected, setProtect makes them again with an empty
		// hash.
		setProtect(worksheet.isProtected());
	}
	
	/**
	 * The protection records are made as HSSF makes them for a password, and the password record
	 * then takes the hash that the worksheet already holds.
	 */
	private void setPasswordHash(final int passwordHash)
	{
		WorksheetProtectionBlock protection = sheet.getSheet().getProtectionBlock();
		// protectSheet("") builds the records with the hash of the empty password, and the next
		// line replaces it with the stored hash; in the other order the stored hash would be lost.
		protection.protectSheet("", true, true);
		protection.getPasswordRecord().setPassword(passwordHash);
	}
	
	/**
	 * Sets the sheet protection flag on the protect record. A protected sheet that has no
	 * protection records yet gets them first, with an empty password hash.
	 */
	private void setProtect(final boolean isProtected)
	{
		WorksheetProtectionBlock protection = sheet.getSheet().getProtectionBlock();
		if (isProtected && protection.getPasswordRecord() == null)
			setPasswordHash(0);
		// Each ProtectRecord in the block gets the flag, so turning protection off keeps the
		// password record but marks the sheet unprotected.
		protection.visitContainedRecords(record -> {
			if (record instanceof ProtectRecord)
				((ProtectRecord)record).setProtect(isProtected);
		});
	}
	
	private void writeActiveState()
	{
		// Only the workbook's active worksheet is marked active and selected; every other sheet
		// has both flags cleared, so a sheet that was selected before is not left selected.
		if (worksheet.getParent().getWorksheets().getActiveWorksheet() == worksheet)
		{
			sheet.setActive(true);
			sheet.setSelected(true);
		}
		else
		{
			sheet.setActive(false);
			sheet.setSelected(false);
		}
	}
}
