/*
 * Writes an ExcelFile as an OpenDocument spreadsheet package into the zzar archive. zzcInternal
 * runs a fixed sequence: prepareWorkbook allocates the cells, rows and columns the later passes
 * depend on and parses print titles, collectStyles fills the shared zzag maps for fonts, automatic
 * styles, page layouts and master pages with names from zzai, and then mimetype, styles.xml,
 * content.xml, settings.xml and meta.xml are written, each looking names up in those maps.
 * Reusable XML fragments come from a configuration document loaded in the constructor, whose xmlns
 * attributes seed the namespace context. Every XML writer and output stream opened is kept in a
 * list so close() can flush and close them together with the archive.
 */
package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.internal.core.TypeCode;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.xml.XmlNamespaceContext;
import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.BuiltInDocumentProperties;
import com.miretia.spreadsheet.CellBorder;
import com.miretia.spreadsheet.CellBorders;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.DefinedName;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelCellCollection;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelColumnCollection;
import com.miretia.spreadsheet.ExcelColumnRowBase;
import com.miretia.spreadsheet.ExcelComment;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelFillPattern;
import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.ExcelPicture;
import com.miretia.spreadsheet.ExcelPictureCollection;
import com.miretia.spreadsheet.ExcelPrintOptions;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelRowCollection;
import com.miretia.spreadsheet.ExcelRowColumnCollectionBase;
import com.miretia.spreadsheet.ExcelViewOptions;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.ExcelWorksheetCollection;
import com.miretia.spreadsheet.FillPatternStyle;
import com.miretia.spreadsheet.HeaderFooter;
import com.miretia.spreadsheet.HorizontalAlignmentStyle;
import com.miretia.spreadsheet.IndividualBorder;
import com.miretia.spreadsheet.LineStyle;
import com.miretia.spreadsheet.NamedRange;
import com.miretia.spreadsheet.PageBreak;
import com.miretia.spreadsheet.PageBreakCollection;
import com.miretia.spreadsheet.PanePosition;
import com.miretia.spreadsheet.PanesState;
import com.miretia.spreadsheet.PositioningMode;
import com.miretia.spreadsheet.RowColumn;
import com.miretia.spreadsheet.SheetHeaderFooter;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.SpreadsheetException;
import com.miretia.spreadsheet.SpreadsheetHyperlink;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.UnderlineStyle;
import com.miretia.spreadsheet.WorksheetPanes;
import com.miretia.spreadsheet.internal.ExcelCellDataType;
import com.miretia.spreadsheet.internal.zzar;
import com.miretia.spreadsheet.internal.zzat;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class zzab extends zzd implements AutoCloseable {

	/**
	 * A row page break still gets its row allocated when it lies at most this many rows past the
	 * current row count: with 20 rows a break at index 120 qualifies and one at 121 does not.
	 */
	private static final int PAGE_BREAK_SLACK = 100;
	/**
	 * The two bounds are inclusive in getValueInfo: 999_999_999_999_997 is still written as a
	 * float value, while 999_999_999_999_998 is not.
	 */
	private static final long MAX_SAFE_NUMBER = 999_999_999_999_997L;
	private static final long MIN_SAFE_NUMBER = -999_999_999_999_997L;

	private zzar archive;
	private ExcelFile excelFile;
	private zzag styles = new zzag();
	/**
	 * Maps the data object from picture.openStream() to its archive path; a key already present
	 * reuses that path and nothing new is written to the archive.
	 */
	private HashMap<com.miretia.internal.core.zzb.zzj, String> pictureFileNames = new LinkedHashMap<>();
	/**
	 * Worksheet name to a two-slot array: slot 0 is the {first, last} row pair and slot 1 the
	 * {first, last} column pair, and either slot is null when that part of the print title is
	 * absent.
	 */
	private HashMap<String, int[][]> printTitleRanges = new LinkedHashMap<>();
	/**
	 * Its children under configuration/ are copied verbatim into styles.xml and settings.xml by
	 * writeNodeChildren and writeAttributesFromConfig.
	 */
	private com.miretia.internal.xml.zzd configDocument;
	private XmlNamespaceContext namespaceContext;
	/**
	 * Passed to every zzw.zzbInternal call for lengths; nothing in this class assigns it after
	 * initialization, so it stays 0.
	 */
	private int decimalDigits = 0;
	/**
	 * Base border width; formatLength scales it by the factor chosen for each line style.
	 */
	private zzw lineWidthFormatter = new zzw(0.15, 4);
	/**
	 * One generator serves automatic styles, page layouts, master pages and picture file names, so
	 * all generated names come from the same sequence.
	 */
	private zzai nameGenerator = new zzai();
	/**
	 * Every entry writer from createEntry is added here so close() can flush it before the archive
	 * closes.
	 */
	private ArrayList<com.miretia.internal.xml.zzl> xmlWriters = new ArrayList<>();
	private ArrayList<OutputStream> outputStreams = new ArrayList<>();
	/**
	 * Makes close() act once; finalize calls close() again.
	 */
	private boolean closed;

	public zzab(zzar archive, ExcelFile excelFile) throws IOException {
		this.archive = archive;
		this.excelFile = excelFile;
		// Loaded before the loop below, which reads the attributes of the element returned by
		// configDocument.zzaInternal().
		configDocument = loadConfigDocument();
		namespaceContext = new XmlNamespaceContext();
		for (int i = 0; i < configDocument.zzaInternal().getAttributes().getLength(); i++) {
			Node node = configDocument.zzaInternal().getAttributes().item(i);
			// Only names whose part before ':' is exactly xmlns are registered, so an attribute
			// named xmlns:fo maps the prefix fo to its URI.
			String[] nodeNameParts = node.getNodeName().split("[:]", -1);
			if (nodeNameParts[0].equals("xmlns"))
				namespaceContext.zzaInternal(nodeNameParts[1], node.getTextContent());
		}
	}

	@Override
	protected ExcelFile zzaInternal() {
		return excelFile;
	}

	/**
	 * The order matters: prepareWorkbook must allocate rows, columns and cells before
	 * collectStyles walks them, and every style, layout and master page name must be in the zzag
	 * maps before styles.xml and content.xml look them up. Nothing here clears those maps, so the
	 * method is meant to run once per instance.
	 */
	public void zzcInternal() throws IOException {
		prepareWorkbook();
		collectStyles();
		writeMimetype();
		writeStylesXml();
		writeContent();
		writeSettings();
		writeMeta();
	}

	private void writeMimetype() throws IOException {
		// Opened before any other archive entry in zzcInternal, as the OpenDocument package format
		// expects mimetype to be the first entry.
		OutputStream outputStream = archive.zzbInternal("/mimetype", "");
		outputStreams.add(outputStream);
		OutputStreamWriter outputWriter = new OutputStreamWriter(outputStream);
		outputWriter.write("application/vnd.oasis.opendocument.spreadsheet");
		// Only flushed here; the stream itself is closed later through outputStreams in close().
		outputWriter.flush();
	}

	private com.miretia.internal.xml.zzd loadConfigDocument() throws IOException {
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(zzal.zzbInternal());
		return new com.miretia.internal.xml.zzd(com.miretia.internal.xml.zzf.zzbInternal(xmlStream));
	}

	private void prepareWorkbook() {
		// An empty workbook is rejected before any archive entry is opened.
		if (excelFile.getWorksheets().size() == 0) {
			throw new SpreadsheetException(ExcelFile.getWorksheetRequiredMessage());
		}

		// a) Allocate the first cell of each worksheet as a blank cell.
		for (ExcelWorksheet worksheet : excelFile.getWorksheets()) {
			ExcelCell firstAllocatedCell = worksheet.getCells().get(0, 0);
			firstAllocatedCell.zzhInternal().getData(ExcelCellDataType.BLANK_CELL_DATA, true);
		}

		// b) Parse and save Print Titles.
		for (DefinedName definedName : excelFile.getDefinedNames()) {
			// Only the workbook-level defined name _xlnm.Print_Titles is read; if two such names
			// resolve to the same sheet, the later one replaces the earlier in the map.
			if (definedName.getName().equals("_xlnm.Print_Titles")) {
				com.miretia.internal.core.zzad<String> sheetName = new com.miretia.internal.core.zzad<>();
				// The sheet name is read back from the holder after the call and used as the map
				// key for the parsed ranges.
				int[][] range = parsePrintTitles(definedName.getValue(), sheetName);
				printTitleRanges.put(sheetName.zzaInternal(), range);
			}
		}

		// c) Allocate the last row and column of each Print Titles range.
		for (Map.Entry<String, int[][]> printTitleRange : printTitleRanges.entrySet()) {
			int[] rowRange = printTitleRange.getValue()[0];
			int[] columnRange = printTitleRange.getValue()[1];
			ExcelWorksheet worksheet = excelFile.getWorksheets().get(printTitleRange.getKey());
			if (rowRange != null) {
				// Allocating the last title row matters because writeRowsOrColumns iterates only
				// up to the collection size and closes the header element at index rowRange[1]; if
				// that index were never reached the header element would stay open.
				ExcelRow row = worksheet.getRows().get(rowRange[1]);
				row.zzkInternal().zzdInternal();
			}
			if (columnRange != null) {
				ExcelColumn column = worksheet.getColumns().get(columnRange[1]);
				column.zzkInternal().zzdInternal();
			}
		}

		// Allocate the rows and columns of the last page breaks.
		for (ExcelWorksheet worksheet : excelFile.getWorksheets()) {
			int lastRowPageBreakIndex = findLastPageBreakIndex(worksheet.getHorizontalPageBreaks());
			// Breaks farther than PAGE_BREAK_SLACK rows past the current row count leave the rows
			// untouched, and -1 from an empty break collection skips the allocation.
			if (lastRowPageBreakIndex > -1 && lastRowPageBreakIndex <= worksheet.getRows().size() + PAGE_BREAK_SLACK) {
				worksheet.getRows().get(lastRowPageBreakIndex).zzkInternal().zzdInternal();
			}
			int lastColumnPageBreakIndex = findLastPageBreakIndex(worksheet.getVerticalPageBreaks());
			// Column breaks are allocated only when they lie at or beyond the current column
			// count, with no upper bound.
			if (lastColumnPageBreakIndex >= worksheet.getColumns().size()) {
				worksheet.getColumns().get(lastColumnPageBreakIndex).zzkInternal().zzdInternal();
			}
			// Allocate the last row and column reached by any picture.
			com.miretia.internal.core.zzad<Integer> lastRowIndex = new com.miretia.internal.core.zzad<>();
			com.miretia.internal.core.zzad<Integer> lastColumnIndex = new com.miretia.internal.core.zzad<>();
			// findPictureExtents sets both holders to -1 first, so a sheet without pictures leaves
			// them at -1 and the two allocations below are skipped.
			findPictureExtents(worksheet.getPictures(), lastRowIndex, lastColumnIndex);
			int rowIndex = lastRowIndex.zzaInternal();
			int columnIndex = lastColumnIndex.zzaInternal();
			if (rowIndex >= 0) {
				worksheet.getRows().get(rowIndex).zzkInternal().zzdInternal();
			}
			if (columnIndex >= 0) {
				worksheet.getColumns().get(columnIndex).zzkInternal().zzdInternal();
			}
		}
	}

	/**
	 * Returns the largest zzaInternal() value among the breaks, or -1 for an empty collection;
	 * breaks at 5, 12 and 9 give 12.
	 */
	private static int findLastPageBreakIndex(PageBreakCollection pageBreaks) {
		int maximumIndex = -1;
		for (PageBreak pageBreak : (PageBreakCollection<PageBreak>) pageBreaks) {
			if (pageBreak.zzaInternal() > maximumIndex)
				maximumIndex = pageBreak.zzaInternal();
		}
		return maximumIndex;
	}

	/**
	 * Scans the bottom-right anchor of every picture, free-floating ones included, and stores the
	 * largest row and column index found in the two holders.
	 */
	private static void findPictureExtents(ExcelPictureCollection pictures, com.miretia.internal.core.zzad<Integer> maximumRow,
			com.miretia.internal.core.zzad<Integer> maximumColumn) {
		maximumRow.zzaInternal(-1);
		maximumColumn.zzaInternal(-1);
		for (ExcelPicture picture : (Iterable<ExcelPicture>) pictures) {
			AnchorCell bottomRightAnchor = picture.getPosition().getTo();
			if (bottomRightAnchor.getRow().getIndex() > maximumRow.zzaInternal()) {
				maximumRow.zzaInternal(bottomRightAnchor.getRow().getIndex());
			}
			if (bottomRightAnchor.getColumn().getIndex() > maximumColumn.zzaInternal()) {
				maximumColumn.zzaInternal(bottomRightAnchor.getColumn().getIndex());
			}
		}
	}

	/**
	 * Packs the two holder results of parsePrintTitleRange into one array; either slot may be
	 * null.
	 */
	private static int[][] parsePrintTitles(String definedNameValue, com.miretia.internal.core.zzad<String> sheetName) {
		int[][] range = new int[2][];
		com.miretia.internal.core.zzad<int[]> rowRange = new com.miretia.internal.core.zzad<>();
		com.miretia.internal.core.zzad<int[]> columnRange = new com.miretia.internal.core.zzad<>();
		parsePrintTitleRange(sheetName, rowRange, columnRange, definedNameValue);
		range[0] = rowRange.zzaInternal();
		range[1] = columnRange.zzaInternal();
		return range;
	}

	private void collectStyles() {
		// Both the Normal style's font and the font named by the configuration's table-cell
		// default style are recorded, each under its own name, so writeFontFaces declares both.
		String defaultFontName = excelFile.getStyles().getNormal().getFont().getName();
		styles.zzbInternal.put(defaultFontName, defaultFontName);
		// The configuration must contain this default style with a style:font-name attribute for
		// the chained calls to return a name.
		defaultFontName = getConfigNode("officeDefaultStyles")
				.zzaInternal("style:default-style[@style:family='table-cell']/style:text-properties", namespaceContext)
				.getAttributes().getNamedItem("style:font-name").getNodeValue();
		styles.zzbInternal.put(defaultFontName, defaultFontName);

		// When excelFile.zzbInternal() is a zzm, its styles are registered only for their fonts:
		// allowAutomatic is false, which keeps them out of the automatic-style map, and
		// writeOfficeStyles writes them under their own stored names.
		if (excelFile.zzbInternal() instanceof zzm) {
			for (zzn style : ((zzm) excelFile.zzbInternal()).zzbInternal) {
				registerStyle((zzh) style.zzdInternal, false);
			}
		}

		ExcelWorksheetCollection worksheets = excelFile.getWorksheets();
		for (int i = 0; i < worksheets.size(); i++) {
			collectWorksheetStyles(worksheets.get(i));
		}
	}

	private void collectWorksheetStyles(ExcelWorksheet worksheet) {
		String pageLayoutName = getPageLayoutName(worksheet);
		// The master page name is set before registering; writeTable later builds an equal zzh by
		// setting the same name from styles.zzdInternal before calling getStyleName, so both paths
		// must set it the same way.
		zzh worksheetStyle = new zzh(worksheet);
		worksheetStyle.zzcInternal.zzaInternal = pageLayoutName;
		registerStyle(worksheetStyle);

		for (ExcelColumn column : worksheet.getColumns()) {
			registerStyle(new zzh(column));
			// Cell style for the whole column.
			registerStyle(new zzh(StyleFamily.TABLE_CELL, column.zznInternal()));
		}

		for (ExcelRow row : worksheet.getRows()) {
			registerStyle(new zzh(row));
			// Cell style for the whole row.
			registerStyle(new zzh(StyleFamily.TABLE_CELL, row.zznInternal()));
			// Cell styles are collected only from allocated cells of each row.
			collectRowStyles(row);
		}
	}

	private void collectRowStyles(ExcelRow row) {
		// Consecutive cells with equal styles skip registerStyle; equal styles that are not
		// adjacent are still filtered by the containsKey check in registerStyle.
		zzh previousStyle = null;
		for (ExcelCell cell : row.getAllocatedCells()) {
			zzh cellStyle = new zzh(cell);
			if (previousStyle == null || !cellStyle.equals(previousStyle)) {
				previousStyle = cellStyle;
				registerStyle(cellStyle);
			}
			// Rich-text cells also need a text style for each formatted run, which writeTextSpan
			// looks up later.
			if (cell.zzbInternal() instanceof com.miretia.spreadsheet.internal.zzc.zze) {
				collectRichTextStyles((com.miretia.spreadsheet.internal.zzc.zze) cell.zzbInternal());
			}
		}
	}

	private void collectRichTextStyles(com.miretia.spreadsheet.internal.zzc.zze richText) {
		for (com.miretia.spreadsheet.internal.zzc.zzc highlight : richText) {
			// Runs whose zzcInternal() is false add nothing, and writeTextSpan then writes the
			// span without a style name.
			if (highlight.zzcInternal())
				registerStyle(new zzh(highlight.zzbInternal()));
		}
	}

	private void registerStyle(zzh style) {
		registerStyle(style, true);
	}

	/**
	 * Two independent effects: a style for which zzdInternal() is true records its font name for
	 * the font-face declarations even when allowAutomatic is false, and a new style, when
	 * allowAutomatic is set, is added to the automatic-style map with a generated name.
	 */
	private void registerStyle(zzh style, boolean allowAutomatic) {
		if (style.zzdInternal()) {
			ExcelFont font = style.zzeInternal();
			styles.zzbInternal.put(font.getName(), font.getName());
		}

		if (allowAutomatic && !styles.zzaInternal.containsKey(style)) {
			// zzfInternal() runs only for a style about to be inserted, not for duplicates that
			// are discarded.
			style.zzfInternal();
			styles.zzaInternal.put(style, nameGenerator.zzaInternal(style.zzaInternal));
		}

	}

	/**
	 * Returns the master page name, not the layout name: worksheets with equal print options share
	 * one page layout, and worksheets with equal master-page keys share one master page.
	 */
	private String getPageLayoutName(ExcelWorksheet worksheet) {
		Map<ExcelPrintOptions, String> pageLayouts = styles.zzcInternal;
		ExcelPrintOptions printOptions = worksheet.getPrintOptions();
		// The page layout must be registered first, because createMasterPageKey reads the layout
		// name back from this same map.
		if (!pageLayouts.containsKey(printOptions))
			pageLayouts.put(printOptions, nameGenerator.zzaInternal());

		Map<zzf, String> masterPages = styles.zzdInternal;
		String pageLayoutName;
		zzf masterPageKey = createMasterPageKey(worksheet);
		if (masterPages.containsKey(masterPageKey)) {
			pageLayoutName = masterPages.get(masterPageKey);
		} else {
			pageLayoutName = nameGenerator.zzaInternal();
			masterPages.put(masterPageKey, pageLayoutName);
		}
		return pageLayoutName;
	}

	private zzf createMasterPageKey(ExcelWorksheet worksheet) {
		zzf key = new zzf();
		// A sheet without headers or footers stores null here, and writeMasterPage then writes no
		// header or footer elements for that master page.
		key.zzbInternal = worksheet.hasHeadersFooters() ? worksheet.getHeadersFooters() : null;
		key.zzaInternal = styles.zzcInternal.get(worksheet.getPrintOptions());
		return key;
	}

	private void writeStylesXml() throws IOException {
		// styles.xml receives the font faces, office:styles, the page layouts as automatic styles
		// and the master pages, in the order of the calls below.
		com.miretia.internal.xml.zzl xmlWriter = createEntry("/styles.xml", "text/xml");
		xmlWriter.writeStartDocument();
		xmlWriter.writeStartElement("office:document-styles");

		writeDocumentDeclaration(xmlWriter);
		writeFontFaces(xmlWriter);
		writeOfficeStyles(xmlWriter);
		writeAutomaticPageLayouts(xmlWriter);
		writeMasterStyles(xmlWriter);

		// Only the root element is ended here; the writer is flushed and closed later in close().
		xmlWriter.writeEndElement();
	}

	private void writeOfficeStyles(com.miretia.internal.xml.zzl xmlWriter) {
		xmlWriter.writeStartElement("office:styles");

		// Default and number styles come from the configuration whether or not the file carries a
		// zzm.
		writeNodeChildren(xmlWriter, getConfigNode("officeDefaultStyles"));
		writeNodeChildren(xmlWriter, getConfigNode("officeNumberStyles"));

		// Named styles of a zzm are written with their stored name, display name and parent name;
		// without a zzm the configuration's officeStyles are copied instead.
		if (excelFile.zzbInternal() instanceof zzm) {
			for (zzn style : ((zzm) excelFile.zzbInternal()).zzbInternal) {
				writeStyle(xmlWriter, (zzh) style.zzdInternal, style.zzaInternal, style.zzbInternal, style.zzcInternal);
			}
		} else {
			writeNodeChildren(xmlWriter, getConfigNode("officeStyles"));
		}

		xmlWriter.writeEndElement();
	}

	private void applyDefaultFont(com.miretia.internal.xml.zzg defaultStyle) {
		defaultStyle.zziInternal();
		ExcelFont font = excelFile.getStyles().getNormal().getFont();

		com.miretia.internal.xml.zze textProperties = defaultStyle.zzbInternal();
		textProperties.setAttributeNS(namespaceContext.getNamespaceURI("style"), "style:font-name", styles.zzbInternal.get(font.getName()));
		textProperties.setAttributeNS(namespaceContext.getNamespaceURI("fo"), "fo:font-size",
				new zzw(font.getSize(), 6).zzbInternal(4));
		if (font.getWeight() != 400) {
			String fontWeight = font.getWeight() == 700 ? "bold" : com.miretia.internal.core.zzo.zzaInternal(font.getWeight(), Locale.ROOT);
			textProperties.setAttributeNS(namespaceContext.getNamespaceURI("fo"), "fo:font-weight", fontWeight);
		}
		if (font.isItalic())
			textProperties.setAttributeNS(namespaceContext.getNamespaceURI("fo"), "fo:font-style", "italic");
	}

	private void writeAutomaticPageLayouts(com.miretia.internal.xml.zzl xmlWriter) {
		xmlWriter.writeStartElement("office:automatic-styles");
		writePageLayouts(xmlWriter);
		xmlWriter.writeEndElement();
	}

	private void writePageLayouts(com.miretia.internal.xml.zzl xmlWriter) {
		for (Map.Entry<ExcelPrintOptions, String> pageLayout : styles.zzcInternal.entrySet()) {
			writePageLayout(xmlWriter, pageLayout.getKey(), pageLayout.getValue());
		}
	}

	private void writePageLayout(com.miretia.internal.xml.zzl xmlWriter, ExcelPrintOptions printOptions, String name) {
		xmlWriter.writeStartElement("style:page-layout");
		xmlWriter.writeAttribute("style:name", name);

		writePageLayoutProperties(xmlWriter, printOptions);
		writeHeaderFooterStyle(xmlWriter, printOptions, true);
		writeHeaderFooterStyle(xmlWriter, printOptions, false);

		xmlWriter.writeEndElement();
	}

	private void writePageLayoutProperties(com.miretia.internal.xml.zzl xmlWriter, ExcelPrintOptions printOptions) {
		xmlWriter.writeStartElement("style:page-layout-properties");
		xmlWriter.writeAttribute("style:writing-mode", "lr-tb");

		// Portrait is not written; only landscape adds an orientation attribute.
		if (!printOptions.isPortrait()) {
			xmlWriter.writeAttribute("style:print-orientation", "landscape");
		}

		// An empty paper type is looked up as kind 0, but the custom-size fallback below needs the
		// type to be exactly Optional.of(0) and both custom dimensions present. Any other type
		// without an entry in the paper table leaves paperSize null, and no page size attributes
		// are written.
		zzaf paperSize = lookupPaperSize(printOptions.getPaperTypeValue().orElse(0), printOptions.isPortrait());
		if ((paperSize == null || paperSize.zzaInternal == null && paperSize.zzbInternal == null) && printOptions.getPaperTypeValue().equals(Optional.of(0))
				&& printOptions.getCustomPageWidth().isPresent() && printOptions.getCustomPageHeight().isPresent()) {
			paperSize = new zzaf(new zzw(printOptions.getCustomPageWidth().get(), 0), new zzw(printOptions.getCustomPageHeight().get(), 0));
		}

		if (paperSize != null) {
			// zzaf.zzaInternal is the width and zzbInternal the height, as lookupPaperSize and the
			// custom fallback build them.
			xmlWriter.writeAttribute("fo:page-width", paperSize.zzaInternal.zzbInternal(decimalDigits));
			xmlWriter.writeAttribute("fo:page-height", paperSize.zzbInternal.zzbInternal(decimalDigits));
		}

		// The page margins written here are the header and footer margins; writeHeaderFooterStyle
		// writes the top and bottom margins minus these as the header and footer heights, so a top
		// margin of 0.75 with a header margin of 0.3 gives margin-top 0.3 and a header min-height
		// of 0.45.
		xmlWriter.writeAttribute("fo:margin-top", new zzw(printOptions.getHeaderMargin(), 0).zzbInternal(decimalDigits));
		xmlWriter.writeAttribute("fo:margin-bottom", new zzw(printOptions.getFooterMargin(), 0).zzbInternal(decimalDigits));
		xmlWriter.writeAttribute("fo:margin-left", new zzw(printOptions.getLeftMargin(), 0).zzbInternal(decimalDigits));
		xmlWriter.writeAttribute("fo:margin-right", new zzw(printOptions.getRightMargin(), 0).zzbInternal(decimalDigits));

		// The first page number is written only when a start page number is in use.
		if (printOptions.isUseStartPageNumber())
			xmlWriter.writeAttribute("style:first-page-number", com.miretia.internal.core.zzo.zzaInternal(printOptions.getStartPageNumber(), Locale.ROOT));
		if (printOptions.isPrintPagesInRows())
			xmlWriter.writeAttribute("style:print-page-order", "ltr");

		writePrintFlags(xmlWriter, printOptions);

		// Fit-to-pages is written only when both page counts are positive; either one at 0 drops
		// both attributes.
		if (printOptions.getFitWorksheetHeightToPages() > 0 && printOptions.getFitWorksheetWidthToPages() > 0) {
			xmlWriter.writeAttribute("style:scale-to-X", com.miretia.internal.core.zzo.zzaInternal(printOptions.getFitWorksheetWidthToPages(), Locale.ROOT));
			xmlWriter.writeAttribute("style:scale-to-Y", com.miretia.internal.core.zzo.zzaInternal(printOptions.getFitWorksheetHeightToPages(), Locale.ROOT));
		}

		xmlWriter.writeEndElement();
	}

	private static void writePrintFlags(com.miretia.internal.xml.zzl xmlWriter, ExcelPrintOptions printOptions) {
		// These four keywords start every list, but the attribute is written only when at least
		// one optional flag is added; gridlines alone give charts drawings objects zero-values
		// grid.
		String printFlags = "charts drawings objects zero-values";
		boolean flagSet = false;
		if (printOptions.isPrintCellNotes() || printOptions.isPrintNotesSheetEnd()) {
			flagSet = true;
			printFlags += " annotations";
		}
		if (printOptions.isPrintHeadings()) {
			flagSet = true;
			printFlags += " headers";
		}
		if (printOptions.isPrintGridlines()) {
			flagSet = true;
			printFlags += " grid";
		}
		if (flagSet)
			xmlWriter.writeAttribute("style:print", printFlags);
	}

	private void writeHeaderFooterStyle(com.miretia.internal.xml.zzl xmlWriter, ExcelPrintOptions printOptions, boolean header) {
		xmlWriter.writeStartElement(header ? "style:header-style" : "style:footer-style");
		xmlWriter.writeStartElement("style:header-footer-properties");

		double minHeight;
		if (header) {
			minHeight = printOptions.getTopMargin() - printOptions.getHeaderMargin();
		} else {
			minHeight = printOptions.getBottomMargin() - printOptions.getFooterMargin();
		}

		xmlWriter.writeAttribute("fo:min-height", new zzw(minHeight, 0).zzbInternal(decimalDigits));
		xmlWriter.writeAttribute("fo:margin-left", new zzw().zzbInternal(decimalDigits));
		xmlWriter.writeAttribute("fo:margin-right", new zzw().zzbInternal(decimalDigits));
		xmlWriter.writeAttribute(header ? "fo:margin-bottom" : "fo:margin-top", new zzw().zzbInternal(decimalDigits));

		xmlWriter.writeEndElement();
		xmlWriter.writeEndElement();
	}

	private void writeMasterStyles(com.miretia.internal.xml.zzl xmlWriter) {
		xmlWriter.writeStartElement("office:master-styles");
		// One style:master-page per entry collected by getPageLayoutName.
		for (Map.Entry<zzf, String> entry : styles.zzdInternal.entrySet()) {
			writeMasterPage(xmlWriter, entry.getKey(), entry.getValue());
		}
		xmlWriter.writeEndElement();
	}

	private static void writeMasterPage(com.miretia.internal.xml.zzl xmlWriter, zzf key, String name) {
		xmlWriter.writeStartElement("style:master-page");
		xmlWriter.writeAttribute("style:name", name);
		// zzf.zzaInternal holds the page layout name that createMasterPageKey copied from
		// styles.zzcInternal.
		xmlWriter.writeAttribute("style:page-layout-name", key.zzaInternal);

		SheetHeaderFooter headerFooter = key.zzbInternal;

		if (headerFooter != null) {
			// The default page feeds style:header and style:footer, and the even page feeds the
			// -left variants; for the default page a missing header or footer writes style:display
			// false.
			writeHeaderFooterSection(xmlWriter, "style:header",
					headerFooter.hasDefaultPage() && headerFooter.getDefaultPage().zzbInternal() ? headerFooter.getDefaultPage().getHeader() : null,
					headerFooter.hasDefaultPage() && headerFooter.getDefaultPage().zzbInternal());
			writeHeaderFooterSection(xmlWriter, "style:header-left",
					headerFooter.hasEvenPage() && headerFooter.getEvenPage().zzbInternal() ? headerFooter.getEvenPage().getHeader() : null,
					headerFooter.hasEvenPage());
			writeHeaderFooterSection(xmlWriter, "style:footer",
					headerFooter.hasDefaultPage() && headerFooter.getDefaultPage().zzcInternal() ? headerFooter.getDefaultPage().getFooter() : null,
					headerFooter.hasDefaultPage() && headerFooter.getDefaultPage().zzcInternal());
			writeHeaderFooterSection(xmlWriter, "style:footer-left",
					headerFooter.hasEvenPage() && headerFooter.getEvenPage().zzcInternal() ? headerFooter.getEvenPage().getFooter() : null,
					headerFooter.hasEvenPage());
		}

		xmlWriter.writeEndElement();
	}

	/**
	 * Content is written only when hasSelection is true and at least one present section has
	 * zzbInternal() false. If the left or right section qualifies, each region with text goes into
	 * its own style:region-* element; if only the center qualifies, its text is written straight
	 * into the element. In every other case only style:display is written, true or false from
	 * hasSelection.
	 */
	private static void writeHeaderFooterSection(com.miretia.internal.xml.zzl xmlWriter, String localName, HeaderFooter headerFooter, boolean hasSelection) {
		xmlWriter.writeStartElement(localName);
		if (hasSelection && headerFooter != null && ((headerFooter.hasLeftSection() && !headerFooter.getLeftSection().zzbInternal())
				|| (headerFooter.hasCenterSection() && !headerFooter.getCenterSection().zzbInternal())
				|| (headerFooter.hasRightSection() && !headerFooter.getRightSection().zzbInternal()))) {
			if ((headerFooter.hasLeftSection() && !headerFooter.getLeftSection().zzbInternal())
					|| (headerFooter.hasRightSection() && !headerFooter.getRightSection().zzbInternal())) {
				writeTextElementIfPresent(xmlWriter, "style:region-left", headerFooter.hasLeftSection() ? headerFooter.getLeftSection().getContent() : null);
				writeTextElementIfPresent(xmlWriter, "style:region-center", headerFooter.hasCenterSection() ? headerFooter.getCenterSection().getContent() : null);
				writeTextElementIfPresent(xmlWriter, "style:region-right", headerFooter.hasRightSection() ? headerFooter.getRightSection().getContent() : null);
			} else {
				writeHeaderFooterText(xmlWriter, headerFooter.getCenterSection().getContent());
			}
		} else {
			xmlWriter.writeAttribute("style:display", hasSelection ? "true" : "false");
		}
		xmlWriter.writeEndElement();
	}

	private static void writeTextElementIfPresent(com.miretia.internal.xml.zzl xmlWriter, String localName, String text) {
		if (zzaw.zzaInternal(text))
			return;
		xmlWriter.writeStartElement(localName);
		writeHeaderFooterText(xmlWriter, text);
		xmlWriter.writeEndElement();
	}

	private void writeContent() throws IOException {
		// content.xml repeats the font-face declarations, then writes every automatic style
		// gathered by collectStyles, then the body, so every style name the body looks up must
		// already be a key of styles.zzaInternal.
		com.miretia.internal.xml.zzl xmlWriter = createEntry("/content.xml", "text/xml");
		xmlWriter.writeStartDocument();
		xmlWriter.writeStartElement("office:document-content");

		writeDocumentDeclaration(xmlWriter);
		writeFontFaces(xmlWriter);
		writeAutomaticStyles(xmlWriter);
		writeBody(xmlWriter);

		xmlWriter.writeEndElement();
	}

	private void writeDocumentDeclaration(com.miretia.internal.xml.zzl xmlWriter) {
		writeAttributesFromConfig(xmlWriter, "documentDeclaration");
	}

	private void writeFontFaces(com.miretia.internal.xml.zzl xmlWriter) {
		xmlWriter.writeStartElement("office:font-face-decls");
		// Each recorded font name is written both as the face name and as the family.
		for (Map.Entry<String, String> entry : styles.zzbInternal.entrySet()) {
			xmlWriter.writeStartElement("style:font-face");
			xmlWriter.writeAttribute("style:name", entry.getValue());
			xmlWriter.writeAttribute("svg:font-family", entry.getKey());
			xmlWriter.writeEndElement();
		}
		xmlWriter.writeEndElement();
	}

	private void writeAutomaticStyles(com.miretia.internal.xml.zzl xmlWriter) {
		xmlWriter.writeStartElement("office:automatic-styles");
		for (Map.Entry<zzh, String> entry : styles.zzaInternal.entrySet()) {
			writeStyleEntry(xmlWriter, entry.getKey(), entry.getValue());
		}
		xmlWriter.writeEndElement();
	}

	private void writeStyleEntry(com.miretia.internal.xml.zzl xmlWriter, zzh style, String styleName) {
		writeStyle(xmlWriter, style, styleName, null);
	}

	private void writeStyle(com.miretia.internal.xml.zzl xmlWriter, zzh style, String name, String displayName) {
		writeStyle(xmlWriter, style, name, displayName, null);
	}

	private void writeStyle(com.miretia.internal.xml.zzl xmlWriter, zzh style, String name, String displayName, String parentName) {
		xmlWriter.writeStartElement("style:style");
		xmlWriter.writeAttribute("style:name", name);
		if (displayName != null)
			xmlWriter.writeAttribute("style:display-name", displayName);
		xmlWriter.writeAttribute("style:family", zzd.zzaInternal(style.zzaInternal));
		if (parentName != null)
			xmlWriter.writeAttribute("style:parent-style-name", parentName);
		// Table styles refer to their master page, which carries the page layout and headers for
		// the sheet.
		if (style.zzaInternal == StyleFamily.TABLE)
			xmlWriter.writeAttribute("style:master-page-name", style.zzcInternal.zzaInternal);

		switch (style.zzaInternal) {
		// Text properties are written only when zzbInternal() is true; the cell and paragraph
		// writers each return early for a null cell style.
		case TABLE_CELL:
			if (style.zzbInternal())
				writeTextProperties(xmlWriter, style.zzcInternal().getFont());
			writeCellProperties(xmlWriter, style.zzcInternal());
			writeParagraphProperties(xmlWriter, style.zzcInternal());
			break;
		case TABLE_ROW:
		case TABLE_COLUMN:
			writeRowColumnProperties(xmlWriter, style.zzbInternal, style.zzaInternal == StyleFamily.TABLE_ROW);
			break;
		case TABLE:
			writeTableProperties(xmlWriter, style.zzcInternal);
			break;
		case TEXT:
			writeTextProperties(xmlWriter, style.zzdInternal.zzaInternal);
		default:
			break;
		}

		xmlWriter.writeEndElement();
	}

	/**
	 * Returns at once when the font's style equals the Normal style's, so such text gets no
	 * text-properties element. Otherwise each attribute is written only when it departs from a
	 * fixed value (color 0, weight 400, no underline, no strikeout) or from the Normal font's size
	 * and name.
	 */
	private void writeTextProperties(com.miretia.internal.xml.zzl xmlWriter, ExcelFont font) {
		if (font.getStyle().equals(excelFile.getStyles().getNormal().zziInternal().zzhInternal()))
			return;

		xmlWriter.writeStartElement("style:text-properties");

		// An RGB value of 0 writes no color attribute.
		if (font.getColor().toRgb() != 0) {
			xmlWriter.writeAttribute("fo:color", colorToHex(font.getColor()));
		}

		// Weight 400 writes nothing and 700 writes bold; the same value goes to the Western, Asian
		// and complex attributes.
		if (font.getWeight() != 400) {
			String fontWeight = font.getWeight() == 700 ? "bold" : com.miretia.internal.core.zzo.zzaInternal(font.getWeight(), Locale.ROOT);
			xmlWriter.writeAttribute("fo:font-weight", fontWeight);
			xmlWriter.writeAttribute("style:font-weight-asian", fontWeight);
			xmlWriter.writeAttribute("style:font-weight-complex", fontWeight);
		}

		if (font.isItalic()) {
			xmlWriter.writeAttribute("fo:font-style", "italic");
			xmlWriter.writeAttribute("style:font-style-asian", "italic");
			xmlWriter.writeAttribute("style:font-style-complex", "italic");
		}

		if (font.getUnderlineStyle() != UnderlineStyle.NONE) {
			// Double and double-accounting underlines are written as double; every other underline
			// style is written as a single solid line.
			if (font.getUnderlineStyle() == UnderlineStyle.DOUBLE || font.getUnderlineStyle() == UnderlineStyle.DOUBLE_ACCOUNTING)
				xmlWriter.writeAttribute("style:text-underline-type", "double");
			xmlWriter.writeAttribute("style:text-underline-style", "solid");
			xmlWriter.writeAttribute("style:text-underline-width", "auto");
			xmlWriter.writeAttribute("style:text-underline-color", "font-color");
		}

		if (font.isStrikeout())
			xmlWriter.writeAttribute("style:text-line-through-style", "solid");

		if (font.getSize() != excelFile.getStyles().getNormal().getFont().getSize()) {
			String fontSize = new zzw(font.getSize(), 6).zzbInternal(4);
			xmlWriter.writeAttribute("fo:font-size", fontSize);
			xmlWriter.writeAttribute("style:font-size-asian", fontSize);
			xmlWriter.writeAttribute("style:font-size-complex", fontSize);
		}

		if (!font.getName().equals(excelFile.getStyles().getNormal().getFont().getName())) {
			// The face name comes from the map filled by registerStyle during collection.
			String fontName = styles.zzbInternal.get(font.getName());
			xmlWriter.writeAttribute("style:font-name", fontName);
			xmlWriter.writeAttribute("style:font-name-asian", fontName);
			xmlWriter.writeAttribute("style:font-name-complex", fontName);
		}

		xmlWriter.writeEndElement();
	}

	private void writeCellProperties(com.miretia.internal.xml.zzl xmlWriter, CellStyle cellStyle) {
		if (cellStyle == null)
			return;

		xmlWriter.writeStartElement("style:table-cell-properties");
		String verticalAlignmentValue;
		// CENTER maps to middle and TOP to top; every other vertical alignment is written as
		// bottom.
		switch (cellStyle.getVerticalAlignment()) {
		case CENTER:
			verticalAlignmentValue = "middle";
			break;
		case TOP:
			verticalAlignmentValue = "top";
			break;
		default:
			verticalAlignmentValue = "bottom";
			break;
		}
		xmlWriter.writeAttribute("style:vertical-align", verticalAlignmentValue);

		if (cellStyle.isTextVertical())
			xmlWriter.writeAttribute("style:direction", "ttb");

		// Background.
		ExcelFillPattern backgroundFill = cellStyle.getFillPattern();
		// Any pattern other than NONE writes only its foreground color as the background; the
		// pattern itself is not written.
		if (backgroundFill.getPatternStyle() != FillPatternStyle.NONE) {
			xmlWriter.writeAttribute("fo:background-color", colorToHex(backgroundFill.getPatternForegroundColor()));
		}

		writeBorders(xmlWriter, cellStyle.getBorders());

		if (cellStyle.isWrapText())
			xmlWriter.writeAttribute("fo:wrap-option", "wrap");

		// Negative angles are shifted by 360: -45 is written as 315 and 30 stays 30.
		if (cellStyle.getRotation() != 0) {
			xmlWriter.writeAttribute("style:rotation-angle",
					com.miretia.internal.core.zzo.zzaInternal(cellStyle.getRotation() < 0 ? cellStyle.getRotation() + 360 : cellStyle.getRotation(), Locale.ROOT));
		}

		// Cell protection is written only when it differs from the default (locked, formula visible).
		if (cellStyle.getFormulaHidden() || !cellStyle.isLocked()) {
			// Three combinations reach here: unlocked with a visible formula gives none, locked
			// with a hidden formula gives hidden-and-protected, and unlocked with a hidden formula
			// gives formula-hidden.
			String cellProtect = null;
			if (!cellStyle.getFormulaHidden() && !cellStyle.isLocked())
				cellProtect = "none";
			else if (cellStyle.getFormulaHidden() && cellStyle.isLocked())
				cellProtect = "hidden-and-protected";
			else {
				if (cellStyle.isLocked())
					cellProtect = "protected";
				if (cellStyle.getFormulaHidden())
					cellProtect = "formula-hidden";
			}

			if (cellProtect != null)
				xmlWriter.writeAttribute("style:cell-protect", cellProtect);
		}

		if (cellStyle.isShrinkToFit())
			xmlWriter.writeAttribute("style:shrink-to-fit", "true");

		xmlWriter.writeEndElement();
	}

	private void writeBorders(com.miretia.internal.xml.zzl xmlWriter, CellBorders borders) {
		if (borders == null)
			return;

		CellBorder leftBorder = borders.get(IndividualBorder.LEFT);
		CellBorder rightBorder = borders.get(IndividualBorder.RIGHT);
		CellBorder topBorder = borders.get(IndividualBorder.TOP);
		CellBorder bottomBorder = borders.get(IndividualBorder.BOTTOM);

		// When all four sides match per bordersMatch, one fo:border shorthand is written from the
		// left border; otherwise each side gets its own attribute. A THIN left and MEDIUM right in
		// the same color count as matching, since both normalize to THIN.
		if (!bordersMatch(leftBorder, rightBorder) || !bordersMatch(leftBorder, topBorder) || !bordersMatch(leftBorder, bottomBorder)) {
			writeBorderAttributes(xmlWriter, "fo:border-left", "style:border-line-width-left", leftBorder);
			writeBorderAttributes(xmlWriter, "fo:border-right", "style:border-line-width-right", rightBorder);
			writeBorderAttributes(xmlWriter, "fo:border-top", "style:border-line-width-top", topBorder);
			writeBorderAttributes(xmlWriter, "fo:border-bottom", "style:border-line-width-bottom", bottomBorder);
		} else {
			writeBorderAttributes(xmlWriter, "fo:border", "style:border-line-width", leftBorder);
		}

		writeBorderAttributes(xmlWriter, "style:diagonal-bl-tr", "style:diagonal-bl-tr-widths", borders.get(IndividualBorder.DIAGONAL_UP));
		writeBorderAttributes(xmlWriter, "style:diagonal-tl-br", "style:diagonal-tl-br-widths", borders.get(IndividualBorder.DIAGONAL_DOWN));
	}

	/**
	 * Compares only the line color and the coarse class from normalizeLineStyle, so width and dash
	 * pattern do not affect the result.
	 */
	private static boolean bordersMatch(CellBorder border1, CellBorder border2) {
		return Objects.equals(border1.getLineColor(), border2.getLineColor())
				&& normalizeLineStyle(border1.getLineStyle()) == normalizeLineStyle(border2.getLineStyle());
	}

	/**
	 * Collapses line styles into three classes: NONE, DOUBLE, and every other style as THIN.
	 */
	private static LineStyle normalizeLineStyle(LineStyle lineStyle) {
		switch (lineStyle) {
		case NONE:
			return LineStyle.NONE;
		case DOUBLE:
			return LineStyle.DOUBLE;
		default:
			return LineStyle.THIN;
		}
	}

	/**
	 * Widths are multiples of the base width: hair 1, dashed, dotted and the default solid 4,
	 * medium variants 10, thick and double 16; NONE writes nothing. The value is width, style
	 * keyword and hex color in that order.
	 */
	private void writeBorderAttributes(com.miretia.internal.xml.zzl xmlWriter, String localName, String localNameWidth, CellBorder border) {
		String borderSettings;
		switch (border.getLineStyle()) {
		case NONE:
			return;
		case DOUBLE:
			borderSettings = formatLength(16) + " double ";
			break;
		case MEDIUM:
			borderSettings = formatLength(10) + " solid ";
			break;
		case DASHED:
			borderSettings = formatLength(4) + " dashed ";
			break;
		case MEDIUM_DASHED:
			borderSettings = formatLength(10) + " dashed ";
			break;
		case MEDIUM_DASH_DOT_DOT:
		case MEDIUM_DASH_DOT:
		case SLANT_DASH_DOT:
			borderSettings = formatLength(10) + " dotted ";
			break;
		case HAIR:
			borderSettings = formatLength(1) + " dotted ";
			break;
		case DOTTED:
		case DASH_DOT_DOT:
		case DASH_DOT:
			borderSettings = formatLength(4) + " dotted ";
			break;
		case THICK:
			borderSettings = formatLength(16) + " solid ";
			break;
		default:
			borderSettings = formatLength(4) + " solid ";
			break;
		}

		xmlWriter.writeAttribute(localName, borderSettings + colorToHex(border.getLineColor()));

		// Double lines also get their inner, gap and outer widths, built from factors 4, 9 and 4
		// by the format string.
		if (border.getLineStyle() == LineStyle.DOUBLE) {
			xmlWriter.writeAttribute(localNameWidth, String.format(Locale.ROOT, "%1$s %2$s %1$s", formatLength(4), formatLength(9)));
		}
	}

	/**
	 * Factor 1 formats the base width directly; any other factor multiplies the base's
	 * zzaInternal(3) value and wraps the product in a new zzw with 3, so factor 4 gives four times
	 * the base width.
	 */
	private String formatLength(double value) {
		return value == 1 ? lineWidthFormatter.zzbInternal(decimalDigits)
				: new zzw(lineWidthFormatter.zzaInternal(3) * value, 3).zzbInternal(decimalDigits);
	}

	private void writeParagraphProperties(com.miretia.internal.xml.zzl xmlWriter, CellStyle cellStyle) {
		// Skipped when there is no indent and the alignment is GENERAL or FILL; FILL with an
		// indent reaches the switch's default branch and writes only the margin.
		if (cellStyle == null || (cellStyle.getIndent() == 0 && (cellStyle.getHorizontalAlignment() == HorizontalAlignmentStyle.GENERAL || cellStyle.getHorizontalAlignment() == HorizontalAlignmentStyle.FILL)))
			return;

		xmlWriter.writeStartElement("style:paragraph-properties");
		if (cellStyle.getHorizontalAlignment() != HorizontalAlignmentStyle.GENERAL) {
			String textAlignValue = null;
			String textJustifyValue = null;
			switch (cellStyle.getHorizontalAlignment()) {
			case LEFT:
				textAlignValue = "start";
				break;
			case CENTER:
			// Center-across-selection is written as plain center.
			case CENTER_ACROSS:
				textAlignValue = "center";
				break;
			case RIGHT:
				textAlignValue = "end";
				break;
			case JUSTIFY:
				textAlignValue = "justify";
				break;
			case DISTRIBUTED:
				textAlignValue = "justify";
				textJustifyValue = "distribute";
				break;
			default:
				break;
			}

			if (textAlignValue != null)
				xmlWriter.writeAttribute("fo:text-align", textAlignValue);
			if (textJustifyValue != null)
				xmlWriter.writeAttribute("css3t:text-justify", textJustifyValue);
		}

		if (cellStyle.getIndent() != 0)
			xmlWriter.writeAttribute("fo:margin-left", new zzw(cellStyle.getIndent(), 7).zzbInternal(decimalDigits));
		xmlWriter.writeEndElement();
	}

	private static void writeTableProperties(com.miretia.internal.xml.zzl xmlWriter, zzi worksheetStyle) {
		if (worksheetStyle == null)
			return;

		xmlWriter.writeStartElement("style:table-properties");
		xmlWriter.writeAttribute("table:display", worksheetStyle.zzbInternal ? "true" : "false");
		xmlWriter.writeAttribute("style:writing-mode", "lr-tb");
		xmlWriter.writeEndElement();
	}

	private void writeRowColumnProperties(com.miretia.internal.xml.zzl xmlWriter, zzg rowColumnStyle, boolean writeRowProperties) {
		if (rowColumnStyle == null)
			return;

		String styleTag = writeRowProperties ? "style:table-row-properties" : "style:table-column-properties";
		String limitValueTag = writeRowProperties ? "style:row-height" : "style:column-width";

		xmlWriter.writeStartElement(styleTag);
		xmlWriter.writeAttribute(limitValueTag, rowColumnStyle.zzaInternal.zzbInternal(decimalDigits));
		// A row height that reads exactly 255.0 through zzaInternal(6) also gets
		// use-optimal-row-height.
		if (writeRowProperties && rowColumnStyle.zzaInternal.zzaInternal(6) == 255.0)
			xmlWriter.writeAttribute("style:use-optimal-row-height", "true");
		xmlWriter.writeAttribute("fo:break-before", rowColumnStyle.zzbInternal ? "page" : "auto");
		xmlWriter.writeEndElement();
	}

	private void writeBody(com.miretia.internal.xml.zzl xmlWriter) throws IOException {
		xmlWriter.writeStartElement("office:body");
		xmlWriter.writeStartElement("office:spreadsheet");

		if (excelFile.isProtected()) {
			xmlWriter.writeAttribute("table:structure-protected", "true");
		}

		ExcelWorksheetCollection worksheets = excelFile.getWorksheets();
		int numberOfWorksheetsToWrite = worksheets.size();
		// Under this license-key condition, when zzbInternal().zzcInternal() is false, the body
		// stops after the first five worksheets.
		if ((excelFile.getLicenseKeyA() - excelFile.getLicenseKeyB()) + 7 == 157 && numberOfWorksheetsToWrite > 5 && !zzbInternal().zzcInternal())
			numberOfWorksheetsToWrite = 5;
		for (int i = 0; i < numberOfWorksheetsToWrite; i++) {
			writeTable(xmlWriter, worksheets.get(i), i);
		}

		writeNamedExpressions(xmlWriter);

		xmlWriter.writeEndElement();
		xmlWriter.writeEndElement();
	}

	private void writeTable(com.miretia.internal.xml.zzl xmlWriter, ExcelWorksheet worksheet, int worksheetIndex) throws IOException {
		xmlWriter.writeStartElement("table:table");
		xmlWriter.writeAttribute("table:name", worksheet.getName());

		zzh worksheetStyle = new zzh(worksheet);
		worksheetStyle.zzcInternal.zzaInternal = styles.zzdInternal.get(createMasterPageKey(worksheet));
		xmlWriter.writeAttribute("table:style-name", getStyleName(worksheetStyle));

		if (worksheet.isProtected())
			xmlWriter.writeAttribute("table:protected", "true");

		// Free-floating pictures are written once under table:shapes; anchored ones are written
		// inside the cell where they start.
		zzad splitPictureResult = splitPictures(worksheet.getPictures());
		ArrayList<ExcelPicture> picturesToWrite = splitPictureResult.zzaInternal;
		ArrayList<ExcelPicture> shapesToWrite = splitPictureResult.zzbInternal;
		if (!shapesToWrite.isEmpty())
			writeShapes(xmlWriter, shapesToWrite);

		// Each anchor cell is given blank data so it is allocated and writeCells reaches it, which
		// is where writeCellContent writes the frame.
		for (ExcelPicture picture : picturesToWrite) {
			AnchorCell from = picture.getPosition().getFrom();
			worksheet.getCells().get(from.getRow().getIndex(), from.getColumn().getIndex()).zzhInternal()
					.getData(ExcelCellDataType.BLANK_CELL_DATA, true);
		}

		NamedRange printArea = worksheet.getNamedRanges().get("_xlnm.Print_Area");
		if (printArea != null && printArea.getRange() != null) {
			// Written as Sheet.Start:Sheet.End with the sheet name passed through zzk.zzaInternal;
			// for sheet S and range A1:C10 the result is S.A1:S.C10 if that call leaves the name
			// unchanged.
			String sheetName = zzk.zzaInternal(worksheet.getName());
			xmlWriter.writeAttribute("table:print-ranges", sheetName + '.' + printArea.getRange().getStartPosition() + ':' + sheetName + '.'
					+ printArea.getRange().getEndPosition());
		}

		int[] headerRows = null;
		int[] headerColumns = null;
		if (printTitleRanges.containsKey(worksheet.getName())) {
			int[][] printTitle = printTitleRanges.get(worksheet.getName());
			headerRows = printTitle[0];
			headerColumns = printTitle[1];
		}

		// Each row is padded to the larger of the used range's last column + 1 and the column
		// count: a used range ending at index 4 with 3 allocated columns gives 5.
		int numberOfColumns = 0;
		CellRange usedRange = worksheet.getUsedCellRange(false);
		if (usedRange != null) {
			numberOfColumns = usedRange.getLastColumnIndex() + 1;
		}
		if (numberOfColumns < worksheet.getColumns().size()) {
			numberOfColumns = worksheet.getColumns().size();
		}

		// Columns are written before rows, as the table element expects; only rows take the
		// picture list, because frames are written inside cells.
		writeRowsOrColumns(xmlWriter, worksheet.getColumns(), worksheetIndex, numberOfColumns, null, headerColumns);
		writeRowsOrColumns(xmlWriter, worksheet.getRows(), worksheetIndex, numberOfColumns, picturesToWrite, headerRows);

		xmlWriter.writeEndElement();
	}

	/**
	 * A side whose first or last index comes back as -1 is stored as null, so a title made only of
	 * rows yields a null column range.
	 */
	private static void parsePrintTitleRange(com.miretia.internal.core.zzad<String> sheetName, com.miretia.internal.core.zzad<int[]> rowRange,
			com.miretia.internal.core.zzad<int[]> columnRange, String definedNameValue) {
		com.miretia.internal.core.zzad<Integer> firstColumn = new com.miretia.internal.core.zzad<>();
		com.miretia.internal.core.zzad<Integer> lastColumn = new com.miretia.internal.core.zzad<>();
		com.miretia.internal.core.zzad<Integer> firstRow = new com.miretia.internal.core.zzad<>();
		com.miretia.internal.core.zzad<Integer> lastRow = new com.miretia.internal.core.zzad<>();

		zzat.zzaInternal(definedNameValue, sheetName, firstColumn, lastColumn, firstRow, lastRow);

		int lastRowIndex = lastRow.zzaInternal();
		int firstRowIndex = firstRow.zzaInternal();
		int lastColumnIndex = lastColumn.zzaInternal();
		int firstColumnIndex = firstColumn.zzaInternal();

		if (firstColumnIndex != -1 && lastColumnIndex != -1) {
			columnRange.zzaInternal(new int[] { firstColumnIndex, lastColumnIndex });
		} else {
			columnRange.zzaInternal(null);
		}
		if (firstRowIndex != -1 && lastRowIndex != -1) {
			rowRange.zzaInternal(new int[] { firstRowIndex, lastRowIndex });
		} else {
			rowRange.zzaInternal(null);
		}
	}

	private static zzad splitPictures(ExcelPictureCollection pictures) {
		ArrayList<ExcelPicture> regularPictures = new ArrayList<>();
		ArrayList<ExcelPicture> shapes = new ArrayList<>();
		for (ExcelPicture picture : (Iterable<ExcelPicture>) pictures) {
			if (picture.getPosition().getMode() == PositioningMode.FREE_FLOATING)
				shapes.add(picture);
			else
				regularPictures.add(picture);
		}

		// The sorted list is consumed from its head by writeCellContent as cells are written row
		// by row and left to right, so the head-only check in isPictureAnchor finds every picture
		// only if this order matches that walk.
		regularPictures.sort(new zzah());
		return new zzad(regularPictures, shapes);
	}

	private void writeShapes(com.miretia.internal.xml.zzl xmlWriter, ArrayList<ExcelPicture> shapesToWrite) throws IOException {
		xmlWriter.writeStartElement("table:shapes");
		for (ExcelPicture shape : shapesToWrite) {
			writeFrame(xmlWriter, shape, null);
		}
		xmlWriter.writeEndElement();
	}

	private void writeFrame(com.miretia.internal.xml.zzl xmlWriter, ExcelPicture picture, String worksheetName) throws IOException {
		xmlWriter.writeStartElement("draw:frame");
		// The z-index is the picture's position in its collection plus one, so the first picture
		// gets 1.
		xmlWriter.writeAttribute("draw:z-index", com.miretia.internal.core.zzo.zzaInternal(picture.getCollection().indexOf(picture) + 1, Locale.ROOT));
		Rectangle bounds = picture.getPosition().getRectangle();
		zzw x, y;
		// Free-floating frames use the absolute rectangle; anchored frames use the offsets within
		// the start cell and also get the end cell address and offsets.
		if (picture.getPosition().getMode() == PositioningMode.FREE_FLOATING) {
			x = new zzw(bounds.getX(), 3);
			y = new zzw(bounds.getY(), 3);
		} else {
			AnchorCell topLeftAnchor = picture.getPosition().getFrom();
			x = new zzw(topLeftAnchor.getColumnOffset(), 9);
			y = new zzw(topLeftAnchor.getRowOffset(), 9);
			AnchorCell bottomRightAnchor = picture.getPosition().getTo();
			// worksheetName is null for shapes, but this branch runs only for anchored pictures,
			// which writeCellContent passes with the sheet name.
			xmlWriter.writeAttribute("table:end-cell-address", zzk.zzaInternal(worksheetName, bottomRightAnchor));
			xmlWriter.writeAttribute("table:end-x", new zzw(bottomRightAnchor.getColumnOffset(), 9).zzbInternal(decimalDigits));
			xmlWriter.writeAttribute("table:end-y", new zzw(bottomRightAnchor.getRowOffset(), 9).zzbInternal(decimalDigits));
		}
		xmlWriter.writeAttribute("svg:width", new zzw(bounds.getWidth(), 3).zzbInternal(decimalDigits));
		xmlWriter.writeAttribute("svg:height", new zzw(bounds.getHeight(), 3).zzbInternal(decimalDigits));
		xmlWriter.writeAttribute("svg:x", x.zzbInternal(decimalDigits));
		xmlWriter.writeAttribute("svg:y", y.zzbInternal(decimalDigits));

		writeImage(xmlWriter, picture);
		xmlWriter.writeEndElement();
	}

	private void writeImage(com.miretia.internal.xml.zzl xmlWriter, ExcelPicture picture) throws IOException {
		xmlWriter.writeStartElement("draw:image");
		// getPictureHref also stores the image in the archive on its first use.
		String pictureHref = getPictureHref(picture);
		xmlWriter.writeAttribute("xlink:href", pictureHref);
		xmlWriter.writeAttribute("xlink:type", "simple");
		xmlWriter.writeAttribute("xlink:show", "embed");
		xmlWriter.writeAttribute("xlink:actuate", "onLoad");
		xmlWriter.writeEndElement();
	}

	private String getStyleName(zzh style) {
		// Only styles registered during collectStyles have names here, so the zzh passed in must
		// equal the one registered.
		return styles.zzaInternal.get(style);
	}

	/**
	 * Writes one element per row or column, wrapping the print-title index range in a header
	 * element and tracking the outline level across elements; for columns, any extra columns up to
	 * numberOfColumns are appended as one repeated column without style.
	 */
	private void writeRowsOrColumns(com.miretia.internal.xml.zzl xmlWriter, ExcelRowColumnCollectionBase rowsOrColumns, int worksheetIndex, int numberOfColumns,
			ArrayList<ExcelPicture> picturesToWrite, int[] headerRange) throws IOException {
		int numberOfRowsOrColumns = rowsOrColumns.size();
		int outlineLevel = 0;
		// Evaluation limit on the number of written rows and columns.
		if ((excelFile.getLicenseKeyA() - excelFile.getLicenseKeyB()) - 15 == 135
				|| excelFile.getLicenseKeyC() != excelFile.getLicenseKeyA() * 31 + excelFile.getLicenseKeyB()) {
			// In this branch rows are cut to maxCount only for row collections larger than 150
			// when zzbInternal().zzcInternal() is false, while numberOfColumns is lowered to at
			// most maxCount in every case.
			int maxCount = Math.min(rowsOrColumns.size(), (excelFile.getLicenseKeyA() - excelFile.getLicenseKeyB()));
			numberOfRowsOrColumns = rowsOrColumns instanceof ExcelRowCollection && numberOfRowsOrColumns > 150 && !zzbInternal().zzcInternal() ? maxCount
					: rowsOrColumns.size();
			numberOfColumns = Math.min(numberOfColumns, maxCount);
		}

		for (int i = 0; i < numberOfRowsOrColumns; i++) {
			ExcelColumnRowBase rowOrColumn = rowsOrColumns.zzeInternal(i);
			ExcelRow row = rowOrColumn instanceof ExcelRow ? (ExcelRow) rowOrColumn : null;

			// The header element opens before the element at headerRange[0] and closes after the
			// one at headerRange[1], so both indices must fall inside the loop for the element to
			// be balanced.
			if (headerRange != null && headerRange[0] == i) {
				xmlWriter.writeStartElement(row != null ? "table:table-header-rows" : "table:table-header-columns");
			}

			// writeRowOrColumn returns the outline level after this element, which the next call
			// compares against.
			outlineLevel = writeRowOrColumn(xmlWriter, rowOrColumn, worksheetIndex, 1, picturesToWrite, outlineLevel, numberOfColumns);

			if (headerRange != null && headerRange[1] == i) {
				xmlWriter.writeEndElement();
			}
		}

		// Close the outline groups that are still open.
		for (int i = 0; i < outlineLevel; i++) {
			xmlWriter.writeEndElement();
		}

		// The column count can exceed the allocated columns when the used range is wider; with 5
		// needed and 3 allocated, one element with number-columns-repeated 2 is added.
		if (rowsOrColumns instanceof ExcelColumnCollection && numberOfColumns > rowsOrColumns.size()) {
			writeRowOrColumn(xmlWriter, null, worksheetIndex, numberOfColumns - rowsOrColumns.size(), picturesToWrite, outlineLevel, numberOfColumns);
		}
	}

	/**
	 * Opens or closes group elements until the nesting depth equals the element's outline level,
	 * then writes the row or column with its style, visibility and, for rows, its cells; returns
	 * the new depth. A null rowOrColumn writes a bare element carrying only the repeat count.
	 */
	private int writeRowOrColumn(com.miretia.internal.xml.zzl xmlWriter, ExcelColumnRowBase rowOrColumn, int worksheetIndex, int rowOrColumnCount,
			ArrayList<ExcelPicture> picturesToWrite, int outlineLevel, int numberOfColumns) throws IOException {
		ExcelRow row = rowOrColumn instanceof ExcelRow ? (ExcelRow) rowOrColumn : null;
		boolean createGroup = false;

		if (rowOrColumn != null && rowOrColumn.getOutlineLevel() != outlineLevel) {
			if (rowOrColumn.getOutlineLevel() > outlineLevel) {
				String groupTag = row != null ? "table:table-row-group" : "table:table-column-group";
				// Going from level 1 to level 3 opens two group elements; for a hidden element the
				// display attribute lands on the innermost group just opened.
				for (int i = outlineLevel; i < rowOrColumn.getOutlineLevel(); i++)
					xmlWriter.writeStartElement(groupTag);
				outlineLevel = rowOrColumn.getOutlineLevel();
				if (rowOrColumn.isHidden())
					xmlWriter.writeAttribute("table:display", "false");
			} else {
				// Dropping to a lower level closes the deeper groups, and createGroup then keeps a
				// collapsed element from being marked as filtered.
				createGroup = true;
				for (int i = rowOrColumn.getOutlineLevel(); i < outlineLevel; i++)
					xmlWriter.writeEndElement();
				outlineLevel = rowOrColumn.getOutlineLevel();
			}
		}

		xmlWriter.writeStartElement(row != null ? "table:table-row" : "table:table-column");

		if (rowOrColumnCount > 1)
			xmlWriter.writeAttribute(row != null ? "table:number-rows-repeated" : "table:number-columns-repeated",
					com.miretia.internal.core.zzo.zzaInternal(rowOrColumnCount, Locale.ROOT));

		if (rowOrColumn != null) {
			xmlWriter.writeAttribute("table:style-name", styles.zzaInternal.get(row != null ? new zzh(row) : new zzh((ExcelColumn) rowOrColumn)));
			// Hidden takes precedence over collapsed; a collapsed element is written as filtered
			// only when it closed no groups and the next element has the same outline level.
			if (rowOrColumn.isHidden()) {
				xmlWriter.writeAttribute("table:visibility", "collapse");
			} else if (rowOrColumn.isCollapsed()) {
				ExcelColumnRowBase nextRowOrColumn = getNextRowOrColumn(rowOrColumn);
				if (nextRowOrColumn != null && nextRowOrColumn.getOutlineLevel() != rowOrColumn.getOutlineLevel())
					createGroup = true;
				if (!createGroup)
					xmlWriter.writeAttribute("table:visibility", "filter");
			}

			if (row != null) {
				writeCells(xmlWriter, row, worksheetIndex, numberOfColumns, picturesToWrite);
			}
		}

		xmlWriter.writeEndElement();

		return outlineLevel;
	}

	private static ExcelColumnRowBase getNextRowOrColumn(ExcelColumnRowBase rowOrColumn) {
		ExcelColumnRowBase nextRowOrColumn = null;
		// Returns null for the last element of the collection.
		if (rowOrColumn.getIndex() + 1 < rowOrColumn.getCollection().size()) {
			nextRowOrColumn = rowOrColumn.getCollection().zzeInternal(rowOrColumn.getIndex() + 1);
		}

		return nextRowOrColumn;
	}

	/**
	 * True for a cell with no formula, comment, hyperlink, merge or value whose style equals the
	 * given one; the comment and hyperlink checks are the same flags writeCellContent tests.
	 */
	private static boolean isEmptyCellWithStyle(ExcelCell cell, com.miretia.spreadsheet.internal.styles.zzi style) {
		return cell.getFormula() == null && !cell.zzkInternal() && !cell.zzlInternal() && cell.getMergedRange() == null && cell.getValue() == null
				&& cell.zzjInternal().equals(style);
	}

	private void writeCells(com.miretia.internal.xml.zzl xmlWriter, ExcelRow row, int worksheetIndex, int numberOfColumns, ArrayList<ExcelPicture> picturesToWrite)
			throws IOException {
		ExcelCell emptyCellToRepeat = null;
		ExcelCellCollection cells = row.getAllocatedCells();
		int emptyCellRepeat = 0;

		for (int index = 0; index < cells.size(); index++) {
			ExcelCell cell = cells.get(index);

			// Consecutive empty cells with the same style are written as one repeated cell; a picture anchor ends the run.
			boolean isEmptyCell = isEmptyCellWithStyle(cell, emptyCellToRepeat == null ? null : emptyCellToRepeat.zzjInternal());
			if (!isEmptyCell || isPictureAnchor(row.getIndex(), index, picturesToWrite)) {
				if (emptyCellRepeat > 0) {
					writeCellGroup(xmlWriter, emptyCellToRepeat, worksheetIndex, row.getIndex(), -1, emptyCellRepeat, picturesToWrite);
					emptyCellRepeat = 0;
					emptyCellToRepeat = null;
				}
				// writeCellGroup returns the number of columns the cell covers, so a cell merged
				// across 3 columns advances index by 3 in total (2 here plus the loop's 1),
				// skipping the cells under the merge.
				index += writeCellGroup(xmlWriter, cell, worksheetIndex, row.getIndex(), index, 1, picturesToWrite) - 1;
			} else {
				emptyCellToRepeat = cell;
				emptyCellRepeat++;
			}
		}

		if (emptyCellRepeat > 0) {
			writeCellGroup(xmlWriter, emptyCellToRepeat, worksheetIndex, row.getIndex(), -1, emptyCellRepeat, picturesToWrite);
		}

		// Pads the row to numberOfColumns with one repeated empty cell; when the row already has
		// that many allocated cells the count is 0 and writeCellGroup writes nothing.
		writeCellGroup(xmlWriter, null, worksheetIndex, row.getIndex(), -1, numberOfColumns - cells.size(), picturesToWrite);
	}

	private static boolean isPictureAnchor(int rowIndex, int columnIndex, ArrayList<ExcelPicture> picturesToWrite) {
		// Pictures are sorted, so only the first one needs to be checked.
		AnchorCell topLeftAnchor = !picturesToWrite.isEmpty() ? picturesToWrite.get(0).getPosition().getFrom() : null;
		return topLeftAnchor != null && topLeftAnchor.getRow().getIndex() == rowIndex && topLeftAnchor.getColumn().getIndex() == columnIndex;
	}

	/**
	 * Writes one table:table-cell (repeated when columnsInCellGroup > 1) followed by covered cells
	 * for the rest of a merge, and returns the merge width, 1 when not merged. Rows below the
	 * first row of a merge get only covered cells: a 3-wide merge gives its first row a cell
	 * spanning 3 plus 2 covered cells, and each later row 3 covered cells.
	 */
	private int writeCellGroup(com.miretia.internal.xml.zzl xmlWriter, ExcelCell cell, int worksheetIndex, int rowIndex, int columnIndex, int columnsInCellGroup,
			ArrayList<ExcelPicture> picturesToWrite) throws IOException {
		boolean foundCell = true;
		int columnsMerged = 1;
		CellRange mergedRange = null;

		// A zero count writes nothing, which the trailing padding call in writeCells relies on
		// when a row is already full.
		if (columnsInCellGroup == 0)
			return 0;

		if (cell != null) {
			mergedRange = cell.getMergedRange();
			if (mergedRange != null) {
				columnsMerged = mergedRange.getWidth();
				foundCell = rowIndex == mergedRange.getFirstRowIndex();
			}
		}

		if (foundCell) {
			xmlWriter.writeStartElement("table:table-cell");
			if (columnsInCellGroup > 1)
				xmlWriter.writeAttribute("table:number-columns-repeated", com.miretia.internal.core.zzo.zzaInternal(columnsInCellGroup, Locale.ROOT));

			if (cell != null) {
				if (mergedRange != null) {
					int rowsMerged = mergedRange.getHeight();
					xmlWriter.writeAttribute("table:number-columns-spanned", com.miretia.internal.core.zzo.zzaInternal(columnsMerged, Locale.ROOT));
					xmlWriter.writeAttribute("table:number-rows-spanned", com.miretia.internal.core.zzo.zzaInternal(rowsMerged, Locale.ROOT));
				}

				xmlWriter.writeAttribute("table:style-name", styles.zzaInternal.get(new zzh(cell)));

				if (cell.getFormula() != null) {
					xmlWriter.writeAttribute("table:formula", "of:" + cell.getFormula());
				}

				Object value = cell.getValue();
				// Evaluation limit: values past the fifth worksheet or row 150 decrease a counter and are replaced once it runs out.
				if (!SpreadsheetInfo.zzbInternal() && (worksheetIndex > 4 || rowIndex + 5 > 154) && cell.getValue() != null
						&& zzbInternal().zzcInternal()) {
					zzbInternal().zzaInternal(zzbInternal().zzbInternal() - 1);
					if (zzbInternal().zzbInternal() < 0) {
						zzbInternal().zzaInternal(com.miretia.internal.core.zzak.zzaInternal(zzbInternal().zzaInternal(), 15, 26));
						value = zzb.zzaInternal;
					}
				}

				String formatedValue = null;
				if (value != null) {
					zzae valueInfo = getValueInfo(value);
					formatedValue = valueInfo.zzcInternal;
					String valueTypeAttribute = valueInfo.zzbInternal;
					String valueType = valueInfo.zzaInternal;
					if (!zzaw.zzaInternal(formatedValue)) {
						xmlWriter.writeAttribute("office:value-type", valueType);
						// Strings have no value attribute, so only office:value-type string is
						// written and the text itself goes into text:p through writeCellContent.
						if (valueTypeAttribute != null)
							xmlWriter.writeAttribute(valueTypeAttribute, formatedValue);
					}
				}

				writeCellContent(xmlWriter, cell, formatedValue, rowIndex, columnIndex, picturesToWrite);
			}

			xmlWriter.writeEndElement();
		}

		int columnsToCover = columnsMerged - (foundCell ? 1 : 0);
		if (columnsToCover > 0) {
			xmlWriter.writeStartElement("table:covered-table-cell");
			if (columnsToCover > 1)
				xmlWriter.writeAttribute("table:number-columns-repeated", com.miretia.internal.core.zzo.zzaInternal(columnsToCover, Locale.ROOT));
			xmlWriter.writeEndElement();
		}

		return columnsMerged;
	}

	/**
	 * Maps the value's TypeCode to a value type, the attribute that carries the value, and its
	 * text; booleans become true or false, all numeric types become float with office:value, and
	 * any type not listed falls back to toString as a string.
	 */
	private static zzae getValueInfo(Object value) {
		String formatedValue = null;
		String valueTypeAttribute = null;
		String valueType;
		switch (TypeCode.of(value)) {
		case BOOLEAN:
			valueTypeAttribute = "office:boolean-value";
			valueType = "boolean";
			formatedValue = ((boolean) value) ? "true" : "false";
			break;
		case BYTE:
		case SHORT:
		case INTEGER:
			valueTypeAttribute = "office:value";
			valueType = "float";
			formatedValue = value.toString();
			break;
		case LONG:
			long longValue = (long) value;
			// Longs outside this range are written as strings.
			if (longValue >= MIN_SAFE_NUMBER && longValue <= MAX_SAFE_NUMBER) {
				valueTypeAttribute = "office:value";
				valueType = "float";
				formatedValue = value.toString();
				break;
			}
			formatedValue = value.toString();
			valueType = "string";
			break;
		case FLOAT:
			valueTypeAttribute = "office:value";
			valueType = "float";
			formatedValue = com.miretia.internal.core.zzo.zzaInternal((Float) value, Locale.ROOT);
			break;
		case DOUBLE:
			valueTypeAttribute = "office:value";
			valueType = "float";
			formatedValue = com.miretia.internal.core.zzo.zzaInternal((Double) value, com.miretia.internal.core.zzp
					.zzaInternal((Number) value, 17), Locale.ROOT);
			break;
		case BIG_DECIMAL:
			valueTypeAttribute = "office:value";
			valueType = "float";
			formatedValue = com.miretia.internal.core.zzo.zzaInternal((BigDecimal) value, Locale.ROOT);
			break;
		case STRING:
			valueType = "string";
			formatedValue = (String) value;
			break;
		// The pattern has no fraction part, so seconds are the finest unit written.
		case LOCAL_DATE_TIME:
			valueTypeAttribute = "office:date-value";
			valueType = "date";
			formatedValue = com.miretia.internal.core.zzo.zzaInternal((LocalDateTime) value, "yyyy'-'MM'-'dd'T'HH':'mm':'ss",
					Locale.ROOT);
			break;
		default:
			formatedValue = value.toString();
			valueType = "string";
		}

		return new zzae(valueType, valueTypeAttribute, formatedValue);
	}

	/**
	 * Writes, in this order, the annotation, the cell text (rich or plain, inside a hyperlink when
	 * the cell has one) and every frame anchored at this cell; each frame written is removed from
	 * the head of picturesToWrite, so the list shrinks as the sheet is written.
	 */
	private void writeCellContent(com.miretia.internal.xml.zzl xmlWriter, ExcelCell cell, String formattedCellValue, int rowIndex, int columnIndex,
			ArrayList<ExcelPicture> picturesToWrite) throws IOException {
		// Note annotations can exist on both typed and empty cells.
		if (cell.zzkInternal())
			writeAnnotation(xmlWriter, cell.getComment());

		if (cell.zzbInternal() instanceof com.miretia.spreadsheet.internal.zzc.zze) {
			// Rich text ignores formattedCellValue and writes its own runs.
			SpreadsheetHyperlink hyperlink = cell.zzlInternal() ? cell.getHyperlink() : null;
			writeRichText(xmlWriter, (com.miretia.spreadsheet.internal.zzc.zze) cell.zzbInternal(), hyperlink);
		} else if (!zzaw.zzaInternal(formattedCellValue)) {
			SpreadsheetHyperlink hyperlink = cell.zzlInternal() ? cell.getHyperlink() : null;
			writePlainText(xmlWriter, formattedCellValue, hyperlink);
		}

		// Write every picture anchored to this cell.
		while (isPictureAnchor(rowIndex, columnIndex, picturesToWrite)) {
			// The sheet name from cell.zzaInternal() is used for the frame's end-cell address.
			writeFrame(xmlWriter, picturesToWrite.get(0), cell.zzaInternal().getName());
			picturesToWrite.remove(0);
		}
	}

	/**
	 * Splits on CRLF into one text:p per line and repeats the hyperlink inside each; a\r\nb gives
	 * paragraphs a and b, a trailing CRLF gives a final empty paragraph, and a lone \n does not
	 * split.
	 */
	private static void writePlainText(com.miretia.internal.xml.zzl xmlWriter, String cellTextContent, SpreadsheetHyperlink hyperlink) {
		int start = 0;
		int index = 0;
		while (index != -1) {
			xmlWriter.writeStartElement("text:p");

			if (hyperlink != null) {
				xmlWriter.writeStartElement("text:a");
				xmlWriter.writeAttribute("xlink:href", getHyperlinkHref(hyperlink));
			}

			index = cellTextContent.indexOf("\r\n", start);
			if (index == -1) {
				xmlWriter.writeCharacters(start == 0 ? cellTextContent : cellTextContent.substring(start));
			} else {
				xmlWriter.writeCharacters(cellTextContent.substring(start, index));
				start = index + 2;
			}

			if (hyperlink != null)
				xmlWriter.writeEndElement();
			xmlWriter.writeEndElement();
		}
	}

	/**
	 * Each run becomes a text:span with its font's style name; a CRLF inside a run closes the
	 * current paragraph and link and opens new ones, so the rest of that run continues in the next
	 * paragraph with the same font.
	 */
	private void writeRichText(com.miretia.internal.xml.zzl xmlWriter, com.miretia.spreadsheet.internal.zzc.zze richText, SpreadsheetHyperlink hyperlink) {
		xmlWriter.writeStartElement("text:p");

		if (hyperlink != null) {
			xmlWriter.writeStartElement("text:a");
			xmlWriter.writeAttribute("xlink:href", getHyperlinkHref(hyperlink));
		}

		for (com.miretia.spreadsheet.internal.zzc.zzc highlight : richText) {
			String highlightCellText = highlight.zzaInternal();
			ExcelFont font = highlight.zzcInternal() ? highlight.zzbInternal() : null;

			int start = 0;
			int index = 0;

			while (index != -1) {
				index = highlightCellText.indexOf("\r\n", start);
				if (index == -1) {
					writeTextSpan(xmlWriter, start == 0 ? highlightCellText : highlightCellText.substring(start), font);
				} else {
					writeTextSpan(xmlWriter, highlightCellText.substring(start, index), font);
					start = index + 2;
					if (hyperlink != null)
						xmlWriter.writeEndElement();
					xmlWriter.writeEndElement();
					xmlWriter.writeStartElement("text:p");

					if (hyperlink != null) {
						xmlWriter.writeStartElement("text:a");
						xmlWriter.writeAttribute("xlink:href", getHyperlinkHref(hyperlink));
					}
				}
			}
		}

		if (hyperlink != null)
			xmlWriter.writeEndElement();
		xmlWriter.writeEndElement();
	}

	private void writeTextSpan(com.miretia.internal.xml.zzl xmlWriter, String value, ExcelFont font) {
		xmlWriter.writeStartElement("text:span");
		if (font != null)
			xmlWriter.writeAttribute("text:style-name", styles.zzaInternal.get(new zzh(font)));
		xmlWriter.writeCharacters(value);
		xmlWriter.writeEndElement();
	}

	/**
	 * The author goes into dc:creator, and the text is split at CRLF into paragraphs by
	 * writeMultilineParagraphs.
	 */
	private static void writeAnnotation(com.miretia.internal.xml.zzl xmlWriter, ExcelComment comment) {
		xmlWriter.writeStartElement("office:annotation");

		if (comment.isVisible())
			xmlWriter.writeAttribute("office:display", "true");

		xmlWriter.writeStartElement("dc:creator");
		xmlWriter.writeCharacters(comment.getAuthor());
		xmlWriter.writeEndElement();

		writeMultilineParagraphs(xmlWriter, comment.getText());

		xmlWriter.writeEndElement();
	}

	/**
	 * Walks the tokens from zzaj and writes a field element for each page number, page count,
	 * file, sheet, date and time token; literal text is copied with each CRLF starting a new
	 * text:p. FILE_NAME writes text:title only when no FILE_PATH token came before it in the same
	 * text.
	 */
	private static void writeHeaderFooterText(com.miretia.internal.xml.zzl xmlWriter, String text) {
		xmlWriter.writeStartElement("text:p");

		boolean filePathWritten = false;
		com.miretia.spreadsheet.internal.zzaj tokenProvider = new com.miretia.spreadsheet.internal.zzaj(text);
		while (tokenProvider.zzcInternal()) {
			switch (tokenProvider.zzaInternal()) {
			case CURRENT_PAGE:
				xmlWriter.writeStartElement("text:page-number");
				xmlWriter.writeEndElement();
				break;
			case TOTAL_PAGES:
				xmlWriter.writeStartElement("text:page-count");
				xmlWriter.writeEndElement();
				break;
			case FILE_PATH:
				xmlWriter.writeStartElement("text:file-name");
				xmlWriter.writeEndElement();
				filePathWritten = true;
				break;
			case FILE_NAME:
				if (!filePathWritten) {
					xmlWriter.writeStartElement("text:title");
					xmlWriter.writeEndElement();
					filePathWritten = false;
				}
				break;
			case TAB_NAME:
				xmlWriter.writeStartElement("text:sheet-name");
				xmlWriter.writeEndElement();
				break;
			case DATE:
				xmlWriter.writeStartElement("text:date");
				xmlWriter.writeEndElement();
				break;
			case TIME:
				xmlWriter.writeStartElement("text:time");
				xmlWriter.writeEndElement();
				break;
			case NONE:
			case AMPERSAND:
				String textValue = tokenProvider.zzbInternal();
				int index;
				while ((index = textValue.indexOf("\r\n")) != -1) {
					xmlWriter.writeCharacters(textValue.substring(0, index));
					textValue = textValue.substring(index + 2);
					xmlWriter.writeEndElement();
					xmlWriter.writeStartElement("text:p");
				}
				if (!zzaw.zzaInternal(textValue))
					xmlWriter.writeCharacters(textValue);
				break;
			default:
				break;
			}

		}

		xmlWriter.writeEndElement();
	}

	/**
	 * x\r\n\r\ny passes x, an empty string and y to writeParagraph in turn; writeParagraph skips a
	 * line for which zzaw.zzaInternal holds.
	 */
	private static void writeMultilineParagraphs(com.miretia.internal.xml.zzl xmlWriter, String text) {
		int index;
		while ((index = text.indexOf("\r\n")) != -1) {
			writeParagraph(xmlWriter, text.substring(0, index));
			text = text.substring(index + 2);
		}

		writeParagraph(xmlWriter, text);
	}

	private static void writeParagraph(com.miretia.internal.xml.zzl xmlWriter, String paragraphText) {
		if (!zzaw.zzaInternal(paragraphText)) {
			xmlWriter.writeStartElement("text:p");
			xmlWriter.writeCharacters(paragraphText);
			xmlWriter.writeEndElement();
		}
	}

	/**
	 * Internal targets get a # prefix: Data!B2 becomes # + zzk.zzaInternal(Data) + .B2, and a
	 * target without ! becomes #target.
	 */
	private static String getHyperlinkHref(SpreadsheetHyperlink hyperlink) {
		String href = hyperlink.getLocation();
		if (hyperlink.isExternal()) {
			// Relative paths get a parent-directory prefix.
			if (!href.contains("//") && !href.contains("mailto:"))
				href = "../" + href;
		} else if (href.contains("!")) {
			String[] hrefParts = href.split("[!]", -1);
			href = "#" + zzk.zzaInternal(hrefParts[0]) + "." + hrefParts[1];
		} else {
			href = "#" + href;
		}

		return href;
	}

	/**
	 * Defined names whose NamedRange has no range are left out.
	 */
	private void writeNamedExpressions(com.miretia.internal.xml.zzl xmlWriter) {
		xmlWriter.writeStartElement("table:named-expressions");
		for (DefinedName definedName : excelFile.getDefinedNames()) {
			NamedRange namedRange = NamedRange.of(definedName);
			if (namedRange.getRange() != null)
				writeNamedRange(xmlWriter, namedRange);
		}

		xmlWriter.writeEndElement();
	}

	private static void writeNamedRange(com.miretia.internal.xml.zzl xmlWriter, NamedRange namedRange) {
		xmlWriter.writeStartElement("table:named-range");
		xmlWriter.writeAttribute("table:name", namedRange.getName());
		String[] rangeAddress = zzk.zzaInternal(namedRange.getRange());
		xmlWriter.writeAttribute("table:base-cell-address", rangeAddress[0]);
		xmlWriter.writeAttribute("table:cell-range-address", rangeAddress[1]);
		xmlWriter.writeEndElement();
	}

	/**
	 * settings.xml holds the view settings first, then a configuration set with the active
	 * worksheet's display flags and the configuration's remaining items.
	 */
	private void writeSettings() throws IOException {
		com.miretia.internal.xml.zzl xmlWriter = createEntry("/settings.xml", "text/xml");
		xmlWriter.writeStartDocument();
		xmlWriter.writeStartElement("office:document-settings");

		writeAttributesFromConfig(xmlWriter, "settingsDeclaration");
		xmlWriter.writeStartElement("office:settings");

		writeViewSettings(xmlWriter);

		xmlWriter.writeStartElement("config:config-item-set");
		xmlWriter.writeAttribute("config:name", "ooo:configuration-settings");

		writeViewFlags(xmlWriter);

		xmlWriter.writeEndElement();

		xmlWriter.writeEndElement();
		xmlWriter.writeEndElement();
	}

	/**
	 * Every XML entry writer is tracked so close() can flush it before the archive closes.
	 */
	private com.miretia.internal.xml.zzl createEntry(String name, String mimeType) throws IOException {
		com.miretia.internal.xml.zzl xmlWriter = com.miretia.internal.xml.zzf.zzbInternal(archive.zzbInternal(name, mimeType));
		xmlWriters.add(xmlWriter);
		return xmlWriter;
	}

	private void writeViewSettings(com.miretia.internal.xml.zzl xmlWriter) {
		xmlWriter.writeStartElement("config:config-item-set");
		xmlWriter.writeAttribute("config:name", "ooo:view-settings");

		writeConfigItem(xmlWriter, "VisibleAreaTop", Integer.class, 0);
		writeConfigItem(xmlWriter, "VisibleAreaLeft", Integer.class, 0);
		writeConfigItem(xmlWriter, "VisibleAreaWidth", Integer.class, 2258);
		writeConfigItem(xmlWriter, "VisibleAreaHeight", Integer.class, 451);

		writeViewTables(xmlWriter);

		xmlWriter.writeEndElement();
	}

	private void writeViewTables(com.miretia.internal.xml.zzl xmlWriter) {
		xmlWriter.writeStartElement("config:config-item-map-indexed");
		xmlWriter.writeAttribute("config:name", "Views");

		xmlWriter.writeStartElement("config:config-item-map-entry");

		// Setting 1: Write Tables config item.
		writeConfigItem(xmlWriter, "ViewId", String.class, "View1");
		xmlWriter.writeStartElement("config:config-item-map-named");
		xmlWriter.writeAttribute("config:name", "Tables");

		ExcelWorksheetCollection worksheets = excelFile.getWorksheets();
		int worksheetsToWrite = worksheets.size();
		// Under its own key condition, when zzbInternal().zzcInternal() is false, only the first
		// five worksheets get view entries.
		if ((excelFile.getLicenseKeyA() - excelFile.getLicenseKeyB()) - 5 == 145 && worksheetsToWrite > 5 && !zzbInternal().zzcInternal())
			worksheetsToWrite = 5;
		for (int i = 0; i < worksheetsToWrite; i++) {
			writeSheetConfig(xmlWriter, worksheets.get(i));
		}

		xmlWriter.writeEndElement(); // Tables config item.

		// Setting 2: Write ActiveTable config item.
		writeConfigItem(xmlWriter, "ActiveTable", String.class, excelFile.getWorksheets().getActiveWorksheet().getName());

		// Setting 3: Write IsOutlineSymbolsSet config item.
		writeConfigItem(xmlWriter, "IsOutlineSymbolsSet", Boolean.class,
				excelFile.getWorksheets().getActiveWorksheet().getViewOptions().isShowOutlineSymbols());

		// Remaining view settings from the configuration.
		writeNodeChildren(xmlWriter, getConfigNode("settingsView"));

		xmlWriter.writeEndElement(); // config:config-item-map-entry
		xmlWriter.writeEndElement(); // config:config-item-map-indexed
	}

	/**
	 * Converts the worksheet's panes into view settings: with no panes the mode is 0 and the first
	 * visible row goes to PositionBottom; with panes PositionTop takes the first visible row,
	 * PositionRight and PositionBottom come from the top-left cell of the lower pane, and the
	 * split positions come from XSplit and YSplit.
	 */
	private static void writeSheetConfig(com.miretia.internal.xml.zzl xmlWriter, ExcelWorksheet worksheet) {
		xmlWriter.writeStartElement("config:config-item-map-entry");
		xmlWriter.writeAttribute("config:name", worksheet.getName());

		ExcelViewOptions viewOptions = worksheet.getViewOptions();
		WorksheetPanes panes = worksheet.getPanes();
		int horizontalSplitMode = panesMode(panes);
		// Both directions share one mode, so a sheet with panes gets the same mode horizontally
		// and vertically.
		int verticalSplitMode = horizontalSplitMode;
		// activePosition is not reassigned, so ActiveSplitRange is written as 2 for every sheet.
		PanePosition activePosition = PanePosition.BOTTOM_LEFT;
		int horizontalSplitPosition = 0;
		int verticalSplitPosition = 0;
		int leftPosition = worksheet.getViewOptions().getFirstVisibleColumn();
		int rightPosition = 0;
		int topPosition = 0;
		int bottomPosition;
		// Split mode values:
		// 0 = no split
		// 1 = split
		// 2 = frozen
		if (horizontalSplitMode == 0) {
			bottomPosition = worksheet.getViewOptions().getFirstVisibleRow();
		} else {
			topPosition = worksheet.getViewOptions().getFirstVisibleRow();

			RowColumn topLeftRowColumn = CellRange.positionToRowColumn(panes.getTopLeftCell());
			rightPosition = topLeftRowColumn.getColumn();
			bottomPosition = topLeftRowColumn.getRow();

			// An XSplit of 2400 gives 120 before the zzw conversion.
			if (panes.getState() == PanesState.SPLIT) {
				// Split positions are stored in twentieths of a point.
				horizontalSplitPosition = (int) (new zzw(panes.getXSplit() / 20f, 4).zzaInternal(3));
				verticalSplitPosition = (int) (new zzw(panes.getYSplit() / 20f, 4).zzaInternal(3));
			} else {
				// For frozen panes the split counts are offset by the first visible column and
				// row: XSplit 2 with first visible column 3 gives 5.
				horizontalSplitPosition = (int) (panes.getXSplit() + leftPosition);
				verticalSplitPosition = (int) (panes.getYSplit() + topPosition);
			}

		}

		writeConfigItem(xmlWriter, "CursorPositionX", Integer.class, 0);
		writeConfigItem(xmlWriter, "CursorPositionY", Integer.class, 0);
		writeConfigItem(xmlWriter, "HorizontalSplitMode", Short.class, horizontalSplitMode);
		writeConfigItem(xmlWriter, "VerticalSplitMode", Short.class, verticalSplitMode);
		writeConfigItem(xmlWriter, "HorizontalSplitPosition", Integer.class, horizontalSplitPosition);
		writeConfigItem(xmlWriter, "VerticalSplitPosition", Integer.class, verticalSplitPosition);
		writeConfigItem(xmlWriter, "ActiveSplitRange", Short.class, panePositionIndex(activePosition));
		writeConfigItem(xmlWriter, "PositionLeft", Integer.class, leftPosition);
		writeConfigItem(xmlWriter, "PositionRight", Integer.class, rightPosition);
		writeConfigItem(xmlWriter, "PositionTop", Integer.class, topPosition);
		writeConfigItem(xmlWriter, "PositionBottom", Integer.class, bottomPosition);
		writeConfigItem(xmlWriter, "ZoomType", Short.class, 0);
		writeConfigItem(xmlWriter, "ZoomValue", Integer.class, viewOptions.getZoom());
		writeConfigItem(xmlWriter, "PageViewZoomValue", Integer.class, viewOptions.getPageBreakViewZoom());
		xmlWriter.writeEndElement();
	}

	private static int panesMode(WorksheetPanes panes) {
		return panes == null ? 0 : panes.getState() == PanesState.SPLIT ? 1 : 2;
	}

	private static int panePositionIndex(PanePosition position) {
		switch (position) {
		case TOP_LEFT:
			return 0;
		case TOP_RIGHT:
			return 1;
		case BOTTOM_LEFT:
			return 2;
		default:
			return 3;
		}
	}

	private void writeViewFlags(com.miretia.internal.xml.zzl xmlWriter) {
		ExcelViewOptions activeViewOptions = excelFile.getWorksheets().getActiveWorksheet().getViewOptions();

		// These Boolean items are passed as the strings true or false; writeConfigItem lower-cases
		// any value whose type is Boolean.
		writeConfigItem(xmlWriter, "ShowZeroValues", Boolean.class, activeViewOptions.isShowZeroValues() ? "true" : "false");
		writeConfigItem(xmlWriter, "HasColumnRowHeaders", Boolean.class, activeViewOptions.isShowSheetHeaders() ? "true" : "false");
		writeConfigItem(xmlWriter, "ShowGrid", Boolean.class, activeViewOptions.isShowGridLines() ? "true" : "false");

		writeNodeChildren(xmlWriter, getConfigNode("configurationSettings"));
	}

	/**
	 * A type other than Integer, Short, String or Boolean makes configTypeName throw after the
	 * start element is written but before the value.
	 */
	private static void writeConfigItem(com.miretia.internal.xml.zzl xmlWriter, String name, Class type, Object value) {
		xmlWriter.writeStartElement("config:config-item");
		xmlWriter.writeAttribute("config:name", name);
		String typeName = configTypeName(type);
		xmlWriter.writeAttribute("config:type", typeName);
		xmlWriter.writeCharacters(type == Boolean.class ? value.toString().toLowerCase(Locale.ROOT) : value.toString());
		xmlWriter.writeEndElement();
	}

	private static String configTypeName(Class type) {
		if (type == Integer.class) {
			return "int";
		} else if (type == Short.class) {
			return "short";
		} else if (type == String.class) {
			return "string";
		} else if (type == Boolean.class) {
			return "boolean";
		} else {
			throw new SpreadsheetException("Type " + type.getSimpleName() + " has no proper name.");
		}
	}

	/**
	 * When the file carries a zzm, its meta document is reused after its old properties are
	 * removed; otherwise the template from zzal.zzaInternal() is used. The result is serialized as
	 * UTF-16LE after a byte order mark written by hand, and the stream is closed here and also
	 * kept in outputStreams.
	 */
	private void writeMeta() throws IOException {
		zzm officeDocument = excelFile.zzbInternal() instanceof zzm ? (zzm) excelFile.zzbInternal() : null;
		com.miretia.internal.xml.zzd metaDocument;

		if (officeDocument == null) {
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(zzal.zzaInternal());
			metaDocument = new com.miretia.internal.xml.zzd(com.miretia.internal.xml.zzf.zzbInternal(xmlStream));
		} else {
			metaDocument = officeDocument.zzaInternal;
		}

		OutputStream outputStream = archive.zzbInternal("/meta.xml", "text/xml");
		outputStreams.add(outputStream);

		addMetaProperties(metaDocument);

		metaDocument.setXmlStandalone(true);

		// Byte order mark for UTF-16LE.
		outputStream.write(0xFF);
		outputStream.write(0xFE);
		metaDocument.zzaInternal(outputStream, StandardCharsets.UTF_16LE.name(), "UTF-16");
		outputStream.close();
	}

	/**
	 * First removes every built-in property element that the loops below may write, so properties
	 * in a reused meta document are replaced rather than doubled, then appends one element per
	 * built-in property with a value and one meta:user-defined per String custom property.
	 */
	private void addMetaProperties(com.miretia.internal.xml.zzd metaDocument) {
		com.miretia.internal.xml.zzg officeMetaNode = null;
		for (com.miretia.internal.xml.zzg node : metaDocument.zzaInternal().zzdInternal()) {
			if (zzaw.zzaInternal(node.getNodeName(), "office:meta")) {
				officeMetaNode = node;
			}
		}

		com.miretia.internal.xml.zzi officeMetaChildren = officeMetaNode.zzdInternal();
		// Walking from the end keeps the lower indices valid if removing a child shifts the list.
		for (int i = officeMetaChildren.getLength() - 1; i >= 0; i--) {
			com.miretia.internal.xml.zzg child = officeMetaChildren.zzaInternal(i);
			switch (child.getNodeName()) {
			case "dc:creator":
			case "meta:initial-creator":
			case "dc:title":
			case "dc:subject":
			case "meta:keyword":
			case "dc:description":
			case "meta:user-defined":
			case "meta:creation-date":
			case "dc:date":
			case "meta:print-date":
				officeMetaNode.zzaInternal(child);
				break;
			}
		}

		for (Map.Entry<BuiltInDocumentProperties, String> property : excelFile.getDocumentProperties().getBuiltIn().entrySet()) {
			switch (property.getKey()) {
			case AUTHOR:
				addMetaElement(metaDocument, officeMetaNode, "meta", "initial-creator", property.getValue());
				break;
			case LAST_SAVED_BY:
				addMetaElement(metaDocument, officeMetaNode, "dc", "creator", property.getValue());
				break;
			case TITLE:
				addMetaElement(metaDocument, officeMetaNode, "dc", "title", property.getValue());
				break;
			case SUBJECT:
				addMetaElement(metaDocument, officeMetaNode, "dc", "subject", property.getValue());
				break;
			case KEYWORDS:
				String keywords = property.getValue();
				// The value is split by zzaw.zzfInternal on the comma pattern, and each part is
				// trimmed into its own meta:keyword.
				if (!zzaw.zzaInternal(keywords))
					for (String keyword : zzaw.zzfInternal(keywords, "[,]")) {
						addMetaElement(metaDocument, officeMetaNode, "meta", "keyword", keyword.trim());
					}
				break;
			case COMMENTS:
				addMetaElement(metaDocument, officeMetaNode, "dc", "description", property.getValue());
				break;
			case DATE_CONTENT_CREATED:
				addMetaElement(metaDocument, officeMetaNode, "meta", "creation-date", property.getValue());
				break;
			case DATE_LAST_SAVED:
				addMetaElement(metaDocument, officeMetaNode, "dc", "date", property.getValue());
				break;
			case DATE_LAST_PRINTED:
				addMetaElement(metaDocument, officeMetaNode, "meta", "print-date", property.getValue());
				break;
			}
		}

		for (Map.Entry<String, Object> metaProperty : excelFile.getDocumentProperties().getCustom().entrySet()) {
			// Custom properties with values that are not String are not written.
			if (!(metaProperty.getValue() instanceof String))
				continue;

			Element customProperty = metaDocument.createElementNS("urn:oasis:names:tc:opendocument:xmlns:meta:1.0", "meta:user-defined");
			customProperty.setAttributeNS("urn:oasis:names:tc:opendocument:xmlns:meta:1.0", "meta:name", metaProperty.getKey());
			customProperty.appendChild(metaDocument.createTextNode((String) metaProperty.getValue()));

			officeMetaNode.zzbInternal(customProperty);
		}
	}

	/**
	 * A value for which zzaw.zzaInternal holds adds nothing; the prefix meta maps to the
	 * OpenDocument meta namespace and any other prefix to the Dublin Core namespace.
	 */
	private static void addMetaElement(com.miretia.internal.xml.zzd metaDocument, com.miretia.internal.xml.zzg meta, String prefix, String localName,
			String value) {
		if (zzaw.zzaInternal(value))
			return;

		String ns = zzaw.zzaInternal(prefix, "meta") ? "urn:oasis:names:tc:opendocument:xmlns:meta:1.0" : "http://purl.org/dc/elements/1.1/";
		assert !zzaw.zzaInternal(prefix);

		Element child = metaDocument.createElementNS(ns, prefix + ":" + localName);
		child.appendChild(metaDocument.createTextNode(value));

		meta.zzbInternal(child);
	}

	/**
	 * Flushes every XML writer before closing the archive, then closes the writers and streams;
	 * the closed flag makes later calls, including the one from finalize, do nothing.
	 */
	@Override
	public void close() throws IOException {
		if (!closed) {
			for (com.miretia.internal.xml.zzl writer : xmlWriters)
				writer.flush();

			archive.close();
			for (com.miretia.internal.xml.zzl writer : xmlWriters)
				writer.close();

			for (OutputStream stream : outputStreams)
				stream.close();
			closed = true;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		close();
	}

	/**
	 * Each row of zzd.zzlInternal is read as {width, height, kind}; landscape swaps the two, so a
	 * row {10, 20, 5} looked up for kind 5 in landscape gives width 20 and height 10. An unknown
	 * kind returns null.
	 */
	private static zzaf lookupPaperSize(int paperKind, boolean isPortrait) {
		int[][] paperSizeMap = zzd.zzlInternal;
		for (int i = 0; i < paperSizeMap.length; i++) {
			if (paperSizeMap[i][2] == paperKind) {
				int width = paperSizeMap[i][0];
				int height = paperSizeMap[i][1];
				if (!isPortrait) {
					int tmp = width;
					width = height;
					height = tmp;
				}

				return new zzaf(new zzw(width, 1), new zzw(height, 1));
			}
		}

		return null;
	}

	private static String colorToHex(SpreadsheetColor spreadsheetColor) {
		return "#" + spreadsheetColor.toHex(6);
	}

	/**
	 * Paths are relative to the configuration root: officeDefaultStyles queries
	 * configuration/officeDefaultStyles.
	 */
	private com.miretia.internal.xml.zzg getConfigNode(String nodeName) {
		return configDocument.zzaInternal("configuration/" + nodeName);
	}

	/**
	 * Copies every attribute of the node returned by zzeInternal() onto the element currently open
	 * in the writer.
	 */
	private void writeAttributesFromConfig(com.miretia.internal.xml.zzl xmlWriter, String nodeName) {
		NamedNodeMap nodes = getConfigNode(nodeName).zzeInternal().getAttributes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			xmlWriter.writeAttribute(node.getNodeName(), node.getNodeValue());
		}
	}

	private static void writeNodeChildren(com.miretia.internal.xml.zzl xmlWriter, com.miretia.internal.xml.zzg node) {
		com.miretia.internal.xml.zzi children = node.zzdInternal();
		for (int n = 0; n < children.getLength(); n++) {
			xmlWriter.zzaInternal(children.zzaInternal(n));
		}
	}

	/**
	 * A new data key gets the path Pictures/<generated name>.<format>, and its data is copied into
	 * the archive under that path after zzaInternal() is called on it; the MIME type is image/
	 * plus the extension with its first character dropped. Later pictures with an equal data key
	 * reuse the stored path.
	 */
	private String getPictureHref(ExcelPicture picture) throws IOException {
		com.miretia.internal.core.zzb.zzj pictureData = picture.openStream();
		String pictureFileName;
		if (pictureFileNames.containsKey(pictureData)) {
			pictureFileName = pictureFileNames.get(pictureData);
		} else {
			pictureFileName = "Pictures/" + nameGenerator.zzaInternal() + "." + picture.getPictureFormat().toString();
			pictureFileNames.put(pictureData, pictureFileName);

			String extension = com.miretia.internal.core.zzb.zzh.zzbInternal(pictureFileName);
			pictureData.zzaInternal();

			OutputStream outputStream = archive.zzbInternal('/' + pictureFileName, "image/" + extension.substring(1));
			try {
				com.miretia.internal.core.zzb.zzl.zzaInternal(pictureData, outputStream);
			} finally {
				// The stream is added to outputStreams even when copying throws, so close() still
				// closes it.
				outputStreams.add(outputStream);
			}
		}

		return pictureFileName;
	}

}
