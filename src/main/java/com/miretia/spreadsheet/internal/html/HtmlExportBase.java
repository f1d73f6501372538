/*
 * Converts a workbook into HTML pages through a streaming XML writer, as a base whose subclasses
 * implement the abstract hooks and call the protected helpers. The constructor fixes the
 * side-files directory and, when the export is large enough, the evaluation state. The helpers
 * write a frameset page with a tab script, a tab-strip page, and sheet pages whose body is one
 * table built row by row and cell by cell. Anchors and hyperlink targets registered through
 * setCellLocation and setHyperlinkTarget are looked up as cells are written. The evaluation state
 * and a countdown shared across all cells decide which rows and values are withheld or replaced.
 */
package com.miretia.spreadsheet.internal.html;

import com.miretia.internal.core.zzad;
import com.miretia.internal.core.zzak;
import com.miretia.internal.core.zzal;
import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.BuiltInDocumentProperties;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.CellStyle;
import com.miretia.spreadsheet.CellValueType;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelColumnCollection;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelFillPattern;
import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.ExcelWorksheetCollection;
import com.miretia.spreadsheet.HtmlExportPosition;
import com.miretia.spreadsheet.HtmlSaveOptions;
import com.miretia.spreadsheet.HtmlType;
import com.miretia.spreadsheet.LengthUnit;
import com.miretia.spreadsheet.LengthUnitConverter;
import com.miretia.spreadsheet.SelectionType;
import com.miretia.spreadsheet.SheetVisibility;
import com.miretia.spreadsheet.SpreadsheetColor;
import com.miretia.spreadsheet.SpreadsheetHyperlink;
import com.miretia.spreadsheet.SpreadsheetInfo;
import com.miretia.spreadsheet.internal.numberformatparser.NumberFormatAlignment;
import com.miretia.spreadsheet.internal.zzav;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public abstract class HtmlExportBase {

	/**
	 * Export settings read throughout: HTML type, selection type, charset, cell-address output and
	 * the files-directory paths.
	 */
	protected HtmlSaveOptions saveOptions;
	protected ExcelFile excelFile;
	/**
	 * Path written into generated references to side files. When no files directory is configured
	 * it is derived in the constructor as a bare relative name.
	 */
	protected String filesDirectorySrcPath;
	/**
	 * File-system location of side files. When not configured it is resolved next to the output
	 * file, so it can differ from filesDirectorySrcPath, which stays relative.
	 */
	protected String filesDirectoryPath;
	protected String filePath;

	protected com.miretia.internal.openxml.xml.zzf xmlWriter;

	/**
	 * Fixed in the constructor. writeTable uses it to decide whether to collect images, and it is
	 * passed to the drawing layout for each cell.
	 */
	protected boolean embedImages;
	/**
	 * Passed to the drawing-anchor lookup in writeTable. Nothing here clears it, so whatever that
	 * lookup stores stays for the life of this exporter and is shared by every range it writes.
	 */
	protected final Map<InputStream, HtmlImage> imageStreams = new HashMap<InputStream, HtmlImage>();
	/**
	 * A cell can carry several anchor names. They are kept in registration order and written as
	 * empty named links before the cell's content.
	 */
	protected final Map<ExcelCell, List<String>> cellAnchors = new HashMap<ExcelCell, List<String>>();
	/**
	 * Holds hrefs for hyperlinks that are not external. writeCellText uses them, and external
	 * links ignore this map.
	 */
	protected final Map<SpreadsheetHyperlink, String> hyperlinkTargets = new HashMap<SpreadsheetHyperlink, String>();

	/**
	 * Empty until checkTrialState decides. true means continue with limited output, where some
	 * values become "TRIAL". false means stop, where rows from index 150 are skipped and limited
	 * values are blanked.
	 */
	private Optional<Boolean> trialState = Optional.empty();
	/**
	 * Decremented by formatCellValue for each non-empty limited value while the state is true. It
	 * is seeded in clampRange and reset to 20 after each replacement.
	 */
	private int trialCountdown;

	/**
	 * Built with the workbook's 1904 date-system flag, so date serials are formatted against that
	 * workbook's epoch.
	 */
	private com.miretia.spreadsheet.internal.numberformatparser.zzj numberFormatter;

	/**
	 * Stores the collaborators, derives the side-file paths and may decide the evaluation state.
	 * excelFile must be assigned before the formatter is built, because the formatter reads the
	 * date-system flag from it.
	 */
	public HtmlExportBase(HtmlSaveOptions saveOptions, com.miretia.internal.openxml.xml.zzf xmlWriter, String filePath,
			ExcelFile excelFile) {

		this.saveOptions = saveOptions;
		this.xmlWriter = xmlWriter;
		this.filePath = filePath;
		this.excelFile = excelFile;

		numberFormatter = new com.miretia.spreadsheet.internal.numberformatparser.zzj(this.excelFile.isUse1904DateSystem());

		this.filesDirectoryPath = saveOptions.getFilesDirectoryPath();
		this.filesDirectorySrcPath = saveOptions.getFilesDirectorySrcPath();

		// MHTML output never embeds images, even when embedding is requested.
		this.embedImages = (saveOptions.isEmbedImages() && saveOptions.getHtmlType() != HtmlType.MHTML)
				? true
				: false;

		// Without an explicit files directory, use "<name>_files" next to the output file.
		if (zzaw.zzaInternal(filesDirectoryPath) && !zzaw.zzaInternal(this.filePath)) {
			// The directory name is the output file name passed through zzb.zzh.zzeInternal, with
			// "_files" appended.
			String relativeFilesDirectoryPath = String.format(Locale.ROOT, "%1$s_files", com.miretia.internal.core.zzb.zzh.zzeInternal(new File(filePath).getName()));

			String basePath = (new File(filePath)).getParent();
			// getParent returns null when filePath has no directory part. In that case the bare
			// relative name is used as the file-system path as well.
			if (basePath != null) {
				this.filesDirectoryPath = Paths.get(basePath).resolve(relativeFilesDirectoryPath).toString();
			} else {
				this.filesDirectoryPath = relativeFilesDirectoryPath;
			}

			// The src path stays relative, so page references resolve against the page's own
			// location rather than basePath.
			this.filesDirectorySrcPath = relativeFilesDirectoryPath;
		}

		// The evaluation state is decided only when SpreadsheetInfo.zzbInternal is false or the
		// three license fields fail the stored relation. Even then it is decided only for a large
		// export. That means an active sheet among the first five with more than 150 rows, or an
		// entire-file export with more than five sheets or any sheet over 150 rows. Other
		// selection types never reach checkTrialState here.
		if ((!SpreadsheetInfo.zzbInternal()) || (this.excelFile.getLicenseKeyC() != this.excelFile.getLicenseKeyA() * 31 + this.excelFile.getLicenseKeyB()))
			if ((this.saveOptions.getSelectionType() == SelectionType.ACTIVE_SHEET
					&& this.excelFile.getWorksheets().getActiveWorksheet() != null
					&& this.excelFile.getWorksheets().getActiveWorksheet().getRows().size() > 150
					&& this.excelFile.getWorksheets().getActiveWorksheet().getIndex() < 5)
					|| (this.saveOptions.getSelectionType() == SelectionType.ENTIRE_FILE
							&& (this.excelFile.getWorksheets().size() > 5
									|| hasLongWorksheet(this.excelFile.getWorksheets())))) {
				checkTrialState(this.excelFile);
			}
	}

	public final HtmlSaveOptions getOptions() {
		return this.saveOptions;
	}

	public final ExcelFile getFile() {
		return this.excelFile;
	}

	public abstract void begin() throws IOException;

	public abstract void end();

	public abstract void writeStyles();

	/**
	 * writeSheet calls this before any markup for that file is written.
	 */
	public abstract void onFileName(String Name);

	public abstract void writeTabStrip() throws IOException;

	public abstract void copyResources() throws IOException;

	public abstract void writeRange(CellRange range) throws IOException;

	public abstract void writeSheet(int worksheetIndex, String filePath) throws IOException;

	/**
	 * Prepended by the drawing layout to image references written inside cells.
	 */
	public abstract String getFilesPathPrefix();

	/**
	 * Appends rather than replaces. Registering the same anchor twice yields two named links in
	 * the cell.
	 */
	public final void setCellLocation(ExcelCell excelCell, String anchor) {
		List<String> list;
		if (cellAnchors.get(excelCell) == null) {
			cellAnchors.put(excelCell, list = new ArrayList<String>());
		} else {
			list = cellAnchors.get(excelCell);
		}

		list.add(anchor);
	}

	/**
	 * A later call for the same hyperlink replaces the earlier target.
	 */
	public final void setHyperlinkTarget(SpreadsheetHyperlink spreadsheetHyperlink, String targetHref) {
		hyperlinkTargets.put(spreadsheetHyperlink, targetHref);
	}

	/**
	 * Writes a standalone tab page that lists visible sheets as links opening in the frSheet
	 * frame. The file number is the workbook index plus one, so hidden sheets leave gaps. For
	 * example, with sheet 1 hidden, the visible sheets 0 and 2 link to sheet001.html and
	 * sheet003.html.
	 */
	protected final void writeTabStrip(com.miretia.internal.openxml.xml.zzf xmlWriter, String path) {
		xmlWriter.zzaInternal("html");

		{
			xmlWriter.zzaInternal("head");

			{
				xmlWriter.zzaInternal("meta");
				xmlWriter.zzbInternal("http-equiv", (Object) "Content-Type");
				xmlWriter.zzbInternal("content", (Object) "text/html; charset=UTF-8");
				xmlWriter.zzbInternal();

				xmlWriter.zzcInternal("<style><!--A {text-decoration:none;color:#000000;font-size:9pt;}--></style>");

				// A null output path gives an empty name. The link points one directory up from
				// this page.
				String file = filePath == null ? "" : (new File(filePath)).getName();
				xmlWriter.zzcInternal(String.format(Locale.ROOT, "<link id=Main-File rel=Main-File href=\"../%1$s\">",
						file));

			}

			// Closes head. The nesting braces mirror the open/close pairs of the writer calls.
			xmlWriter.zzbInternal();

			xmlWriter.zzaInternal("body");
			xmlWriter.zzbInternal("topmargin", 0);
			xmlWriter.zzbInternal("leftmargin", 0);
			xmlWriter.zzbInternal("bgcolor", (Object) "#808080");

			{
				xmlWriter.zzaInternal("table");
				xmlWriter.zzbInternal("border", 0);
				xmlWriter.zzbInternal("cellspacing", 1);

				{
					xmlWriter.zzaInternal("tr");

					{
						for (int i = 0; i < excelFile.getWorksheets().size(); i++) {
							if (excelFile.getWorksheets().get(i).getVisibility() == SheetVisibility.VISIBLE) {
								// Sheets from index 5 onward get a tab only when licensed or when
								// the already decided state is true. Passing null never triggers a
								// new decision; it only reads the stored state.
								if (SpreadsheetInfo.zzbInternal() || i < 5 || checkTrialState(null)) {
									// %03d takes the first argument (i + 1) by ordinary position,
									// while %2$s and %3$s pick the encoded name and the path
									// prefix explicitly.
									xmlWriter.zzcInternal(String.format(Locale.ROOT,
											"<td bgcolor=\"#FFFFFF\" nowrap><b><small><small>&nbsp;<a href=\"%3$ssheet%03d.html\" target=\"frSheet\"><font face=\"Arial\" color=\"#000000\">%2$s</font></a>&nbsp;</small></small></b></td>",
											i + 1, encodeHtml(excelFile.getWorksheets().get(i).getName()), path));
								}
							}
						}

						xmlWriter.zzbInternal();
					}

					xmlWriter.zzbInternal();
				}

				xmlWriter.zzbInternal();
			}
			xmlWriter.zzbInternal();
		}
	}

	/**
	 * Writes the frameset entry page: a title, charset meta, and the tab script, then two frame
	 * rows. The sheet frame takes the remaining height and the tab strip gets 39 pixels. Only the
	 * first visible sheet is loaded initially. With no visible sheet, only the tab-strip frame is
	 * written.
	 */
	protected final void writeStyles(com.miretia.internal.openxml.xml.zzf xmlWriter, String mainTitle, String path) {
		xmlWriter.zzcInternal(
				"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");

		xmlWriter.zzaInternal("html", "http://www.w3.org/1999/xhtml");

		{
			xmlWriter.zzaInternal("head");

			{
				// A null title becomes a single space, so the title element always has text.
				xmlWriter.zzaInternal("title", mainTitle != null ? (Object) mainTitle : " ");

				xmlWriter.zzaInternal("meta");
				xmlWriter.zzbInternal("http-equiv", (Object) "Content-Type");
				xmlWriter.zzbInternal("content", (Object) "text/html; charset=UTF-8");
				xmlWriter.zzbInternal();

				writeTabScript(xmlWriter, path);

			}

			xmlWriter.zzbInternal();
			xmlWriter.zzaInternal("frameset");
			xmlWriter.zzbInternal("rows", (Object) "*,39");
			xmlWriter.zzbInternal("border", (Object) "0");
			xmlWriter.zzbInternal("width", (Object) "0");
			xmlWriter.zzbInternal("frameborder", (Object) "no");
			xmlWriter.zzbInternal("framespacing", (Object) "0");

			{
				for (int i = 0; i < excelFile.getWorksheets().size(); i++) {
					if (excelFile.getWorksheets().get(i).getVisibility() == SheetVisibility.VISIBLE) {
						xmlWriter.zzcInternal(String.format(Locale.ROOT,
								"<frame src=\"%1$ssheet%2$03d.html\" name=\"frSheet\" marginwidth=\"0\" marginheight=\"0\" />",
								path, i + 1));
						break;
					}
				}

				xmlWriter.zzcInternal(String.format(Locale.ROOT,
						"<frame src=\"%1$stabstrip.html\" name=\"frTabs\" marginwidth=\"0\" marginheight=\"0\" />",
						path));
				xmlWriter.zzaInternal("noframes", (Object) "This page uses frames, but your browser doesn't support them.");
				xmlWriter.zzbInternal();
			}
			xmlWriter.zzbInternal();
		}
	}

	/**
	 * HTML_TABLE output is the bare table with no document wrapper. Every other type gets a full
	 * page for the current output path.
	 */
	protected final void writeRange(CellRange range, com.miretia.internal.openxml.xml.zzf xmlWriter) throws IOException {
		if (saveOptions.getHtmlType() == HtmlType.HTML_TABLE) {
			writeTable(range, xmlWriter);
		} else {
			String filePath = this.filePath;

			writeSheet(range, filePath, xmlWriter);
		}
	}

	/**
	 * Writes one complete XHTML page: a DOCTYPE, a head built from the document properties, and a
	 * body holding the range table. onFileName runs first so the subclass sees the target before
	 * any output.
	 */
	protected final void writeSheet(CellRange range, String filePath, com.miretia.internal.openxml.xml.zzf xmlWriter)
			throws IOException {
		onFileName(filePath);

		xmlWriter.zzcInternal(
				"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");

		xmlWriter.zzaInternal("html", "http://www.w3.org/1999/xhtml");

		{
			xmlWriter.zzaInternal("head");

			{
				writeHead(range, xmlWriter);
			}

			xmlWriter.zzbInternal();

			xmlWriter.zzaInternal("body");

			{
				writeTable(range, xmlWriter);
			}

			xmlWriter.zzbInternal();
		}
		xmlWriter.zzbInternal();
	}

	/**
	 * Resolves the page title and meta entries. The title is taken from the worksheet name, then
	 * the built-in TITLE, then a custom property named "title" in any case; the last one found
	 * wins. Custom keys are lower-cased and overwrite built-in entries with the same name. HashMap
	 * iteration leaves the meta order unspecified.
	 */
	private void writeHead(CellRange range, com.miretia.internal.openxml.xml.zzf xmlWriter) {
		HashMap<String, Object> meta = new HashMap<String, Object>();

		String title = null;
		if (range != null)
			title = range.getWorksheet().getName();

		if (excelFile.getDocumentProperties().getBuiltIn().containsKey(BuiltInDocumentProperties.TITLE)) {
			title = (String) excelFile.getDocumentProperties().getBuiltIn().get(BuiltInDocumentProperties.TITLE);
		}

		// The "http-equiv=" prefix marks this key, so writeMetaTags emits it as an http-equiv
		// attribute instead of a name.
		meta.put("http-equiv=content-type", "text/html; charset=" + saveOptions.getCharset().name());

		String metaValue = null;
		for (Map.Entry<BuiltInDocumentProperties, ?> pair : excelFile.getDocumentProperties().getBuiltIn()
				.entrySet()) {
			switch (pair.getKey()) {
			case TITLE:
				// The value is cast to String, so a built-in TITLE must hold a String.
				title = (String) pair.getValue();
				continue;
			case SUBJECT:
				// SUBJECT is written as the standard "description" meta name. Every other built-in
				// uses its enum name in lower case.
				metaValue = "description";
				break;
			default:
				metaValue = pair.getKey().toString().toLowerCase(Locale.ROOT);
			}
			meta.put(metaValue, pair.getValue());
		}

		for (Map.Entry<String, ?> pair : excelFile.getDocumentProperties().getCustom().entrySet()) {
			String entryKey = pair.getKey().toLowerCase(Locale.ROOT);

			if (entryKey.equals("title")) {
				title = pair.getValue().toString();
				continue;
			}
			meta.put(entryKey, pair.getValue().toString());
		}

		writeMetaTags(xmlWriter, title, meta);
	}

	/**
	 * An empty or null title still writes an empty title element. Each map entry becomes one meta
	 * element.
	 */
	private void writeMetaTags(com.miretia.internal.openxml.xml.zzf xmlWriter, String title,
			HashMap<String, Object> meta) {
		xmlWriter.zzaInternal("title");
		if (!zzaw.zzaInternal(title))
			xmlWriter.zzaInternal((Object) title);
		else
			xmlWriter.zzaInternal((Object) "");
		xmlWriter.zzbInternal();

		for (Map.Entry<String, Object> pair : meta.entrySet()) {
			xmlWriter.zzaInternal("meta");

			if (zzaw.zzcInternal(pair.getKey(), "http-equiv=")) {
				// "http-equiv=" is 11 characters long, so "http-equiv=content-type" becomes
				// "content-type".
				xmlWriter.zzbInternal("http-equiv", (Object) pair.getKey().substring(11).trim());
			} else
				xmlWriter.zzbInternal("name", (Object) pair.getKey());

			xmlWriter.zzbInternal("content", pair.getValue());

			xmlWriter.zzbInternal();
		}
	}

	/**
	 * Stops at the first worksheet with more than 150 allocated rows. An empty collection gives
	 * false.
	 */
	private static boolean hasLongWorksheet(ExcelWorksheetCollection excelWorksheets) {
		boolean hasLongWorksheet = false;

		for (ExcelWorksheet excelWorksheet : excelWorksheets) {
			if (excelWorksheet.getRows().size() > 150) {
				hasLongWorksheet = true;
				break;
			}
		}
		return hasLongWorksheet;
	}

	/**
	 * A null range writes an empty table and nothing else. Drawings are gathered only for MHTML, a
	 * configured files directory or embedding. Column widths use the full range, while headers and
	 * rows use the clamped range. Rows missing from the collection are created so every index in
	 * the range gets a chance at a tr.
	 */
	private void writeTable(CellRange range, com.miretia.internal.openxml.xml.zzf xmlWriter) throws IOException {
		if (range == null) {
			xmlWriter.zzcInternal("<table></table>");
			return;
		}

		zzc drawingLayout = null;

		if (saveOptions.getHtmlType() == HtmlType.MHTML || !zzaw.zzaInternal(filesDirectoryPath) || embedImages) {
			ArrayList anchors = zzc.zzaInternal(range, imageStreams);

			if ((anchors != null) && !anchors.isEmpty()) {
				drawingLayout = new zzc(saveOptions.getSelectionType(), anchors);
			}
		}

		xmlWriter.zzaInternal("table");
		writeTableAttributes(range, xmlWriter);

		{
			writeColGroups(range, xmlWriter);

			CellRange clampedRange = clampRange(range);

			writeColumnHeaders(clampedRange, xmlWriter);

			int currentSheetIndex = clampedRange.getWorksheet().getIndex();
			// One-based count of iterated rows, including hidden and skipped ones. It numbers the
			// printed row headings: rows 10 to 12 are labelled 1, 2 and 3.
			int localRowIndex = 1;

			for (int rowIndex = clampedRange.getFirstRowIndex(); rowIndex <= clampedRange.getLastRowIndex(); rowIndex++) {
				ExcelRow excelRow = (clampedRange.getWorksheet().getRows().size() > rowIndex)
						? clampedRange.getWorksheet().getRows().get(rowIndex)
						: ExcelRow.create(clampedRange.getWorksheet(), rowIndex);

				writeRow(excelRow, localRowIndex, clampedRange, xmlWriter, drawingLayout, currentSheetIndex);
				localRowIndex++;
			}

			xmlWriter.zzbInternal();
		}
	}

	/**
	 * The table style is border-collapse, then the Normal style's CSS, then a pixel min-width. The
	 * border attribute appears only when gridlines are printed.
	 */
	private void writeTableAttributes(CellRange range, com.miretia.internal.openxml.xml.zzf xmlWriter) {
		xmlWriter.zzbInternal("cellpadding", (Object) "0");
		xmlWriter.zzbInternal("cellspacing", (Object) "0");

		StringBuilder tableStyle = new StringBuilder();
		tableStyle.append("border-collapse:collapse;");
		tableStyle.append(HtmlStyleWriter.buildStyle(excelFile.getStyles().getNormal()));
		tableStyle.append(String.format(Locale.ROOT, "min-width:%1$spx;", computeMinWidth(range)));
		if (range.getWorksheet().getPrintOptions().isPrintGridlines())
			xmlWriter.zzbInternal("border", (Object) "1");

		xmlWriter.zzbInternal("style", (Object) tableStyle.toString());
	}

	/**
	 * Writes one tr with its height converted from twips to pixels and an optional heading cell.
	 * Rows from index 150 are skipped when unlicensed and the state is false, and hidden rows are
	 * skipped too. decreaseColIndex counts visible columns already covered by an earlier cell;
	 * hidden columns are skipped before it is decremented, so they never consume it.
	 */
	private void writeRow(ExcelRow excelRow, int localRowIndex, CellRange range,
			com.miretia.internal.openxml.xml.zzf xmlWriter, zzc drawingLayout, int currentSheetIndex) {
		if (!SpreadsheetInfo.zzbInternal() && excelRow.getIndex() >= 150 && trialState.isPresent()
				&& !trialState.get())
			return;

		if (excelRow.isHidden())
			return;

		ExcelColumnCollection columns = range.getWorksheet().getColumns();

		xmlWriter.zzaInternal("tr");

		String lengthValue = LengthUnitConverter.convert(excelRow.getHeight(), LengthUnit.TWIP, LengthUnit.PIXEL) + "";
		int height = com.miretia.internal.core.zzc.zzhInternal(Double.valueOf(lengthValue));
		xmlWriter.zzbInternal("style", (Object) String.format(Locale.ROOT, "height:%1$spx;", height));

		if (range.getWorksheet().getPrintOptions().isPrintHeadings()) {
			xmlWriter.zzcInternal(String.format(Locale.ROOT,
					"<td style=\"padding:0 2px;text-align:center;border:1px solid #000;vertical-align:bottom;\">%1$s</td>",
					localRowIndex));
		}

		int decreaseColIndex = 0;

		for (int colIndex = range.getFirstColumnIndex(); colIndex <= range.getLastColumnIndex(); colIndex++) {
			ExcelColumn excelColumn = (columns.size() > colIndex) ? columns.get(colIndex)
					: ExcelColumn.create(columns.getWorksheet(), colIndex);
			if (excelColumn.isHidden())
				continue;

			if (decreaseColIndex > 0) {
				decreaseColIndex--;
				continue;
			}
			// The row offset passed to the position is relative to the range's first row.
			decreaseColIndex = writeCell(excelRow.getAllocatedCells().get(colIndex),
					new HtmlExportPosition(range, excelRow, excelColumn, excelRow.getIndex() - range.getFirstRowIndex(),
							0),
					xmlWriter, drawingLayout, currentSheetIndex);
		}
		xmlWriter.zzbInternal();
	}

	/**
	 * Writes one td. A merged cell that is not the visible origin of its merge is skipped
	 * entirely. The style is built from the formatted value's alignment and color, then prefixed.
	 * With gridlines and format "0.00", the prefixes give a style like
	 * "mso-number-format:'0.00';border-color:#000;...". Always returns 0.
	 */
	private int writeCell(ExcelCell excelCell, HtmlExportPosition exportPosition,
			com.miretia.internal.openxml.xml.zzf xmlWriter, zzc drawingLayout, int currentSheetIndex) {
		int decreaseColIndex = 0;

		zzad<Integer> rowSpan = new zzad<Integer>();
		zzad<Integer> colSpan = new zzad<Integer>();
		colSpan.zzaInternal(0);
		rowSpan.zzaInternal(0);

		if (excelCell.getMergedRange() != null)
			if (!isMergeOrigin(excelCell, exportPosition.getRange(), exportPosition.getSheetRow().getIndex(),
					exportPosition.getSheetColumn().getIndex(), rowSpan, colSpan))
				return decreaseColIndex;

		zzal<Optional<SpreadsheetColor>> wrapColor = new zzal<Optional<SpreadsheetColor>>(Optional.empty());
		zzal<NumberFormatAlignment> alignment = new zzal<NumberFormatAlignment>(NumberFormatAlignment.LEFT);

		// The color and alignment holders are filled by the formatter and then read by the style
		// builder below.
		String cellValue = formatCellValue(excelCell, excelCell.getStyle(), exportPosition.getSheetRow().getIndex(), currentSheetIndex, wrapColor, alignment);

		String style = HtmlStyleWriter.buildStyle(excelCell, alignment.zzaInternal(), wrapColor.zzaInternal());

		xmlWriter.zzaInternal("td");

		if (saveOptions.isWriteCellAddress()) {
			xmlWriter.zzbInternal("data-cell", (Object) CellRange.rowColumnToPosition(exportPosition.getSheetRow().getIndex(), exportPosition.getSheetColumn().getIndex()));
		}

		boolean merged = false;

		// When the layout places a drawing, the content goes into a nested table sized to the
		// merged area, and the gridline border is not added.
		if (drawingLayout != null) {
			merged = drawingLayout.zzaInternal(exportPosition, xmlWriter, rowSpan.zzaInternal(), colSpan.zzaInternal(), getFilesPathPrefix(), embedImages);

			if (merged)
				style = openMergedCell(exportPosition, xmlWriter, rowSpan.zzaInternal(), colSpan.zzaInternal(), style);
		}

		if (!merged && exportPosition.getRange().getWorksheet().getPrintOptions().isPrintGridlines())
			style = "border-color:#000;" + style;

		String numberFormat = excelCell.getStyle().getNumberFormat();

		// Empty formats and "General" add no mso-number-format prefix.
		if (!zzaw.zzaInternal(numberFormat) && !zzaw.zzbInternal(numberFormat, "General")) {
			style = "mso-number-format:'" + numberFormat + "';" + style;
		}

		if (!zzaw.zzaInternal(style))
			xmlWriter.zzbInternal("style", (Object) style);

		// Spans of 1 or 0 write no attribute, so ordinary cells stay plain.
		if (rowSpan.zzaInternal() > 1)
			xmlWriter.zzbInternal("rowspan", rowSpan.zzaInternal());

		if (colSpan.zzaInternal() > 1)
			xmlWriter.zzbInternal("colspan", colSpan.zzaInternal());

		// Anchors come before the content so links land on the cell itself.
		writeCellAnchors(excelCell, xmlWriter);

		if ((excelCell != null) && excelCell.zzlInternal()) {
			writeCellText(excelCell, cellValue, xmlWriter);
		} else {
			// Rich text is written from the raw value's runs. Every other value uses the formatted
			// text.
			Object rawValue = excelCell.zzbInternal();
			if (rawValue instanceof com.miretia.spreadsheet.internal.zzc.zze) {
				HtmlExportBase.writeRichText(xmlWriter,
						(com.miretia.spreadsheet.internal.zzc.zze) rawValue,
						excelCell.getStyle().getFont());
			} else {
				HtmlExportBase.writeTextWithBreaks(xmlWriter, (cellValue != null) ? cellValue : "");
			}
		}

		if (merged)
			closeMergedCell(xmlWriter);

		xmlWriter.zzbInternal();

		return decreaseColIndex;
	}

	/**
	 * Writes one empty named link per registered anchor, in registration order. Cells without
	 * anchors write nothing.
	 */
	private void writeCellAnchors(ExcelCell excelCell, com.miretia.internal.openxml.xml.zzf xmlWriter) {
		if (cellAnchors.containsKey(excelCell)) {
			for (String anchor : cellAnchors.get(excelCell)) {
				xmlWriter.zzaInternal("a");
				xmlWriter.zzbInternal("name", (Object) anchor);
				xmlWriter.zzbInternal();
			}
		}
	}

	/**
	 * Runs for which zzcInternal is true get a span whose style is computed against the cell font.
	 * The other runs are written as plain text. A null run text is written as empty.
	 */
	private static void writeRichText(com.miretia.internal.openxml.xml.zzf xmlWriter,
			com.miretia.spreadsheet.internal.zzc.zze formattedText, ExcelFont parentFont) {
		for (com.miretia.spreadsheet.internal.zzc.zzc textRun : formattedText) {
			if (textRun.zzcInternal()) {
				xmlWriter.zzaInternal("span");
				String style = HtmlStyleWriter.buildFontStyle(textRun.zzbInternal(), parentFont);
				if (!zzaw.zzaInternal(style))
					xmlWriter.zzbInternal("style", (Object) style);
				HtmlExportBase.writeTextWithBreaks(xmlWriter,
						textRun.zzaInternal() != null ? textRun.zzaInternal() : "");
				xmlWriter.zzbInternal();
			} else {
				HtmlExportBase.writeTextWithBreaks(xmlWriter,
						textRun.zzaInternal() != null ? textRun.zzaInternal() : "");
			}
		}
	}

	/**
	 * Splits on CRLF or LF and puts a br between the pieces, so "a\r\nb\nc" becomes a<br/>b<br/>c.
	 */
	private static void writeTextWithBreaks(com.miretia.internal.openxml.xml.zzf xmlWriter, String text) {
		boolean first = true;
		for (String line : zzaw.zzbInternal(text, new String[] {"\r\n", "\n"})) {
			if (first) {
				xmlWriter.zzaInternal((Object) line);
				first = false;
			} else {
				xmlWriter.zzbInternal("br");
				xmlWriter.zzaInternal((Object) line);
			}
		}
	}

	// Applies the evaluation row limit to the exported range.
	private CellRange clampRange(CellRange range) {
		// The range is returned unchanged when the license fields satisfy both relations.
		if ((excelFile.getLicenseKeyA() - excelFile.getLicenseKeyB() + 13 != 163)
				&& (excelFile.getLicenseKeyC() == excelFile.getLicenseKeyA() * 31 + excelFile.getLicenseKeyB())) {
			return range;
		}
		// The last allowed row index is keyA minus keyB of the file that owns the worksheet.
		boolean targetLastRow = range.getLastRowIndex() > excelFile.getLicenseKeyA() - range.getWorksheet().getWorksheetCollection().getParent().getLicenseKeyB();
		if (targetLastRow) {
			// When continuing as a trial, the range keeps all its rows and the replacement
			// countdown is seeded from zzak.zzaInternal(2, 10). When the state is false or
			// undecided, the range is cut at the allowed row and its columns are kept.
			if (trialState.isPresent() && trialState.get()) {
				trialCountdown = zzak.zzaInternal(2, 10);
			} else {
				range = CellRange.create(range.getWorksheet(), range.getFirstRowIndex(), range.getFirstColumnIndex(),
						excelFile.getLicenseKeyA() - range.getWorksheet().getWorksheetCollection().getParent().getLicenseKeyB(), range.getLastColumnIndex());
			}
		}
		return range;
	}

	/**
	 * Decides the state at most once. A decided state, or a null file, returns the stored value
	 * without consulting anything. CONTINUE_AS_TRIAL stores true and STOP stores false. Any other
	 * action calls throwFreeLimitReached; if that returns, the state stays undecided and false is
	 * returned.
	 */
	private boolean checkTrialState(ExcelFile excelFile) {
		if (trialState.isPresent() || excelFile == null) {
			return trialState.isPresent() && trialState.get();
		}

		switch (SpreadsheetInfo.getFreeLimitReachedAction(excelFile)) {
		case CONTINUE_AS_TRIAL:
			trialState = Optional.of(true);
			break;
		case STOP:
			trialState = Optional.of(false);
			break;
		default:
			SpreadsheetInfo.throwFreeLimitReached();
		}

		return trialState.isPresent() && trialState.get();
	}

	/**
	 * Emits, inside a conditional block, one shLink per visible sheet and a script that rewrites
	 * the page into frames: frSheet for content, frScroll for four scroll buttons and frTabs for
	 * the tabs. Tab i is the i-th visible sheet, matching shLink[i] and the array slots filled
	 * here.
	 */
	private void writeTabScript(com.miretia.internal.openxml.xml.zzf xmlWriter, String path) {
		xmlWriter.zzcInternal("<![if !supportTabStrip]>");

		int tabCounter = 0;
		StringBuilder stringBuilder = new StringBuilder();

		for (int i = 0; i < excelFile.getWorksheets().size(); i++) {
			if (excelFile.getWorksheets().get(i).getVisibility() == SheetVisibility.VISIBLE) {
				xmlWriter.zzcInternal(String.format(Locale.ROOT,
						"<link id=\"shLink\" name=\"shLink\" href=\"%1$ssheet%2$03d.html\" />", path, i + 1));

				// Names are HTML-encoded first, then JavaScript-escaped, so "Q&A" becomes
				// "Q&amp;A". Quotes and angle brackets are already entities, so the second pass
				// only affects controls, backslashes and line separators.
				stringBuilder.append(String.format(Locale.ROOT, "c_rgszSh[%1$s] = \"%2$s\";", tabCounter,
						encodeJavaScript(encodeHtml(excelFile.getWorksheets().get(i).getName()))));
				// A sheet with no tab color shows white. Otherwise the color is written as six hex
				// digits.
				stringBuilder.append(String.format(Locale.ROOT, "c_rgszTabClr[%1$s] = \"#%2$s\";", tabCounter,
						excelFile.getWorksheets().get(i).getTabColor().isEmpty() ? "FFFFFF"
								: excelFile.getWorksheets().get(i).getTabColor().toHex(6)));

				tabCounter++;
			}
		}
		
		// This link has no href. With no visible sheet it becomes shLink[0], which fnBuildFrameset
		// loads into frSheet.
		xmlWriter.zzcInternal("<link id=\"shLink\" name=\"shLink\" />");
		xmlWriter.zzcInternal("<script language=\"JavaScript\">");

		xmlWriter.zzcInternal("\r\n<!--\r\n");

		xmlWriter.zzcInternal(String.format(Locale.ROOT, "var c_lTabs=%1$s;", tabCounter));
		xmlWriter.zzcInternal("var c_rgszSh=new Array(c_lTabs);");
		xmlWriter.zzcInternal("var c_rgszTabClr=new Array(c_lTabs);");

		if (stringBuilder.length() > 0)
			xmlWriter.zzcInternal(stringBuilder.toString());

		// Palette roles: 0 is the active tab, 1 the inactive tab, 2 the border, 3 the link text, 4
		// the strip background, 5 the hover, 6 the scroll glyph and 7 the scroll hover.
		xmlWriter.zzcInternal(
				"var c_rgszClr=new Array(8);c_rgszClr[0]=\"#FFF\";c_rgszClr[1]=\"#F0F0F0\";c_rgszClr[2]=\"#646464\";c_rgszClr[3]=\"#000\";c_rgszClr[4]=\"#E3E3E3\";c_rgszClr[5]=\"#fff\";c_rgszClr[6]=\"#696969\";c_rgszClr[7]=\"#999\";");
		xmlWriter.zzcInternal("var g_iShCur;var g_rglTabX=new Array(c_lTabs);");
		// fnInit records the right edge, minus 6, of each tab column for scrolling. fnTabToCol
		// maps tab i to column 2i+1 because every tab follows a one-pixel border column, so tab 2
		// is column 5.
		xmlWriter.zzcInternal(
				"function fnInit(){g_rglTabX[0]=0;var i;for (i=1;i<=c_lTabs;i++) with (frames['frTabs'].document.getElementById(\"tbTabs\").rows[1].cells[fnTabToCol(i-1)])g_rglTabX[i]=offsetLeft+offsetWidth-6;}");
		xmlWriter.zzcInternal("function fnTabToCol(iTab){return 2*iTab+1;}");
		// Direction 0 scrolls left and any other value scrolls right. The function returns -1 when
		// no tab lies further in that direction.
		xmlWriter.zzcInternal(
				"function fnNextTab(fDir){var iNextTab=-1;var i;with (frames['frTabs'].document.body) {if (fDir==0) {if (scrollLeft>0) {for (i=0;i<c_lTabs&&g_rglTabX[i]<scrollLeft;i++);if (i<c_lTabs){iNextTab=i-1;}}} else {if (g_rglTabX[c_lTabs]+6>offsetWidth+scrollLeft) {for (i=0;i<c_lTabs&&g_rglTabX[i]<=scrollLeft;i++);if (i<c_lTabs){iNextTab=i;}}}}return iNextTab;}");
		xmlWriter.zzcInternal(
				"function fnScrollTabs(fDir){var iNextTab=fnNextTab(fDir);if (iNextTab>=0) {frames['frTabs'].scroll(g_rglTabX[iNextTab],0);return true;} else {return false;}}");
		// With more than 16 tabs it jumps straight to the first or last tab. Otherwise it repeats
		// single steps every 5 ms until fnScrollTabs returns false.
		xmlWriter.zzcInternal(
				"function fnFastScrollTabs(fDir){if (c_lTabs>16){ frames['frTabs'].scroll(g_rglTabX[fDir?c_lTabs-1:0],0); }else if (fnScrollTabs(fDir)>0) {window.setTimeout(\"fnFastScrollTabs(\"+fDir+\");\",5);}}");

		xmlWriter.zzcInternal("function fnSetTabProps(iTab,fActive){var iCol=fnTabToCol(iTab);var i;if (iTab>=0)");
		xmlWriter.zzcInternal(
				" {with (frames['frTabs'].document.getElementById(\"tbTabs\")) {for (i=0;i<=4;i++) {with (rows[i]) {if (i==0){cells[iCol].style.background=c_rgszClr[fActive?0:2]; }else if (i>0 && i<4)");
		xmlWriter.zzcInternal(
				" {if (fActive) {cells[iCol-1].style.background=c_rgszClr[2];cells[iCol].style.background=c_rgszClr[0];cells[iCol+1].style.background=c_rgszClr[2];}");
		xmlWriter.zzcInternal(
				" else {if (i==1) {cells[iCol-1].style.background=c_rgszClr[2];cells[iCol].style.background=c_rgszClr[1];cells[iCol+1].style.background=c_rgszClr[2];}");
		xmlWriter.zzcInternal(
				" else {cells[iCol-1].style.background=c_rgszClr[4];cells[iCol].style.background=c_rgszClr[(i==2)?2:4];cells[iCol+1].style.background=c_rgszClr[4];}}} else{cells[iCol].style.background=c_rgszClr[fActive?2:4];}}}}");
		xmlWriter.zzcInternal(
				" with (frames['frTabs'].document.getElementsByName('aTab')[iTab].style) {cursor=(fActive?\"default\":\"hand\");color=c_rgszClr[3];}}}");
		xmlWriter.zzcInternal(
				"function fnMouseOverScroll(iCtl){frames['frScroll'].document.getElementsByName(\"tdScroll\")[iCtl].style.color=c_rgszClr[7];}");
		xmlWriter.zzcInternal(
				"function fnMouseOutScroll(iCtl){frames['frScroll'].document.getElementsByName(\"tdScroll\")[iCtl].style.color=c_rgszClr[6];}");
		xmlWriter.zzcInternal(
				"function fnMouseOverTab(iTab){ if (iTab!=g_iShCur) {var iCol=fnTabToCol(iTab);frames['frTabs'].document.getElementsByName('tdTab')[iTab].style.background=c_rgszClr[5];}}");
		xmlWriter.zzcInternal(
				"function fnMouseOutTab(iTab, e){if (iTab>=0) {var elFrom=(frames['frTabs'].event && frames['frTabs'].event.srcElement) ? frames['frTabs'].event.srcElement : e.target;var elTo= (frames['frTabs'].event && frames['frTabs'].event.toElement) ? frames['frTabs'].event.toElement : e.relatedTarget;if ((!elTo) ||(elFrom.tagName==elTo.tagName) ||(elTo.tagName==\"A\" && elTo.parentElement!=elFrom) ||(elFrom.tagName==\"A\" && elFrom.parentElement!=elTo)) {if (iTab!=g_iShCur) {frames['frTabs'].document.getElementsByName('tdTab')[iTab].style.background=c_rgszClr[1];}}}}");
		// fnBuildFrameset is called while the script loads, replacing the document. On the first
		// fnSetActiveSheet, g_iShCur is undefined, so the old-tab reset fails its iTab>=0 test and
		// does nothing.
		xmlWriter.zzcInternal(
				"function fnSetActiveSheet(iSh) {if (iSh!=g_iShCur) {fnSetTabProps(g_iShCur,false);fnSetTabProps(iSh,true);g_iShCur=iSh;}} fnBuildFrameset();");
		// Rewrites the whole document as a frameset: the sheet on top, and an 18-pixel bottom row
		// split into a 54-pixel scroll frame and the tab frame. It then fills both frames.
		xmlWriter.zzcInternal(
				"function fnBuildFrameset() { var szHTML=\"<frameset rows=\\\"*,18\\\" border=0 width=0 frameborder=no framespacing=0><frame src=\\\"\"+document.getElementsByName(\"shLink\")[0].href+\"\\\" name=\\\"frSheet\\\" noresize><frameset cols=\\\"54,*\\\" border=0 width=0 frameborder=no framespacing=0><frame src=\\\"\\\" name=\\\"frScroll\\\" marginwidth=0 marginheight=0 scrolling=no><frame src=\\\"\\\" name=\\\"frTabs\\\" marginwidth=0 marginheight=0 scrolling=no></frameset></frameset><plaintext>\"; with (document) { open(\"text/html\",\"replace\");write(szHTML);close();} fnBuildTabStrip();}");

		// Fills frScroll with the « < > » buttons, which call fnFastScrollTabs(0),
		// fnScrollTabs(0), fnScrollTabs(1) and fnFastScrollTabs(1).
		xmlWriter.zzcInternal("function fnBuildTabStrip(){ var szHTML=");

		xmlWriter.zzcInternal(
				"\"<html><head><style>.clScroll {font:8pt Courier New;color:\"+c_rgszClr[6]+\";cursor:default;line-height:10pt;}\"+");
		xmlWriter.zzcInternal(
				"\".clScroll2 {font:10pt Arial;color:\"+c_rgszClr[6]+\";cursor:default;line-height:11pt;}</style></head>\"+");
		xmlWriter.zzcInternal(
				"\"<body onclick=\\\"event.returnValue=false;\\\" ondragstart=\\\"event.returnValue=false;\\\" onselectstart=\\\"event.returnValue=false;\\\" bgcolor=\"+c_rgszClr[4]+\" topmargin=0 leftmargin=0><table cellpadding=0 cellspacing=0 width=100%>\"+");
		xmlWriter.zzcInternal("\"<tr><td colspan=7 height=1 bgcolor=\"+c_rgszClr[2]+\"></td></tr>\"+");
		xmlWriter.zzcInternal("\"<tr><td>&nbsp;<td>\"+");
		xmlWriter.zzcInternal(
				"\"<td valign=top id=tdScroll name=tdScroll class=\\\"clScroll\\\" onclick=\\\"parent.fnFastScrollTabs(0);\\\" onmouseover=\\\"parent.fnMouseOverScroll(0);\\\" onmouseout=\\\"parent.fnMouseOutScroll(0);\\\"><a>&#171;</a></td>\"+");
		xmlWriter.zzcInternal(
				"\"<td valign=top id=tdScroll name=tdScroll class=\\\"clScroll2\\\" onclick=\\\"parent.fnScrollTabs(0);\\\" ondblclick=\\\"parent.fnScrollTabs(0);\\\" onmouseover=\\\"parent.fnMouseOverScroll(1);\\\" onmouseout=\\\"parent.fnMouseOutScroll(1);\\\"><a>&lt</a></td>\"+");
		xmlWriter.zzcInternal(
				"\"<td valign=top id=tdScroll name=tdScroll class=\\\"clScroll2\\\" onclick=\\\"parent.fnScrollTabs(1);\\\" ondblclick=\\\"parent.fnScrollTabs(1);\\\" onmouseover=\\\"parent.fnMouseOverScroll(2);\\\" onmouseout=\\\"parent.fnMouseOutScroll(2);\\\"><a>&gt</a></td>\"+");
		xmlWriter.zzcInternal(
				"\"<td valign=top id=tdScroll name=tdScroll class=\\\"clScroll\\\" onclick=\\\"parent.fnFastScrollTabs(1);\\\" onmouseover=\\\"parent.fnMouseOverScroll(3);\\\" onmouseout=\\\"parent.fnMouseOutScroll(3);\\\"><a>&#187;</a></td>\"+");
		xmlWriter.zzcInternal("\"<td>&nbsp;<td></tr></table></body></html>\";");
		xmlWriter.zzcInternal(
				"with (frames['frScroll'].document) {open(\"text/html\",\"replace\");write(szHTML);close();}");

		// Tabs frame document
		xmlWriter.zzcInternal("szHTML =");
		xmlWriter.zzcInternal("\"<html><head>\"+");
		xmlWriter.zzcInternal(
				"\"<style>A:link,A:visited,A:active {text-decoration:none;\"+\"color:\"+c_rgszClr[3]+\";}\"+");
		xmlWriter.zzcInternal(
				"\".clTab {cursor:hand;background:\"+c_rgszClr[1]+\";font:9pt Arial;padding-left:3px;padding-right:3px;text-align:center;}\"+");
		xmlWriter.zzcInternal("\".clBorder {background:\"+c_rgszClr[2]+\";}\"+");
		xmlWriter.zzcInternal(
				"\"</style></head><body onload=\\\"parent.fnInit();\\\" onselectstart=\\\"event.returnValue=false;\\\" ondragstart=\\\"event.returnValue=false;\\\" bgcolor=\"+c_rgszClr[4]+");
		xmlWriter.zzcInternal("\" topmargin=0 leftmargin=0><table id=tbTabs cellpadding=0 cellspacing=0>\";");

		// All rows of the table
		xmlWriter.zzcInternal("var iCellCount=(c_lTabs+1)*2;");
		xmlWriter.zzcInternal("var i;for (i=0;i<iCellCount;i+=2){szHTML+=\"<col width=1><col>\";}");
		xmlWriter.zzcInternal("var iRow;for (iRow=0;iRow<6;iRow++) {");
		xmlWriter.zzcInternal("szHTML+=\"<tr>\";");
		xmlWriter.zzcInternal("if (iRow==5){szHTML+=\"<td colspan=\"+iCellCount+\">&nbsp;</td>\";}");
		xmlWriter.zzcInternal(" else {if (iRow==0) {for(i=0;i<iCellCount;i++){szHTML+=\"<td height=1 class=\\\"clBorder\\\"></td>\";}}");
		xmlWriter.zzcInternal(" else if (iRow==1) {for(i=0;i<c_lTabs;i++) {szHTML+=\"<td height=1 nowrap class=\\\"clBorder\\\">&nbsp;</td>\";szHTML+=\"<td id=tdTab name=tdTab height=1 nowrap class=\\\"clTab\\\" onmouseover=\\\"if (parent.fnMouseOverTab) parent.fnMouseOverTab(\"+i+\");\\\" onmouseout=\\\"if (parent.fnMouseOutTab) parent.fnMouseOutTab(\"+i+\", event);\\\">\"+\"<a href=\\\"\"+document.getElementsByName(\"shLink\")[i].href+\"\\\" onclick=\\\"parent.fnSetActiveSheet(\"+i+\");\\\" target=\\\"frSheet\\\" id=aTab name=aTab style=\\\"background-color:\"+c_rgszTabClr[i]+\"\\\">&nbsp;\"+c_rgszSh[i]+\"&nbsp;</a></td>\";}");

		xmlWriter.zzcInternal(" szHTML+=\"<td id=tdTab name=tdTab height=1 nowrap class=\\\"clBorder\\\"><a id=aTab name=aTab>&nbsp;</a></td><td width=100%></td>\";}");
		xmlWriter.zzcInternal(" else if (iRow==2) {for (i=0;i<c_lTabs;i++){szHTML+=\"<td height=1></td><td height=1 class=\\\"clBorder\\\"></td>\";}szHTML+=\"<td height=1></td><td height=1></td>\";}");
		xmlWriter.zzcInternal(" else if (iRow==3) {for (i=0;i<iCellCount;i++){szHTML+=\"<td height=1></td>\";}}");
		xmlWriter.zzcInternal(" else if (iRow==4) {for (i=0;i<c_lTabs;i++){szHTML+=\"<td height=1 width=1></td><td height=1></td>\";}szHTML+=\"<td height=1 width=1></td><td></td>\";}}szHTML+=\"</tr>\";}");

		xmlWriter.zzcInternal(
				"szHTML+=\"</table></body></html>\";with (frames['frTabs'].document) {open(\"text/html\",\"replace\");charset=document.charset;write(szHTML);close();}}");
		// Highlights the first visible tab after the strip is built.
		xmlWriter.zzcInternal("fnSetActiveSheet(0);");
		xmlWriter.zzcInternal("\r\n-->\r\n</script>");
		xmlWriter.zzcInternal("<![endif]>");
	}

	/**
	 * String.valueOf turns null into "null". For example, Tom's "A&B" becomes Tom&#39;s
	 * &quot;A&amp;B&quot;.
	 */
	private static String encodeHtml(String text) {
		String value = String.valueOf(text);
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String encodeJavaScript(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x20 || c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '\u2028'
					|| c == '\u2029') {
				sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Adds the widths of following visible columns until colSpan visible columns are counted or
	 * the allocated columns run out. Hidden columns are passed over without counting. With colSpan
	 * 3 and the next column hidden, offsets 2 and 3 are added. The sum is rounded once at the end.
	 */
	private static int computeColumnsWidth(int colSpan, HtmlExportPosition current) {
		String columnWidthString = LengthUnitConverter.convert(current.getSheetColumn().getWidth(),
				LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART, LengthUnit.PIXEL) + "";
		double columnWidth = Double.valueOf(columnWidthString).doubleValue();

		for (int i = 1, j = 1; j < colSpan
				&& current.getRange().getWorksheet().getColumns().size() > current.getSheetColumn().getIndex() + i; i++) {
			if (!current.getRange().getWorksheet().getColumns().get(current.getSheetColumn().getIndex() + i)
					.isHidden()) {
				columnWidth += LengthUnitConverter.convert(
						current.getRange().getWorksheet().getColumns().get(current.getSheetColumn().getIndex() + i)
								.getWidth(),
						LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART, LengthUnit.PIXEL);
				j++;
			}
		}
		return com.miretia.internal.core.zzc.zzhInternal(Double.valueOf(columnWidth));
	}

	/**
	 * Adds the heights of following visible rows until rowSpan visible rows are counted. Unlike
	 * the column sum, each row's pixel height is rounded before it is added.
	 */
	private static int computeRowsHeight(int rowSpan, HtmlExportPosition current) {
		String rowHeightString = LengthUnitConverter.convert(current.getSheetRow().getHeight(), LengthUnit.TWIP,
				LengthUnit.PIXEL) + "";
		int rowHeight = com.miretia.internal.core.zzc.zzhInternal(Double.valueOf(rowHeightString));

		for (int i = 1, rowsSpan = 1; rowsSpan < rowSpan
				&& current.getRange().getWorksheet().getRows().size() > current.getSheetRow().getIndex() + 1; i++) {
			if (!current.getRange().getWorksheet().getRows().get(current.getSheetRow().getIndex() + i).isHidden()) {
				rowHeightString = LengthUnitConverter.convert(
						current.getRange().getWorksheet().getRows().get(current.getSheetRow().getIndex() + i)
								.getHeight(),
						LengthUnit.TWIP, LengthUnit.PIXEL) + "";
				rowHeight += com.miretia.internal.core.zzc.zzhInternal(Double.valueOf(rowHeightString));
				rowsSpan++;
			}
		}
		return rowHeight;
	}

	/**
	 * Opens a nested table, tr and td and leaves all three open for closeMergedCell. The returned
	 * style fixes the size: "color:red;" with two 20-pixel rows and a 64-pixel column gives
	 * "color:red;height:40px;width:64px;".
	 */
	private static String openMergedCell(HtmlExportPosition exportPosition,
			com.miretia.internal.openxml.xml.zzf xmlWriter, int rowSpan, int colSpan, String style) {
		xmlWriter.zzaInternal("table");
		xmlWriter.zzbInternal("border", (Object) "0");
		xmlWriter.zzbInternal("cellpadding", (Object) "0");
		xmlWriter.zzbInternal("cellspacing", (Object) "0");
		xmlWriter.zzbInternal("style", (Object) "mso-ignore:vglayout2");

		{
			xmlWriter.zzaInternal("tr");

			{
				xmlWriter.zzaInternal("td");

				int rowHeight = computeRowsHeight(rowSpan, exportPosition);
				int columnWidth = computeColumnsWidth(colSpan, exportPosition);

				return String.format(Locale.ROOT, "%1$sheight:%2$spx;width:%3$spx;", style, rowHeight, columnWidth);
			}
		}
	}

	/**
	 * Closes the td, tr and table opened by openMergedCell in that order. The outer td is closed
	 * afterwards by writeCell.
	 */
	private static void closeMergedCell(com.miretia.internal.openxml.xml.zzf xmlWriter) {
		xmlWriter.zzbInternal();
		xmlWriter.zzbInternal();
		xmlWriter.zzbInternal();
	}

	/**
	 * Clips the merge to the exported range, moves the origin past leading hidden rows and
	 * columns, and counts hidden ones inside the merge. Only the cell at the clipped visible
	 * origin returns true, with spans equal to its visible extent. For B2:D4 with row index 2
	 * hidden, rowSpan is 3-1-1+1 = 2 and colSpan is 3.
	 */
	private static boolean isMergeOrigin(ExcelCell excelCell, CellRange range, int rowIndex, int colIndex,
			zzad<Integer> rowSpan, zzad<Integer> colSpan) {
		rowSpan.zzaInternal(0);
		colSpan.zzaInternal(0);

		int rowDiff = 0;
		int colDiff = 0;

		int firstRow = (excelCell.getMergedRange().getFirstRowIndex() < range.getFirstRowIndex())
				? range.getFirstRowIndex()
				: excelCell.getMergedRange().getFirstRowIndex();

		int firstCol = (excelCell.getMergedRange().getFirstColumnIndex() < range.getFirstColumnIndex())
				? range.getFirstColumnIndex()
				: excelCell.getMergedRange().getFirstColumnIndex();

		int lastRow = (excelCell.getMergedRange().getLastRowIndex() > range.getLastRowIndex())
				? range.getLastRowIndex()
				: excelCell.getMergedRange().getLastRowIndex();

		int lastCol = (excelCell.getMergedRange().getLastColumnIndex() > range.getLastColumnIndex())
				? range.getLastColumnIndex()
				: excelCell.getMergedRange().getLastColumnIndex();

		for (int i = firstRow; i <= lastRow; i++) {
			if (range.getWorksheet().getRows().size() > i && range.getWorksheet().getRows().get(i).isHidden()) {
				// firstRow advances in step with i, so consecutive leading hidden rows each move
				// the origin down. Rows beyond the allocated count are treated as visible.
				if (i == firstRow)
					firstRow++;
				else
					rowDiff++;
			}
		}

		for (int i = firstCol; i <= lastCol; i++) {
			if (range.getWorksheet().getColumns().size() > i && range.getWorksheet().getColumns().get(i).isHidden()) {
				if (i == firstCol)
					firstCol++;
				else
					colDiff++;
			}
		}

		if (rowIndex == firstRow && colIndex == firstCol) {
			rowSpan.zzaInternal(lastRow - firstRow - rowDiff + 1);
			colSpan.zzaInternal(lastCol - firstCol - colDiff + 1);
			return true;
		}
		return false;
	}

	/**
	 * Estimates how far unwrapped string text in the first local row spills into following empty
	 * cells. The text is measured once and columns with the same fill are added until the text
	 * fits. Text 150 pixels wide in 64-pixel columns gives colSpan 3, because 128 is still too
	 * narrow and 192 fits. rowSpan receives colSpan minus one.
	 */
	private static void calculateColspan(ExcelCell excelCell, HtmlExportPosition current, int localRowIndex,
			zzal<Integer> rowSpan, zzal<Integer> colSpan) {
		if (excelCell.getValue() == null)
			return;

		if (localRowIndex > 1)
			return;

		if (excelCell.getValueType() != CellValueType.STRING)
			return;

		CellStyle style = excelCell.getStyle();

		if (style.isWrapText() || style.isShrinkToFit())
			return;

		ExcelFillPattern fill = style.getFillPattern();

		int textWidthJazz = 0;
		int currentCellWidth = (int) Math.round(LengthUnitConverter.convert(current.getSheetColumn().getWidth(),
				LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART, LengthUnit.PIXEL));

		// Text overflows only into following empty cells with the same fill.
		for (int i = current.getSheetColumn().getIndex() + 1; i <= current.getRange().getLastColumnIndex()
				&& ((current.getSheetRow().getAllocatedCells().size() <= i)
						|| (current.getSheetRow().getCells().get(i).getValue() == null)); i++) {
			ExcelFillPattern fillNext = current.getSheetRow().getCells().get(i).getStyle()
					.getFillPattern();

			if (fill.getPatternBackgroundColor() != fillNext.getPatternBackgroundColor()
					|| fill.getPatternForegroundColor() != fillNext.getPatternForegroundColor()
					|| fill.getPatternStyle() != fillNext.getPatternStyle()) {
				break;
			}

			ExcelColumn excelColumn = (current.getRange().getWorksheet().getColumns().size() > i)
					? current.getRange().getWorksheet().getColumns().get(i)
					: ExcelColumn.create(current.getRange().getWorksheet(), i);
			if (excelColumn.isHidden())
				continue;

			if (textWidthJazz == 0) {
				textWidthJazz = (int) zzav.zzaInternal(excelCell.getStringValue(), style.getFont()).getWidth();
			}

			if (textWidthJazz <= currentCellWidth)
				break;

			colSpan.zzaInternal(colSpan.zzaInternal() > 0 ? colSpan.zzaInternal() + 1 : 2);

			currentCellWidth += (int) LengthUnitConverter.convert(excelColumn.getWidth(),
					LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART, LengthUnit.PIXEL);
		}
		rowSpan.zzaInternal(colSpan.zzaInternal() - 1);
	}

	// Formats the cell value; beyond the evaluation limits the text is dropped or replaced.
	private String formatCellValue(ExcelCell excelCell, CellStyle style, int rowIndex, int sheetIndex,
			zzal<Optional<SpreadsheetColor>> color, zzal<NumberFormatAlignment> alignment) {
		// A null cell gives null text. Otherwise the holders receive the formatter's alignment and
		// color.
		String text = (excelCell != null)
				? numberFormatter.zzaInternal(excelCell.getValue(), style.zzaInternal(), alignment.zzbInternal(),
						color.zzbInternal())
				: null;

		// Only non-empty text in row 150 or later, or on sheet index 5 or later, is affected, and
		// only when unlicensed. With the state true, each time the countdown reaches zero the
		// value becomes "TRIAL" and the countdown restarts at 20. A false or undecided state
		// blanks the value.
		if (!SpreadsheetInfo.zzbInternal() && !zzaw.zzaInternal(text) && (rowIndex >= 150 || sheetIndex > 4)) {
			if (trialState.isPresent() && trialState.get()) {
				if (--trialCountdown <= 0) {
					trialCountdown = 20;
					text = "TRIAL";
				}
			} else {
				text = null;
			}
		}
		return text;
	}

	/**
	 * Merges consecutive visible columns of equal width into one col element with a span, and
	 * hidden columns do not break a run. Widths 2048, 2048, 3000 give a col spanning 2 and then a
	 * single col. The first call writes nothing because its span count is still 0.
	 */
	private static void writeColGroups(CellRange range, com.miretia.internal.openxml.xml.zzf xmlWriter) {
		if (range.getWorksheet().getPrintOptions().isPrintHeadings()) {
			xmlWriter.zzaInternal("col", "style",
					(Object) "background-color:#EfEfEf;border:1px solid #000;font-family:helvetica,arial;font-size:10pt;");
		}

		int previousColumnWidth = -1;
		int numberOfSpans = 0;

		for (int colIndex = range.getFirstColumnIndex(); colIndex <= range.getLastColumnIndex(); colIndex++) {
			ExcelColumn column = (range.getWorksheet().getColumns().size() > colIndex)
					? range.getWorksheet().getColumns().get(colIndex)
					: ExcelColumn.create(range.getWorksheet(), colIndex);

			if (!column.isHidden()) {
				if (column.getWidth() != previousColumnWidth) {
					writeCol(LengthUnitConverter.convert(previousColumnWidth,
							LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART, LengthUnit.PIXEL), numberOfSpans,
							xmlWriter);
					numberOfSpans = 1;
					previousColumnWidth = column.getWidth();
				} else {
					numberOfSpans++;
				}
			}
		}
		writeCol(
				LengthUnitConverter.convert(previousColumnWidth, LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART,
						LengthUnit.PIXEL),
				numberOfSpans, xmlWriter);
	}

	/**
	 * A span count below 1 writes nothing. The width is converted to pixels and rounded before
	 * writing.
	 */
	private static void writeCol(double lengthValue, int numberOfSpans, com.miretia.internal.openxml.xml.zzf xmlWriter) {
		if (numberOfSpans < 1)
			return;

		xmlWriter.zzaInternal("col");
		int width = com.miretia.internal.core.zzc.zzhInternal(Double.valueOf(lengthValue));
		xmlWriter.zzbInternal("style", (Object) String.format(Locale.ROOT, "width:%1$spx", width));

		if (numberOfSpans > 1)
			xmlWriter.zzbInternal("span", numberOfSpans);
		xmlWriter.zzbInternal();
	}

	/**
	 * With printed headings, room for the row numbers is added in column-width units. For rows 0
	 * to 99 the difference is 99, log10 gives about 1.996, adding 1 and truncating gives 2, and
	 * the result is 512. Visible column widths are then added and the total is converted to
	 * pixels.
	 */
	private static int computeMinWidth(CellRange range) {
		int minimumWidth = 0;

		if (range.getWorksheet().getPrintOptions().isPrintHeadings()) {
			minimumWidth = (int) (Math.log10(Math
					.abs(range.getFirstRowIndex() - range.getLastRowIndex())) + 1.0) * 256;
		}

		for (int i = range.getFirstColumnIndex(); i <= range.getLastColumnIndex(); i++) {
			ExcelColumn excelColumn = (range.getWorksheet().getColumns().size() > i)
					? range.getWorksheet().getColumns().get(i)
					: ExcelColumn.create(range.getWorksheet(), i);

			if (excelColumn.isHidden())
				continue;

			minimumWidth += excelColumn.getWidth();
		}

		String lengthValue = LengthUnitConverter.convert(minimumWidth, LengthUnit.ZERO_CHARACTER_WIDTH_256_TH_PART,
				LengthUnit.PIXEL) + "";

		return com.miretia.internal.core.zzc.zzhInternal(Double.valueOf(lengthValue));
	}

	/**
	 * Header labels come from the offset within the range, so the first exported column is named
	 * as index 0 whatever its sheet position.
	 */
	private static void writeColumnHeaders(CellRange range, com.miretia.internal.openxml.xml.zzf xmlWriter) {
		if (!range.getWorksheet().getPrintOptions().isPrintHeadings())
			return;

		xmlWriter.zzaInternal("tr");

		xmlWriter.zzbInternal("style",
				(Object) "background-color:#EfEfEf;text-align:center;border:1px solid #000;font-family:helvetica,arial;font-size:10pt;padding:0 5px;");

		xmlWriter.zzbInternal("td");

		for (int i = range.getFirstColumnIndex(); i <= range.getLastColumnIndex(); i++) {
			if (!range.getWorksheet().getColumns().get(i).isHidden()) {
				xmlWriter.zzcInternal(String.format(Locale.ROOT, "<td style=\"border:1px solid #000\">%1$s</td>",
						ExcelColumnCollection.columnIndexToName(i - range.getFirstColumnIndex())));
			}
		}

		xmlWriter.zzbInternal();
	}

	/**
	 * External links use their own location. Internal links use a target registered through
	 * setHyperlinkTarget. An unregistered internal link writes plain text with no anchor.
	 */
	private void writeCellText(ExcelCell excelCell, String cellValue, com.miretia.internal.openxml.xml.zzf xmlWriter) {
		SpreadsheetHyperlink hyperlink = excelCell.getHyperlink();

		if (hyperlink.isExternal()) {
			xmlWriter.zzaInternal("a");
			xmlWriter.zzbInternal("href", (Object) hyperlink.getLocation());
			writeTextWithBreaks(xmlWriter, cellValue);
			xmlWriter.zzbInternal();
		} else if (hyperlinkTargets.containsKey(hyperlink)) {
			xmlWriter.zzaInternal("a");
			xmlWriter.zzbInternal("href", (Object) hyperlinkTargets.get(hyperlink));
			writeTextWithBreaks(xmlWriter, cellValue);
			xmlWriter.zzbInternal();
		} else {
			writeTextWithBreaks(xmlWriter, (cellValue != null) ? cellValue : "");
		}
	}
}
